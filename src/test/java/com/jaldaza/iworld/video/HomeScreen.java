package com.jaldaza.iworld.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaldaza.iworld.video.adapter.ListViewHomeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the host does and reads its home page as shown. */
public class HomeScreen {

	/** Launches the manifest's launcher activity and waits until the home page has loaded. */
	@SuppressWarnings("unchecked")
	public static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent
				.getComponent().getClassName());
		final Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		ServerTest.waitFor(() -> sections(activity).get(0).size() > 1);
		return activity;
	}

	/** Each section row's texts: its name, then its movies' titles, 新 before a new one. */
	public static List<List<String>> sections(Activity activity) {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
		ListViewHomeAdapter adapter = (ListViewHomeAdapter) ((HeaderViewListAdapter) list.getAdapter())
				.getWrappedAdapter();
		List<List<String>> sections = new ArrayList<List<String>>();
		for (int i = 0; i < adapter.getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(adapter.getView(i, null, list), texts);
			sections.add(texts);
		}
		return sections;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
