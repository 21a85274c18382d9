/*
 * Robolectric tests of the search screen, run against the content server that ServerTest starts
 * before each test. open() reaches the screen through the home screen's search button and checks
 * that this button started SearchActivity; items() reads a list's rows as strings; shown() applies
 * items() to the activity held in search, so each test assigns search first. The app loads over
 * its own threads, so each check goes through waitFor, which runs the main looper until the
 * condition holds.
 */
package com.jaldaza.iworld.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jaldaza.iworld.video.ui.MovieDetailActivity;
import com.jaldaza.iworld.video.ui.SearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends ServerTest {

	/**
	 * Set by each test from open(); shown() reads from it.
	 */
	private Activity search;

	private Activity open() throws Exception {
		Activity home = HomeScreen.launch();
		home.findViewById(R.id.navi_search_btn).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	/**
	 * Gives an empty list when the activity has no view with this id. Each row is turned into text
	 * with String.valueOf, so the lists compare as strings.
	 */
	static List<String> items(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		List<String> items = new ArrayList<String>();
		for (int i = 0; list != null && i < list.getCount(); i++)
			items.add(String.valueOf(list.getItemAtPosition(i)));
		return items;
	}

	private List<String> shown(int id) {
		return items(search, id);
	}

	@Test
	public void hotKeywordAndTypedKeywordListMatchesThatOpenTheDetailPage() throws Exception {
		search = open();
		waitFor(() -> shown(R.id.search_hot).size() == 5);
		assertEquals(Arrays.asList("星际归途", "山海情缘", "李明", "地铁", "少年"), shown(R.id.search_hot));

		ListView hot = (ListView) search.findViewById(R.id.search_hot);
		// Position 3 of the five hot keywords is "地铁", so the results should list only the movie
		// that keyword matches.
		hot.performItemClick(null, 3, 3);
		waitFor(() -> shown(R.id.search_result).equals(Arrays.asList("最后一班地铁")));
		((EditText) search.findViewById(R.id.search_input)).setText("李明");
		search.findViewById(R.id.search_btn).performClick();
		waitFor(() -> shown(R.id.search_result).equals(Arrays.asList("长河落日", "暗夜追踪", "山海情缘", "最后一班地铁")));
		// The server records requests by the last segment of their path. The first request comes
		// from the hot-keyword click and the second from the typed search.
		waitFor(() -> server.requests("statistics_search_movie").size() == 2);
		assertEquals("地铁", server.requests("statistics_search_movie").get(0).get("keywords"));
		assertEquals("李明", server.requests("statistics_search_movie").get(1).get("keywords"));

		ListView result = (ListView) search.findViewById(R.id.search_result);
		// Position 1 of the four results is "暗夜追踪"; the started detail intent must carry that
		// row's movie_id.
		result.performItemClick(null, 1, 1);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(106, detail.getLongExtra("movie_id", 0));
	}

	@Test
	public void emptyKeywordIsRefusedWithoutARequest() throws Exception {
		search = open();
		((EditText) search.findViewById(R.id.search_input)).setText("  ");
		search.findViewById(R.id.search_btn).performClick();
		waitFor(() -> "请输入搜索关键字".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, server.requests("search_movie").size());
	}
}
