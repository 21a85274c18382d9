/*
 * Collects one feedback category and a free-text message, then submits them off the main thread.
 * onCreate makes the six toggles behave as a single choice and keeps a remaining-character counter
 * and an empty-box hint in step with the text. The submit button calls doFeedback, which validates
 * the form, shows the progress bar and starts a worker thread. The worker calls
 * AppContext.addFeedback and posts a result code to a Handler made on the UI thread. That Handler
 * hides the progress bar and then thanks the user and closes the screen, or shows the exception's
 * toast.
 */
package com.jaldaza.iworld.video.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jaldaza.iworld.video.AppContext;
import com.jaldaza.iworld.video.AppException;
import com.jaldaza.iworld.video.R;
import com.jaldaza.iworld.video.common.StringUtils;
import com.jaldaza.iworld.video.common.UIHelper;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends BackBaseActivity {

	private AppContext mAppContext;
	private ToggleButton mError1, mError2, mError3, mError4, mError5, mError6;
	private EditText mContent;
	private TextView mCount, mHint;
	private Button mButton;
	private ProgressBar mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		initBackHeader();
		mNaviTitle.setText(getResources().getString(R.string.navi_feedback));

		mError1 = (ToggleButton) findViewById(R.id.feedback_error1);
		mError2 = (ToggleButton) findViewById(R.id.feedback_error2);
		mError3 = (ToggleButton) findViewById(R.id.feedback_error3);
		mError4 = (ToggleButton) findViewById(R.id.feedback_error4);
		mError5 = (ToggleButton) findViewById(R.id.feedback_error5);
		mError6 = (ToggleButton) findViewById(R.id.feedback_error6);
		mContent = (EditText) findViewById(R.id.feedback_content);
		mCount = (TextView) findViewById(R.id.feedback_count);
		mHint = (TextView) findViewById(R.id.feedback_hint);
		mProgress = (ProgressBar) findViewById(R.id.progress);
		mButton = (Button) findViewById(R.id.feedback_submit);

		mAppContext = (AppContext) getApplication();

		// All six toggles share this listener. It clears every toggle, then restores the changed
		// one to its new state, so at most one category stays checked, and unchecking the active
		// one leaves none checked.
		CompoundButton.OnCheckedChangeListener l = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mError1.setChecked(false);
				mError2.setChecked(false);
				mError3.setChecked(false);
				mError4.setChecked(false);
				mError5.setChecked(false);
				mError6.setChecked(false);
				if (isChecked) {
					buttonView.setChecked(true);
				} else {
					buttonView.setChecked(false);
				}
			}
		};
		mError1.setOnCheckedChangeListener(l);
		mError2.setOnCheckedChangeListener(l);
		mError3.setOnCheckedChangeListener(l);
		mError4.setOnCheckedChangeListener(l);
		mError5.setOnCheckedChangeListener(l);
		mError6.setOnCheckedChangeListener(l);

		mContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows how many characters are left out of 240: typing 10 characters gives "230".
				// The value is simply 240 minus the current length.
				mCount.setText(240 - s.length() + "");
				// The hint is visible only while the box is empty.
				if (s.length() == 0) {
					mHint.setVisibility(View.VISIBLE);
				} else {
					mHint.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doFeedback();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private void doFeedback() {
		// The category is checked first, then the content. Each check stops with a toast before
		// the progress bar appears or any submission starts.
		if (!mError1.isChecked() && !mError2.isChecked() && !mError3.isChecked() && !mError4.isChecked()
				&& !mError5.isChecked() && !mError6.isChecked()) {
			UIHelper.showToast(this, "至少选择一种意见类型");
			return;
		}

		if (StringUtils.isEmpty(mContent.getText().toString())) {
			UIHelper.showToast(this, "请输入意见内容");
			return;
		}

		mProgress.setVisibility(View.VISIBLE);

		// Created here on the UI thread, so handleMessage runs there and can touch views. The
		// codes are 1 for accepted, 0 for rejected, and -1 with the AppException in obj.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mProgress.setVisibility(View.GONE);
				// A 0 result only hides the progress bar and leaves the form open for another try.
				// Only 1 thanks the user and finishes the activity.
				if (msg.what >= 0) {
					if (msg.what > 0) {
						UIHelper.showToast(FeedbackActivity.this, "谢谢您的反馈");
						finish();
					}
				} else if (msg.what == -1 && msg.obj != null) {
					((AppException) msg.obj).makeToast(FeedbackActivity.this);
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					String feedType = "";

					// The first checked toggle in order 1 to 6 supplies its on-text as the type.
					// The single-choice listener normally leaves just one checked.
					if (mError1.isChecked()) {
						feedType = mError1.getTextOn().toString();
					} else if (mError2.isChecked()) {
						feedType = mError2.getTextOn().toString();
					} else if (mError3.isChecked()) {
						feedType = mError3.getTextOn().toString();
					} else if (mError4.isChecked()) {
						feedType = mError4.getTextOn().toString();
					} else if (mError5.isChecked()) {
						feedType = mError5.getTextOn().toString();
					} else if (mError6.isChecked()) {
						feedType = mError6.getTextOn().toString();
					}
					boolean l = mAppContext.addFeedback(feedType, mContent.getText().toString());
					msg.what = l ? 1 : 0;
					msg.obj = null;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}
}
