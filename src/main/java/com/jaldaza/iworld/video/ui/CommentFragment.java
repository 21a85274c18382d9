/*
 * Shows a movie's comments in a plain text list and posts new ones. The send button and the first
 * view creation both go through load, which runs the network calls on a background thread and
 * hands the result to a main-thread Handler that rebuilds the adapter. The Movie comes from the
 * fragment arguments under "movie", so the fragment must be created with that Serializable set.
 */
package com.jaldaza.iworld.video.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jaldaza.iworld.video.AppContext;
import com.jaldaza.iworld.video.AppException;
import com.jaldaza.iworld.video.R;
import com.jaldaza.iworld.video.bean.Comment;
import com.jaldaza.iworld.video.bean.CommentList;
import com.jaldaza.iworld.video.bean.Movie;
import com.jaldaza.iworld.video.common.ApiClient;
import com.jaldaza.iworld.video.common.StringUtils;
import com.jaldaza.iworld.video.common.UIHelper;

/**
 * 影片评论：评论列表与发表评论
 * 
 */
public class CommentFragment extends Fragment {

	private AppContext mAppContext;
	private Movie mMovie;
	private ArrayAdapter<String> mAdapter;
	private EditText mInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frag_comment, container, false);
		mMovie = (Movie) getArguments().getSerializable("movie");
		mAppContext = (AppContext) getActivity().getApplicationContext();

		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		((ListView) root.findViewById(R.id.list)).setAdapter(mAdapter);
		mInput = (EditText) root.findViewById(R.id.comment_input);
		root.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String comment = mInput.getText().toString();
				// Empty text is refused with a toast, and no thread or request is started.
				if (StringUtils.isEmpty(comment)) {
					UIHelper.showToast(getActivity(), "请输入评论内容");
					return;
				}
				load(comment);
			}
		});
		// A null comment means fetch only, so the list fills as soon as the view exists.
		load(null);
		return root;
	}

	/**
	 * 在新线程中发表评论（comment不为空时），然后重新获取评论列表
	 */
	@SuppressLint("HandlerLeak")
	private void load(final String comment) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The reply can arrive after the fragment has left its activity, and the toast and
				// adapter calls below need an attached fragment.
				if (getActivity() == null) {
					return;
				}
				if (msg.what >= 0 && msg.obj != null) {
					// Only a successful post clears the input; a plain refresh leaves any typed
					// text in place.
					if (comment != null) {
						mInput.setText("");
					}
					// The list is replaced, not appended, so repeated loads never duplicate
					// entries.
					mAdapter.clear();
					for (Comment c : ((CommentList) msg.obj).getList()) {
						mAdapter.add(c.getUsername() + "：" + c.getComment() + "\n" + c.getCreate_time());
					}
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(getActivity());
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// The list is fetched only when no comment was given or the post returned
					// true. A false post leaves obj null with what 1, so the handler changes
					// nothing and the typed text stays.
					if (comment == null
							|| ApiClient.addMovieComment(mAppContext, mMovie.getMovie_id(), comment)) {
						msg.obj = ApiClient.getMovieComment(mAppContext, mMovie.getMovie_id(), 0, 20);
					}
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
}
