/*
 * Shows or hides the fragment's add-photo panel and swaps the opener icon to match. Any state
 * other than VISIBLE, such as GONE or INVISIBLE, counts as hidden and opens the panel.
 */
package kr.cysavik.photoping.android.module.comment;

import android.view.View;

import kr.cysavik.photoping.android.R;

class ExtraImageToggleListener implements View.OnClickListener {
    final BaseCommentFragment fragment;

    ExtraImageToggleListener(BaseCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.commentExtraAddPhotoLinearLayout.getVisibility() == View.VISIBLE) {
            fragment.commentExtraAddPhotoLinearLayout.setVisibility(View.GONE);
            fragment.commentExtraOpenImageView.setImageResource(R.drawable.ic_open_image_setting);
        } else {
            fragment.commentExtraAddPhotoLinearLayout.setVisibility(View.VISIBLE);
            fragment.commentExtraOpenImageView.setImageResource(R.drawable.ic_open_image_setting_down);
        }
    }
}
