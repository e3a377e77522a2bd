/*
 * Wraps the shared ImageLoader. It builds display options with placeholder images and rounded
 * corners, and passes ImageView loads straight through. For plain views it loads the bitmap itself
 * and sets it as the background when the load completes.
 */
package kr.cysavik.photoping.android.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import kr.cysavik.photoping.android.model.Resource;
import kr.cysavik.photoping.android.util.DisplayImageOptionsBuilder;

/**
 * 원격 이미지를 ImageView 에 표시하거나 뷰의 배경으로 깔아주는 로더(Universal Image Loader 사용).
 */
public class StoreImageLoader {

	/**
	 * Every instance uses the same process-wide ImageLoader, which must be configured before first
	 * use.
	 */
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 로딩 중, 빈 주소, 실패 때의 이미지와 모서리 반경(px)을 정한 옵션.
	 */
	public static DisplayImageOptions getOptionImageIcon(int loadingImageId, int emptyImageId, int failImageId, int roundPixels) {
		// roundPixels goes to RoundedBitmapDisplayer as the corner radius; the three image ids
		// choose what shows while loading, for an empty address and on failure.
		return DisplayImageOptionsBuilder.getInstance().showImageOnLoading(loadingImageId).showImageForEmptyUri(emptyImageId)
				.showImageOnFail(failImageId).displayer(new RoundedBitmapDisplayer(roundPixels)).build();
	}

	public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
		imageLoader.displayImage(url, imageView, options);
	}

	/**
	 * 리소스 이미지를 받아 view 의 배경으로 설정.
	 */
	public void displayBackground(final Context context, Resource resource, final View view) {
		// A null resource leaves the background unchanged.
		if (resource == null) {
			return;
		}
		// Only completion is handled, so a failed or cancelled load leaves the view as it was.
		imageLoader.loadImage(resource.getUrl(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
				// Wrapping the bitmap with the context's resources lets the drawable use the
				// screen's density.
				view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), loadedImage));
			}
		});
	}
}
