package kr.cysavik.photoping.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 비트맵 디코딩, 리사이즈, 변환 유틸.
 */
public class BitmapUtil {

	/**
	 * 긴 변이 maxSize 이하가 되도록 2의 거듭제곱 sampleSize 를 찾아 디코딩.
	 */
	public static Bitmap findSamepleSizeAndDecodeBitmap(String filePath, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSize) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 메모리가 모자라면 sampleSize 를 두 배씩 늘려가며 다시 디코딩.
	 */
	public static Bitmap decodeBitmapFileWithoutOom(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		for (int sampleSize = 1; sampleSize <= 64; sampleSize *= 2) {
			options.inSampleSize = sampleSize;
			try {
				return BitmapFactory.decodeFile(filePath, options);
			} catch (OutOfMemoryError e) {
				GZLog.e("decode out of memory, sample size : " + sampleSize);
			}
		}
		return null;
	}

	/**
	 * 짧은 변이 shortEdgeSize 가 되도록 비율을 유지하며 크기 조정.
	 */
	public static Bitmap resizeToMaxOfShortEdgeSize(Bitmap bitmap, int shortEdgeSize) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scale = (float) shortEdgeSize / Math.min(width, height);
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
	}

	public static byte[] bitmapToByteArray(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}
}
