/*
 * Binds play-history movies to rows that show the title and the saved position formatted by
 * displayTimeFromMillis, and shows a delete button on each row in edit mode. Deleting removes the
 * movie from the list the caller passed in. It then rewrites the whole history file through
 * AppContext so the stored order matches the list.
 */
package com.jaldaza.iworld.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaza.iworld.video.AppContext;
import com.jaldaza.iworld.video.R;
import com.jaldaza.iworld.video.bean.Movie;
import com.jaldaza.iworld.video.common.StringUtils;

import java.util.List;

/**
 * 播放历史列表适配器
 * 
 */
public class ListViewHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<Movie> mList;
	private int mLayout;
	// 编辑状态下每行显示删除按钮
	private boolean inEdit = false;

	public ListViewHistoryAdapter(Context context, List<Movie> list, int layout) {
		mContext = context;
		mList = list;
		mLayout = layout;
	}

	/**
	 * Takes effect only when rows are next bound, so the caller has to refresh the list view after
	 * changing it.
	 */
	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
		}
		final Movie movie = mList.get(position);
		((TextView) convertView.findViewById(R.id.history_title)).setText(movie.getTitle());
		((TextView) convertView.findViewById(R.id.history_position)).setText("观看至 "
				+ StringUtils.displayTimeFromMillis(movie.getPlay_position()));
		Button delete = (Button) convertView.findViewById(R.id.history_delete);
		delete.setVisibility(inEdit ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 从列表中删除后按原顺序重新保存播放历史
				mList.remove(movie);
				AppContext appContext = (AppContext) mContext.getApplicationContext();
				appContext.clearPlayHistory();
				// savePlayHistory puts each movie at the front, so saving from last to first
				// rebuilds the original order. With [A, C] left, saving C and then A leaves the
				// file as [A, C]. Each call rereads and rewrites the file.
				for (int i = mList.size() - 1; i >= 0; i--) {
					appContext.savePlayHistory(mList.get(i), mList.get(i).getPlay_position());
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
