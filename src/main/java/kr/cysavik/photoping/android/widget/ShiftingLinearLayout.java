/*
 * Cycles through megaphone messages in one single-line text view, each sliding up from below and
 * staying three seconds. shift starts a list from its first entry and records it in the repository
 * as current. showNext shows one entry per run and reposts itself. After the last entry, showNext
 * checks the repository for a queued next list and, if one is there, starts it.
 */
package kr.cysavik.photoping.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.model.Megaphone;

/**
 * 확성기 전광판. 메시지를 한 줄씩 아래에서 밀어 올려 보여주고, 다 보여준 뒤 저장소에 다음 메시지 목록이 와 있으면 이어서 보여준다.
 */
public class ShiftingLinearLayout extends LinearLayout {

	private static final long DISPLAY_MILLIS = 3000;
	private static final long SHIFT_MILLIS = 400;

	private final TextView textView;
	private List<Megaphone> megaphones;
	private int index;
	private boolean shifting;

	private final Runnable showNext = new Runnable() {
		@Override
		public void run() {
			showNext();
		}
	};

	public ShiftingLinearLayout(Context context) {
		this(context, null);
	}

	public ShiftingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		textView = new TextView(context);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isShifting() {
		return shifting;
	}

	/**
	 * 목록의 처음부터 보여주기 시작.
	 */
	public void shift(List<Megaphone> megaphones) {
		if (megaphones == null || megaphones.isEmpty()) {
			return;
		}
		// Cancelling any pending step keeps a single chain of callbacks running when shift is
		// called while a list is still playing.
		removeCallbacks(showNext);
		this.megaphones = megaphones;
		index = 0;
		shifting = true;
		repository().setCurrentMegaphones(megaphones);
		showNext();
	}

	void showNext() {
		if (index < megaphones.size()) {
			Megaphone megaphone = megaphones.get(index++);
			String text = megaphone.getText();
			if (megaphone.getWriter() != null) {
				text = megaphone.getWriter().getNickname() + " : " + text;
			}
			textView.setText(text);
			// The y offset goes from 1 (one full height of the text view below) to 0 over
			// SHIFT_MILLIS.
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0);
			animation.setDuration(SHIFT_MILLIS);
			textView.startAnimation(animation);
			// The next step runs DISPLAY_MILLIS later, so the last entry also stays three seconds
			// before the follow-up check.
			postDelayed(showNext, DISPLAY_MILLIS);
			return;
		}
		CentralRepository repository = repository();
		List<Megaphone> next = repository.getNextMegaphones();
		shifting = false;
		if (next != null && !next.isEmpty()) {
			// The queued list is cleared before it starts, so it is not picked up again when it
			// ends. With nothing queued, the last message stays on screen.
			repository.setNextMegaphones(null);
			shift(next);
		}
	}

	private CentralRepository repository() {
		return CentralRepository_.getInstance_(getContext());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(showNext);
		shifting = false;
	}
}
