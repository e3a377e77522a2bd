/*
 * Shows full-size photos as ViewPager pages, one page per position. Page data comes from the
 * owning activity: its items list wins, then a single social post, then the plain photoUrls list.
 * getCount and instantiateItem check these sources in that same order, so both always describe the
 * same source. Each page starts an ImageLoader request whose listener receives the PhotoView, and
 * it shows a type badge for youtube or gif items. In single mode getItemPosition forces the pager
 * to rebuild its pages.
 */
package kr.cysavik.photoping.android.module.media;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.util.DisplayImageOptionsBuilder;
import kr.cysavik.photoping.android.util.PhotopingUtil;

import uk.co.senab.photoview.PhotoView;

class IdolMediaDetailActivity$DetailImagesViewPagerAdapter extends PagerAdapter {

    final IdolMediaDetailActivity activity;
    private ImageLoader loader = ImageLoader.getInstance();
    /**
     * Memory and disc caching are both turned off for these large detail images, so loaded bitmaps
     * are not held in the loader's caches.
     */
    private DisplayImageOptions detailImageDisplayImageOptions = DisplayImageOptionsBuilder.getInstance().cacheInMemory(false).cacheOnDisc(false).build();

    public IdolMediaDetailActivity$DetailImagesViewPagerAdapter(IdolMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        if (activity.items != null) {
            return activity.items.size();
        } else if (activity.social != null) {
            return 1;
        } else {
            return activity.photoUrls.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A new page view is inflated for every instantiation, with no parent, and is attached to
        // the container further down.
        View view = activity.inflater.inflate(2130903088, null);

        final PhotoView photoView = (PhotoView) view.findViewById(R.id.detailItem);

        ImageView detailTypeImageView = (ImageView) view.findViewById(R.id.detailTypeImageView);
        TextView detailTypeTextView = (TextView) view.findViewById(R.id.detailTypeTextView);
        final String imageUrl;

        if (activity.items != null) {
            // The URL size variant comes from PhotopingUtil.getOptimalResolution, which is given
            // the photo's own width and height.
            imageUrl = activity.items.get(position).getPhoto().getUrl(PhotopingUtil.getOptimalResolution(activity.items.get(position).getPhoto().getWidth(), activity.items.get(position).getPhoto().getHeight()));
        } else if (activity.social != null) {
            imageUrl = activity.social.getPhoto().getUrl(PhotopingUtil.getOptimalResolution(activity.social.getPhoto().getWidth(), activity.social.getPhoto().getHeight()));
        } else {
            imageUrl = activity.photoUrls.get(position);
        }

        // The shared progress bar is shown before the asynchronous load starts, so it stays
        // visible while any page is still loading.
        activity.loadingProgressBar.setVisibility(View.VISIBLE);
        // the listener puts the loaded bitmap into photoView
        loader.loadImage(imageUrl, detailImageDisplayImageOptions
                , new IdolMediaDetailActivity$DetailImagesViewPagerAdapter$1(this, photoView));

        // The badge type comes from the items list or from the single item field. In social or
        // photoUrls mode with no item it stays null.
        String datailType = null;

        if (activity.items != null) {
            datailType = activity.items.get(position).getResourceType();
        } else if (activity.item != null) {
            datailType = activity.item.getResourceType();
        }

        // When the type is null, both badge views keep whatever visibility the inflated layout
        // gives them.
        if (datailType != null) {
            if ("youtube".equals(datailType)) {
                detailTypeImageView.setImageResource(2130837709);
                detailTypeImageView.setVisibility(View.VISIBLE);
                detailTypeTextView.setVisibility(View.VISIBLE);
            } else if ("gif".equals(datailType)) {
                detailTypeImageView.setImageResource(2130837703);
                detailTypeImageView.setVisibility(View.VISIBLE);
                detailTypeTextView.setVisibility(View.VISIBLE);
            } else {
                detailTypeImageView.setVisibility(View.GONE);
                detailTypeTextView.setVisibility(View.GONE);
            }
        }

        photoView.setAdjustViewBounds(true);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The view itself is returned as the page key, which is why isViewFromObject can compare
        // by identity and destroyItem can cast it back to View.
        container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged. The
        // default answer from PagerAdapter keeps existing pages.
        if (activity.single) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }
}
