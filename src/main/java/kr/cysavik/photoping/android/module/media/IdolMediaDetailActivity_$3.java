/*
 * Click listener that forwards each click to the activity's saveImageButton() handler.
 */
package kr.cysavik.photoping.android.module.media;

import android.view.View;

class IdolMediaDetailActivity_$3
    implements View.OnClickListener
{

    final IdolMediaDetailActivity_ activity;

    IdolMediaDetailActivity_$3(IdolMediaDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveImageButton();
    }
}
