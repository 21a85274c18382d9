/*
 * Builds the home screen: a pull-to-refresh list whose rows are seven fixed sections, plus search
 * and history buttons that open other screens. onCreateView derives pixel sizes for the row images
 * from the screen width and hands them to the adapter. It then fills the list with empty sections
 * and starts the first load. getHomeData fetches a HomeList on a worker thread and posts it to a
 * Handler on the UI thread. That Handler ends the refresh animation and replaces each section's
 * items in place. Pulling down repeats the load with isRefresh set to true.
 */
package com.jaldaza.iworld.video.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaldaza.iworld.video.AppContext;
import com.jaldaza.iworld.video.AppException;
import com.jaldaza.iworld.video.R;
import com.jaldaza.iworld.video.adapter.ListViewHomeAdapter;
import com.jaldaza.iworld.video.bean.Home;
import com.jaldaza.iworld.video.bean.HomeList;
import com.jaldaza.iworld.video.bean.Section;
import com.jaldaza.iworld.video.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 * 
 */
public class HomeFragment extends Fragment {

	private AppContext mAppContext;
	private Activity mActivity;
	private ImageButton mSearchBtn, mHistoryBtn;
	private List<Section> mData;
	private PullToRefreshListView mList;
	private ListViewHomeAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frag_home, null);

		mActivity = getActivity();
		mAppContext = (AppContext) mActivity.getApplicationContext();

		mSearchBtn = (ImageButton) root.findViewById(R.id.navi_search_btn);
		mSearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showSearch(mActivity);
			}
		});

		mHistoryBtn = (ImageButton) root.findViewById(R.id.navi_clock_btn);
		mHistoryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showPlayHistory(mActivity);
			}
		});

		// Sizes are pixels derived from the screen width. At 1080 px wide and density 3, the first
		// image is (1080 - 156) / 3 = 308 wide and 308 / 0.7 = 440 high. The second is (1080 -
		// 114) * 0.41284403 = 398 wide and 568 high. The third is 1080 - 114 - 398 = 568 wide and
		// (568 - 84) / 2 = 242 high. The text height is 60.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int imageWidth1 = (int) ((metrics.widthPixels - dp2px(52, metrics)) / 3.0);
		int imageHeight1 = (int) (imageWidth1 / 0.7);
		int imageWidth2 = (int) ((metrics.widthPixels - dp2px(38, metrics)) * 0.41284403f);
		int imageHeight2 = (int) (imageWidth2 / 0.7);
		// Takes the rest of the same width, so the second and third images together fill exactly
		// the screen width minus 38 dp.
		int imageWidth3 = metrics.widthPixels - dp2px(38, metrics) - imageWidth2;
		// Two of these plus 28 dp equal the second image's height, up to rounding.
		int imageHeight3 = (int) ((imageHeight2 - dp2px(28, metrics)) / 2.0);
		int textHeight = dp2px(20, metrics);

		// The adapter receives all seven sizes as one array, in this order.
		int[] size = { imageWidth1, imageHeight1, imageWidth2, imageHeight2, imageWidth3, imageHeight3, textHeight };

		mData = new ArrayList<Section>();
		mAdapter = new ListViewHomeAdapter((MainActivity) getActivity(), mData, size);
		mList = (PullToRefreshListView) root.findViewById(R.id.list);
		
		mList.setAdapter(mAdapter);
		// Only a pull down from the top triggers a refresh; no load at the bottom is set up.
		mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getHomeData(true);
			}
		});
		// Seven empty sections go in first so the handler's get calls always find a slot, even
		// before any data arrives.
		mData.addAll(initEmptyData());
		mAdapter.notifyDataSetChanged();
		
		// The first load passes false; only the pull-down listener passes true.
		getHomeData(false);

		return root;
	}

	/**
	 * Section types 0 to 6 follow the handler's order: focus, release, micro, movie, tv, free,
	 * other. The list index of each section is its type, which the handler's get calls rely on.
	 */
	private List<Section> initEmptyData() {
		List<Section> list = new ArrayList<Section>();
		// Each section starts with its own empty list, which the handler later clears and refills
		// instead of replacing.
		for (int i = 0; i < Section.SECTION_TYPE; i++) {
			Section item = new Section();

			List<Home> mlist = new ArrayList<Home>();

			item.setSectionType(i);
			item.setSectionData(mlist);

			list.add(item);
		}
		return list;
	}

	@SuppressLint("HandlerLeak")
	private void getHomeData(final boolean isRefresh) {
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Called for both success and failure, so the pull indicator is dismissed either
				// way.
				mList.onRefreshComplete();
				// The worker only sends 1 or -1. A null HomeList is ignored and leaves the current
				// sections on screen.
				if (msg.what >= 0) {
					HomeList l = (HomeList) msg.obj;
					if (l != null) {
						// Clearing then calling addAll keeps the same Section objects in mData, so
						// the adapter's data only needs a change notification.
						mData.get(Section.SECTION_FOCUS).getSectionData().clear();
						mData.get(Section.SECTION_FOCUS).getSectionData().addAll(l.getFocusList());

						mData.get(Section.SECTION_RELEASE).getSectionData().clear();
						mData.get(Section.SECTION_RELEASE).getSectionData().addAll(l.getReleaseList());

						mData.get(Section.SECTION_MICRO).getSectionData().clear();
						mData.get(Section.SECTION_MICRO).getSectionData().addAll(l.getMicroList());

						mData.get(Section.SECTION_MOVIE).getSectionData().clear();
						mData.get(Section.SECTION_MOVIE).getSectionData().addAll(l.getMovieList());

						mData.get(Section.SECTION_TV).getSectionData().clear();
						mData.get(Section.SECTION_TV).getSectionData().addAll(l.getTvList());

						mData.get(Section.SECTION_FREE).getSectionData().clear();
						mData.get(Section.SECTION_FREE).getSectionData().addAll(l.getFreeList());

						mData.get(Section.SECTION_OTHER).getSectionData().clear();
						mData.get(Section.SECTION_OTHER).getSectionData().addAll(l.getOtherList());

						mAdapter.notifyDataSetChanged();
					}
				} else if (msg.what == -1 && msg.obj != null) {
					((AppException) msg.obj).makeToast(mActivity);
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// isRefresh is passed straight to getHomePage. The result, or the
					// AppException, travels back to the UI thread in a single Message.
					HomeList l = mAppContext.getHomePage(isRefresh);
					msg.what = 1;
					msg.obj = l;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 20 dp at density 3
	 * gives 60.5, then 60; 25 dp at density 1.5 gives 38.0, then 38.
	 */
	private int dp2px(int dp, DisplayMetrics metrics) {
		float scale = metrics.density;
		return (int) (dp * scale + 0.5f);
	}
}
