// Stand-in for the SlidingMenu library's SlidingMenu: content that slides aside to show a menu behind it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub knows only the LEFT and RIGHT modes and the full-screen and none touch modes. The
 * library also offers LEFT_RIGHT, which shows a secondary menu on the other side, and a margin
 * touch mode that opens the menu by dragging from the edge of the content.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_NONE = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    public interface OnStartDragListener {
        void onStartDrag();
    }

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;
    private final List<View> ignoredViews = new ArrayList<View>();
    private final int touchSlop;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_NONE;
    private int behindOffset;
    private float behindScrollScale;
    private OnStartDragListener onStartDragListener;
    private View secondaryMenu;
    private boolean menuShowing;
    private boolean dragging;
    private float downX, downY, downRawX, downRawY, downTranslation;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        menuFrame = new FrameLayout(context);
        menuFrame.setVisibility(INVISIBLE);
        contentFrame = new FrameLayout(context);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(int layoutResId) {
        setContent(LayoutInflater.from(getContext()).inflate(layoutResId, contentFrame, false));
    }

    public void setContent(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    public void setMenu(int layoutResId) {
        menuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, true);
    }

    /** Kept for a menu on the other side; the one-sided modes here do not show it. */
    public void setSecondaryMenu(View view) {
        secondaryMenu = view;
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateMenuBounds();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    /** Width in px of the strip of content left showing while the menu is open. */
    public void setBehindOffsetValue(int offsetPx) {
        behindOffset = offsetPx;
        updateMenuBounds();
    }

    /** How far the menu moves along with the content, as a fraction of the content's travel. */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
        syncMenu();
    }

    public void setOnStartDragListener(OnStartDragListener listener) {
        onStartDragListener = listener;
    }

    /** Drags that start on an ignored view are left to that view. */
    public void addIgnoredView(View view) {
        if (!ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    public void removeIgnoredView(View view) {
        ignoredViews.remove(view);
    }

    public void showMenu(boolean animate) {
        setOpen(true, animate);
    }

    public void showContent(boolean animate) {
        setOpen(false, animate);
    }

    private void updateMenuBounds() {
        LayoutParams lp = (LayoutParams) menuFrame.getLayoutParams();
        lp.leftMargin = mode == RIGHT ? behindOffset : 0;
        lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
        menuFrame.setLayoutParams(lp);
    }

    private float openTranslation() {
        float distance = getWidth() - behindOffset;
        return mode == RIGHT ? -distance : distance;
    }

    private void setOpen(boolean open, boolean animate) {
        menuShowing = open;
        menuFrame.setVisibility(VISIBLE);
        float target = open ? openTranslation() : 0;
        contentFrame.animate().cancel();
        if (animate && getWidth() > 0) {
            contentFrame.animate().translationX(target).setDuration(250)
                    .setUpdateListener(animation -> syncMenu())
                    .withEndAction(this::syncMenu);
        } else {
            contentFrame.setTranslationX(target);
            syncMenu();
        }
    }

    /** Moves the menu with the content and hides it once the content covers it. */
    private void syncMenu() {
        float contentX = contentFrame.getTranslationX();
        menuFrame.setTranslationX((openTranslation() - contentX) * -behindScrollScale);
        menuFrame.setVisibility(!menuShowing && contentX == 0 && !dragging ? INVISIBLE : VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && !dragging) {
            contentFrame.setTranslationX(menuShowing ? openTranslation() : 0);
            syncMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                downTranslation = contentFrame.getTranslationX();
                dragging = false;
                // While the menu is open, a touch on the strip of content belongs to the menu.
                return menuShowing && isOverContent(downX);
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev)) {
                    float open = openTranslation();
                    float x = downTranslation + ev.getX() - downX;
                    contentFrame.setTranslationX(Math.max(Math.min(x, Math.max(open, 0)), Math.min(open, 0)));
                    syncMenu();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setOpen(Math.abs(contentFrame.getTranslationX()) > Math.abs(openTranslation()) / 2, true);
                } else if (menuShowing && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    showContent(true);
                }
                break;
        }
        return true;
    }

    /** Starts a drag on a sideways move towards the other state, outside ignored views. */
    private boolean startDragIfNeeded(MotionEvent ev) {
        if (dragging) {
            return true;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        boolean towardsOther = menuShowing ? dx * openTranslation() < 0 : dx * openTranslation() > 0;
        if ((touchModeAbove == TOUCHMODE_FULLSCREEN || menuShowing) && towardsOther
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && !overIgnoredView()) {
            dragging = true;
            if (onStartDragListener != null) {
                onStartDragListener.onStartDrag();
            }
            syncMenu();
        }
        return dragging;
    }

    private boolean isOverContent(float x) {
        float contentLeft = contentFrame.getLeft() + contentFrame.getTranslationX();
        return x >= contentLeft && x < contentLeft + contentFrame.getWidth();
    }

    private boolean overIgnoredView() {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            if (view.isShown() && view.getGlobalVisibleRect(rect) && rect.contains((int) downRawX, (int) downRawY)) {
                return true;
            }
        }
        return false;
    }
}
