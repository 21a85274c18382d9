/*
 * Maps a detail-tab view id to a new fragment for that tab. Every fragment gets the same
 * arguments: the serialized Movie under "movie" and the finishBefore flag.
 */
package com.jaldaza.iworld.video.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jaldaza.iworld.video.R;
import com.jaldaza.iworld.video.bean.Movie;

/**
 * 电影详情碎片工厂
 * 
 */
public class FragmentFactoryDetail {

	/**
	 * 根据菜单索引号实例化碎片类
	 * 
	 * @param id
	 *            菜单索引号
	 * @param movie
	 *            电影详情类对象
	 * @param finishBefore
	 *            是否来自播放器
	 * @return 碎片对象
	 */
	public static Fragment getInstanceByIndex(int id, Movie movie, boolean finishBefore) {
		// Stays null when the id matches none of the four tab ids, so an unknown id returns null.
		Fragment fragment = null;

		// One Bundle is built before the switch, so whichever tab is created reads identical keys.
		Bundle bundle = new Bundle();
		bundle.putSerializable("movie", movie);
		bundle.putBoolean("finishBefore", finishBefore);
		
		switch (id) {
		case R.id.movie_detail_tab_tv:
			fragment = new SetFragment();
			fragment.setArguments(bundle);
			break;
		case R.id.movie_detail_tab_summary:
			fragment = new SummaryFragment();
			fragment.setArguments(bundle);
			break;
		case R.id.movie_detail_tab_comment:
			fragment = new CommentFragment();
			fragment.setArguments(bundle);
			break;
		case R.id.movie_detail_tab_related:
			fragment = new RelatedFragment();
			fragment.setArguments(bundle);
			break;
		}
		return fragment;
	}
}
