/*
 * Loads one movie's detail, chosen by the "movie_id" extra, on a background thread. Back on the
 * main thread it fills in the title and the last-watched position and reveals the tab bar. Each
 * tab change then swaps the content area for the fragment that FragmentFactoryDetail builds from
 * the checked id and the loaded movie. mMovie is set only by the handler, so the tab listener
 * relies on the tabs staying hidden until then.
 */
package com.jaldaza.iworld.video.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaldaza.iworld.video.AppContext;
import com.jaldaza.iworld.video.AppException;
import com.jaldaza.iworld.video.R;
import com.jaldaza.iworld.video.bean.Movie;
import com.jaldaza.iworld.video.common.ApiClient;
import com.jaldaza.iworld.video.common.StringUtils;

/**
 * 影片详情
 * 
 */
public class MovieDetailActivity extends BackBaseFragmentActivity {

	private AppContext mAppContext;
	private Movie mMovie;
	private RadioGroup mTabs;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_detail);
		initBackHeader();
		mAppContext = (AppContext) getApplicationContext();

		// A missing extra gives 0 for both values; a position of 0 skips the last-watched line
		// below.
		final long movieId = getIntent().getLongExtra("movie_id", 0);
		final int playPosition = getIntent().getIntExtra("play_position", 0);
		final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
		mTabs = (RadioGroup) findViewById(R.id.movie_detail_tab);
		// The tabs stay hidden until the detail arrives, and on an error they stay hidden for
		// good, so no tab is checked while mMovie is null.
		mTabs.setVisibility(View.GONE);
		mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// commitAllowingStateLoss lets the swap go through even after the activity's state
				// was saved, where commit would throw.
				getSupportFragmentManager().beginTransaction().replace(R.id.movie_detail_content,
						FragmentFactoryDetail.getInstanceByIndex(checkedId, mMovie, true))
						.commitAllowingStateLoss();
			}
		});

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progress.setVisibility(View.GONE);
				if (msg.what >= 0 && msg.obj != null) {
					mMovie = (Movie) msg.obj;
					mNaviTitle.setText(mMovie.getTitle());
					((TextView) findViewById(R.id.detail_title)).setText(mMovie.getTitle());
					if (playPosition > 0) {
						((TextView) findViewById(R.id.detail_position)).setText("上次观看至 "
								+ StringUtils.displayTimeFromMillis(playPosition));
					}
					// 有分集时才显示分集标签
					mTabs.getChildAt(0).setVisibility(mMovie.getTotal_list() > 0 ? View.VISIBLE : View.GONE);
					mTabs.setVisibility(View.VISIBLE);
					// Checking the summary tab fires the listener above, which puts the first
					// fragment in place.
					mTabs.check(R.id.movie_detail_tab_summary);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(MovieDetailActivity.this);
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					msg.obj = ApiClient.getMovieDetail(mAppContext, movieId);
					msg.what = 1;
					// The view is counted only when a movie came back. An AppException from this
					// call also lands in the catch, so the message then carries the exception
					// instead of the movie.
					if (msg.obj != null) {
						ApiClient.statisticsMovieDetail(mAppContext, movieId);
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
