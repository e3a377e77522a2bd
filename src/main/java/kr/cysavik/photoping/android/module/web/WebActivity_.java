/*
 * Subclass that reads the url extra, sets the activity_web layout, binds photopingWebView and
 * calls init, and provides IntentBuilder_ for starting the activity. In onCreate the listener and
 * the extras are set up before super.onCreate, and setContentView then fires the view-changed
 * notice, so init runs with url already injected. Every setContentView overload sends that notice,
 * so replacing the content binds the WebView again and calls init again.
 */
package kr.cysavik.photoping.android.module.web;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import kr.cysavik.photoping.android.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebActivity_
    extends WebActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Intent extra key that both the builder and injectExtras_ use.
     */
    public final static String URL_EXTRA = "url";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes init_ register this activity with its own notifier, and the
        // previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout calls notifyViewChanged on this activity's own notifier, so binding
        // and init still happen after the restore.
        setContentView(R.layout.activity_web);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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

    public static WebActivity_ .IntentBuilder_ intent(Context context) {
        return new WebActivity_ .IntentBuilder_(context);
    }

    public static WebActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new WebActivity_ .IntentBuilder_(fragment);
    }

    public static WebActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WebActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, a first Back press (not a repeat) is routed to onBackPressed here, so
        // history navigation works on those versions too.
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        photopingWebView = ((WebView) hasViews.findViewById(R.id.photopingWebView));
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A missing key leaves url null, and init then loads nothing.
            if (extras_.containsKey(URL_EXTRA)) {
                url = extras_.getString(URL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are read again so that url follows the new intent; the page itself is loaded only
        // in init.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ {

        private final Intent intent_;
        private Fragment fragment_;
        private Context context_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, WebActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            // The intent is built against the fragment's host activity.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, WebActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, WebActivity_ .class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags already set instead of adding to them.
         */
        public WebActivity_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * The result goes to the support fragment first, then the framework fragment, then an
         * Activity context. A plain context can only start the activity without getting a result.
         */
        public void startForResult(int requestCode) {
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

        public WebActivity_ .IntentBuilder_ url(String url) {
            // The url is stored under URL_EXTRA, which is where injectExtras_ reads it.
            intent_.putExtra(URL_EXTRA, url);
            return this;
        }

    }

}
