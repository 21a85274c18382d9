/*
 * Lists the play history from AppContext and lets the user open an entry or wipe the whole
 * history. The right header button toggles an edit mode held in isEdit. Entering it swaps the back
 * button for a clear button and puts the adapter into its edit state; leaving it reverses both.
 * The clear button asks for confirmation, then empties the stored history and the local list and
 * leaves edit mode.
 */
package com.jaldaza.iworld.video.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaldaza.iworld.video.AppContext;
import com.jaldaza.iworld.video.R;
import com.jaldaza.iworld.video.adapter.ListViewHistoryAdapter;
import com.jaldaza.iworld.video.bean.Movie;
import com.jaldaza.iworld.video.common.UIHelper;
import com.jaldaza.iworld.video.widgets.CustomDialog;

import java.util.List;

/**
 * 播放历史
 * 
 */
public class HistoryActivity extends BackBaseActivity {

	private AppContext mAppContext;
	private List<Movie> mList;

	private ListView mListView;
	private ListViewHistoryAdapter mAdapter;
	/**
	 * True while edit mode is on. The right-button listener reads it to decide which way to
	 * toggle.
	 */
	protected boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);

		initBackHeader();
		mAppContext = (AppContext) getApplicationContext();
		mNaviTitle.setText(getResources().getString(R.string.navi_records));
		mNaviRightLayout.setVisibility(View.VISIBLE);

		// The listeners use mAdapter, which is assigned later in onCreate. This works because
		// clicks can only arrive after onCreate returns.
		mNaviRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isEdit) {
					isEdit = true;
					// In edit mode the left header slot is reused as the clear button, so its text
					// is set each time it is shown.
					mNaviLeftBtn.setText(getResources().getString(R.string.btn_clear));
					mNaviRightBtn.setText(getResources().getString(R.string.btn_finish));
					mNaviLeftLayout.setVisibility(View.VISIBLE);
					mNaviBackLayout.setVisibility(View.GONE);
					mAdapter.setInEdit(true);
					mAdapter.notifyDataSetChanged();
				} else {
					isEdit = false;
					mNaviRightBtn.setText(getResources().getString(R.string.btn_edit));
					mNaviLeftLayout.setVisibility(View.GONE);
					mNaviBackLayout.setVisibility(View.VISIBLE);
					mAdapter.setInEdit(false);
					mAdapter.notifyDataSetChanged();
				}
			}
		});

		mNaviLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(HistoryActivity.this);
				customBuilder.setTitle("提示").setMessage("您确定删除全部历史记录？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Clears the stored history and this screen's list, then resets
								// the header and adapter exactly as the finish branch of the edit
								// toggle does.
								mAppContext.clearPlayHistory();
								mList.clear();
								isEdit = false;
								mNaviRightBtn.setText(getResources().getString(R.string.btn_edit));
								mNaviLeftLayout.setVisibility(View.GONE);
								mNaviBackLayout.setVisibility(View.VISIBLE);
								mAdapter.setInEdit(false);
								mAdapter.notifyDataSetChanged();
							}
						});
				customBuilder.create().show();
			}
		});

		mList = mAppContext.getPlayHistory().getList();
		mListView = (ListView) findViewById(R.id.list);

		mAdapter = new ListViewHistoryAdapter(this, mList, R.layout.history_listitem);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes mList, the same list given to the adapter. The entry's saved
				// play position is passed along with its movie id.
				Movie mv = mList.get(position);
				UIHelper.showDetail(HistoryActivity.this, mv.getMovie_id(), mv.getPlay_position());
			}
		});
	}
}
