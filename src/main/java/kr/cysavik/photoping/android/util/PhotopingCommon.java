package kr.cysavik.photoping.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

/**
 * 공용 인텐트 유틸.
 */
public class PhotopingCommon {

	/**
	 * 저장된 이미지 파일을 제목, 설명과 함께 다른 앱으로 공유하는 선택창을 띄움. 파일은 갤러리(MediaStore)를 거쳐 content uri 로 넘김.
	 */
	public static void shareIntent(String title, String desc, Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, desc);
		try {
			String imageUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, title, desc);
			if (imageUri != null) {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
			}
		} catch (FileNotFoundException e) {
			GZLog.e("share file not found : " + filePath);
		}
		Intent chooser = Intent.createChooser(intent, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
