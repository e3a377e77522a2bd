package kr.cysavik.photoping.android.module.media;

import android.view.View;

/**
 * Click listener for the left arrow button. It forwards each click to the activity's leftImageButton().
 */
class IdolMediaDetailActivity_$1
    implements View.OnClickListener
{

    final IdolMediaDetailActivity_ activity;

    IdolMediaDetailActivity_$1(IdolMediaDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.leftImageButton();
    }
}
