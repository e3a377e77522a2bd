/*
 * Removes the thumbnail attached to the comment being written. It clears the fragment's
 * thumbnailAdded flag, file path and thumbnail bitmap, hides the thumbnail views and shows the
 * add-photo opener again in its closed state.
 */
package kr.cysavik.photoping.android.module.comment;

import android.view.View;

import kr.cysavik.photoping.android.R;

class ThumbnailRemoveListener implements View.OnClickListener {
    final BaseCommentFragment fragment;

    ThumbnailRemoveListener(BaseCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.thumbnailAdded = false;
        fragment.commentExtraOpenImageView.setVisibility(View.VISIBLE);
        fragment.commentExtraOpenImageView.setImageResource(R.drawable.ic_open_image_setting);
        fragment.commentExtraThumnailFrameLayout.setVisibility(View.GONE);
        fragment.commentExtraThumnailImageView.setVisibility(View.INVISIBLE);
        fragment.commentExtraThumnailCancelImageView.setVisibility(View.INVISIBLE);
        fragment.filePath = null;
        fragment.commentExtraThumnailImageView.setImageBitmap(null);
    }
}
