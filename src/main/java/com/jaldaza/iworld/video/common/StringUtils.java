package com.jaldaza.iworld.video.common;

import java.util.Locale;
import java.util.UUID;

/**
 * 字符串操作工具包
 */
public class StringUtils {

	/**
	 * 判断给定字符串是否为空: null 或者只含空白字符时返回 true
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	/**
	 * 生成随机字符串, 每次调用都返回一个新的 String 对象
	 * (DownloadTask 用它作为各自的锁对象, 所以不能返回常量或驻留的字符串)
	 */
	public static String randomString() {
		return new String(UUID.randomUUID().toString());
	}

	/**
	 * 把毫秒数格式化为播放时间: 不足一小时为 "mm:ss", 否则为 "hh:mm:ss"
	 * 例如 65000 为 "01:05", 3725000 为 "01:02:05"; 负数按 0 处理
	 */
	public static String displayTimeFromMillis(int millis) {
		int totalSeconds = millis > 0 ? millis / 1000 : 0;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
