/*
 * Lists movies recommended for the movie passed in the "movie" argument. A background thread
 * fetches them, and a main-thread Handler copies the movies into mMovies and their titles into the
 * adapter in the same order. That shared order lets a tapped row position pick the matching movie,
 * whose detail screen is then opened.
 */
package com.jaldaza.iworld.video.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaldaza.iworld.video.AppContext;
import com.jaldaza.iworld.video.AppException;
import com.jaldaza.iworld.video.R;
import com.jaldaza.iworld.video.bean.Movie;
import com.jaldaza.iworld.video.bean.MovieList;
import com.jaldaza.iworld.video.common.ApiClient;
import com.jaldaza.iworld.video.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关影片推荐
 * 
 */
public class RelatedFragment extends Fragment {

	/**
	 * Kept index-aligned with mAdapter; both are cleared and refilled together.
	 */
	private List<Movie> mMovies = new ArrayList<Movie>();
	private ArrayAdapter<String> mAdapter;

	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frag_list, container, false);
		final Movie movie = (Movie) getArguments().getSerializable("movie");
		// If the argument is absent it reads as false, and the hosting activity stays open after a
		// tap.
		final boolean finishBefore = getArguments().getBoolean("finishBefore");
		final AppContext appContext = (AppContext) getActivity().getApplicationContext();

		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		ListView list = (ListView) root.findViewById(R.id.list);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UIHelper.showDetail(getActivity(), mMovies.get(position).getMovie_id(), 0);
				// With finishBefore set, the current screen closes after the detail screen starts,
				// so pressing back does not return to it.
				if (finishBefore) {
					getActivity().finish();
				}
			}
		});

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The rows update even when the fragment is detached. The error branch below shows
				// its toast only when an activity is attached, because makeToast needs one;
				// otherwise the error is only printed by the thread.
				if (msg.what >= 0 && msg.obj != null) {
					mMovies.clear();
					mAdapter.clear();
					for (Movie m : ((MovieList) msg.obj).getList()) {
						mMovies.add(m);
						mAdapter.add(m.getTitle());
					}
				} else if (msg.what == -1 && getActivity() != null) {
					((AppException) msg.obj).makeToast(getActivity());
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					msg.obj = ApiClient.getMovieRecommend(appContext, movie.getMovie_id(), 0, 20);
					msg.what = 1;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
		return root;
	}
}
