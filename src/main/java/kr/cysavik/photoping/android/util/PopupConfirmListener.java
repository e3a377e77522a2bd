package kr.cysavik.photoping.android.util;

import android.content.DialogInterface;

/**
 * 팝업의 확인 버튼을 눌렀을 때 success() 를 불러주는 리스너.
 */
public abstract class PopupConfirmListener implements DialogInterface.OnClickListener {

	public abstract void success();

	@Override
	public void onClick(DialogInterface dialog, int which) {
		success();
	}
}
