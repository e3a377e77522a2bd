// Stand-in for SwipeListView's BaseSwipeListViewListener: a row's open and close events, each ignored unless overridden.
package com.fortysevendeg.swipelistview;

import android.view.View;

public class BaseSwipeListViewListener {
    public void onOpened(View frontView, int position, boolean toRight) {
    }

    public void onStartClose(View frontView, int position, boolean right) {
    }

    public void onClosed(View frontView, int position, boolean fromRight) {
    }
}
