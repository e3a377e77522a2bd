/*
 * Subclass of WelcomePopupActivity that loads its layout, hooks the confirm button to
 * welcomeConfirmButton, and offers a builder for intents that launch it. onCreate installs its own
 * view-change notifier while it registers itself, then calls setContentView. Each setContentView
 * overload fires that notifier, which calls onViewChanged to find the button and attach the
 * listener. Callers start the popup through intent(...), and the builder picks the context or
 * fragment that does the launch.
 */
package kr.cysavik.photoping.android.module.popup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import kr.cysavik.photoping.android.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WelcomePopupActivity_
    extends WelcomePopupActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier around init_ and super.onCreate makes the listener
        // registration land on onViewChangedNotifier_. The previous notifier is restored
        // afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored, yet the notification still goes through
        // onViewChangedNotifier_ via the override below.
        setContentView(R.layout.activity_welcome_popup);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static WelcomePopupActivity_ .IntentBuilder_ intent(Context context) {
        return new WelcomePopupActivity_ .IntentBuilder_(context);
    }

    public static WelcomePopupActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new WelcomePopupActivity_ .IntentBuilder_(fragment);
    }

    public static WelcomePopupActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WelcomePopupActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        {
            // If the layout lacks the button, no listener is set and the popup has no confirm
            // action.
            View view = hasViews.findViewById(R.id.welcomeConfirmButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WelcomePopupActivity_.this.welcomeConfirmButton();
                    }

                }
                );
            }
        }
    }

    /**
     * Holds one Intent that targets WelcomePopupActivity_ and remembers the launching Context and,
     * when one is given, the fragment, so startForResult can send the result back to it.
     */
    public static class IntentBuilder_ {

        private final Intent intent_;
        private Fragment fragment_;
        private Context context_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, WelcomePopupActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, WelcomePopupActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, WelcomePopupActivity_ .class);
        }

        public Intent get() {
            return intent_;
        }

        public WelcomePopupActivity_ .IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set before rather than adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then the context if it
            // is an Activity. A plain Context cannot receive results, so it falls back to
            // startActivity and the request code is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent_, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent_, requestCode);
                } else {
                    if (context_ instanceof Activity) {
                        ((Activity) context_).startActivityForResult(intent_, requestCode);
                    } else {
                        context_.startActivity(intent_);
                    }
                }
            }
        }

    }

}
