/*
 * Reads device facts for the rest of the app: the active network, the screen size, the app's
 * version from AppContext.getPackageInfo, and free space at the download location. Both network
 * helpers use the same lookup of the active NetworkInfo, which is null when no network is active.
 */
package com.jaldaza.iworld.video.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.jaldaza.iworld.video.AppContext;

import java.io.File;

/**
 * 设备与安装包信息工具类
 * 
 */
public class Utility {

	private static NetworkInfo getActiveNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
	}

	/**
	 * 当前网络类型，如 WIFI、MOBILE，无网络时为 NONE
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info == null ? "NONE" : info.getTypeName();
	}

	/**
	 * A network can be active yet not connected, so this checks isConnected rather than just a
	 * non-null NetworkInfo.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 屏幕分辨率，如 480x800
	 */
	public static String getResolutions(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// DisplayMetrics follow the current orientation, so the same phone reports 480x800 upright
		// and 800x480 sideways.
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static int getApkVersionNo(AppContext appContext) {
		// Returns 0 when AppContext falls back to an empty PackageInfo.
		return appContext.getPackageInfo().versionCode;
	}

	public static String getApkVersionName(AppContext appContext) {
		return appContext.getPackageInfo().versionName;
	}

	/**
	 * 下载保存位置的可用空间（字节）：storage 为 1 时是手机内存，否则是SD卡
	 */
	public static long getAvailableStorage(Integer storage) {
		File dir = (storage != null && storage == 1) ? Environment.getDataDirectory() : Environment
				.getExternalStorageDirectory();
		StatFs stat = new StatFs(dir.getPath());
		// Free bytes are available blocks times block size, so 1000 blocks of 4096 bytes give
		// 4096000. The product is a long, so large storage does not overflow.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
