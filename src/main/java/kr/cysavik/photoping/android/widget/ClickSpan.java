/*
 * Span that forwards a tap on its text to a parameterless listener; with a null listener the tap
 * does nothing, and the tapped View is not passed on.
 */
package kr.cysavik.photoping.android.widget;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 텍스트 일부를 눌렀을 때 리스너를 불러주는 span.
 */
public class ClickSpan extends ClickableSpan {

	public interface OnClickListener {
		void onClick();
	}

	private final OnClickListener listener;

	public ClickSpan(OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View widget) {
		if (listener != null) {
			listener.onClick();
		}
	}
}
