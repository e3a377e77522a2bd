// Stand-in for the DragSortListView library: a ListView whose rows are moved by long-press and drag, reported to a DropListener.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * This stub moves the pressed row itself, made translucent, after a long press anywhere on it.
 * Nothing shifts the other rows to make room, and the list does not scroll at its edges. The
 * library instead drags a floating copy of the row, typically started from a drag handle, and
 * opens a gap among the rows as it moves.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        /** from and to are adapter positions (header views not counted). */
        void drop(int from, int to);
    }

    private final int touchSlop;
    private DropListener dropListener;
    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private View dragView;
    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            View row = getChildAt(downPosition - getFirstVisiblePosition());
            if (row != null && isItemPosition(downPosition)) {
                dragView = row;
                dragView.setAlpha(0.6f);
                MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, downX, downY, 0);
                DragSortListView.super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
    };

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    private boolean isItemPosition(int position) {
        return getAdapter() != null && position >= getHeaderViewsCount()
                && position < getAdapter().getCount() - getFooterViewsCount();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                if (isItemPosition(downPosition)) {
                    postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragView == null && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    removeCallbacks(startDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                break;
        }
        return dragView != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                    && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                removeCallbacks(startDrag);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(startDrag);
            }
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragView.setTranslationY(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragView.setTranslationY(0);
                dragView.setAlpha(1f);
                dragView = null;
                int to = rowAt(ev.getY());
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && to != downPosition && dropListener != null) {
                    dropListener.drop(downPosition - getHeaderViewsCount(), to - getHeaderViewsCount());
                }
                break;
        }
        return true;
    }

    /** The item row whose laid-out slot holds y; above or below the rows, the first or last item. */
    private int rowAt(float y) {
        int first = getHeaderViewsCount();
        int last = getAdapter().getCount() - getFooterViewsCount() - 1;
        int position = y < 0 ? first : last;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (y >= child.getTop() && y < child.getBottom()) {
                position = getFirstVisiblePosition() + i;
                break;
            }
        }
        return Math.max(first, Math.min(last, position));
    }
}
