// Stand-in for the SwipeListView library: a ListView whose rows slide their front view aside to show the back view.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/**
 * A row is a ViewGroup whose first child is the back view, sized and placed by its layout (e.g. a
 * menu at the row's right end), and whose last child is the front view drawn over it. Opening
 * slides the front view aside by the back view's width; a sideways swipe on a row opens or
 * closes it too.
 */
public class SwipeListView extends ListView {
    private static final long ANIMATION_MS = 200;

    private final Set<Integer> openedPositions = new HashSet<Integer>();
    private final int touchSlop;
    private BaseSwipeListViewListener swipeListViewListener;
    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        swipeListViewListener = listener;
    }

    /** Position counts header views, as the list's own positions do. */
    public boolean isOpened(int position) {
        return openedPositions.contains(position);
    }

    /** Slides the row's front view to the left, showing the back view at the right. */
    public void openRightAnimate(int position) {
        if (openedPositions.add(position)) {
            final View front = frontView(position);
            if (front == null) {
                return;
            }
            final int pos = position;
            front.animate().translationX(-backWidth(front)).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (swipeListViewListener != null) {
                        swipeListViewListener.onOpened(front, pos, false);
                    }
                }
            });
        }
    }

    public void closeAnimate(int position) {
        if (openedPositions.remove(position)) {
            final View front = frontView(position);
            if (front == null) {
                return;
            }
            final int pos = position;
            if (swipeListViewListener != null) {
                swipeListViewListener.onStartClose(front, pos, true);
            }
            front.animate().translationX(0).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (swipeListViewListener != null) {
                        swipeListViewListener.onClosed(front, pos, true);
                    }
                }
            });
        }
    }

    public void closeOpenedItems() {
        for (Integer position : openedPositions.toArray(new Integer[0])) {
            closeAnimate(position);
        }
    }

    private View frontView(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) {
            return null;
        }
        return ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
    }

    private int backWidth(View front) {
        View back = ((ViewGroup) front.getParent()).getChildAt(0);
        back.measure(MeasureSpec.makeMeasureSpec(front.getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return back.getMeasuredWidth();
    }

    /** Recycled rows take the open or closed state of the position they now show. */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            View front = frontView(getFirstVisiblePosition() + i);
            if (front != null) {
                front.setTranslationX(isOpened(getFirstVisiblePosition() + i) ? -backWidth(front) : 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
            swiping = false;
        }
        return swipe(ev) || super.onInterceptTouchEvent(ev);
    }

    /** The rest of a swipe is used up here, so it neither scrolls nor clicks. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swipe(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** A sideways move on a row opens it (to the left) or closes it (to the right). */
    private boolean swipe(MotionEvent ev) {
        if (swiping) {
            return true;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || downPosition == INVALID_POSITION
                || frontView(downPosition) == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
            return false;
        }
        if (dx < 0) {
            closeOpenedItems();
            openRightAnimate(downPosition);
        } else {
            closeAnimate(downPosition);
        }
        swiping = true;
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }
}
