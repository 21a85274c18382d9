/*
 * Wraps the app's HTTP API. Each public method builds a GET query URL from the user and channel
 * ids held by AppContext plus its own arguments, fetches it through http_get, and maps the JSON
 * reply into bean objects. All requests share two static caches, the cookie string and the
 * User-Agent. Both are filled on first use, and the cookie is refreshed only when _post gets a 200
 * reply. Replies use one envelope: errcode "0" means data holds the payload, and any other code
 * sends errmsg to the toast handler as a Message with what 1, after which the method returns null
 * or false. Transport failures are tried up to three times with a one-second pause before
 * surfacing as AppException, while the statistics methods swallow every exception.
 */
package com.jaldaza.iworld.video.common;

import android.os.Message;
import android.util.Log;

import com.jaldaza.iworld.video.AppContext;
import com.jaldaza.iworld.video.AppException;
import com.jaldaza.iworld.video.bean.ApkUpdate;
import com.jaldaza.iworld.video.bean.Comment;
import com.jaldaza.iworld.video.bean.CommentList;
import com.jaldaza.iworld.video.bean.Filter;
import com.jaldaza.iworld.video.bean.Home;
import com.jaldaza.iworld.video.bean.HomeList;
import com.jaldaza.iworld.video.bean.Keywords;
import com.jaldaza.iworld.video.bean.KeywordsList;
import com.jaldaza.iworld.video.bean.Movie;
import com.jaldaza.iworld.video.bean.MovieList;
import com.jaldaza.iworld.video.bean.Notification;
import com.jaldaza.iworld.video.bean.NotificationList;
import com.jaldaza.iworld.video.bean.StartPage;
import com.jaldaza.iworld.video.bean.Tv;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * api接口调用类
 * 
 */
public class ApiClient {
	/**
	 * Charset for the client's content charset and for multipart text parts; _MakeURL passes the
	 * same name as a literal when encoding query values.
	 */
	public static final String UTF_8 = "UTF-8";
	public static final String DESC = "descend";
	public static final String ASC = "ascend";

	/**
	 * Connection-establish timeout in milliseconds, so 20 seconds. It is applied to the connection
	 * manager of each freshly built client.
	 */
	private static final int TIMEOUT_CONNECTION = 20000;
	/**
	 * Read timeout in milliseconds. It is set on the connection manager and again on every GET or
	 * POST method built below.
	 */
	private static final int TIMEOUT_SOCKET = 20000;
	/**
	 * Total number of attempts, not extra retries. The loops in http_get and _post give up after
	 * the third failure, so one request makes at most three attempts with two one-second pauses
	 * between them.
	 */
	private static final int RETRY_TIME = 3;

	/**
	 * Process-wide cookie string sent in the Cookie header of every request. It is loaded from the
	 * "cookie" property when first needed and overwritten by _post after a successful reply, so
	 * every caller shares one value.
	 */
	private static String appCookie;
	/**
	 * User-Agent built once per process and reused afterwards; later changes to its inputs are not
	 * picked up.
	 */
	private static String appUserAgent;

	/**
	 * Returns the cached cookie and reads the persisted "cookie" property from AppContext only
	 * while the cache is empty. A value stored by _post is already in the cache, so it is returned
	 * without rereading the property.
	 */
	private static String getCookie(AppContext appContext) {
		if (appCookie == null || appCookie == "") {
			appCookie = appContext.getProperty("cookie");
		}
		return appCookie;
	}

	/**
	 * Builds the User-Agent as videoapp/versionName_versionCode/Android/release/model/uniqueId.
	 * For example, versionName 2.0 and versionCode 20 on Android 4.4 start the string with
	 * "videoapp/2.0_20/Android/4.4/", followed by the device model and the app's unique id.
	 */
	private static String getUserAgent(AppContext appContext) {
		if (appUserAgent == null || appUserAgent == "") {
			StringBuilder ua = new StringBuilder("videoapp");
			// Both halves of the version come from getPackageInfo, which is called once for each
			// half.
			ua.append('/' + appContext.getPackageInfo().versionName + '_'
					+ appContext.getPackageInfo().versionCode);// App版本
			ua.append("/Android/" + android.os.Build.VERSION.RELEASE);// 系统版本
			ua.append("/" + android.os.Build.MODEL); // 手机型号
			ua.append("/" + appContext.getAppUniqueId());// 客户端唯一标识码
			appUserAgent = ua.toString();
		}
		return appUserAgent;
	}

	/**
	 * Creates a new client for every attempt, so no connection pool or cookie store survives
	 * between requests, and cookies travel only in the explicit Cookie header. The retry handler
	 * set here is the library's own and works inside one executeMethod call, separately from the
	 * manual retry loops in http_get and _post.
	 */
	private static HttpClient getHttpClient() {
		HttpClient httpClient = new HttpClient();
		// 设置 HttpClient 接收 Cookie,用与浏览器一样的策略
		httpClient.getParams().setCookiePolicy(
				CookiePolicy.BROWSER_COMPATIBILITY);
		// 设置 默认的超时重试处理策略
		httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler());
		// 设置 连接超时时间
		httpClient.getHttpConnectionManager().getParams()
				.setConnectionTimeout(TIMEOUT_CONNECTION);
		// 设置 读数据超时时间
		httpClient.getHttpConnectionManager().getParams()
				.setSoTimeout(TIMEOUT_SOCKET);
		// 设置 字符集
		httpClient.getParams().setContentCharset(UTF_8);
		return httpClient;
	}

	/**
	 * Wraps a GET for the given URL with the shared header set. The cookie and user agent are
	 * passed in rather than read here, so every retry of one request sends the same values.
	 */
	private static GetMethod getHttpGet(String url, String cookie,
			String userAgent) {
		GetMethod httpGet = new GetMethod(url);
		// 设置 请求超时时间
		httpGet.getParams().setSoTimeout(TIMEOUT_SOCKET);
		httpGet.setRequestHeader("Host",
				"api.videoapp.example/app20.php/api");
		httpGet.setRequestHeader("Connection", "Keep-Alive");
		httpGet.setRequestHeader("Cookie", cookie);
		httpGet.setRequestHeader("User-Agent", userAgent);
		return httpGet;
	}

	/**
	 * POST counterpart of getHttpGet with the same headers and read timeout. The caller attaches
	 * the request body afterwards.
	 */
	private static PostMethod getHttpPost(String url, String cookie,
			String userAgent) {
		PostMethod httpPost = new PostMethod(url);
		// 设置 请求超时时间
		httpPost.getParams().setSoTimeout(TIMEOUT_SOCKET);
		httpPost.setRequestHeader("Host",
				"api.videoapp.example/app20.php/api");
		httpPost.setRequestHeader("Connection", "Keep-Alive");
		httpPost.setRequestHeader("Cookie", cookie);
		httpPost.setRequestHeader("User-Agent", userAgent);
		return httpPost;
	}
	
	private static String _MakeURL(String p_url, Map<String, Object> params) {
		StringBuilder url = new StringBuilder(p_url);
		if (url.indexOf("?") < 0)
			url.append('?');

		for (String name : params.keySet()) {
			url.append('&');
			url.append(name);
			url.append('=');
			try {
				// Values pass through String.valueOf, so a null value is sent as the text "null"
				// and numbers in decimal form; names are appended without encoding. If encoding
				// throws, the name and "=" remain with no value.
				url.append(URLEncoder.encode(String.valueOf(params.get(name)),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return url.toString().replace("?&", "?");
	}


	/**
	 * Performs a GET with retries and returns the body of a 200 reply. Each attempt builds a fresh
	 * client and method. HttpException and IOException count as failed attempts and are followed
	 * by a one-second sleep; after the third failure the last one is rethrown as AppException.http
	 * or AppException.network respectively.
	 */
	private static String http_get(AppContext appContext, String url)
			throws AppException {
		String cookie = getCookie(appContext);
		String userAgent = getUserAgent(appContext);
		// Every requested URL, query values included, is logged at error level under the tag
		// "url".
		Log.e("url", url);
		HttpClient httpClient = null;
		GetMethod httpGet = null;

		// Stays empty only if the loop ends without reaching a successful read.
		String responseBody = "";
		int time = 0;
		// A continue inside this do-while jumps to the while test, which still holds after the
		// first or second failure, so the next attempt starts with a new client.
		do {
			try {
				httpClient = getHttpClient();
				httpGet = getHttpGet(url, cookie, userAgent);
				int statusCode = httpClient.executeMethod(httpGet);
				// A non-200 status is raised as AppException.http carrying the status code.
				if (statusCode != HttpStatus.SC_OK) {
					throw AppException.http(statusCode);
				}
				// The body is read here, before the finally block releases the connection.
				responseBody = httpGet.getResponseBodyAsString();
				break;
			} catch (HttpException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						// An interrupt during the pause is ignored, and the retry goes ahead
						// anyway.
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				// 发生致命的异常，可能是协议不对或者返回的内容有问题
				e.printStackTrace();
				throw AppException.http(e);
			} catch (IOException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				// 发生网络异常
				e.printStackTrace();
				throw AppException.network(e);
			} finally {
				// 释放连接
				httpGet.releaseConnection();
				httpClient = null;
			}
		} while (time < RETRY_TIME);
		return responseBody;
	}

	/**
	 * Sends params and files as one multipart/form-data POST and returns the body of a 200 reply,
	 * using the same three-attempt loop as http_get. On success it also captures the cookies the
	 * server set and persists them, so later GETs and POSTs send them in their Cookie header.
	 */
	public static String _post(AppContext appContext, String url,
			Map<String, Object> params, Map<String, File> files)
			throws AppException {
		String cookie = getCookie(appContext);
		String userAgent = getUserAgent(appContext);

		HttpClient httpClient = null;
		PostMethod httpPost = null;

		// post表单参数处理
		int length = (params == null ? 0 : params.size())
				+ (files == null ? 0 : files.size());
		Part[] parts = new Part[length];
		int i = 0;
		if (params != null)
			for (String name : params.keySet()) {
				// Each parameter value is turned into text with String.valueOf and sent as a UTF-8
				// text part.
				parts[i++] = new StringPart(name, String.valueOf(params
						.get(name)), UTF_8);
			}
		if (files != null)
			for (String file : files.keySet()) {
				try {
					// The map key becomes the form field name, and the File value supplies the
					// part's content. A FileNotFoundException is printed, and building the request
					// continues.
					parts[i++] = new FilePart(file, files.get(file));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

		String responseBody = "";
		int time = 0;
		do {
			try {
				httpClient = getHttpClient();
				httpPost = getHttpPost(url, cookie, userAgent);
				// The parts are built once, outside the loop, and attached to the new PostMethod
				// on every attempt.
				httpPost.setRequestEntity(new MultipartRequestEntity(parts,
						httpPost.getParams()));
				int statusCode = httpClient.executeMethod(httpPost);
				if (statusCode != HttpStatus.SC_OK) {
					throw AppException.http(statusCode);
				} else if (statusCode == HttpStatus.SC_OK) {
					// The client is new for this attempt, so its state holds only cookies received
					// in this exchange. Each is appended in its toString form followed by ";".
					Cookie[] cookies = httpClient.getState().getCookies();
					String tmpcookies = "";
					for (Cookie ck : cookies) {
						tmpcookies += ck.toString() + ";";
					}
					// 保存cookie
					if (appContext != null && tmpcookies != "") {
						// The property and the static cache are updated together, so getCookie
						// returns the new value at once and after a restart.
						appContext.setProperty("cookie", tmpcookies);
						appCookie = tmpcookies;
					}
				}
				responseBody = httpPost.getResponseBodyAsString();
				break;
			} catch (HttpException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				// 发生致命的异常，可能是协议不对或者返回的内容有问题
				e.printStackTrace();
				throw AppException.http(e);
			} catch (IOException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				// 发生网络异常
				e.printStackTrace();
				throw AppException.network(e);
			} finally {
				// 释放连接
				httpPost.releaseConnection();
				httpClient = null;
			}
		} while (time < RETRY_TIME);
		return responseBody;
	}
	/**
	 * Asks the server about an update for the installed version number nowVersion and fills an
	 * ApkUpdate from whichever of now_version, display_version, update_description and apk_url are
	 * present and non-null. Absent fields keep the bean's defaults.
	 */
	public static ApkUpdate checkVersion(final AppContext appContext,final int nowVersion)throws AppException {
		// The anonymous HashMap subclass fills the query parameters in its instance initializer,
		// and its serialVersionUID exists because HashMap is Serializable. Every request method
		// below uses the same pattern.
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/content/check_version",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
				put("now_version", nowVersion);
			}});
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			// Android's JSONObject.getString coerces numbers to text, so both 0 and "0" as errcode
			// take the success branch. A missing errcode throws and is rewrapped in the catch
			// below.
			if (json.getString("errcode").equals("0")) {
				json = json.getJSONObject("data");
				ApkUpdate update=new ApkUpdate();
				if (!json.isNull("now_version"))
					update.setNow_version(json.getInt("now_version"));
				if (!json.isNull("display_version"))
					update.setDisplay_version(json.getString("display_version"));
				if (!json.isNull("update_description"))
					update.setUpdate_description(json.getString("update_description"));
				if (!json.isNull("apk_url"))
					update.setApk_url(json.getString("apk_url"));
				return update;
			} else {
				// On the error path, a Message with what 1 and errmsg as obj is queued to the
				// toast handler rather than shown here. The method then returns null.
				Message message = new Message();
				message.what = 1;
				message.obj = json.getString("errmsg");
				appContext.getToastHandler().sendMessage(message);
				return null;
			}
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}
	
	/**
	 * Fetches one page of notifications. limit carries pageSize and offset carries pageIndex
	 * unchanged, so the caller's value decides what offset counts. Each element of the data array
	 * becomes a Notification holding whichever fields are present.
	 */
	public static NotificationList getNotification(final AppContext appContext,final int pageIndex,final int pageSize) throws AppException {
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/content/notifications",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
				put("limit", pageSize);
				put("offset", pageIndex);
			}});
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			String errcode=json.getString("errcode");
			if (errcode.equals("0")) {
				NotificationList list=new NotificationList();
				JSONArray jsonArray=json.getJSONArray("data");
				List<Notification> nlist = new ArrayList<Notification>();
				Notification mv;
				for (int i = 0, len = jsonArray.length(); i < len; i++) {
					// json is reused for each array element, so after the loop it no longer refers
					// to the reply envelope.
					json = jsonArray.getJSONObject(i);
					mv=new Notification();	
					if (!json.isNull("id"))
						mv.setId(json.getLong("id"));
					if (!json.isNull("title"))
						mv.setTitle(json.getString("title"));
					if (!json.isNull("image"))
						mv.setImage(json.getString("image"));
					if (!json.isNull("notification"))
						mv.setNotification(json.getString("notification"));
					if (!json.isNull("start_time"))
						mv.setStart_time(json.getString("start_time"));
					if (!json.isNull("format_start_time"))
						mv.setFormat_start_time(json.getString("format_start_time"));
					nlist.add(mv);
				}
				list.setList(nlist);				
				return list;
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = json.getString("errmsg");
				appContext.getToastHandler().sendMessage(message);
				return null;
			}
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}
	
	/**
	 * Returns a StartPage filled from the image, target_type and target_value fields of data. It
	 * returns null after toasting errmsg when errcode is not "0".
	 */
	public static StartPage getStartPage(final AppContext appContext) throws AppException {
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/content/start_page",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
			}});
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			String errcode=json.getString("errcode");
			if (errcode.equals("0")) {
				json=json.getJSONObject("data");
				StartPage page=new StartPage();
				if (!json.isNull("image"))
					page.setImage(json.getString("image"));
				if (!json.isNull("target_type"))
					page.setTarget_type(json.getInt("target_type"));
				if (!json.isNull("target_value"))
					page.setTarget_value(json.getString("target_value"));
				return page;
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = json.getString("errmsg");
				appContext.getToastHandler().sendMessage(message);
				return null;
			}
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}

	/**
	 * Fetches the home-page sections. data is an object whose keys "1" to "7" each hold an array
	 * of Home items, and each key's list goes to one fixed setter on HomeList. Keys outside that
	 * set are parsed and then dropped, and a missing key leaves its list unset.
	 */
	public static HomeList getHomePage(final AppContext appContext) throws AppException {
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/content/homepage",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
			}});
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			String errcode = json.getString("errcode");
			if(errcode.equals("0")){				
				HomeList list = new HomeList();
				JSONObject jsonobj = json.getJSONObject("data");
				String key;
				for (Iterator<?> keys=jsonobj.keys(); keys.hasNext();){
					key = (String) keys.next();
					// If any key holds something other than an array, getJSONArray throws, and the
					// whole call fails as a network AppException.
					JSONArray jsonArray = jsonobj.getJSONArray(key);
					List<Home> ml = new ArrayList<Home>();
					Home m;
					for (int i = 0, len = jsonArray.length(); i < len; i++) {
						json = jsonArray.getJSONObject(i);
						m = new Home();
						if (!json.isNull("movie_id"))
							m.setMovie_id(json.getLong("movie_id"));
						if (!json.isNull("image"))
							m.setImage(json.getString("image"));											
						if (!json.isNull("title"))
							m.setTitle(json.getString("title"));		
						if (!json.isNull("is_new"))
							m.setIs_new(json.getBoolean("is_new"));		
						ml.add(m);
					}
					// Key-to-list mapping: 1 focus, 2 release, 3 micro, 4 movie, 5 tv, 6 free, 7
					// other.
					if(key.equals("1")){
						list.setFocusList(ml);
					}
					else if(key.equals("2")){
						list.setReleaseList(ml);
					}
					else if(key.equals("3")){
						list.setMicroList(ml);				
					}
					else if(key.equals("4")){
						list.setMovieList(ml);
					}
					else if(key.equals("5")){
						list.setTvList(ml);
					}
					else if(key.equals("6")){
						list.setFreeList(ml);
					}
					else if(key.equals("7")){
						list.setOtherList(ml);
					}
				}
				return list;
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = json.getString("errmsg");
				appContext.getToastHandler().sendMessage(message);
				return null;
			}
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}
		
	/**
	 * Loads the filter options. movie_style, publish_year and movie_area are each objects of
	 * key-to-label pairs, copied into TreeMaps ordered by StrComparator instead of the reply's key
	 * order. All three must exist; otherwise getJSONObject throws and the call fails with
	 * AppException.
	 */
	public static Filter getChannelFilter(final AppContext appContext) throws AppException {
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/content/channel_filter",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
			}});
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);			
			String errcode=json.getString("errcode");
			if (errcode.equals("0")) {
				Filter filter=new Filter();
				json=json.getJSONObject("data");				
				JSONObject arrs = json.getJSONObject("movie_style");
				JSONObject arrp = json.getJSONObject("publish_year");
				JSONObject arra  = json.getJSONObject("movie_area");
				TreeMap<String, String> ms = new TreeMap<String, String>(new StrComparator());
				TreeMap<String, String> mp = new TreeMap<String, String>(new StrComparator());
				TreeMap<String, String> ma = new TreeMap<String, String>(new StrComparator());
				String key = "";
				for (Iterator<?> keys=arrs.keys(); keys.hasNext();){
					key = (String) keys.next();
					ms.put(key,arrs.getString(key));
				}
				for (Iterator<?> keys=arrp.keys(); keys.hasNext();){
					key = (String) keys.next();
					mp.put(key,arrp.getString(key));
				}
				for (Iterator<?> keys=arra.keys(); keys.hasNext();){
					key = (String) keys.next();
					ma.put(key,arra.getString(key));
				}				
				filter.setMovie_area(ma);
				filter.setMovie_style(ms);
				filter.setPublish_year(mp);
				return  filter;
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = json.getString("errmsg");
				appContext.getToastHandler().sendMessage(message);
				return null;
			}
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}
	
	/**
	 * Fetches one filtered, ordered page of movies. type, order and the three filter values go
	 * into the query as given, so a null filter String reaches the server as the text "null". Each
	 * element becomes a Movie carrying only the list-level fields, without summary or episodes.
	 */
	public static MovieList getChannelList(final AppContext appContext, final int pageIndex,
			final int pageSize, final int type, final String order,final String movieStyle,
			final String publishYear,final String movieArea) throws AppException {
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/content/channel",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
				put("type", type);
				put("order", order);
				put("limit", pageSize);
				put("offset", pageIndex);
				put("movie_style", movieStyle);
				put("publish_year", publishYear);
				put("movie_area", movieArea);
			}});
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			if (json.getString("errcode").equals("0")) {
				MovieList list=new MovieList();
				JSONArray jsonArray=json.getJSONArray("data");
				List<Movie> ml = new ArrayList<Movie>();
				Movie m;
				for (int i = 0, len = jsonArray.length(); i < len; i++) {
					json = jsonArray.getJSONObject(i);
					m = new Movie();
					if (!json.isNull("movie_id"))
						m.setMovie_id(json.getLong("movie_id"));
					if (!json.isNull("cat_id"))
						m.setCat_id(json.getInt("cat_id"));
					if (!json.isNull("title"))
						m.setTitle(json.getString("title"));
					if (!json.isNull("image"))
						m.setImage(json.getString("image"));						
					if (!json.isNull("director"))
						m.setDirector(json.getString("director"));
					if (!json.isNull("actor"))
						m.setActor(json.getString("actor"));						
					if (!json.isNull("time_length"))
						m.setTime_length(json.getInt("time_length"));	
					if (!json.isNull("total_list"))
						m.setTotal_list(json.getInt("total_list"));
					if (!json.isNull("score"))
						m.setScore(json.getDouble("score"));
					if (!json.isNull("click"))
						m.setClick(json.getInt("click"));						
					if (!json.isNull("total_title"))
						m.setTotal_title(json.getString("total_title"));						
					ml.add(m);
				}
				list.setList(ml);				
				return list;
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = json.getString("errmsg");
				appContext.getToastHandler().sendMessage(message);
				return null;
			}
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}
	
	/**
	 * Fetches one movie's full record. It includes style, area, year, summary, the node, content
	 * and product ids and the favourite flag, plus the episode list when tv_list is present.
	 */
	public static Movie getMovieDetail(final AppContext appContext,final long movieId)throws AppException {
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/content/movie_detail",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
				put("movie_id", movieId);
			}});
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			String errcode = json.getString("errcode");
			if (errcode.equals("0")) {								
				json = json.getJSONObject("data");
				Movie m = new Movie();
				if (!json.isNull("movie_id"))
					m.setMovie_id(json.getLong("movie_id"));
				if (!json.isNull("cat_id"))
					m.setCat_id(json.getInt("cat_id"));
				if (!json.isNull("title"))
					m.setTitle(json.getString("title"));
				if (!json.isNull("image"))
					m.setImage(json.getString("image"));						
				if (!json.isNull("director"))
					m.setDirector(json.getString("director"));
				if (!json.isNull("actor"))
					m.setActor(json.getString("actor"));						
				if (!json.isNull("time_length"))
					m.setTime_length(json.getInt("time_length"));	
				if (!json.isNull("total_list"))
					m.setTotal_list(json.getInt("total_list"));
				if (!json.isNull("total_title"))
					m.setTotal_title(json.getString("total_title"));							
				if (!json.isNull("score"))
					m.setScore(json.getDouble("score"));
				if (!json.isNull("click"))
					m.setClick(json.getInt("click"));					
				if (!json.isNull("movie_style"))			
					m.setMovie_style(json.getString("movie_style"));
				if (!json.isNull("movie_area"))
					m.setMovie_area(json.getString("movie_area"));
				if (!json.isNull("publish_year"))
					m.setPublish_year(json.getInt("publish_year"));						
				if (!json.isNull("summary"))
					m.setSummary(json.getString("summary"));					
				if (!json.isNull("node_id"))
					m.setNode_id(json.getString("node_id"));
				if (!json.isNull("content_id"))
					m.setContent_id(json.getString("content_id"));
				if (!json.isNull("product_id"))
					m.setProduct_id(json.getString("product_id"));
				if (!json.isNull("has_fav"))
					m.setHas_fav(json.getBoolean("has_fav"));						
				// tv_list is an object keyed by arbitrary strings, not an array, and each value
				// becomes one Tv.
				if (!json.isNull("tv_list")) {
					json = json.getJSONObject("tv_list");
					List<Tv> tvl=new ArrayList<Tv>();
					Tv tvobj;
					String key;
					for (Iterator<?> keys=json.keys(); keys.hasNext();){
						key = (String) keys.next();
						JSONObject tv = json.getJSONObject(key);
						tvobj = new Tv();										
						if (!tv.isNull("id"))
							tvobj.setId(tv.getLong("id"));
						if (!tv.isNull("movie_id"))
							tvobj.setMovie_id(tv.getLong("movie_id"));
						if (!tv.isNull("list_no"))
							tvobj.setList_no(tv.getInt("list_no"));
						if (!tv.isNull("mcontent_id"))
							tvobj.setMcontent_id(tv.getString("mcontent_id"));
						if (!tv.isNull("create_time"))
							tvobj.setCreate_time(tv.getInt("create_time"));
						tvl.add(tvobj);
					}
					// JSONObject key order is not defined, so the episodes are sorted by list_no
					// in ascending order; for example, list_no 3, 1, 2 become 1, 2, 3. Comparing
					// instead of subtracting avoids int overflow, and because Collections.sort is
					// stable, equal list_no values keep their key order.
					Collections.sort(tvl,new Comparator<Tv>(){						
						@Override
						public int compare(Tv lhs, Tv rhs) {
							return lhs.getList_no()<rhs.getList_no()?-1:(lhs.getList_no()==rhs.getList_no()?0:1);
						}});
					m.setTv_list(tvl);
				}
				return m;
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = json.getString("errmsg");
				appContext.getToastHandler().sendMessage(message);
				return null;
			}
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}

	/**
	 * Fetches one page of movies recommended for movieId. The paging and Movie mapping are the
	 * same as in getChannelList.
	 */
	public static MovieList getMovieRecommend(final AppContext appContext,final long movieId,
			final int pageIndex,final int pageSize) throws AppException {
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/content/movie_recommend",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
				put("movie_id", movieId);
				put("limit", pageSize);
				put("offset", pageIndex);
			}});
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			if (json.getString("errcode").equals("0")) {
				MovieList list=new MovieList();
				JSONArray jsonArray=json.getJSONArray("data");
				List<Movie> ml = new ArrayList<Movie>();
				Movie m;
				for (int i = 0, len = jsonArray.length(); i < len; i++) {
					json = jsonArray.getJSONObject(i);
					m = new Movie();
					if (!json.isNull("movie_id"))
						m.setMovie_id(json.getLong("movie_id"));
					if (!json.isNull("cat_id"))
						m.setCat_id(json.getInt("cat_id"));
					if (!json.isNull("title"))
						m.setTitle(json.getString("title"));
					if (!json.isNull("image"))
						m.setImage(json.getString("image"));						
					if (!json.isNull("director"))
						m.setDirector(json.getString("director"));
					if (!json.isNull("actor"))
						m.setActor(json.getString("actor"));						
					if (!json.isNull("time_length"))
						m.setTime_length(json.getInt("time_length"));	
					if (!json.isNull("total_list"))
						m.setTotal_list(json.getInt("total_list"));
					if (!json.isNull("score"))
						m.setScore(json.getDouble("score"));
					if (!json.isNull("click"))
						m.setClick(json.getInt("click"));						
					if (!json.isNull("total_title"))
						m.setTotal_title(json.getString("total_title"));						
					ml.add(m);
				}
				list.setList(ml);								
				return list;
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = json.getString("errmsg");
				appContext.getToastHandler().sendMessage(message);
				return null;
			}
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}

	
	/**
	 * Fetches one page of comments for movieId. Each Comment gets username, the comment text and
	 * create_time, which is kept as a string.
	 */
	public static CommentList getMovieComment(final AppContext appContext,final long movieId,
			final int pageIndex,final int pageSize) throws AppException {
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/content/movie_comment",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
				put("movie_id", movieId);
				put("limit", pageSize);
				put("offset", pageIndex);
			}});
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			if (json.getString("errcode").equals("0")) {
				CommentList list=new CommentList();
				JSONArray jsonArray=json.getJSONArray("data");
				List<Comment> cl = new ArrayList<Comment>();
				Comment m;
				for (int i = 0, len = jsonArray.length(); i < len; i++) {
					json = jsonArray.getJSONObject(i);
					m = new Comment();
					if (!json.isNull("username"))
						m.setUsername(json.getString("username"));
					if (!json.isNull("comment"))
						m.setComment(json.getString("comment"));							
					if (!json.isNull("create_time"))
						m.setCreate_time(json.getString("create_time"));
					cl.add(m);
				}
				list.setList(cl);								
				return list;
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = json.getString("errmsg");
				appContext.getToastHandler().sendMessage(message);
				return null;
			}
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}

	/**
	 * Submits a comment through a GET request, with the text URL-encoded into the query string by
	 * _MakeURL. It returns true only when errcode is "0"; otherwise errmsg is toasted and false is
	 * returned.
	 */
	public static boolean addMovieComment(final AppContext appContext,final long movieId,
			final String comment)throws AppException {	
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/content/add_movie_comment",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
				put("movie_id", movieId);	
				put("comment", comment);
			}});		

		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			if (json.getString("errcode").equals("0")) {
				return true;
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = json.getString("errmsg");
				appContext.getToastHandler().sendMessage(message);
				return false;
			}
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}	
	/**
	 * Fetches the hot-keyword list as pairs of keywords_id and keyword text.
	 */
	public static KeywordsList getHotKeywords(final AppContext appContext) throws AppException {
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/content/hot_keywords",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
			}});
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			if (json.getString("errcode").equals("0")) {
				KeywordsList list=new KeywordsList();
				JSONArray jsonArray=json.getJSONArray("data");
				List<Keywords> kl = new ArrayList<Keywords>();
				Keywords m;
				for (int i = 0, len = jsonArray.length(); i < len; i++) {
					json = jsonArray.getJSONObject(i);
					m = new Keywords();
					if (!json.isNull("keywords_id"))
						m.setKeywords_id(json.getLong("keywords_id"));
					if (!json.isNull("keywords"))
						m.setKeywords(json.getString("keywords"));						
					kl.add(m);
				}
				list.setList(kl);								
				return list;
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = json.getString("errmsg");
				appContext.getToastHandler().sendMessage(message);
				return null;
			}
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}

	/**
	 * Searches movies by keywords, one page at a time. The Movie mapping is the same as in
	 * getChannelList.
	 */
	public static MovieList getSearchMovie(final AppContext appContext,final String keywords,final int pageIndex,
			final int pageSize) throws AppException {
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/content/search_movie",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
				put("keywords", keywords);
				put("limit", pageSize);
				put("offset", pageIndex);
			}});
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			String errcode=json.getString("errcode");
			if (errcode.equals("0")) {
				MovieList list=new MovieList();
				JSONArray jsonArray=json.getJSONArray("data");
				List<Movie> ml = new ArrayList<Movie>();
				Movie m;
				for (int i = 0, len = jsonArray.length(); i < len; i++) {
					json = jsonArray.getJSONObject(i);
					m = new Movie();
					if (!json.isNull("movie_id"))
						m.setMovie_id(json.getLong("movie_id"));
					if (!json.isNull("cat_id"))
						m.setCat_id(json.getInt("cat_id"));
					if (!json.isNull("title"))
						m.setTitle(json.getString("title"));
					if (!json.isNull("image"))
						m.setImage(json.getString("image"));						
					if (!json.isNull("director"))
						m.setDirector(json.getString("director"));
					if (!json.isNull("actor"))
						m.setActor(json.getString("actor"));						
					if (!json.isNull("time_length"))
						m.setTime_length(json.getInt("time_length"));	
					if (!json.isNull("total_list"))
						m.setTotal_list(json.getInt("total_list"));
					if (!json.isNull("score"))
						m.setScore(json.getDouble("score"));
					if (!json.isNull("click"))
						m.setClick(json.getInt("click"));						
					if (!json.isNull("total_title"))
						m.setTotal_title(json.getString("total_title"));									
					ml.add(m);
				}
				list.setList(ml);								
				return list;
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = json.getString("errmsg");
				appContext.getToastHandler().sendMessage(message);
				return null;
			}
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}
	
	/**
	 * Pages the current user's favourites. The user is identified only by the muser_id taken from
	 * AppContext.
	 */
	public static MovieList getFavourite(final AppContext appContext,final int pageIndex,
			final int pageSize) throws AppException {
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/content/user_favorite",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
				put("limit", pageSize);
				put("offset", pageIndex);
			}});
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			String errcode=json.getString("errcode");
			if (errcode.equals("0")) {
				MovieList list=new MovieList();
				JSONArray jsonArray=json.getJSONArray("data");
				List<Movie> ml = new ArrayList<Movie>();
				Movie m;
				for (int i = 0, len = jsonArray.length(); i < len; i++) {
					json = jsonArray.getJSONObject(i);
					m = new Movie();
					if (!json.isNull("movie_id"))
						m.setMovie_id(json.getLong("movie_id"));
					if (!json.isNull("cat_id"))
						m.setCat_id(json.getInt("cat_id"));
					if (!json.isNull("title"))
						m.setTitle(json.getString("title"));
					if (!json.isNull("image"))
						m.setImage(json.getString("image"));						
					if (!json.isNull("director"))
						m.setDirector(json.getString("director"));
					if (!json.isNull("actor"))
						m.setActor(json.getString("actor"));						
					if (!json.isNull("time_length"))
						m.setTime_length(json.getInt("time_length"));	
					if (!json.isNull("total_list"))
						m.setTotal_list(json.getInt("total_list"));
					if (!json.isNull("score"))
						m.setScore(json.getDouble("score"));
					if (!json.isNull("click"))
						m.setClick(json.getInt("click"));						
					if (!json.isNull("total_title"))
						m.setTotal_title(json.getString("total_title"));									
					ml.add(m);
				}
				list.setList(ml);								
				return list;
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = json.getString("errmsg");
				appContext.getToastHandler().sendMessage(message);
				return null;
			}
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}
	
	/**
	 * Adds movieId to the user's favourites. It returns true on errcode "0"; otherwise it toasts
	 * errmsg and returns false.
	 */
	public static boolean addFavourite(final AppContext appContext,final long movieId)throws AppException {	
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/content/add_favorite",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
				put("movie_id", movieId);
			}});		
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			if (json.getString("errcode").equals("0")) {
				return true;
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = json.getString("errmsg");
				appContext.getToastHandler().sendMessage(message);
				return false;
			}
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}
	
	/**
	 * Removes movieId from the user's favourites, with the same return contract as addFavourite.
	 */
	public static boolean removeFavourite(final AppContext appContext,final long movieId)throws AppException {	
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/content/delete_favorite",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
				put("movie_id", movieId);
			}});		
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			if (json.getString("errcode").equals("0")) {
				return true;
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = json.getString("errmsg");
				appContext.getToastHandler().sendMessage(message);
				return false;
			}
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}	

	/**
	 * Sends a feedback type and text as feedback_type and feedback. It returns true on errcode
	 * "0"; otherwise it toasts errmsg and returns false.
	 */
	public static boolean addFeedback(final AppContext appContext,final String feedType,
			final String content)throws AppException {	
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/content/add_feedback",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
				put("feedback_type", feedType);	
				put("feedback", content);
			}});				
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			if (json.getString("errcode").equals("0")) {
				return true;
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = json.getString("errmsg");
				appContext.getToastHandler().sendMessage(message);
				return false;
			}
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}
	
	/**
	 * Reports device details without a muser_id: device id, network type, screen resolution,
	 * model, Android release and app version. Every exception, including AppException from
	 * http_get, is printed and swallowed, so despite the throws clause the caller never sees a
	 * failure.
	 */
	public static void statisticsInstall(final AppContext appContext) throws AppException {
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/statistics/statistics_install",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("channel_id", appContext.getChannelid());
				put("device_id", appContext.getDeviceId_2());
				// Network type and resolution are read while the URL is built, so they reflect the
				// state at call time.
				put("network_type", Utility.getNetworkType(appContext.getApplicationContext()));
				put("resolutions",Utility.getResolutions(appContext.getApplicationContext()));
				put("devices", android.os.Build.MODEL);
				put("android_version",android.os.Build.VERSION.RELEASE);
				put("app_version", Utility.getApkVersionNo(appContext));
			}});	
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			// The comparison's result is not used. getString still throws when errcode is missing,
			// which sends a malformed reply to the catch.
			json.getString("errcode").equals("0");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports an order event for movieId, sending the product, node and content ids as
	 * mproduct_id, mnode_id and mcontent_id. Failures are printed and swallowed, as in
	 * statisticsInstall.
	 */
	public static void statisticsOrder(final AppContext appContext,final long movieId,
			final String productId,final String nodeId,final String contentId) throws AppException {
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/statistics/statistics_order",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
				put("device_id", appContext.getDeviceId_2());
				put("network_type", Utility.getNetworkType(appContext.getApplicationContext()));
				put("movie_id", movieId);	
				put("mnode_id", nodeId);
				put("mproduct_id", productId);
				put("mcontent_id", contentId);
			}});	
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			json.getString("errcode").equals("0");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports a view of movieId's detail page together with the device id and network type.
	 * Failures are only printed.
	 */
	public static void statisticsMovieDetail(final AppContext appContext,final long movieId) throws AppException {
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/statistics/statistics_movie_detail",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
				put("device_id", appContext.getDeviceId_2());
				put("network_type", Utility.getNetworkType(appContext.getApplicationContext()));
				put("movie_id", movieId);
			}});	
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			json.getString("errcode").equals("0");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports playback of movieId, sending playTime and playFlow as integers exactly as passed.
	 * Failures are only printed.
	 */
	public static void statisticsMoviePlay(final AppContext appContext,final long movieId,
			final int playTime,final int playFlow) throws AppException {
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/statistics/statistics_movie_play",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
				put("device_id", appContext.getDeviceId_2());
				put("network_type", Utility.getNetworkType(appContext.getApplicationContext()));
				put("movie_id", movieId);	
				put("play_time", playTime);
				put("play_flow", playFlow);
			}});	
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			json.getString("errcode").equals("0");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports a search for keywords together with the device id and network type. Failures are
	 * only printed.
	 */
	public static void statisticsSearchMovie(final AppContext appContext,final String keywords) throws AppException {
		final String newUrl = _MakeURL("https://api.videoapp.example/app20.php/api/statistics/statistics_search_movie",new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				put("muser_id", appContext.getUserid());
				put("channel_id", appContext.getChannelid());
				put("device_id", appContext.getDeviceId_2());
				put("network_type", Utility.getNetworkType(appContext.getApplicationContext()));
				put("keywords", keywords);	
			}});	
		try {
			String result = http_get(appContext, newUrl);
			JSONObject json = new JSONObject(result);
			json.getString("errcode").equals("0");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
