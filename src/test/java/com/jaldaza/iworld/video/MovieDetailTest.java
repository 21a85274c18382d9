/*
 * Tests MovieDetailActivity reached from the home page and through UIHelper.showDetail. open()
 * takes the activity the given screen last started, asserts it is the detail screen and builds it
 * from that intent. The first test opens a series and walks its tabs: episodes, comments with a
 * refused empty send and a real send, then related movies, whose click opens the next detail and
 * finishes the current one. The second checks the saved-position label, a movie with no episodes
 * tab, and an unknown id that only toasts and sends no statistics request.
 */
package com.jaldaza.iworld.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaldaza.iworld.video.common.UIHelper;
import com.jaldaza.iworld.video.ui.MovieDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MovieDetailTest extends ServerTest {

	private static Activity open(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(MovieDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void seriesFromTheHomePageWithItsFourTabs() throws Exception {
		Activity home = HomeScreen.launch();
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.list)).getRefreshableView();
		// Adapter position 4 is the fifth section; the first child of the first child of its
		// content area is clicked, which must open movie 201.
		View tv = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(4, null, list);
		((ViewGroup) ((ViewGroup) tv.findViewById(R.id.home_section_content)).getChildAt(0)).getChildAt(0).performClick();
		Activity a = open(home);
		waitFor(() -> text(a, R.id.detail_title).equals("山海情缘"));
		// Opened from the home page with no position, so the position label stays empty.
		assertEquals("", text(a, R.id.detail_position));
		// Opening the detail sends one statistics request carrying the movie id.
		assertEquals("201", server.requests("statistics_movie_detail").get(0).get("movie_id"));
		assertEquals("导演：陈静\n主演：王芳,李明\n地区：内地\n年份：2014\n评分：8.3", text(a, R.id.summary_info));
		assertEquals("渔村姑娘与山里教师的爱情。", text(a, R.id.summary_text));

		assertEquals(View.VISIBLE, a.findViewById(R.id.movie_detail_tab_tv).getVisibility());
		a.findViewById(R.id.movie_detail_tab_tv).performClick();
		waitFor(() -> SearchTest.items(a, R.id.list).equals(Arrays.asList("第1集", "第2集", "第3集", "第4集")));

		a.findViewById(R.id.movie_detail_tab_comment).performClick();
		waitFor(() -> SearchTest.items(a, R.id.list).equals(Arrays.asList("海风：第四集什么时候更新？\n2014-05-03 08:05:30",
				"小雨：男女主角很有默契。\n2014-05-01 20:00:00")));
		// An empty comment is refused on the device: a toast and no add_movie_comment request.
		a.findViewById(R.id.comment_send).performClick();
		waitFor(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, server.requests("add_movie_comment").size());
		((EditText) a.findViewById(R.id.comment_input)).setText("好看");
		a.findViewById(R.id.comment_send).performClick();
		// After the send the list grows from two comments to three, with the new one first, led by
		// the app's user id.
		waitFor(() -> SearchTest.items(a, R.id.list).size() == 3);
		String user = ((AppContext) a.getApplication()).getUserid();
		assertTrue(SearchTest.items(a, R.id.list).get(0).startsWith(user + "：好看\n"));
		assertEquals("201", server.requests("add_movie_comment").get(0).get("movie_id"));
		// A successful send clears the input.
		assertEquals("", text(a, R.id.comment_input));

		a.findViewById(R.id.movie_detail_tab_related).performClick();
		waitFor(() -> SearchTest.items(a, R.id.list).equals(Arrays.asList("都市人生", "青春序曲")));
		((ListView) a.findViewById(R.id.list)).performItemClick(null, 1, 1);
		assertEquals(203, open(a).getIntent().getLongExtra("movie_id", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void positionShownNoEpisodesTabAndUnknownMovieToast() throws Exception {
		Activity home = HomeScreen.launch();
		// A saved position of 65000 ms must read as 01:05.
		UIHelper.showDetail(home, 101, 65000);
		Activity a = open(home);
		waitFor(() -> text(a, R.id.detail_title).equals("长河落日"));
		assertEquals("上次观看至 01:05", text(a, R.id.detail_position));
		assertEquals(View.GONE, a.findViewById(R.id.movie_detail_tab_tv).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.movie_detail_tab).getVisibility());

		// The progress view going GONE marks the end of loading for id 999, after which the tab
		// bar stays hidden.
		UIHelper.showDetail(home, 999, 0);
		Activity unknown = open(home);
		waitFor(() -> unknown.findViewById(R.id.progress).getVisibility() == View.GONE);
		assertEquals("影片不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, unknown.findViewById(R.id.movie_detail_tab).getVisibility());
		// Only the first opening, of 101, sent a statistics request, so the unknown id reports
		// nothing.
		assertEquals(1, server.requests("statistics_movie_detail").size());
	}
}
