package kr.cysavik.photoping.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.model.Photo;
import kr.cysavik.photoping.android.util.PhotopingUtil;

/**
 * 높이를 폭 x 사진 비율로 잡는 이미지 뷰(격자형 목록의 칸).
 */
public class DynamicOptimalResolutionImageView extends OptimalResolutionImageView {

	float heightRatio;

	public DynamicOptimalResolutionImageView(Context context) {
		super(context);
	}

	public DynamicOptimalResolutionImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (heightRatio > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(width, (int) (width * heightRatio));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * 높이 / 폭 비율.
	 */
	public void setHeightRatio(float heightRatio) {
		this.heightRatio = heightRatio;
		requestLayout();
	}

	/**
	 * 칸 폭에 사진 비율을 적용한 크기로 보여줌. 폭을 아직 모르면 화면 폭의 절반(두 줄 격자)으로 해상도를 고름.
	 */
	public void displayPinterest(Photo photo) {
		if (photo == null) {
			return;
		}
		setHeightRatio(photo.getRatio());
		int width = getWidth() > 0 ? getWidth() : CentralRepository.getDeviceWidth() / 2;
		display(photo.getUrl(PhotopingUtil.getOptimalResolution(width, (int) (width * heightRatio))));
	}
}
