/*
 * Adds view binding and repository injection on top of ReviewPopupActivity. onCreate installs this
 * activity's notifier, registers the activity and fetches CentralRepository_, runs the parent's
 * onCreate, then sets the review layout. Every setContentView overload fires the notifier, which
 * calls onViewChanged to bind the title and message text views and route three buttons to
 * onClickDoReview, onClickNever and onClickLater, before calling the parent's init().
 * IntentBuilder_ builds the launching Intent and starts it from the context or fragment it was
 * built with.
 */
package kr.cysavik.photoping.android.module.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReviewPopupActivity_
    extends ReviewPopupActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Use this activity's notifier while it is being created, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This runs before super.onCreate and under this activity's notifier, so the registration
        // targets onViewChangedNotifier_ and centralRepository is set before the parent's onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged through onViewChangedNotifier_. Until this
        // call, the text view fields and button handlers are unset.
        setContentView(R.layout.activity_review_popup);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        centralRepository = CentralRepository_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fired after the parent inflates the layout, so findViewById in onViewChanged sees the
        // new views. Each overload keeps this order.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical launch: ReviewPopupActivity_.intent(context).start(), with flags(f) chained before
     * start() if needed.
     */
    public static ReviewPopupActivity_ .IntentBuilder_ intent(Context context) {
        return new ReviewPopupActivity_ .IntentBuilder_(context);
    }

    public static ReviewPopupActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ReviewPopupActivity_ .IntentBuilder_(fragment);
    }

    public static ReviewPopupActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ReviewPopupActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups are not null-checked, so a layout missing either id leaves that field null
        // when init() runs.
        titleTextView = ((TextView) hasViews.findViewById(R.id.title_textview));
        messageTextView = ((TextView) hasViews.findViewById(R.id.message_textview));
        {
            View view = hasViews.findViewById(R.id.doReview);
            // Each button is wired only if it exists in the layout. A missing one is skipped
            // without error, and its handler never fires.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ReviewPopupActivity_.this.onClickDoReview();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.never);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ReviewPopupActivity_.this.onClickNever();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.later);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ReviewPopupActivity_.this.onClickLater();
                    }

                }
                );
            }
        }
        // Runs after all three buttons are wired, so the parent's init() sees the complete view
        // state.
        init();
    }

    /**
     * Wraps one Intent aimed at ReviewPopupActivity_. get() returns that same instance rather than
     * a copy made at call time.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;
        private Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ReviewPopupActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            fragment_ = fragment;
            // The fragment must be attached, since getActivity() supplies the context the Intent
            // is built with.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, ReviewPopupActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, ReviewPopupActivity_.class);
        }

        public ReviewPopupActivity_ .IntentBuilder_ flags(int flags) {
            // setFlags replaces all earlier flags, so a second flags() call discards the first.
            intent_.setFlags(flags);
            return this;
        }

        public Intent get() {
            return intent_;
        }

        public void start() {
            // The support fragment takes precedence, then the framework fragment, and context_ is
            // used only for builders created from a Context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivity(intent_);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivity(intent_);
                } else {
                    context_.startActivity(intent_);
                }
            }
        }

    }

}
