/*
 * Loads images through the shared ImageLoader into this view, choosing which of a photo's
 * resolutions to fetch from the size it will be shown at. Every display path ends in
 * display(String), which builds loader options from the view's flags: circle cropping (optionally
 * with a border and fade), or a plain fade-in. The target-size variants first resize the view's
 * layout params and then pick the url. Sizes given in 720-based pixels are converted with
 * PhotopingUtil.getScaledPixel before use.
 */
package kr.cysavik.photoping.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Photo;
import kr.cysavik.photoping.android.model.Resource;
import kr.cysavik.photoping.android.util.DisplayImageOptionsBuilder;
import kr.cysavik.photoping.android.util.PhotopingUtil;

/**
 * 표시할 크기에 맞는 해상도의 사진 주소를 골라 보여주는 ImageView.
 * 크기 값은 720 기준 픽셀로 받아 기기 폭에 맞게 환산한다(PhotopingUtil.getScaledPixel).
 * attrs: isSquare(높이를 폭과 같게), displayerFadeIn(서서히 나타남), displayerCircle(원형), borderWidth/borderColor(원형 테두리).
 */
public class OptimalResolutionImageView extends ImageView {

	private static final int FADE_IN_MILLIS = 300;

	/**
	 * When true, onMeasure forces the height to equal the measured width.
	 */
	boolean square;
	boolean displayerFadeIn;
	boolean displayerCircle;
	int borderWidth;
	int borderColor = Color.WHITE;

	public OptimalResolutionImageView(Context context) {
		super(context);
	}

	public OptimalResolutionImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptimalResolutionImageView);
		square = a.getBoolean(R.styleable.OptimalResolutionImageView_isSquare, false);
		displayerFadeIn = a.getBoolean(R.styleable.OptimalResolutionImageView_displayerFadeIn, false);
		displayerCircle = a.getBoolean(R.styleable.OptimalResolutionImageView_displayerCircle, false);
		borderWidth = a.getDimensionPixelSize(R.styleable.OptimalResolutionImageView_borderWidth, 0);
		borderColor = a.getColor(R.styleable.OptimalResolutionImageView_borderColor, Color.WHITE);
		a.recycle();
	}

	public void setSquare(boolean square) {
		this.square = square;
		requestLayout();
	}

	public void setDisplayerCircle(boolean displayerCircle) {
		// The flag is read only when buildOptions runs, so it affects the next display call, not
		// an image already shown.
		this.displayerCircle = displayerCircle;
	}

	/**
	 * 원형 테두리 색(색 값).
	 */
	public void setBorderColorResourceId(int color) {
		this.borderColor = color;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (square) {
			// The width is measured normally first and then reused as the height, overriding
			// whatever height the parent allowed.
			setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
		}
	}

	/**
	 * 주소의 이미지를 그대로 보여줌.
	 */
	public void display(String url) {
		ImageLoader.getInstance().displayImage(url, this, buildOptions());
	}

	/**
	 * width x height 크기로 보일 사진에 맞는 해상도를 골라 보여줌.
	 */
	public void display(Photo photo, int width, int height) {
		if (photo == null) {
			return;
		}
		// Both sizes are scaled to device pixels before the resolution is chosen from them.
		display(photo.getUrl(PhotopingUtil.getOptimalResolution(PhotopingUtil.getScaledPixel(width), PhotopingUtil.getScaledPixel(height))));
	}

	/**
	 * 한 가지 크기만 있는 이미지(Resource). 크기 값은 Photo 판과 맞추느라 받을 뿐 주소 선택에는 쓰지 않음.
	 */
	public void display(Resource resource, int width, int height) {
		if (resource != null) {
			display(resource.getUrl());
		}
	}

	/**
	 * 뷰 크기를 width x height 로 맞춘 뒤 보여줌.
	 */
	public void displayTargetWidthAndTargetHeight(Photo photo, int width, int height) {
		// Resizing comes before the load, so the view already has its target size when the image
		// arrives.
		resize(PhotopingUtil.getScaledPixel(width), PhotopingUtil.getScaledPixel(height));
		display(photo, width, height);
	}

	public void displayTargetWidthAndTargetHeight(Resource resource, int width, int height) {
		resize(PhotopingUtil.getScaledPixel(width), PhotopingUtil.getScaledPixel(height));
		display(resource, width, height);
	}

	/**
	 * 기기 폭 x height 크기로 보여줌(커버 사진).
	 */
	public void displayMatchDevice(Photo photo, int height) {
		if (photo == null) {
			return;
		}
		int deviceWidth = CentralRepository.getDeviceWidth();
		int scaledHeight = PhotopingUtil.getScaledPixel(height);
		// The device width is already in device pixels, so only the height is scaled.
		resize(deviceWidth, scaledHeight);
		display(photo.getUrl(PhotopingUtil.getOptimalResolution(deviceWidth, scaledHeight)));
	}

	/**
	 * 기기 폭에 맞추고 높이는 사진 비율대로 정해 보여줌. 뷰의 높이는 호출이 끝나면 바로 정해져 있음.
	 */
	public void displayFullSize(Photo photo) {
		if (photo == null) {
			return;
		}
		int deviceWidth = CentralRepository.getDeviceWidth();
		// The height is deviceWidth times the photo's ratio: a 1080-pixel device and ratio 0.75
		// make the view 1080 x 810. Setting the params here is what makes the height known as soon
		// as the call returns.
		resize(deviceWidth, (int) (deviceWidth * photo.getRatio()));
		display(photo.getUrl(PhotopingUtil.getOptimalResolution(photo.getWidth(), photo.getHeight())));
	}

	void resize(int width, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// Without layout params the resize is skipped and the view keeps its current size.
		if (params != null) {
			params.width = width;
			params.height = height;
			setLayoutParams(params);
		}
	}

	DisplayImageOptions buildOptions() {
		// The circle displayer takes precedence and carries its own fade flag. The plain fade
		// displayer is used only for non-circular views.
		DisplayImageOptions.Builder builder = DisplayImageOptionsBuilder.getInstance();
		if (displayerCircle) {
			builder.displayer(new CircleBitmapDisplayer(borderWidth, borderColor, displayerFadeIn));
		} else if (displayerFadeIn) {
			builder.displayer(new FadeInBitmapDisplayer(FADE_IN_MILLIS));
		}
		return builder.build();
	}

	/**
	 * 비트맵을 가운데 기준 원형으로 잘라 (테두리와 함께) 보여주는 displayer.
	 */
	static class CircleBitmapDisplayer implements BitmapDisplayer {

		final int borderWidth;
		final int borderColor;
		final boolean fadeIn;

		CircleBitmapDisplayer(int borderWidth, int borderColor, boolean fadeIn) {
			this.borderWidth = borderWidth;
			this.borderColor = borderColor;
			this.fadeIn = fadeIn;
		}

		@Override
		public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
			// The circle's diameter is the shorter side. A 400 x 300 bitmap gives size 300 and a
			// shader shift of (-50, 0), so the middle 300 x 300 square is what gets drawn.
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			Matrix matrix = new Matrix();
			matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
			shader.setLocalMatrix(matrix);
			paint.setShader(shader);
			float radius = size / 2f;
			canvas.drawCircle(radius, radius, radius, paint);
			if (borderWidth > 0) {
				Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				borderPaint.setStyle(Paint.Style.STROKE);
				borderPaint.setColor(borderColor);
				borderPaint.setStrokeWidth(borderWidth);
				// The stroke is centred on its path, so pulling the radius in by half the width
				// keeps the whole border inside the bitmap.
				canvas.drawCircle(radius, radius, radius - borderWidth / 2f, borderPaint);
			}
			imageAware.setImageBitmap(output);
			// Only network loads fade in; images from the memory or disk cache appear at once.
			if (fadeIn && loadedFrom == LoadedFrom.NETWORK) {
				FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), FADE_IN_MILLIS);
			}
		}
	}
}
