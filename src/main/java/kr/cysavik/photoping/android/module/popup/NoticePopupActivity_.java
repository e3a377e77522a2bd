/*
 * Adds view binding and repository injection on top of NoticePopupActivity. onCreate swaps in this
 * activity's notifier, registers the activity and fetches CentralRepository_, runs the parent's
 * onCreate, then sets the notice layout. Every setContentView overload fires the notifier, which
 * calls onViewChanged to bind the title and content text views, attach the single click handler
 * and then call the parent's init(). IntentBuilder_ builds the launching Intent from a context or
 * either kind of fragment, and starts it from whichever one it was built with.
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

public final class NoticePopupActivity_
    extends NoticePopupActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Use this activity's notifier while it is being created, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This must come before super.onCreate so the repository field is set by the time the
        // parent's onCreate runs. It also has to happen while this activity's notifier is the one
        // installed.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_notice_popup);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The repository is the only injected dependency here. Unlike the email popup, there is no
        // rest client and no thread switching.
        centralRepository = CentralRepository_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows inflation so that onViewChanged can find the freshly inflated
        // views. The same order holds in each overload.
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

    public static NoticePopupActivity_ .IntentBuilder_ intent(Context context) {
        return new NoticePopupActivity_ .IntentBuilder_(context);
    }

    public static NoticePopupActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new NoticePopupActivity_ .IntentBuilder_(fragment);
    }

    public static NoticePopupActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new NoticePopupActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Neither text view lookup is null-checked, so a missing id leaves the field null before
        // init() runs.
        titleTextView = ((TextView) hasViews.findViewById(R.id.title_textview));
        contentTextView = ((TextView) hasViews.findViewById(R.id.content_textview));
        {
            View view = hasViews.findViewById(2131427401);
            // If no view in the layout has this id, no click handler is attached and there is no
            // error.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NoticePopupActivity_.this.onClickButton1();
                    }

                }
                );
            }
        }
        // Called after binding so the parent's init() can use both text views.
        init();
    }

    /**
     * Holds one Intent aimed at NoticePopupActivity_, plus whichever of the context or fragments
     * it was created from. That origin decides who calls startActivity.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;
        private Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, NoticePopupActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            fragment_ = fragment;
            // The fragment needs to be attached, because getActivity() provides the context for
            // the Intent.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, NoticePopupActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, NoticePopupActivity_.class);
        }

        public NoticePopupActivity_ .IntentBuilder_ flags(int flags) {
            // Overwrites any flags set earlier rather than adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public Intent get() {
            return intent_;
        }

        public void start() {
            // The support fragment is checked first, then the framework fragment. Only a builder
            // made from a plain Context launches through context_.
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
