/*
 * Tests how the home page gets its sections and how it reports failures. The first test writes a
 * changed copy of the stub data, restarts the content server on it, and checks that a second
 * launch still shows the earlier sections without asking that server, while a pull-to-refresh
 * fetches and shows the changed data. The second test answers with an errcode from its own
 * handler, then stops it to check the network toast and that the refresh ends. It finally restarts
 * the shared server it stopped.
 */
package com.jaldaza.iworld.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jaldaza.iworld.video.ui.HistoryActivity;
import com.jaldaza.iworld.video.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ServerTest {

	// drags the list down past its header and lets go, as a finger does
	private static void pull(Activity a) {
		View list = a.findViewById(R.id.list);
		// Every event shares down and event time t at x 50; y runs from 0 to 400 in steps of 20,
		// with action 0 (down) first, 1 (up) last and 2 (move) in between.
		long t = SystemClock.uptimeMillis();
		for (int y = 0; y <= 400; y += 20)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? 0 : y == 400 ? 1 : 2, 50, y, 0));
	}

	@Test
	public void refreshFetchesAgainWhileAStartUsesTheStoredCopy() throws Exception {
		HomeScreen.launch();
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8"));
		// Section 1 becomes one movie, 303, marked new, so after a refresh its row holds three
		// texts: the name, 新 and 303's title, which is what the size check waits for.
		data.getJSONObject("home").put("1", new JSONObject("{name:x,movies:[303],new:[303]}"));
		Files.write(Paths.get("target/home3.json"), data.toString().getBytes("UTF-8"));
		server.stop();
		server = new ContentServer("target/home3.json");
		server.start();

		Activity second = HomeScreen.launch();
		assertEquals(Arrays.asList("焦点", "新", "星际归途", "新", "山海情缘", "长河落日"), HomeScreen.sections(second).get(0));
		// The old sections are shown while the new server has logged no homepage request, so the
		// second launch did not fetch them.
		assertEquals(0, server.requests("homepage").size());
		pull(second);
		waitFor(() -> HomeScreen.sections(second).get(0).size() == 3);
		assertEquals(Arrays.asList("焦点", "新", "最后一班地铁"), HomeScreen.sections(second).get(0));
		assertEquals(1, server.requests("homepage").size());

		second.findViewById(R.id.navi_clock_btn).performClick();
		assertEquals(HistoryActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void errcodeAndUnreachableServerShowTheirToasts() throws Exception {
		server.stop();
		// the stub server never answers homepage with an errcode, so a server of our own does
		HttpServer fake = own(x -> {
			byte[] b = "{\"errcode\":\"2\",\"errmsg\":\"系统维护中\"}".getBytes("UTF-8");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> "系统维护中".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("焦点"), HomeScreen.sections(a).get(0));

		fake.stop(0);
		pull(a);
		waitFor(() -> "网络连接失败，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
		// The failed refresh must still end the refreshing state, or the list would stay stuck in
		// it.
		assertFalse(((PullToRefreshBase<?>) a.findViewById(R.id.list)).isRefreshing());
		server.start();
	}
}
