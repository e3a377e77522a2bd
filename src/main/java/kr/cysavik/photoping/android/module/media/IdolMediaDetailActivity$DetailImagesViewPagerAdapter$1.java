/*
 * The pager adapter creates one of these per page and gives it that page's PhotoView, so each load
 * callback writes into its own page. The progress bar belongs to the activity and all pages share
 * it, so whichever page's load ends first hides it.
 */
package kr.cysavik.photoping.android.module.media;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

/**
 * Puts the loaded bitmap into the page's PhotoView and hides the activity's progress bar, also
 * when loading fails.
 */
class IdolMediaDetailActivity$DetailImagesViewPagerAdapter$1 extends SimpleImageLoadingListener {

    /**
     * Gives the callbacks a path to the owning activity's progress bar.
     */
    final IdolMediaDetailActivity$DetailImagesViewPagerAdapter adapter;
    private final PhotoView photoView;

    IdolMediaDetailActivity$DetailImagesViewPagerAdapter$1(IdolMediaDetailActivity$DetailImagesViewPagerAdapter adapter, PhotoView photoView) {
        this.adapter = adapter;
        this.photoView = photoView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        photoView.setImageBitmap(loadedImage);
        adapter.activity.loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        adapter.activity.loadingProgressBar.setVisibility(View.GONE);
    }
}
