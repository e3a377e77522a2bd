package kr.cysavik.photoping.android.util;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

/**
 * 뷰를 찾아 글꼴을 입혀 돌려주는 유틸. 글꼴 이름이 따로 없으므로 Typeface.DEFAULT 를 씀.
 */
public class TypeFaceManager {

	@SuppressWarnings("unchecked")
	public static <T extends View> T setTypeface(Fragment fragment, View parent, int viewId) {
		View view = parent.findViewById(viewId);
		if (view instanceof TextView) {
			((TextView) view).setTypeface(Typeface.DEFAULT);
		}
		return (T) view;
	}
}
