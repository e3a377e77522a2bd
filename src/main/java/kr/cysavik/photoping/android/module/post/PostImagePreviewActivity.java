/*
 * Previews a chosen image before posting: a .gif path plays in the GIF view, and any other path is
 * decoded into the zoomable photo view. The next button opens PostIdolMediaActivity with the same
 * file and group, turns mode into the howdy or vote flags, and closes this preview.
 */
package kr.cysavik.photoping.android.module.post;

import android.view.View;

import java.io.File;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.util.BitmapUtil;
import kr.cysavik.photoping.android.util.GZLog;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import uk.co.senab.photoview.PhotoView;

/**
 * 포스팅 전 미리보기. GIF plays in the gif view, a photo shows in the zoomable view; next opens the
 * post form.
 */
@EActivity(R.layout.activity_post_image_preview)
public class PostImagePreviewActivity extends BaseFragmentActivity {

    @Extra
    String filePath;

    @Extra
    long groupId;

    /**
     * Compared with PostSelectActivity.MODE_HOWDY and MODE_VOTE. Any other value posts as a normal
     * star post.
     */
    @Extra
    int mode;

    @ViewById(R.id.post_gif_image_view)
    GifImageView gifImageView;

    @ViewById(R.id.post_preview_photo_view)
    PhotoView photoView;

    boolean gif;

    @AfterInject
    void afterInject() {
        // Decided once, after extras are injected and before views exist. A null path counts as
        // not a GIF.
        gif = filePath != null && filePath.toLowerCase().endsWith(".gif");
    }

    @AfterViews
    void init() {
        if (actionBarFragment != null) {
            actionBarFragment.writeMode(getString(R.string.post_preview_title));
            actionBarFragment.editMode(getString(R.string.post_next_button), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            }, true);
        }
        setView();
    }

    @UiThread
    void setView() {
        if (gif) {
            photoView.setVisibility(View.GONE);
            gifImageView.setVisibility(View.VISIBLE);
            try {
                gifImageView.setImageDrawable(new GifDrawable(new File(filePath)));
            } catch (Exception e) {
                GZLog.e("gif preview failed", e);
            }
        } else {
            gifImageView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageBitmap(BitmapUtil.findSamepleSizeAndDecodeBitmap(filePath, 1024));
        }
    }

    void next() {
        PostIdolMediaActivity_.intent(this).filePath(filePath).groupId(groupId)
                .howdy(mode == PostSelectActivity.MODE_HOWDY).vote(mode == PostSelectActivity.MODE_VOTE).start();
        // Finishing here drops the preview from the back stack, so pressing back in the form does
        // not return to it.
        finish();
    }
}
