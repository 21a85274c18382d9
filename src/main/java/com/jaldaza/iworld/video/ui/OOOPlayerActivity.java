/*
 * Plays a movie stream in an activity with a small portrait layout and a full-screen landscape
 * layout, each with its own header, seek bar, play button and quality picker, which the handlers
 * keep in step. onCreate reads the two stream URLs and the Movie from the intent, wires the
 * controls and registers a surface callback. Once the surface exists, the player gets the chosen
 * URL and prepares asynchronously, and onPrepared starts a one-second Timer that feeds duration
 * and position to both seek bars. Switching quality and reaching the end both go through
 * resetMovie, which empties the player and prepares it again, with fromReset deciding whether
 * playback resumes. On destroy, the watch time and the kilobytes received since creation are
 * reported.
 */
package com.jaldaza.iworld.video.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.jaldaza.iworld.video.AppContext;
import com.jaldaza.iworld.video.R;
import com.jaldaza.iworld.video.bean.Movie;
import com.jaldaza.iworld.video.common.StringUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 电影点播播放界面
 */

public class OOOPlayerActivity extends BackBaseFragmentActivity implements OnCompletionListener,
		OnSeekBarChangeListener, OnPreparedListener, OnBufferingUpdateListener, OnInfoListener,
		OnErrorListener {

	/**
	 * Application context cast to AppContext, used for the order report, the play report and the
	 * play history.
	 */
	private AppContext mAppContext;
	// 界面上顶部的电影播放树
	private SurfaceView mSurfaceview;
	/**
	 * Its surfaceCreated is the only place the first data source is set, so nothing plays until
	 * the SurfaceView's surface exists.
	 */
	private SurfaceHolder.Callback mCallback;

	private MediaPlayer mMediaPlayer;
	/**
	 * Used when isNormal is true; mPlayUrl4 is used when it is false, which is the starting state.
	 */
	private String mPlayUrl3;
	private String mPlayUrl4;

	/**
	 * Written on the main thread and read by the Timer thread in startUpdateProgress, hence
	 * volatile. It is false from resetMovie until onPrepared, and the play, skip and seek controls
	 * check it before touching the player.
	 */
	private volatile boolean prepared = false;
	// 当前视频清晰度，true为标清，false为流畅，默认为流畅
	private boolean isNormal = false;

	// 用于定时更新播放进度
	private Timer mTimer;
	/**
	 * Both are replaced on each startUpdateProgress call, because a cancelled Timer cannot be
	 * scheduled again.
	 */
	private TimerTask mTimerTask;

	// 状态栏小窗口显示
	private RelativeLayout s_header;
	private ImageButton s_back;
	private TextView s_title;
	private ImageButton s_fullscreen;

	private RelativeLayout s_controll;
	private TextView s_choose;
	// 清晰度选项
	private LinearLayout s_option;

	private ImageButton s_ctl;
	private SeekBar s_seekbar;
	private TextView s_done;
	private TextView s_total;

	private RelativeLayout s_indic;
	private TextView s_percent;
	private ProgressBar s_progress;

	// 状态栏大窗口显示
	private RelativeLayout l_header;
	private TextView l_title;
	private TextView l_choose;
	// 清晰度选项
	private LinearLayout l_option;

	private RelativeLayout l_seekbar_layout;
	private RelativeLayout l_controll;
	private ImageButton l_back;
	private ImageButton l_backward;
	private ImageButton l_forward;
	private ImageButton l_ctl;
	private SeekBar l_seekbar;
	private TextView l_done;
	private TextView l_total;
	private ImageButton l_normalize;

	// pre load related layout field
	private RadioGroup mTabs;
	private FragmentManager mFragmentManager;
	private RadioButton mTabTv;
	private RadioButton mTabSummary;
	private RadioButton mTabComment;
	private RadioButton mTabRelated;

	/**
	 * Read from the intent's movie extra; onCreate dereferences it at once, so the extra must be
	 * present.
	 */
	private Movie mMovie;
	private String mTitle;

	// 当前屏幕模式，Configuration.ORIENTATION_LANDSCAPE为横向
	private int orientation;

	private long previousTime = 0; // 记录收集流量时间点
	private long previousBytes = 0; // 记录当前流量

	/**
	 * Bound to the main thread's looper because the field is initialised while the activity is
	 * constructed; runnable reposts itself on it.
	 */
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Hides the buffering indicator only while playing, so an indicator left visible
				// by onBufferingUpdate is cleared within five seconds once playback runs.
				if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
					s_indic.setVisibility(View.GONE);
					s_progress.setVisibility(View.GONE);
				}

				// Reposting from inside run repeats the check every 5000 ms.
				handler.postDelayed(this, 5000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Passed only to statisticsOrder, together with the movie and product ids.
	 */
	private String nodeid;
	private String contentid;

	// 初始化UI
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		Intent intent = getIntent();
		// getExtras must not be null here.
		mPlayUrl3 = intent.getExtras().getString("playUrl3");
		mPlayUrl4 = intent.getExtras().getString("playUrl4");
		nodeid = intent.getExtras().getString("nodeId");
		contentid = intent.getExtras().getString("contentId");

		mMovie = (Movie) intent.getExtras().getSerializable("movie");
		// Start point for the watch time and received-KB figures that onDestroy reports.
		previousTime = System.currentTimeMillis();
		previousBytes = getTotalRxBytes();

		// First run of runnable comes five seconds after creation.
		handler.postDelayed(runnable, 5000);

		mTitle = mMovie.getTitle();
		// Portrait means the small layout and landscape the full-screen layout. Tapping the video
		// toggles controls only in landscape.
		orientation = Configuration.ORIENTATION_PORTRAIT;

		mAppContext = (AppContext) getApplicationContext();
		//上报统计
		mAppContext.statisticsOrder(mMovie.getMovie_id(), mMovie.getProduct_id(), nodeid, contentid);

		mSurfaceview = (SurfaceView) findViewById(R.id.player_videoview);
		// 对tab选项，以及tab显示内容做初始化
		mTabs = (RadioGroup) findViewById(R.id.movie_detail_tab);
		mFragmentManager = getSupportFragmentManager();

		s_percent = (TextView) findViewById(R.id.player_s_percent);

		// 初始化小窗口
		s_progress = (ProgressBar) findViewById(R.id.player_s_progress);
		// Indicator and spinner start visible while the stream loads; onBufferingUpdate and
		// runnable hide them.
		s_progress.setVisibility(View.VISIBLE);

		s_indic = (RelativeLayout) findViewById(R.id.player_s_indic);
		s_indic.setVisibility(View.VISIBLE);

		s_controll = (RelativeLayout) findViewById(R.id.player_s_controll);

		s_header = (RelativeLayout) findViewById(R.id.navi_header);
		RelativeLayout s_back_layout = (RelativeLayout) findViewById(R.id.navi_back_layout);
		s_back_layout.setVisibility(View.VISIBLE);
		s_back = (ImageButton) findViewById(R.id.navi_back_btn);
		s_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OOOPlayerActivity.this.finish();
			}
		});

		s_title = (TextView) findViewById(R.id.navi_title);
		s_title.setText(mTitle);

		s_choose = (TextView) findViewById(R.id.player_s_stream_choose);
		s_choose.setVisibility(View.VISIBLE);
		s_choose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (s_option.isShown()) {
					s_option.setVisibility(View.GONE);
				} else {
					s_option.setVisibility(View.VISIBLE);
				}
			}
		});

		s_option = (LinearLayout) findViewById(R.id.player_s_stream_option);

		// The four option listeners are identical: they close both option panels so neither layout
		// keeps one open, then switch quality from the tapped label.
		OnClickListener option_listener1 = new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_option.setVisibility(View.GONE);
				l_option.setVisibility(View.GONE);
				selectOption((TextView) v);
			}
		};

		// Per updateOption, child 0 shows the quality not in use and child 1 the current one, so
		// only a tap on child 0 changes anything.
		s_option.getChildAt(0).setOnClickListener(option_listener1);

		OnClickListener option_listener2 = new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_option.setVisibility(View.GONE);
				l_option.setVisibility(View.GONE);
				selectOption((TextView) v);
			}
		};

		s_option.getChildAt(1).setOnClickListener(option_listener2);

		s_header.setVisibility(View.VISIBLE);
		s_controll.setVisibility(View.VISIBLE);

		// 初始化大窗口
		l_header = (RelativeLayout) findViewById(R.id.player_l_header);

		l_title = (TextView) findViewById(R.id.player_l_title);
		l_title.setText(mTitle);

		l_choose = (TextView) findViewById(R.id.player_l_stream_choose);
		l_choose.setVisibility(View.VISIBLE);
		l_choose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (l_option.isShown()) {
					l_option.setVisibility(View.GONE);
				} else {
					l_option.setVisibility(View.VISIBLE);
				}
			}
		});

		l_option = (LinearLayout) findViewById(R.id.player_l_stream_option);

		OnClickListener option_listener3 = new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_option.setVisibility(View.GONE);
				l_option.setVisibility(View.GONE);
				selectOption((TextView) v);
			}
		};

		l_option.getChildAt(0).setOnClickListener(option_listener3);

		OnClickListener option_listener4 = new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_option.setVisibility(View.GONE);
				l_option.setVisibility(View.GONE);
				selectOption((TextView) v);
			}
		};

		l_option.getChildAt(1).setOnClickListener(option_listener4);

		l_seekbar_layout = (RelativeLayout) findViewById(R.id.player_l_seekbar_layout);

		l_controll = (RelativeLayout) findViewById(R.id.player_l_controll);
		l_back = (ImageButton) findViewById(R.id.player_l_back);
		l_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OOOPlayerActivity.this.finish();
			}
		});

		l_forward = (ImageButton) findViewById(R.id.player_l_forward);
		l_backward = (ImageButton) findViewById(R.id.player_l_backward);

		l_forward.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (prepared) {
					int c = l_seekbar.getProgress();
					// Skips 2% of the length, since the seek bar max is the duration in seconds. A
					// 3000 s movie gives a delta of 60, and a tap at 2970 clamps to 3000. Below 50
					// s the integer division gives 0, so the button does nothing.
					int delta = l_seekbar.getMax() / 50;
					int i;
					if (c + delta > l_seekbar.getMax()) {
						i = l_seekbar.getMax();
					} else {
						i = c + delta;
					}
					l_seekbar.setProgress(i);
					// Both bars are set so the hidden layout shows the same position. These
					// programmatic setProgress calls report fromUser false, so onProgressChanged
					// does not seek a second time. Progress is in seconds, hence the ×1000.
					s_seekbar.setProgress(i);
					mMediaPlayer.seekTo(i * 1000);
				}
			}
		});

		l_backward.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (prepared) {
					int c = l_seekbar.getProgress();
					int delta = l_seekbar.getMax() / 50;
					int i;
					// Clamps at 0: with max 3000 and progress 40, 40 − 60 is negative, so the seek
					// goes to the start.
					if (c - delta > 0) {
						i = c - delta;
					} else {
						i = 0;
					}
					l_seekbar.setProgress(i);
					s_seekbar.setProgress(i);
					mMediaPlayer.seekTo(i * 1000);
				}
			}
		});

		mSurfaceview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (l_header.isShown()) {
						l_header.setVisibility(View.GONE);
						l_seekbar_layout.setVisibility(View.GONE);
						l_controll.setVisibility(View.GONE);
					} else {
						l_header.setVisibility(View.VISIBLE);
						l_seekbar_layout.setVisibility(View.VISIBLE);
						l_controll.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		mSurfaceview.performClick();

		// One MediaPlayer serves the whole activity; resetMovie reuses it and onDestroy releases
		// it.
		mMediaPlayer = new MediaPlayer();
		mCallback = new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Picks the stream by the current quality flag; setDisplay comes before
				// prepareAsync so video frames have a target.
				Uri myUri = Uri.parse(isNormal ? mPlayUrl3 : mPlayUrl4);
				mMediaPlayer.setDisplay(holder);
				// The remaining listeners are attached after prepareAsync. That works because
				// callbacks are delivered on this main thread only after this method returns.
				mMediaPlayer.setOnPreparedListener(OOOPlayerActivity.this);

				try {
					mMediaPlayer.setDataSource(OOOPlayerActivity.this, myUri);
					mMediaPlayer.prepareAsync();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				mMediaPlayer.setOnCompletionListener(OOOPlayerActivity.this);
				mMediaPlayer.setOnBufferingUpdateListener(OOOPlayerActivity.this);
				mMediaPlayer.setOnInfoListener(OOOPlayerActivity.this);
				mMediaPlayer.setOnErrorListener(OOOPlayerActivity.this);

				// Seek bar listeners are attached only here, so drags made before the surface
				// exists do not seek.
				s_seekbar.setOnSeekBarChangeListener(OOOPlayerActivity.this);
				l_seekbar.setOnSeekBarChangeListener(OOOPlayerActivity.this);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

		};

		mSurfaceview.getHolder().addCallback(mCallback);

		s_fullscreen = (ImageButton) findViewById(R.id.player_s_fullscreen);
		s_fullscreen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_header.setVisibility(View.GONE);
				s_controll.setVisibility(View.GONE);

				l_header.setVisibility(View.VISIBLE);
				l_seekbar_layout.setVisibility(View.VISIBLE);
				l_controll.setVisibility(View.VISIBLE);

				// orientation is what the surface tap handler reads to allow toggling the
				// full-screen controls; the video then fills the parent and landscape is forced.
				orientation = Configuration.ORIENTATION_LANDSCAPE;

				RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				mSurfaceview.setLayoutParams(mParams);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		});

		s_ctl = (ImageButton) findViewById(R.id.player_s_ctl);

		s_seekbar = (SeekBar) findViewById(R.id.player_s_seekbar);
		s_seekbar.setProgress(0);
		s_total = (TextView) findViewById(R.id.player_s_total);
		s_done = (TextView) findViewById(R.id.player_s_done);

		s_ctl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pause/play toggle that sets both icons so the two layouts agree; it does nothing
				// until prepared.
				if (prepared) {
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.pause();
						s_ctl.setImageResource(R.drawable.player_s_play);
						l_ctl.setImageResource(R.drawable.player_l_play);
					} else {
						mMediaPlayer.start();
						s_ctl.setImageResource(R.drawable.player_s_pause);
						l_ctl.setImageResource(R.drawable.player_l_pause);
					}
				}
			}
		});

		l_normalize = (ImageButton) findViewById(R.id.player_l_normalize);
		l_normalize.setVisibility(View.VISIBLE);
		l_normalize.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_header.setVisibility(View.VISIBLE);
				s_controll.setVisibility(View.VISIBLE);

				l_header.setVisibility(View.GONE);
				l_seekbar_layout.setVisibility(View.GONE);
				l_controll.setVisibility(View.GONE);

				orientation = Configuration.ORIENTATION_PORTRAIT;

				// 204 dp converted to pixels for this screen, e.g. 408 px at density 2.0, as the
				// small layout's video height.
				int height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 204, getResources().getDisplayMetrics());

				RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, height);
				mSurfaceview.setLayoutParams(mParams);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		});

		l_ctl = (ImageButton) findViewById(R.id.player_l_ctl);

		l_seekbar = (SeekBar) findViewById(R.id.player_l_seekbar);
		l_seekbar.setProgress(0);
		l_total = (TextView) findViewById(R.id.player_l_total);
		l_done = (TextView) findViewById(R.id.player_l_done);

		l_ctl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (prepared) {
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.pause();
						s_ctl.setImageResource(R.drawable.player_s_play);
						l_ctl.setImageResource(R.drawable.player_l_play);
					} else {
						mMediaPlayer.start();
						s_ctl.setImageResource(R.drawable.player_s_pause);
						l_ctl.setImageResource(R.drawable.player_l_pause);
					}
				}
			}
		});

		// Runs after both option panels are found, since it writes labels into their children.
		updateOption();
		initChildFragement();

	}

	/* [start] init fragment tabs operation and fragement elements */

	private void initChildFragement() {

		mTabTv = (RadioButton) findViewById(R.id.movie_detail_tab_tv);
		mTabSummary = (RadioButton) findViewById(R.id.movie_detail_tab_summary);
		mTabComment = (RadioButton) findViewById(R.id.movie_detail_tab_comment);
		mTabRelated = (RadioButton) findViewById(R.id.movie_detail_tab_related);

		// The TV tab stays hidden.
		mTabTv.setVisibility(View.GONE);
		mTabSummary.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					try {
						FragmentTransaction transaction = mFragmentManager.beginTransaction();
						// Each checked tab swaps a new fragment into movie_detail_content.
						// commitAllowingStateLoss lets the swap go through even after the activity
						// state is saved.
						Fragment fragment = FragmentFactoryDetail.getInstanceByIndex(
								R.id.movie_detail_tab_summary, mMovie, false);
						transaction.replace(R.id.movie_detail_content, fragment);
						transaction.commitAllowingStateLoss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		mTabComment.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					try {
						FragmentTransaction transaction = mFragmentManager.beginTransaction();
						Fragment fragment = FragmentFactoryDetail.getInstanceByIndex(
								R.id.movie_detail_tab_comment, mMovie, false);
						transaction.replace(R.id.movie_detail_content, fragment);
						transaction.commitAllowingStateLoss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		mTabRelated.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					try {
						FragmentTransaction transaction = mFragmentManager.beginTransaction();
						Fragment fragment = FragmentFactoryDetail.getInstanceByIndex(
								R.id.movie_detail_tab_related, mMovie, false);
						transaction.replace(R.id.movie_detail_content, fragment);
						transaction.commitAllowingStateLoss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// The summary tab is checked in both cases, which fires its listener above and shows the
		// summary fragment. With no list entries, the first tab child is also hidden.
		if (mMovie.getTotal_list() == 0) {
			mTabs.check(R.id.movie_detail_tab_summary);
			mTabs.getChildAt(0).setVisibility(View.GONE);
		} else {
			mTabs.check(R.id.movie_detail_tab_summary);
		}
	}

	/* [end] */

	/**
	 * 选择清晰度
	 * 
	 * @param v
	 */
	public void selectOption(TextView v) {
		// Decides by the tapped label, so choosing the quality already in use returns without
		// touching the player. Otherwise the flag flips, fromReset is cleared so onPrepared starts
		// the new stream, and resetMovie loads the other URL from its start.
		if (v.getText().equals("标清")) {
			if (isNormal) {
				return;
			} else {
				isNormal = true;
				fromReset = false;
				resetMovie();
			}
		} else {
			if (isNormal) {
				isNormal = false;
				fromReset = false;
				resetMovie();
			} else {
				return;
			}
		}

		// Relabels only after a real switch.
		updateOption();
	}

	/**
	 * Ties the labels to isNormal: both choose buttons show the current quality, child 1 of each
	 * panel repeats it and child 0 offers the other. The labels selectOption reads therefore match
	 * the flag.
	 */
	public void updateOption() {
		if (isNormal) {
			s_choose.setText("标清");
			l_choose.setText("标清");
			((TextView) s_option.getChildAt(0)).setText("流畅");
			((TextView) s_option.getChildAt(1)).setText("标清");
			((TextView) l_option.getChildAt(0)).setText("流畅");
			((TextView) l_option.getChildAt(1)).setText("标清");
		} else {
			s_choose.setText("流畅");
			l_choose.setText("流畅");
			((TextView) s_option.getChildAt(0)).setText("标清");
			((TextView) s_option.getChildAt(1)).setText("流畅");
			((TextView) l_option.getChildAt(0)).setText("标清");
			((TextView) l_option.getChildAt(1)).setText("流畅");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Playback resumes only once prepared, but the pause icons are shown either way.
		if (prepared)
			mMediaPlayer.start();
		l_ctl.setImageResource(R.drawable.player_l_pause);
		s_ctl.setImageResource(R.drawable.player_s_pause);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pausing on stop keeps the stream from playing while the activity is not visible;
		// onResume starts it again.
		mMediaPlayer.pause();
		l_ctl.setImageResource(R.drawable.player_l_play);
		s_ctl.setImageResource(R.drawable.player_s_play);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The progress Timer is cancelled before stop and release, since its task calls isPlaying,
		// getDuration and getCurrentPosition on the player.
		stopUpdateProgress();
		mMediaPlayer.stop();
		mMediaPlayer.release();

		// Whole seconds since onCreate, truncated, so 125,700 ms gives 125. The byte figure is the
		// difference of two device-wide KB totals, e.g. 307200 − 204800 = 102400.
		long timePeriod = System.currentTimeMillis() - previousTime;
		int second = (int) (timePeriod / 1000.0);
		int bytes = (int) (getTotalRxBytes() - previousBytes);
		mAppContext.statisticsMoviePlay(mMovie.getMovie_id(), second, bytes);
	}

	public long getTotalRxBytes() {
		// Device-wide bytes received, in KB by integer division, or 0 when TrafficStats cannot
		// report them.
		return TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats
				.getTotalRxBytes() / 1024);// 转为KB
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both branches are empty; the full-screen and normalize buttons switch the layout, not
		// this method.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	/** 启动线程不断更新状态 */
	@SuppressLint("HandlerLeak")
	private void startUpdateProgress() {
		// Created on the thread that calls startUpdateProgress, which is the main thread via
		// onPrepared, so handleMessage may touch views the Timer thread cannot.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int duration = msg.arg1;
				int position = msg.arg2;
				// Seek bars run in whole seconds: duration 5,400,000 ms and position 61,500 ms
				// give max 5400 and progress 61. The remaining time is shown with a leading minus.
				s_seekbar.setMax(duration / 1000);
				s_seekbar.setProgress(position / 1000);

				l_seekbar.setMax(duration / 1000);
				l_seekbar.setProgress(position / 1000);

				s_done.setText(StringUtils.displayTimeFromMillis(position));
				s_total.setText("-" + StringUtils.displayTimeFromMillis(duration - position));
				l_done.setText(StringUtils.displayTimeFromMillis(position));
				l_total.setText("-" + StringUtils.displayTimeFromMillis(duration - position));

				if (mMediaPlayer.isPlaying()) {
					l_ctl.setImageResource(R.drawable.player_l_pause);
					s_ctl.setImageResource(R.drawable.player_s_pause);
				} else {
					l_ctl.setImageResource(R.drawable.player_l_play);
					s_ctl.setImageResource(R.drawable.player_s_play);
				}

				// Saves the position in milliseconds once a second while playing, as this movie's
				// play history.
				mAppContext.savePlayHistory(mMovie, position);

				super.handleMessage(msg);
			}
		};

		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Ticks while paused or before preparation post nothing, so the bars and history
				// freeze until playback runs again.
				if (prepared && mMediaPlayer.isPlaying()) {
					Message message = new Message();
					message.what = 0x01;
					message.arg1 = mMediaPlayer.getDuration();
					message.arg2 = mMediaPlayer.getCurrentPosition();
					handler.sendMessage(message);
				}
			}
		};

		// 每隔一秒重复执行
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/** 停止线程 */
	private void stopUpdateProgress() {
		// Both are null until the first onPrepared, so an earlier call does nothing.
		if (mTimer != null && mTimerTask != null) {
			mTimer.cancel();
			mTimerTask.cancel();
		}
	}

	// 播放完毕后
	@Override
	public void onCompletion(MediaPlayer mp) {
		// After the end, the stream is reloaded but left paused at its start, because fromReset
		// makes onPrepared skip start.
		fromReset = true;
		resetMovie();
	}

	// SeekBar拖动回调
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags by the user seek. The handler's once-a-second setProgress calls also reach
		// this callback, and seeking on those would stall playback. A seek before onPrepared would
		// put the player in its error state.
		if (fromUser && prepared)
			mMediaPlayer.seekTo(progress * 1000);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	// OnPrepared
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Set before the timer starts so its first tick, which runs at once, sees it.
		prepared = true; // 已经就绪
		startUpdateProgress();// 开始更新进度条等状态
		// Cleared after use, so a later preparation starts normally.
		if (!fromReset) {
			mMediaPlayer.start(); // 播放
		} else {
			fromReset = false;
		}
	}

	/**
	 * Set by onCompletion and cleared by selectOption and onPrepared; it tells onPrepared whether
	 * to start playing.
	 */
	private boolean fromReset = false;

	// 重新设置就绪状态
	public void resetMovie() {
		// prepared goes false first, so the controls and the timer task stop calling into the
		// player while it is idle. reset returns the player to the idle state, where a new data
		// source may be set.
		prepared = false;
		mMediaPlayer.reset();

		stopUpdateProgress();

		// Max 0 and 00:00 labels stay until the new preparation restarts the timer and fills them
		// in.
		l_seekbar.setProgress(0);
		l_seekbar.setMax(0);
		s_seekbar.setProgress(0);
		s_seekbar.setMax(0);
		l_done.setText("00:00");
		l_total.setText("00:00");
		s_done.setText("00:00");
		s_total.setText("00:00");
		l_ctl.setImageResource(R.drawable.player_l_play);
		s_ctl.setImageResource(R.drawable.player_s_play);

		try {
			// Uses the same quality choice as surfaceCreated. Errors are only printed, which
			// leaves prepared false so the controls stay inert.
			mMediaPlayer.setDataSource(isNormal ? mPlayUrl3 : mPlayUrl4);
			mMediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Below 99% the indicator shows the percent; at 99 or 100 it is hidden.
		if (percent < 99) {
			s_indic.setVisibility(View.VISIBLE);
			s_percent.setText(percent + "%");
			s_progress.setVisibility(View.VISIBLE);
		} else {
			s_indic.setVisibility(View.GONE);
			s_progress.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Returning false leaves info events unhandled; nothing here reacts to them.
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error handled, so MediaPlayer does not go on to call
		// onCompletion, which would reset and reload the stream.
		return true;
	}

}
