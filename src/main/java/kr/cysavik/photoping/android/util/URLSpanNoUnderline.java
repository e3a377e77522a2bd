/*
 * URLSpan that applies the parent's link styling first and then clears the underline, so the
 * removal takes effect.
 */
package kr.cysavik.photoping.android.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * 밑줄 없는 URLSpan.
 */
public class URLSpanNoUnderline extends URLSpan {

	public URLSpanNoUnderline(String url) {
		super(url);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
