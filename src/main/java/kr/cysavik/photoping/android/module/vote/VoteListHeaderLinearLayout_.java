/*
 * Header view that inflates layout_vote_header into itself, binds voteTitleImageView and then
 * calls init. Each build overload constructs the view and calls onFinishInflate itself, because a
 * view created in code does not get that call from the framework. The alreadyInflated_ flag keeps
 * the layout from being inflated and bound twice when the framework also calls onFinishInflate.
 */
package kr.cysavik.photoping.android.module.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import kr.cysavik.photoping.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VoteListHeaderLinearLayout_
    extends VoteListHeaderLinearLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that later calls skip inflating and binding.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public VoteListHeaderLinearLayout_(Context context) {
        super(context);
        init_();
    }

    public VoteListHeaderLinearLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public VoteListHeaderLinearLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static VoteListHeaderLinearLayout build(Context context) {
        VoteListHeaderLinearLayout_ instance = new VoteListHeaderLinearLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates the children and fires onViewChanged; super.onFinishInflate
        // runs every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_vote_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The global notifier is swapped so that this view registers with its own notifier, and
        // the previous one is restored for other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static VoteListHeaderLinearLayout build(Context context, AttributeSet attrs) {
        VoteListHeaderLinearLayout_ instance = new VoteListHeaderLinearLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static VoteListHeaderLinearLayout build(Context context, AttributeSet attrs, int defStyle) {
        VoteListHeaderLinearLayout_ instance = new VoteListHeaderLinearLayout_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        voteTitleImageView = ((ImageView) hasViews.findViewById(R.id.voteTitleImageView));
        // init runs after voteTitleImageView is bound, so it can use the image view.
        init();
    }

}
