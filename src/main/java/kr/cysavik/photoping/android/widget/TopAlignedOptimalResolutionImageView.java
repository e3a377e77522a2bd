/*
 * Uses the matrix scale type and recomputes the matrix each time the frame is set. Replacing the
 * drawable requests a new layout, so the matrix is rebuilt for the new image's width.
 */
package kr.cysavik.photoping.android.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 이미지를 뷰 폭에 맞춰 키우고 위쪽에 붙여 그리는 이미지 뷰(넘치는 아래쪽은 잘림).
 */
public class TopAlignedOptimalResolutionImageView extends OptimalResolutionImageView {

	public TopAlignedOptimalResolutionImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public TopAlignedOptimalResolutionImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		Drawable drawable = getDrawable();
		if (drawable != null && drawable.getIntrinsicWidth() > 0) {
			// A 360-pixel-wide image in a 720-pixel view gets scale 2 on both axes. With no
			// translation, its top-left corner stays at the view's origin.
			float scale = (float) (r - l) / drawable.getIntrinsicWidth();
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			setImageMatrix(matrix);
		}
		return super.setFrame(l, t, r, b);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		requestLayout();
	}
}
