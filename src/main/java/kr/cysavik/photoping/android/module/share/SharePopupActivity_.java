/*
 * Runs the share popup: it fills the SharePopupActivity fields from the launching Intent, binds
 * the layout views and moves chosen calls onto the right thread. onCreate first injects the
 * extras, the repository and the REST clients and calls afterInject(), then lets the parent set
 * up, then sets the layout. That setContentView call triggers onViewChanged, which finds the views
 * and calls init(). execute and afterLog are posted to the main thread, while the Facebook link
 * and log requests run on a background pool. IntentBuilder_ writes the item and social extras that
 * injectExtras_ later reads.
 */
package kr.cysavik.photoping.android.module.share;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient_;
import kr.cysavik.photoping.android.sns.GZSns;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharePopupActivity_
    extends SharePopupActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * IntentBuilder_ writes these keys and injectExtras_ reads them back, so changing only one
     * side leaves item or social unset.
     */
    public final static String ITEM_EXTRA = "item";
    public final static String SOCIAL_EXTRA = "social";
    /**
     * onViewChanged is registered on this notifier in init_, and it fires after every
     * setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current while init_ runs so the registerOnViewChangedListener call
        // lands on it. The previous notifier is restored afterwards so later registrations are not
        // caught here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Injection comes before super.onCreate, so the fields are already set if the parent's
        // onCreate uses them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last; this call goes through the override below and triggers
        // onViewChanged.
        setContentView(R.layout.activity_share_popup);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // afterInject() runs only after the extras, the repository and all three REST clients are
        // assigned.
        injectExtras_();
        centralRepository = CentralRepository_.getInstance_(this);
        accountRestClient = new AccountRestClient_();
        httpsAccountRestClient = new HttpsAccountRestClient_();
        shareRestClient = new ShareRestClient_();
        afterInject();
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

    /**
     * Pick the overload that matches the caller so that startForResult returns the result to it.
     */
    public static SharePopupActivity_.IntentBuilder_ intent(Context context) {
        return new SharePopupActivity_.IntentBuilder_(context);
    }

    public static SharePopupActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SharePopupActivity_.IntentBuilder_(fragment);
    }

    public static SharePopupActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SharePopupActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null. init() runs only after all ten fields are assigned.
        shareWeChatTimeLineLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.share_weChatTimeLineLinearLayout));
        shareWeChatSessionLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.share_weChatSessionLinearLayout));
        shareFacebookLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.share_facebookLinearLayout));
        shareKakaoLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.share_kakaoLinearLayout));
        shareTwitterLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.share_twitter_linearLayout));
        sharedPopupRoot = ((RelativeLayout) hasViews.findViewById(R.id.sharedPopupRoot));
        shareMoreLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.share_moreLinearLayout));
        shareWeiboLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.share_weiboLinearLayout));
        shareLineLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.share_lineLinearLayout));
        shareEmailLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.share_emailLinearLayout));
        init();
    }

    private void injectExtras_() {
        // Either extra may be absent. A missing key leaves its field unchanged, and an intent with
        // no extras changes nothing.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ITEM_EXTRA)) {
                item = ((Item) extras_.getParcelable(ITEM_EXTRA));
            }
            if (extras_.containsKey(SOCIAL_EXTRA)) {
                social = ((Social) extras_.getParcelable(SOCIAL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extras, so item and social follow the latest intent rather
        // than the first one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void execute(final BaseFragment.ExecuteListener executeListener) {
        // The parent's execute runs later on the main thread, not in the caller's frame, so a
        // caller on a background thread can use it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SharePopupActivity_.super.execute(executeListener);
            }

        }
        );
    }

    @Override
    public void afterLog() {
        // Same hand-off as execute: the parent's afterLog always runs on the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SharePopupActivity_.super.afterLog();
            }

        }
        );
    }

    @Override
    public void requestLinkFacebook(final GZSns facebook) {
        // The parent's requestLinkFacebook runs on BackgroundExecutor, off the UI thread, and this
        // call returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SharePopupActivity_.super.requestLinkFacebook(facebook);
                } catch (Throwable e) {
                    // A throw inside the task is handed to the default uncaught-exception handler,
                    // so it surfaces as an uncaught exception of the pool thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestPostLogThenFinish(final String logType) {
        // Runs the parent's log-then-finish request in the background, with the same error routing
        // as requestLinkFacebook.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SharePopupActivity_.super.requestPostLogThenFinish(logType);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestPostLog(final String logType, final BaseFragment.ExecuteListener executeListener) {
        // Background run of the parent's requestPostLog; executeListener is passed through as it
        // is.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SharePopupActivity_.super.requestPostLog(logType, executeListener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Chain item() and social() on this builder before launching the popup.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, SharePopupActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, SharePopupActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            // The context is the fragment's host activity, which getActivity() gives only while
            // the fragment is attached.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, SharePopupActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public SharePopupActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // The result goes to the support fragment, else the platform fragment, else an
            // Activity context. A plain context starts the popup with no result.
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

        public SharePopupActivity_.IntentBuilder_ item(Item item) {
            // Stored as a Parcelable under ITEM_EXTRA, which injectExtras_ reads back with
            // getParcelable.
            intent_.putExtra(ITEM_EXTRA, item);
            return this;
        }

        public SharePopupActivity_.IntentBuilder_ social(Social social) {
            intent_.putExtra(SOCIAL_EXTRA, social);
            return this;
        }

    }

}
