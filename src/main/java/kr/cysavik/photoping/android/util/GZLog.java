package kr.cysavik.photoping.android.util;

import android.util.Log;

/**
 * android.util.Log 를 감싸는 로그 유틸. bLogFlag 가 false 면 debug/info 로그는 남기지 않음.
 */
public class GZLog {

	private static final String TAG = "Photoping";

	public static boolean bLogFlag = true;

	public static void d(String format, Object... args) {
		if (bLogFlag) {
			Log.d(TAG, args.length == 0 ? format : String.format(format, args));
		}
	}

	public static void i(String message) {
		if (bLogFlag) {
			Log.i(TAG, message);
		}
	}

	public static void e(String message) {
		Log.e(TAG, message);
	}

	public static void e(String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
	}
}
