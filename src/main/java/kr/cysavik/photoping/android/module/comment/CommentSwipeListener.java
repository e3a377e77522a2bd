/*
 * Keeps a comment row's slide-out menu in step with the swipe state. On open it shows the close
 * icon, enables the reply, report and delete actions and makes the menu visible. When closing
 * starts, and again when it finishes, it disables the actions and hides the menu. It finds the
 * menu through the swiped view's parent, which must be a FrameLayout holding those ids.
 */
package kr.cysavik.photoping.android.module.comment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;

import kr.cysavik.photoping.android.R;

class CommentSwipeListener extends BaseSwipeListViewListener {
    /**
     * Fragment that owns the list; no callback here reads it.
     */
    final BaseCommentFragment fragment;

    CommentSwipeListener(BaseCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClosed(View view, int position, boolean fromRight) {
        // Once the row is fully closed, the icon changes back to "more" and the menu is turned
        // off.
        super.onClosed(view, position, fromRight);
        // switch to the closed menu icon
        ImageView swipeMenuIcon = (ImageView) view.findViewById(R.id.swipeMenuIcon);
        swipeMenuIcon.setImageResource(R.drawable.ic_icon_slide_more);

        // disables the menu
        ((FrameLayout) view.getParent()).findViewById(R.id.commentDeleteAction).setEnabled(
                false);
        ((FrameLayout) view.getParent()).findViewById(R.id.commentReportAction).setEnabled(
                false);
        ((FrameLayout) view.getParent()).findViewById(R.id.commentReplyAction).setEnabled(
                false);
        // hide swipe menu
        ((FrameLayout) view.getParent()).findViewById(R.id.comment_list_swipe_menu).setVisibility(
                View.GONE);
    }

    @Override
    public void onOpened(View view, int position, boolean toRight) {
        // switch to the open menu icon
        ImageView swipeMenuIcon = (ImageView) view.findViewById(R.id.swipeMenuIcon);
        // Opening the row shows the close icon, enables the actions and makes the menu visible.
        swipeMenuIcon.setImageResource(R.drawable.ic_icon_slide_close);

        // enables the menu
        ((FrameLayout) view.getParent()).findViewById(R.id.commentDeleteAction).setEnabled(
                true);
        ((FrameLayout) view.getParent()).findViewById(R.id.commentReportAction).setEnabled(
                true);
        ((FrameLayout) view.getParent()).findViewById(R.id.commentReplyAction).setEnabled(
                true);
        // show swipe menu
        ((FrameLayout) view.getParent()).findViewById(R.id.comment_list_swipe_menu).setVisibility(
                View.VISIBLE);
    }

    /**
     * The menu is disabled and hidden as soon as closing begins, so the actions cannot fire during
     * the close animation.
     */
    @Override
    public void onStartClose(View view, int position, boolean right) {
        // disables the menu
        ((FrameLayout) view.getParent()).findViewById(R.id.commentDeleteAction).setEnabled(
                false);
        ((FrameLayout) view.getParent()).findViewById(R.id.commentReportAction).setEnabled(
                false);
        ((FrameLayout) view.getParent()).findViewById(R.id.commentReplyAction).setEnabled(
                false);
        // hide swipe menu
        ((FrameLayout) view.getParent()).findViewById(R.id.comment_list_swipe_menu).setVisibility(
                View.GONE);
    }
}
