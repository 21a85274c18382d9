/*
 * Hosts the home screen and also serves as the app's download listener. onCreate registers the
 * activity with AppContext, and download tasks then report to it through the DownloadTaskListener
 * callbacks. Pause, finish and error each answer with a toast, while progress and start do
 * nothing.
 */
package com.jaldaza.iworld.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jaldaza.iworld.video.AppContext;
import com.jaldaza.iworld.video.R;
import com.jaldaza.iworld.video.common.UIHelper;
import com.jaldaza.iworld.video.download.DownloadTask;
import com.jaldaza.iworld.video.download.DownloadTaskListener;

/**
 * 主界面：显示首页，并作为默认的下载监听器提示用户
 * 
 */
public class MainActivity extends FragmentActivity implements DownloadTaskListener {

	private AppContext mAppContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mAppContext = (AppContext) getApplication();
		mAppContext.setMainActivity(this);

		// On recreation the fragment manager restores the existing HomeFragment, so adding another
		// here would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_content, new HomeFragment()).commit();
		}

		findViewById(R.id.main_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
			}
		});
		findViewById(R.id.main_about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, AboutActivity.class));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only if it still points here, so if another MainActivity has
		// registered since, its registration is kept.
		if (mAppContext.getMainActivity() == this) {
			mAppContext.setMainActivity(null);
		}
	}

	@Override
	public void updateProcess(DownloadTask task) {
	}

	@Override
	public void finishDownload(DownloadTask task) {
		// a failed download also ends here, with status 1 instead of 3
		UIHelper.showToast(this, (task.getInfo().getStatus() == 3 ? "下载完成：" : "下载失败：") + task.getInfo().getTitle());
	}

	@Override
	public void pauseDownload(DownloadTask task) {
		UIHelper.showToast(this, "下载已暂停：" + task.getInfo().getTitle());
	}

	@Override
	public void errorDownload(int error, DownloadTask task) {
		// Two known error codes get their own message; any other code falls back to a generic
		// failure naming the task's title.
		switch (error) {
		case DownloadTask.ERROR_SD_NO_MEMORY:
			UIHelper.showToast(this, "存储空间不足，下载失败");
			break;
		case DownloadTask.ERROR_BLOCK_INTERNET:
			UIHelper.showToast(this, "网络连接异常，下载失败");
			break;
		default:
			UIHelper.showToast(this, "下载失败：" + task.getInfo().getTitle());
			break;
		}
	}

	@Override
	public void preDownload() {
	}
}
