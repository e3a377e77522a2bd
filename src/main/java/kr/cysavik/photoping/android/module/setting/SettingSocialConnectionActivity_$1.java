/*
 * Click listener that forwards every click to facebookConnectionRelativeLayout on the activity
 * passed to its constructor.
 */
package kr.cysavik.photoping.android.module.setting;

import android.view.View;

class SettingSocialConnectionActivity_$1
        implements View.OnClickListener {

    final SettingSocialConnectionActivity_ activity;

    SettingSocialConnectionActivity_$1(SettingSocialConnectionActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.facebookConnectionRelativeLayout();
    }
}
