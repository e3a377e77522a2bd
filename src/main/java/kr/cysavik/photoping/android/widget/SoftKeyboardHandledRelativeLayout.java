/*
 * Infers soft-keyboard visibility from how much the layout's height changes between measures, and
 * from a back-key release while the keyboard is up. Each change is reported to an optional
 * listener. changeVisibility keeps the current state and ignores repeats, so several measures or
 * key events in a row produce one callback.
 */
package kr.cysavik.photoping.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 소프트 키보드가 뜨고 내려가는 것을 알려주는 RelativeLayout. 키보드가 창을 줄이면(adjustResize) 뜬 것으로,
 * 다시 늘리거나 키보드가 떠 있는 중 뒤로 가기를 누르면 내려간 것으로 본다.
 */
public class SoftKeyboardHandledRelativeLayout extends RelativeLayout {

	public interface SoftKeyboardVisibilityChangeListener {
		void onSoftKeyboardShow();

		void onSoftKeyboardHide();
	}

	/**
	 * 이보다 많이 줄어들면 키보드로 봄(화면 높이의 비율).
	 */
	private static final float KEYBOARD_MIN_RATIO = 0.15f;

	private SoftKeyboardVisibilityChangeListener listener;
	private boolean keyboardShown;

	public SoftKeyboardHandledRelativeLayout(Context context) {
		super(context);
	}

	public SoftKeyboardHandledRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardVisibilityChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		int actualHeight = getHeight();
		int threshold = (int) (getResources().getDisplayMetrics().heightPixels * KEYBOARD_MIN_RATIO);
		// On the first measure the view has no height yet, so there is nothing to compare against.
		if (actualHeight > 0) {
			// With a 1920-pixel screen the threshold is 288. Shrinking from 1800 to 1000 counts as
			// shown, while a 100-pixel change does nothing.
			if (actualHeight - proposedHeight > threshold) {
				changeVisibility(true);
			} else if (proposedHeight - actualHeight > threshold) {
				changeVisibility(false);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (keyboardShown && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			changeVisibility(false);
		}
		// The event is still passed on; this only records the new state.
		return super.dispatchKeyEventPreIme(event);
	}

	private void changeVisibility(boolean shown) {
		if (keyboardShown == shown) {
			return;
		}
		keyboardShown = shown;
		if (listener != null) {
			if (shown) {
				listener.onSoftKeyboardShow();
			} else {
				listener.onSoftKeyboardHide();
			}
		}
	}
}
