/*
 * Draws the content description as centred text over the button's picture, and enlarges the button
 * during measurement so the word fits with a margin. The text colour is chosen at each draw from
 * the top-left pixel of the current bitmap.
 */
package kr.cysavik.photoping.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * An image button that shows its content description as a word on its image (placeholder art has
 * none). The image is stretched to hold the word, which is black or white, whichever reads on it.
 */
public class WordImageButton extends ImageButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	private String word() {
		return getContentDescription() == null ? "" : getContentDescription().toString();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Half the text size serves as the margin, counted twice across the width and once across
		// the height.
		int padding = (int) paint.getTextSize() / 2;
		int width = (int) paint.measureText(word()) + 2 * padding + getPaddingLeft() + getPaddingRight();
		int height = (int) paint.getFontSpacing() + padding + getPaddingTop() + getPaddingBottom();
		// The larger of the normal size and the text-based size is requested, and the parent's
		// spec can still limit it.
		setMeasuredDimension(resolveSize(Math.max(getMeasuredWidth(), width), widthMeasureSpec),
				resolveSize(Math.max(getMeasuredHeight(), height), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Drawable image = getDrawable() == null ? null : getDrawable().getCurrent();
		int colour = image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap().getPixel(0, 0) : Color.TRANSPARENT;
		// Pixels with alpha below 128 count as light. Otherwise the weighted sum is compared with
		// 120000: grey (200,200,200) gives 200000 and black text, while (50,50,50) gives 50000 and
		// white text.
		boolean light = Color.alpha(colour) < 128 || Color.red(colour) * 299 + Color.green(colour) * 587 + Color.blue(colour) * 114 > 120000;
		paint.setColor(light ? Color.BLACK : Color.WHITE);
		canvas.drawText(word(), (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f,
				(getPaddingTop() + getHeight() - getPaddingBottom() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
