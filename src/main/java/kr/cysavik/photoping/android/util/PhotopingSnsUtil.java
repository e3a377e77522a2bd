/*
 * Holds one lazily built GZSns shared by the whole app; getFacebook and getTwitter both return
 * that same object, made from the first context passed in.
 */
package kr.cysavik.photoping.android.util;

import android.content.Context;

import kr.cysavik.photoping.android.sns.GZSns;

/**
 * 앱 전체가 같이 쓰는 SNS 연결(페이스북 세션, 트위터 토큰).
 */
public class PhotopingSnsUtil {

	private static GZSns gzSns;

	private static GZSns get(Context context) {
		if (gzSns == null) {
			gzSns = new GZSns(context);
		}
		return gzSns;
	}

	public static GZSns getFacebook(Context context) {
		return get(context);
	}

	public static GZSns getTwitter(Context context) {
		return get(context);
	}
}
