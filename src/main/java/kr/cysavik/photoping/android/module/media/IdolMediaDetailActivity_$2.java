/*
 * Click listener that forwards each click to the activity's rightImageButton() handler.
 */
package kr.cysavik.photoping.android.module.media;

import android.view.View;

class IdolMediaDetailActivity_$2
    implements View.OnClickListener
{

    final IdolMediaDetailActivity_ activity;

    IdolMediaDetailActivity_$2(IdolMediaDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.rightImageButton();
    }
}
