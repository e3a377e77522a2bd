package kr.cysavik.photoping.android.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 앱 기본 이미지 표시 옵션(메모리/디스크 캐시, RGB_565)을 담은 Builder 를 만들어 줌. 호출측에서 옵션을 덧붙여 build().
 */
public class DisplayImageOptionsBuilder {

	public static DisplayImageOptions.Builder getInstance() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565);
	}
}
