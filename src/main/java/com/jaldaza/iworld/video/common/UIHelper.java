/*
 * Collects static helpers that show a short toast or start the detail, search and history screens.
 * showDetail passes the movie id and a starting play position as the extras "movie_id" and
 * "play_position", so those keys must match what MovieDetailActivity reads.
 */
package com.jaldaza.iworld.video.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jaldaza.iworld.video.ui.HistoryActivity;
import com.jaldaza.iworld.video.ui.MovieDetailActivity;
import com.jaldaza.iworld.video.ui.SearchActivity;

/**
 * 应用程序UI工具包：封装UI相关的一些操作
 * 
 */
public class UIHelper {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 打开影片详情页
	 * 
	 * @param playPosition
	 *            上次播放到的位置（毫秒），0为没有
	 */
	public static void showDetail(Context context, long movieId, int playPosition) {
		Intent intent = new Intent(context, MovieDetailActivity.class);
		intent.putExtra("movie_id", movieId);
		// The int extra is put even when it is 0, which is how callers say there is no saved
		// position.
		intent.putExtra("play_position", playPosition);
		context.startActivity(intent);
	}

	public static void showSearch(Activity activity) {
		activity.startActivity(new Intent(activity, SearchActivity.class));
	}

	public static void showPlayHistory(Activity activity) {
		activity.startActivity(new Intent(activity, HistoryActivity.class));
	}
}
