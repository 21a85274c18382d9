/*
 * Wraps network failures in one checked exception with a kind byte and, for HTTP status errors,
 * the status code, and turns them into a short toast message. The constructor is private, so
 * http(int), http(Exception) and network(Exception) are the only ways to make one.
 */
package com.jaldaza.iworld.video;

import android.content.Context;
import android.widget.Toast;

/**
 * 应用程序异常类：用于捕获异常和提示错误信息
 * 
 */
public class AppException extends Exception {

	private static final long serialVersionUID = -6324838785386838489L;

	/** 定义异常类型 */
	public final static byte TYPE_NETWORK = 0x01;
	public final static byte TYPE_HTTP_CODE = 0x02;
	public final static byte TYPE_HTTP_ERROR = 0x03;

	private byte type;
	private int code;

	private AppException(byte type, int code, Exception excp) {
		super(excp);
		this.type = type;
		this.code = code;
	}

	/**
	 * 提示友好的错误信息
	 * 
	 * @param ctx
	 */
	public void makeToast(Context ctx) {
		String err;
		// The HTTP status code is appended to its message, so http(404) shows text ending in 404.
		// TYPE_NETWORK and any other value fall to the generic connection message.
		switch (type) {
		case TYPE_HTTP_CODE:
			err = "网络异常，错误码：" + code;
			break;
		case TYPE_HTTP_ERROR:
			err = "网络异常，请求超时";
			break;
		default:
			err = "网络连接失败，请检查网络设置";
			break;
		}
		Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
	}

	public static AppException http(int code) {
		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	public static AppException http(Exception e) {
		return new AppException(TYPE_HTTP_ERROR, 0, e);
	}

	public static AppException network(Exception e) {
		return new AppException(TYPE_NETWORK, 0, e);
	}
}
