/*
 * A replacement of the app's content server (https://api.videoapp.example/app20.php/api/...)
 * for tests and for starting the app without it; not the real server. It serves every GET
 * path that ApiClient calls, over HTTPS on port 443 of the address the hosts file gives the host,
 * from a small data file (stubs/data.json) and keeps favourites, comments and the requests
 * received (feedback, statistics, ...) in memory. Its key and self-signed certificate are
 * stubs/contentserver.p12 (password "contentserver"), which the test JVM trusts.
 * Run the app or tests with -Djdk.net.hosts.file=stubs/hosts so that the host name leads here.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer {
	private static final String API = "/app20.php/api/";
	private static final String HOST = "api.videoapp.example";
	private static final String[] ITEM = { "movie_id", "cat_id", "title", "image", "director",
			"actor", "time_length", "total_list", "score", "click", "total_title" };
	private static final String[] DETAIL = { "movie_id", "cat_id", "title", "image", "director",
			"actor", "time_length", "total_list", "score", "click", "total_title", "movie_style",
			"movie_area", "publish_year", "summary", "node_id", "content_id", "product_id", "tv_list" };
	private static final String NO_MOVIE = "影片不存在";

	private final JSONObject data;
	private final Map<String, JSONObject> movies = new LinkedHashMap<String, JSONObject>();
	private final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();
	private final Map<String, Set<String>> favourites = new HashMap<String, Set<String>>();
	private final Map<String, List<Map<String, String>>> requests = new HashMap<String, List<Map<String, String>>>();
	private HttpsServer server;
	private ExecutorService pool;

	private static class BadRequest extends Exception {
		private static final long serialVersionUID = 1L;

		BadRequest(String message) {
			super(message);
		}
	}

	public ContentServer() throws IOException, JSONException {
		this("stubs/data.json");
	}

	public ContentServer(String dataPath) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8));
		JSONArray list = data.getJSONArray("movies");
		for (int i = 0; i < list.length(); i++) {
			JSONObject m = list.getJSONObject(i);
			JSONArray episodes = m.optJSONArray("tv_list");
			m.put("total_list", episodes == null ? 0 : episodes.length());
			if (episodes != null) {
				JSONObject tv = new JSONObject();
				for (int j = 0; j < episodes.length(); j++) {
					JSONObject e = episodes.getJSONObject(j);
					e.put("movie_id", m.getLong("movie_id"));
					tv.put(String.valueOf(e.getLong("id")), e);
				}
				m.put("tv_list", tv);
			}
			movies.put(String.valueOf(m.getLong("movie_id")), m);
		}
		JSONObject initial = data.getJSONObject("comments");
		for (Iterator<String> it = initial.keys(); it.hasNext();) {
			String id = it.next();
			comments.put(id, objects(initial.getJSONArray(id)));
		}
	}

	/** An HTTPS server with the stand-in's key, where the hosts file (-Djdk.net.hosts.file) puts the app's host: 127.0.0.1 in stubs/hosts. */
	public static HttpsServer listen() throws IOException, GeneralSecurityException {
		char[] password = "contentserver".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get("stubs/contentserver.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 443), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		return server;
	}

	public void start() throws IOException, GeneralSecurityException {
		server = listen();
		pool = Executors.newFixedThreadPool(4);
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public synchronized List<Map<String, String>> requests(String name) {
		return new ArrayList<Map<String, String>>(requests.getOrDefault(name, new ArrayList<Map<String, String>>()));
	}

	public static void main(String[] args) throws Exception {
		new ContentServer(args.length > 0 ? args[0] : "stubs/data.json").start();
		System.out.println("content server stand-in on https://" + HOST + API);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new LinkedHashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty())
				query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		int status = 200;
		String body;
		try {
			Object answer = answer(exchange.getRequestURI().getPath(), query);
			status = answer == null ? 404 : 200;
			body = answer == null ? "" : "{\"errcode\":\"0\",\"data\":" + answer + "}";
		} catch (BadRequest e) {
			body = "{\"errcode\":\"1\",\"errmsg\":" + JSONObject.quote(e.getMessage()) + "}";
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized Object answer(String path, Map<String, String> q) throws Exception {
		List<Map<String, String>> received = requests.computeIfAbsent(path.substring(path.lastIndexOf('/') + 1),
				k -> new ArrayList<Map<String, String>>());
		received.add(q);
		String user = q.getOrDefault("muser_id", "");
		switch (path) {
		case API + "content/check_version":
			return data.getJSONObject("version");
		case API + "content/start_page":
			return data.getJSONObject("start_page");
		case API + "content/notifications":
			return page(objects(data.getJSONArray("notifications")), q);
		case API + "content/hot_keywords":
			return data.getJSONArray("hot_keywords");
		case API + "content/channel_filter":
			return data.getJSONObject("filter");
		case API + "content/homepage":
			return homepage();
		case API + "content/channel":
			return page(channel(q), q);
		case API + "content/search_movie": {
			String keywords = q.get("keywords");
			if (empty(keywords))
				throw new BadRequest("请输入搜索关键词");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject m : movies.values())
				if (m.getString("title").contains(keywords) || m.getString("director").contains(keywords)
						|| m.getString("actor").contains(keywords))
					found.add(m);
			return page(items(found), q);
		}
		case API + "content/movie_recommend": {
			JSONObject movie = movie(q);
			List<JSONObject> same = new ArrayList<JSONObject>();
			for (JSONObject m : movies.values())
				if (m != movie && m.getInt("cat_id") == movie.getInt("cat_id"))
					same.add(m);
			return page(items(same), q);
		}
		case API + "content/movie_detail": {
			JSONObject movie = movie(q);
			return new JSONObject(movie, DETAIL).put("has_fav", favourites(user).contains(q.get("movie_id")));
		}
		case API + "content/movie_comment":
			movie(q);
			return page(comments.getOrDefault(q.get("movie_id"), new ArrayList<JSONObject>()), q);
		case API + "content/add_movie_comment": {
			movie(q);
			if (empty(q.get("comment")))
				throw new BadRequest("评论内容不能为空");
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			comments.computeIfAbsent(q.get("movie_id"), k -> new ArrayList<JSONObject>()).add(0,
					new JSONObject().put("username", user).put("comment", q.get("comment")).put("create_time", time));
			return new JSONObject();
		}
		case API + "content/user_favorite": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (String id : favourites(user))
				list.add(movies.get(id));
			return page(items(list), q);
		}
		case API + "content/add_favorite":
			movie(q);
			favourites(user).add(q.get("movie_id"));
			return new JSONObject();
		case API + "content/delete_favorite":
			movie(q);
			favourites(user).remove(q.get("movie_id"));
			return new JSONObject();
		case API + "content/add_feedback":
			if (empty(q.get("feedback_type")))
				throw new BadRequest("请选择反馈类型");
			if (empty(q.get("feedback")))
				throw new BadRequest("反馈内容不能为空");
			return new JSONObject();
		case API + "statistics/statistics_install":
		case API + "statistics/statistics_order":
		case API + "statistics/statistics_movie_detail":
		case API + "statistics/statistics_movie_play":
		case API + "statistics/statistics_search_movie":
			return new JSONObject();
		default:
			received.remove(received.size() - 1);
			return null;
		}
	}

	private JSONObject homepage() throws JSONException {
		JSONObject home = new JSONObject();
		JSONObject sections = data.getJSONObject("home");
		for (Iterator<String> it = sections.keys(); it.hasNext();) {
			String key = it.next();
			JSONArray ids = sections.getJSONObject(key).getJSONArray("movies");
			JSONArray fresh = sections.getJSONObject(key).getJSONArray("new");
			JSONArray list = new JSONArray();
			for (int i = 0; i < ids.length(); i++) {
				boolean isNew = false;
				for (int j = 0; j < fresh.length(); j++)
					isNew |= fresh.getLong(j) == ids.getLong(i);
				list.put(new JSONObject(movies.get(String.valueOf(ids.getLong(i))), new String[] { "movie_id", "image", "title" })
						.put("is_new", isNew));
			}
			home.put(key, list);
		}
		return home;
	}

	private List<JSONObject> channel(Map<String, String> q) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject m : movies.values())
			if (matches(q, "type", String.valueOf(m.getInt("cat_id")))
					&& matches(q, "movie_style", m.getString("movie_style"))
					&& matches(q, "publish_year", String.valueOf(m.getInt("publish_year")))
					&& matches(q, "movie_area", m.getString("movie_area")))
				list.add(m);
		Comparator<JSONObject> byClick = Comparator.comparingInt(m -> m.optInt("click"));
		list.sort("ascend".equals(q.get("order")) ? byClick : byClick.reversed());
		return items(list);
	}

	/** An empty or missing filter matches any; a filter key is compared by its label (type: the cat_id). */
	private boolean matches(Map<String, String> q, String name, String value) throws JSONException {
		String key = q.get(name);
		if (empty(key))
			return true;
		String label = name.equals("type") ? key : data.getJSONObject("filter").getJSONObject(name).optString(key, null);
		return value.equals(label);
	}

	private JSONObject movie(Map<String, String> q) throws BadRequest {
		JSONObject movie = q.get("movie_id") == null ? null : movies.get(q.get("movie_id"));
		if (movie == null)
			throw new BadRequest(NO_MOVIE);
		return movie;
	}

	private Set<String> favourites(String user) {
		return favourites.computeIfAbsent(user, k -> new LinkedHashSet<String>());
	}

	private static List<JSONObject> items(List<JSONObject> movies) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject m : movies)
			list.add(new JSONObject(m, ITEM));
		return list;
	}

	private static List<JSONObject> objects(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.getJSONObject(i));
		return list;
	}

	/** offset: index of the first item, limit: how many; missing means all. */
	private static JSONArray page(List<JSONObject> list, Map<String, String> q) {
		int from = Math.min(list.size(), Math.max(0, number(q.get("offset"), 0)));
		int count = Math.min(list.size() - from, Math.max(0, number(q.get("limit"), list.size())));
		JSONArray array = new JSONArray();
		for (JSONObject o : list.subList(from, from + count))
			array.put(o);
		return array;
	}

	private static int number(String value, int missing) {
		return empty(value) ? missing : Integer.parseInt(value.trim());
	}

	private static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}
}
