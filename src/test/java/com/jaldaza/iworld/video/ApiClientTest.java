/*
 * Checks ApiClient end to end against a ContentServer fed from the DATA JSON. Results are read
 * through the bean getters, and outgoing requests through the parameters the server recorded. The
 * helpers flatten lists to comma-joined ids, read the parameters of a single recorded request, and
 * drain the main looper before reading the latest toast, since errors reach the user as toasts.
 * Two tests swap in their own server, or stop it, to cover multipart posts, cookies, non-200
 * replies and an unreachable host.
 */
package com.jaldaza.iworld.video;

import static java.util.stream.Collectors.joining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.jaldaza.iworld.video.bean.ApkUpdate;
import com.jaldaza.iworld.video.bean.Filter;
import com.jaldaza.iworld.video.bean.MovieList;
import com.jaldaza.iworld.video.bean.Notification;
import com.jaldaza.iworld.video.bean.StartPage;
import com.jaldaza.iworld.video.common.ApiClient;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ApiClientTest extends ServerTest {

	/**
	 * Five movies across two categories with distinct click counts, so each ordering and filter
	 * below has one exact answer. The filter maps are keyed by the string ids that the list
	 * filters pass.
	 */
	private static final String DATA = """
			{"movies":[
			{"movie_id":1,"cat_id":1,"title":"甲","movie_style":"爱情","publish_year":2014,"movie_area":"内地","click":30},
			{"movie_id":2,"cat_id":1,"title":"乙","movie_style":"喜剧","publish_year":2014,"movie_area":"香港","click":10},
			{"movie_id":3,"cat_id":1,"title":"丙","movie_style":"爱情","publish_year":2013,"movie_area":"内地","click":20},
			{"movie_id":4,"cat_id":2,"title":"丁","movie_style":"爱情","publish_year":2014,"movie_area":"内地","click":40},
			{"movie_id":5,"cat_id":1,"title":"戊","movie_style":"动作","publish_year":2013,"movie_area":"香港","click":50}],
			"comments":{},
			"filter":{"movie_style":{"10":"爱情","2":"喜剧","1":"动作"},"publish_year":{"2":"2013","1":"2014"},"movie_area":{"2":"香港","1":"内地"}},
			"version":{"now_version":12,"display_version":"2.1","update_description":"修复","apk_url":"http://x/a.apk"},
			"start_page":{"image":"s.jpg","target_type":1,"target_value":"4"},
			"notifications":[{"id":7,"title":"一","notification":"n7","format_start_time":"5月1日"},{"id":8},{"id":9}]}
			""";

	private AppContext app;

	@Before
	public void serveTestData() throws Exception {
		// Replaces the server that ServerTest started with one serving DATA; the JSON is written
		// to a file first because ContentServer takes a path.
		server.stop();
		server = new ContentServer(Files.writeString(Paths.get("target/apiclient.json"), DATA).toString());
		server.start();
		app = (AppContext) RuntimeEnvironment.getApplication();
	}

	private static String ids(MovieList list) {
		return list.getList().stream().map(m -> "" + m.getMovie_id()).collect(joining(","));
	}

	private String channel(int offset, int limit, int type, String order, String style, String year, String area)
			throws AppException {
		return ids(ApiClient.getChannelList(app, offset, limit, type, order, style, year, area));
	}

	private String sent(String path, String... keys) {
		List<Map<String, String>> got = server.requests(path);
		assertEquals(1, got.size());
		return Arrays.stream(keys).map(got.get(0)::get).collect(joining(","));
	}

	private static String toast() {
		// Toasts are posted to the main looper, so it is idled first; otherwise the latest toast
		// could still be an earlier one.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void versionStartPageAndNotificationPages() throws Exception {
		ApkUpdate v = ApiClient.checkVersion(app, 11);
		assertEquals("12 2.1 修复 http://x/a.apk",
				v.getNow_version() + " " + v.getDisplay_version() + " " + v.getUpdate_description() + " " + v.getApk_url());
		assertEquals("11", sent("check_version", "now_version"));
		StartPage p = ApiClient.getStartPage(app);
		assertEquals("s.jpg 1 4", p.getImage() + " " + p.getTarget_type() + " " + p.getTarget_value());
		// Offset 1 with limit 2 skips notification 7 and returns 8 and 9.
		List<Notification> n = ApiClient.getNotification(app, 1, 2).getList();
		assertEquals("8,9", n.stream().map(x -> "" + x.getId()).collect(joining(",")));
		n = ApiClient.getNotification(app, 0, 1).getList();
		assertEquals("1 一 n7 5月1日",
				n.size() + " " + n.get(0).getTitle() + " " + n.get(0).getNotification() + " " + n.get(0).getFormat_start_time());
	}

	@Test
	public void channelFilterKeysAndListFiltersOrderAndPages() throws Exception {
		Filter f = ApiClient.getChannelFilter(app);
		// Keys come back in numeric order: 10 sorts after 2, not between 1 and 2 as text would.
		assertEquals("{1=动作, 2=喜剧, 10=爱情}", f.getMovie_style().toString());
		assertEquals("{1=2014, 2=2013}", f.getPublish_year().toString());
		assertEquals("{1=内地, 2=香港}", f.getMovie_area().toString());
		// Category 1 sorted by click, descending: 5 (50), 1 (30), 3 (20), 2 (10). Movie 4 is in
		// category 2.
		assertEquals("5,1,3,2", channel(0, 9, 1, ApiClient.DESC, "", "", ""));
		// Ascending gives 2,3,1,5; offset 1 with limit 2 leaves 3,1.
		assertEquals("3,1", channel(1, 2, 1, ApiClient.ASC, "", "", ""));
		assertEquals("4", channel(0, 9, 2, ApiClient.DESC, "", "", ""));
		// Style key 10 is 爱情, which matches movies 1 and 3 in category 1. Year key 2 is 2013
		// (movies 3 and 5) and area key 2 is 香港 (movies 2 and 5). Each result is still in click
		// order.
		assertEquals("1,3", channel(0, 9, 1, ApiClient.DESC, "10", "", ""));
		assertEquals("5,3", channel(0, 9, 1, ApiClient.DESC, "", "2", ""));
		assertEquals("5,2", channel(0, 9, 1, ApiClient.DESC, "", "", "2"));
	}

	@Test
	public void favouritesFollowAddsAndRemovesPerUser() throws Exception {
		assertTrue(ApiClient.addFavourite(app, 3));
		assertTrue(ApiClient.addFavourite(app, 1));
		// The list comes back in the order the movies were added, not by id.
		assertEquals("3,1", ids(ApiClient.getFavourite(app, 0, 9)));
		assertTrue(ApiClient.getMovieDetail(app, 1).isHas_fav());
		assertTrue(ApiClient.removeFavourite(app, 3));
		assertEquals("1", ids(ApiClient.getFavourite(app, 0, 9)));
		assertFalse(ApiClient.getMovieDetail(app, 3).isHas_fav());
		// Favourites belong to the install id. After switching it, the list is empty and has_fav
		// is false for the same movie.
		app.setProperty("APP_UNIQUEID", "another-install");
		assertEquals("", ids(ApiClient.getFavourite(app, 0, 9)));
		assertFalse(ApiClient.getMovieDetail(app, 1).isHas_fav());
	}

	@Test
	public void statisticsReachTheServerWithTheirParameters() throws Exception {
		ApiClient.statisticsInstall(app);
		ApiClient.statisticsOrder(app, 1, "p1", "n1", "c1");
		ApiClient.statisticsMovieDetail(app, 2);
		ApiClient.statisticsMoviePlay(app, 3, 60, 500);
		ApiClient.statisticsSearchMovie(app, "甲 乙");
		// Each statistics call except install sends the user id as muser_id. Install sends the
		// channel, the device id, app version 20 and the device model instead.
		String user = app.getUserid() + ",";
		assertEquals(app.getChannelid() + "," + app.getDeviceId_2() + ",20," + Build.MODEL,
				sent("statistics_install", "channel_id", "device_id", "app_version", "devices"));
		assertEquals(user + "1,p1,n1,c1", sent("statistics_order", "muser_id", "movie_id", "mproduct_id", "mnode_id", "mcontent_id"));
		assertEquals(user + "2", sent("statistics_movie_detail", "muser_id", "movie_id"));
		assertEquals(user + "3,60,500", sent("statistics_movie_play", "muser_id", "movie_id", "play_time", "play_flow"));
		assertEquals(user + "甲 乙", sent("statistics_search_movie", "muser_id", "keywords"));
	}

	@Test
	public void postSendsFieldsAndFileKeepsTheCookieForTheNextGetAndNon200Throws() throws Exception {
		server.stop();
		List<String> got = new CopyOnWriteArrayList<String>();
		// Answers 200 only to POST and 500 to anything else, and sets a session cookie on every
		// reply, so the later GET both carries the cookie and fails.
		HttpServer own = own(x -> {
			got.add(x.getRequestHeaders().getFirst("Host") + " " + x.getRequestHeaders().getFirst("Cookie") + " " + new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			x.getResponseHeaders().add("Set-Cookie", "sid=s42; Path=/");
			x.sendResponseHeaders(x.getRequestMethod().equals("POST") ? 200 : 500, 2);
			x.getResponseBody().write("ok".getBytes());
			x.close();
		});
		File file = Files.writeString(Paths.get("target/photo.txt"), "图片内容").toFile();
		try {
			assertEquals("ok", ApiClient._post(app, "https://api.videoapp.example/upload", Map.of("name", "张三"), Map.of("photo", file)));
			// Only the name=value part of Set-Cookie is kept, followed by a semicolon; the Path
			// attribute is dropped.
			assertEquals("sid=s42;", app.getProperty("cookie"));
			ApiClient.getStartPage(app);
			fail();
		} catch (AppException e) {
			e.makeToast(app);
			assertEquals("网络异常，错误码：500", toast());
		} finally {
			own.stop(0);
		}
		// CRLFs become | so the patterns can match across lines; a blank line separates each
		// part's headers from its value.
		String post = got.get(0).replace("\r\n", "|");
		assertTrue(post, post.matches(".*name=\"name\"\\|.*\\|\\|张三\\|.*"));
		assertTrue(post, post.contains("name=\"photo\"; filename=\"" + file.getName() + "\"|") && post.contains("||图片内容|"));
		// The Host header names the URL's host even though the local server answered.
		assertTrue(post, post.startsWith("api.videoapp.example "));
		assertEquals("api.videoapp.example sid=s42; ", got.get(1));
	}

	@Test
	public void errcodeGivesNullOrFalseWithToastAndNoServerThrowsAfterRetries() throws Exception {
		// An error code in the reply gives false or null instead of throwing, and the server's
		// message is shown as a toast.
		assertFalse(ApiClient.addFavourite(app, 99));
		assertEquals("影片不存在", toast());
		assertNull(ApiClient.getSearchMovie(app, "", 0, 9));
		assertEquals("请输入搜索关键词", toast());
		server.stop();
		long start = System.currentTimeMillis();
		try {
			ApiClient.getChannelFilter(app);
			fail();
		} catch (AppException e) {
			e.makeToast(app);
			assertEquals("网络连接失败，请检查网络设置", toast());
		}
		// The failure comes only after at least two seconds, which shows the client kept trying
		// before it gave up.
		assertTrue(System.currentTimeMillis() - start >= 2000);
	}
}
