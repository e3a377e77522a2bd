package kr.cysavik.photoping.android.module.media;

import android.view.View;

/**
 * Click listener for the close button. It forwards each click to the activity's closeImageButton().
 */
class IdolMediaDetailActivity_$6
    implements View.OnClickListener
{

    final IdolMediaDetailActivity_ activity;

    IdolMediaDetailActivity_$6(IdolMediaDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeImageButton();
    }
}
