/*
 * Acts as the app-wide hub for shared state and data. It stores settings in a private preferences
 * file, caches the home page and play history as serialized files, opens the download database on
 * first use, and keeps the running download tasks in memory. Home-page and history reads try
 * readObject first and fall back to the network or to an empty list, and saveObject writes results
 * back. Network calls go through ApiClient with this object as context, and the two statistics
 * calls run on their own threads. The toast handler is only created in onCreate, so
 * getToastHandler returns null before then.
 */
package com.jaldaza.iworld.video;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import com.jaldaza.iworld.video.bean.DaoSession;
import com.jaldaza.iworld.video.bean.DownloadInfo;
import com.jaldaza.iworld.video.bean.DownloadInfoDao;
import com.jaldaza.iworld.video.bean.HomeList;
import com.jaldaza.iworld.video.bean.Movie;
import com.jaldaza.iworld.video.bean.MovieList;
import com.jaldaza.iworld.video.common.ApiClient;
import com.jaldaza.iworld.video.download.DownloadTask;
import com.jaldaza.iworld.video.ui.MainActivity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 * 
 */
public class AppContext extends Application {

	/**
	 * These are private file names passed to openFileOutput and openFileInput, and
	 * clearPlayHistory deletes the second one by the same name.
	 */
	private static final String CACHE_HOMEPAGE = "homepage";
	private static final String CACHE_PLAY_HISTORY = "play_history";

	private Handler mToastHandler;
	private DaoSession mDaoSession;
	private MainActivity mMainActivity;
	// 正在进行的下载任务，以DownloadInfo的id为键
	private Map<Long, DownloadTask> mDownloadTasks = new HashMap<Long, DownloadTask>();

	@Override
	public void onCreate() {
		super.onCreate();
		// The handler is bound to the main looper, so any thread can post a message with what == 1
		// and the text in obj, and the toast is shown on the UI thread. Other what values, or a
		// null obj, are ignored.
		mToastHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1 && msg.obj != null) {
					Toast.makeText(AppContext.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	public Handler getToastHandler() {
		return mToastHandler;
	}

	public String getProperty(String key) {
		// Returns null when the key was never set in the "config" preferences file.
		return getSharedPreferences("config", MODE_PRIVATE).getString(key, null);
	}

	public void setProperty(String key, String value) {
		// commit writes synchronously, so the value is on disk when the call returns.
		getSharedPreferences("config", MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 获取App安装包信息
	 */
	public PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// On lookup failure an empty PackageInfo is returned instead of null, so callers such
			// as Utility.getApkVersionNo read its default versionCode of 0 and versionName of
			// null.
			return new PackageInfo();
		}
	}

	/**
	 * 获取App唯一标识，首次调用时生成并保存
	 */
	public String getAppUniqueId() {
		String uniqueID = getProperty("APP_UNIQUEID");
		// An empty stored value counts as missing, so a new UUID is made and saved. Once stored,
		// the same id is returned on every later call until the preferences are cleared.
		if (uniqueID == null || uniqueID.length() == 0) {
			uniqueID = UUID.randomUUID().toString();
			setProperty("APP_UNIQUEID", uniqueID);
		}
		return uniqueID;
	}

	/** 用户id：本次安装的唯一标识 */
	public String getUserid() {
		return getAppUniqueId();
	}

	/** 渠道号，随安装包发布 */
	public String getChannelid() {
		return getString(R.string.channel_id);
	}

	public String getDeviceId_2() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 首页数据：刷新或没有缓存时从网络获取并缓存，否则读取缓存
	 */
	public HomeList getHomePage(boolean isRefresh) throws AppException {
		// A refresh skips the cache read entirely. Otherwise a missing or unreadable cache file
		// yields null and falls through to the network.
		HomeList list = isRefresh ? null : (HomeList) readObject(CACHE_HOMEPAGE);
		if (list == null) {
			list = ApiClient.getHomePage(this);
			// A null network result is not cached, so the old cache file stays and the method
			// returns null.
			if (list != null) {
				saveObject(list, CACHE_HOMEPAGE);
			}
		}
		return list;
	}

	public boolean addFeedback(String feedType, String content) throws AppException {
		return ApiClient.addFeedback(this, feedType, content);
	}

	/** 上报购买统计，在新线程中执行 */
	public void statisticsOrder(final long movieId, final String productId, final String nodeId,
			final String contentId) {
		// Runs on a throwaway thread so the caller does not wait on the request; a failure is only
		// printed.
		new Thread() {
			@Override
			public void run() {
				try {
					ApiClient.statisticsOrder(AppContext.this, movieId, productId, nodeId, contentId);
				} catch (AppException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 上报播放统计，在新线程中执行 */
	public void statisticsMoviePlay(final long movieId, final int playTime, final int playFlow) {
		new Thread() {
			@Override
			public void run() {
				try {
					ApiClient.statisticsMoviePlay(AppContext.this, movieId, playTime, playFlow);
				} catch (AppException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 保存播放记录：最新的在前，每部影片一条
	 */
	public void savePlayHistory(Movie movie, int position) {
		MovieList history = getPlayHistory();
		// Removes every entry with the same movie_id, so this movie appears once afterwards. For
		// example, history [A, B, C] with B saved at 5000 ms becomes [B(5000), A, C].
		for (Iterator<Movie> it = history.getList().iterator(); it.hasNext();) {
			if (it.next().getMovie_id() == movie.getMovie_id()) {
				it.remove();
			}
		}
		// Sets the position on the caller's own Movie object, which is the object then stored at
		// the front.
		movie.setPlay_position(position);
		history.getList().add(0, movie);
		saveObject(history, CACHE_PLAY_HISTORY);
	}

	public MovieList getPlayHistory() {
		MovieList history = (MovieList) readObject(CACHE_PLAY_HISTORY);
		// Never returns null, so callers can use getList directly.
		return history == null ? new MovieList() : history;
	}

	public void clearPlayHistory() {
		deleteFile(CACHE_PLAY_HISTORY);
	}

	public DownloadInfoDao getDownloadInfoDao() {
		// The session is built once, on first use, and the table is created only if it does not
		// exist yet. IdentityScopeType.None means loads are not cached by key, so each load
		// returns fresh objects.
		if (mDaoSession == null) {
			SQLiteDatabase db = openOrCreateDatabase("video.db", MODE_PRIVATE, null);
			DownloadInfoDao.createTable(db, true);
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();
			daoConfigMap.put(DownloadInfoDao.class, new DaoConfig(db, DownloadInfoDao.class));
			mDaoSession = new DaoSession(db, IdentityScopeType.None, daoConfigMap);
		}
		return mDaoSession.getDownloadInfoDao();
	}

	/**
	 * 保存下载信息并开始下载
	 */
	public DownloadTask addDownloadTaskInfo(DownloadInfo info) throws MalformedURLException {
		// The row is stored before the task is built and started. A MalformedURLException can only
		// come from building or starting the task, and by then the row is already written.
		getDownloadInfoDao().insertOrReplace(info);
		DownloadTask task = new DownloadTask(this, info);
		mDownloadTasks.put(info.getId(), task);
		task.start();
		return task;
	}

	public void deleteDownloadTaskInfo(DownloadInfo info) {
		// Only drops the in-memory task; the DownloadInfo row stays in the database.
		mDownloadTasks.remove(info.getId());
	}

	public MainActivity getMainActivity() {
		return mMainActivity;
	}

	public void setMainActivity(MainActivity activity) {
		mMainActivity = activity;
	}

	/**
	 * Serializes the object into an app-private file, replacing its contents. Returns false on any
	 * failure, though the callers here ignore the result.
	 */
	private boolean saveObject(Serializable ser, String file) {
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(openFileOutput(file, MODE_PRIVATE));
			oos.writeObject(ser);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A missing file returns null without being opened. Any read failure also returns null,
	 * including a class whose serialVersionUID no longer matches the stored data, and callers
	 * treat that like an empty cache.
	 */
	private Serializable readObject(String file) {
		if (!getFileStreamPath(file).exists()) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(openFileInput(file));
			return (Serializable) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
		}
	}
}
