/*
 * Adds self-inflation, view binding and main-thread tag updates on top of the tag-selection header
 * layout. The constructor registers the view-changed listener, and onFinishInflate inflates the
 * header layout into this view and notifies. That notification binds tagEditText and
 * postTagLinearLayout and calls init.
 */
package kr.cysavik.photoping.android.module.post;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import kr.cysavik.photoping.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostTagSelectHeaderLinearLayout_
    extends PostTagSelectHeaderLinearLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the content twice, since build calls onFinishInflate directly and
     * the framework may call it again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public PostTagSelectHeaderLinearLayout_(Context context) {
        super(context);
        init_();
    }

    /**
     * Use this to create the view in code; it performs the inflation that XML inflation would
     * otherwise trigger.
     */
    public static PostTagSelectHeaderLinearLayout build(Context context) {
        PostTagSelectHeaderLinearLayout_ instance = new PostTagSelectHeaderLinearLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_post_tag_selected_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swap, register, restore: the listener lands on this view's own notifier and the shared
        // one is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tagEditText = ((EditText) hasViews.findViewById(R.id.tagEditText));
        postTagLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.postTagLinearLayout));
        init();
    }

    @Override
    void updateTags() {
        // Posted to the main looper, so updateTags may be called from any thread; the parent's
        // update runs on a later loop pass.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostTagSelectHeaderLinearLayout_.super.updateTags();
            }

        }
        );
    }

}
