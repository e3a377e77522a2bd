package kr.cysavik.photoping.android.module.media;

import android.view.View;

/**
 * Click listener for the heart button. It forwards each click to the activity's loveImageButton().
 */
class IdolMediaDetailActivity_$5
    implements View.OnClickListener
{

    final IdolMediaDetailActivity_ activity;

    IdolMediaDetailActivity_$5(IdolMediaDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loveImageButton();
    }
}
