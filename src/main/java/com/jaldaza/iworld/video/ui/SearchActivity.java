/*
 * Search screen with two lists. onCreate fetches hot keywords once on a background thread, and
 * search runs a keyword query the same way; each reports through its own main-thread Handler.
 * Tapping a hot keyword copies it into the input and searches at once, and tapping a result opens
 * that movie's detail. mResults mirrors mResultAdapter row for row, which is how a tapped position
 * finds its movie id.
 */
package com.jaldaza.iworld.video.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jaldaza.iworld.video.AppContext;
import com.jaldaza.iworld.video.AppException;
import com.jaldaza.iworld.video.R;
import com.jaldaza.iworld.video.bean.Keywords;
import com.jaldaza.iworld.video.bean.KeywordsList;
import com.jaldaza.iworld.video.bean.Movie;
import com.jaldaza.iworld.video.bean.MovieList;
import com.jaldaza.iworld.video.common.ApiClient;
import com.jaldaza.iworld.video.common.StringUtils;
import com.jaldaza.iworld.video.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：热门关键字与搜索结果
 * 
 */
public class SearchActivity extends BackBaseActivity {

	private AppContext mAppContext;
	private EditText mInput;
	private ArrayAdapter<String> mHotAdapter, mResultAdapter;
	/**
	 * Holds the Movie objects behind mResultAdapter's titles, at the same positions.
	 */
	private List<Movie> mResults = new ArrayList<Movie>();

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initBackHeader();
		mNaviTitle.setText(getResources().getString(R.string.navi_search));
		mAppContext = (AppContext) getApplicationContext();

		mInput = (EditText) findViewById(R.id.search_input);
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input is caught inside search, so the button needs no check of its own.
				search(mInput.getText().toString());
			}
		});

		mHotAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView hot = (ListView) findViewById(R.id.search_hot);
		hot.setAdapter(mHotAdapter);
		hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The input is filled first so that it shows the keyword the results belong to.
				mInput.setText(mHotAdapter.getItem(position));
				search(mHotAdapter.getItem(position));
			}
		});

		mResultAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView result = (ListView) findViewById(R.id.search_result);
		result.setAdapter(mResultAdapter);
		result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UIHelper.showDetail(SearchActivity.this, mResults.get(position).getMovie_id(), 0);
			}
		});

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what >= 0 && msg.obj != null) {
					// Keywords are appended without clearing; that works because this handler gets
					// a single reply for each onCreate.
					for (Keywords k : ((KeywordsList) msg.obj).getList()) {
						mHotAdapter.add(k.getKeywords());
					}
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(SearchActivity.this);
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					msg.obj = ApiClient.getHotKeywords(mAppContext);
					msg.what = 1;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private void search(final String keywords) {
		// This check guards both the button path and the hot-keyword path, and no thread or
		// handler is created for empty text.
		if (StringUtils.isEmpty(keywords)) {
			UIHelper.showToast(this, "请输入搜索关键字");
			return;
		}
		// Each call gets its own handler and thread. Overlapping searches each clear and refill
		// the list, so the reply that arrives last stays on screen, whatever order the searches
		// started in.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what >= 0 && msg.obj != null) {
					mResults.clear();
					mResultAdapter.clear();
					for (Movie m : ((MovieList) msg.obj).getList()) {
						mResults.add(m);
						mResultAdapter.add(m.getTitle());
					}
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(SearchActivity.this);
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					msg.obj = ApiClient.getSearchMovie(mAppContext, keywords, 0, 20);
					msg.what = 1;
					// The search is counted only after the results have come back. An AppException
					// here also reaches the catch and replaces the results with the exception.
					ApiClient.statisticsSearchMovie(mAppContext, keywords);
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
