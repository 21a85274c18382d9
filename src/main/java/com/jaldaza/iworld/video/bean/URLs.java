/*
 * Collects the server endpoints as string constants. Each endpoint is URL_API_HOST followed by a
 * path, under content/ for app data or under statistics/ for usage reports. HOST repeats the same
 * host and path without the scheme, and a few other constants carry fixed request values.
 */
package com.jaldaza.iworld.video.bean;

import java.io.Serializable;

public class URLs implements Serializable {

	private static final long serialVersionUID = -2551694843199455214L;

	public static final String HTTP = "http://";

	private static final String URL_SPLITTER = "/";

	/**
	 * Ends with a slash, so suffixes such as content/check_version append directly. Every piece is
	 * a constant, so each endpoint is a compile-time constant copied into the code that uses it,
	 * and changing the host means rebuilding those callers.
	 */
	private static final String URL_API_HOST = HTTP + "api.videoportal.example/app20.php/api/";

	/**
	 * Boxed Integer, so unlike the String constants it is not a compile-time constant and is read
	 * at run time.
	 */
	public static final Integer HOME_CHANNEL_NUM = 5;
	
	
	public static final String HOST = "api.videoportal.example/app20.php/api";
	
	public static final String GOODS_ID = "1001490";
	
	public static final String GOODS_TYPE = "MIGU_PACKAGE_PROGRAM";
	
	// 获取启动页
	public static final String START_PAGE = URL_API_HOST + "content/start_page";

	// 检测版本更新
	public static final String CHECK_VERSION = URL_API_HOST + "content/check_version";
	
	// 获取Mobilekey
	public final static String GET_MOBILE_KEY = URL_API_HOST + "content/get_mobile_key";
	
	// 获取首页
	public static final String HOME_PAGE = URL_API_HOST + "content/homepage";

	// 精选栏目列表
	public static final String CHANNEL_LIST = URL_API_HOST + "content/channel";

	// 精选栏目筛选
	public static final String CHANNEL_FILTER = URL_API_HOST + "content/channel_filter";

	// 获取电影详情
	public static final String MOVIE_DETAIL = URL_API_HOST + "content/movie_detail";

	// 用户收藏列表
	public static final String USER_FAVORITE = URL_API_HOST + "content/user_favorite";

	// 添加收藏
	public static final String ADD_FAVORITE = URL_API_HOST + "content/add_favorite";

	// 取消收藏
	public static final String REMOVE_FAVORITE = URL_API_HOST + "content/delete_favorite";

	// 电影评论列表
	public static final String MOVIE_COMMENT = URL_API_HOST + "content/movie_comment";

	// 电影推荐列表
	public static final String MOVIE_RECOMMEND = URL_API_HOST + "content/movie_recommend";

	// 提交反馈信息
	public static final String ADD_FEEDBACK = URL_API_HOST + "content/add_feedback";
	
	// 提交影片评论
    public static final String ADD_MOVIE_COMMENT = URL_API_HOST + "content/add_movie_comment";
    
    // 搜索影片
    public static final String SEARCH_MOVIE = URL_API_HOST + "content/search_movie";
    
    // 搜索页推荐关键字
    public static final String HOT_KEYWORDS = URL_API_HOST + "content/hot_keywords";
    
    //用户消息通知
    public static final String NOTIFICATIONS = URL_API_HOST + "content/notifications";
	
	// ------统计接口
	// 上传购买统计信息
	public static final String STATISTICS_ORDER = URL_API_HOST + "statistics/statistics_order";

	// 上传安装统计信息
	public static final String STATISTICS_INSTALL = URL_API_HOST + "statistics/statistics_install";

	// 上传卸载统计信息
	public static final String STATISTICS_UNINSTALL = URL_API_HOST + "statistics/statistics_uninstall";

	// 上传影片播放统计信息
	public static final String STATISTICS_MOVIE_PLAY = URL_API_HOST + "statistics/statistics_movie_play";

	// 上传影片详情页统计信息
	public static final String STATISTICS_MOVIE_DETAIL = URL_API_HOST + "statistics/statistics_movie_detail";
	
	//上传搜索统计信息
	public static final String STATISTICS_SEARCH_MOVIE = URL_API_HOST+ "statistics/statistics_search_movie";
}
