package kr.cysavik.photoping.android.module.media;

import android.view.View;

/**
 * Click listener for the share button. It forwards each click to the activity's shareImageButton().
 */
class IdolMediaDetailActivity_$4
    implements View.OnClickListener
{

    final IdolMediaDetailActivity_ activity;

    IdolMediaDetailActivity_$4(IdolMediaDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareImageButton();
    }
}
