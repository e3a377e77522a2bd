/*
 * Caps the typed text at limitCount characters and keeps a separate counter TextView, found by id
 * once the view is attached, showing the current and maximum counts. The constructor reads the
 * settings and installs the length filter and a text watcher. Both the watcher and attachment call
 * updateWordCount, which does nothing until the counter has been found and a positive limit is
 * set.
 */
package kr.cysavik.photoping.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import kr.cysavik.photoping.android.R;

/**
 * 글자 수를 limitCount 로 제한하고, wordCountTextView 로 지정한 TextView 에 formatter 형식("%1$d/%2$d": 현재, 최대)으로
 * 글자 수를 보여주는 EditText. 최대에 닿으면 글자 수를 warningFontColor 로 표시.
 */
public class LimitedEditText extends EditText {

	int limitCount;
	int wordCountTextViewId;
	int warningFontColor;
	String formatter;
	TextView wordCountTextView;
	int normalFontColor;

	public LimitedEditText(Context context) {
		super(context);
	}

	public LimitedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LimitedEditText);
		// A limit of 0 or less turns off both the length filter and the counter. 0 is the default,
		// and it is what the one-argument constructor leaves.
		limitCount = a.getInt(R.styleable.LimitedEditText_limitCount, 0);
		wordCountTextViewId = a.getResourceId(R.styleable.LimitedEditText_wordCountTextView, View.NO_ID);
		warningFontColor = a.getColor(R.styleable.LimitedEditText_warningFontColor, 0xffff0000);
		formatter = a.getString(R.styleable.LimitedEditText_formatter);
		a.recycle();
		if (formatter == null) {
			formatter = "%1$d/%2$d";
		}
		if (limitCount > 0) {
			setFilters(new InputFilter[] { new InputFilter.LengthFilter(limitCount) });
		}
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateWordCount();
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (wordCountTextViewId != View.NO_ID) {
			// The search starts from the root view, so the counter can sit anywhere in the same
			// window.
			wordCountTextView = (TextView) getRootView().findViewById(wordCountTextViewId);
			if (wordCountTextView != null) {
				// The counter's own colour is kept so it can be restored when the text drops back
				// below the limit.
				normalFontColor = wordCountTextView.getCurrentTextColor();
			}
		}
		updateWordCount();
	}

	void updateWordCount() {
		if (wordCountTextView == null || limitCount <= 0) {
			return;
		}
		int length = getText().length();
		wordCountTextView.setText(String.format(formatter, length, limitCount));
		// With limit 100, 37 characters show "37/100" in the normal colour. The filter stops input
		// at 100, so the warning colour appears only at exactly 100.
		wordCountTextView.setTextColor(length >= limitCount ? warningFontColor : normalFontColor);
	}
}
