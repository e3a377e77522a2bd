/*
 * Subclass of PostMemberSelectHeaderLinearLayout that inflates the selected-member header and
 * binds idolMemberTagLinearLayout. It is built in code through build, which calls onFinishInflate
 * itself. updateIdolMemberTag is posted to the main thread instead of running on the caller's
 * thread.
 */
package kr.cysavik.photoping.android.module.post;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import kr.cysavik.photoping.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostMemberSelectHeaderLinearLayout_
    extends PostMemberSelectHeaderLinearLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and bound only once, even if the method is
     * called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public PostMemberSelectHeaderLinearLayout_(Context context) {
        super(context);
        init_();
    }

    public static PostMemberSelectHeaderLinearLayout build(Context context) {
        PostMemberSelectHeaderLinearLayout_ instance = new PostMemberSelectHeaderLinearLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_post_member_selected_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration happens while this view's notifier is installed, so the later
        // notifyViewChanged call in onFinishInflate reaches onViewChanged. The previous notifier
        // is put back right away.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        idolMemberTagLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.idolMemberTagLinearLayout));
    }

    @Override
    void updateIdolMemberTag() {
        // The superclass update runs later on the main looper, so a caller on any thread gets the
        // update done on the main thread after its own call returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostMemberSelectHeaderLinearLayout_.super.updateIdolMemberTag();
            }

        }
        );
    }

}
