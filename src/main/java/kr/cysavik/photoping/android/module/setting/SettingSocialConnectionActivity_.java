/*
 * Adds dependency wiring, view binding and thread switching on top of
 * SettingSocialConnectionActivity. onCreate makes this instance's notifier current while init_
 * registers the activity and fills its collaborators. It then restores the previous notifier and
 * sets the layout, and the setContentView overrides fire onViewChanged. That callback binds the
 * checkbox and layout fields and attaches three click listeners that call the link handlers. The
 * update and spinner methods run their superclass bodies on the main thread through handler_,
 * while the six request methods run theirs on BackgroundExecutor threads.
 */
package kr.cysavik.photoping.android.module.setting;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingSocialConnectionActivity_ extends SettingSocialConnectionActivity implements HasViews, OnViewChangedListener {

    /**
     * Listeners registered during init_ attach to this notifier because onCreate makes it current
     * before calling init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler used by every update and spinner override, so those bodies run on the UI
     * thread even when a background request calls them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Holds the previously current notifier so it can be restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must precede super.onCreate so the injected fields are set by the time the superclass
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the override below; until then every view field is null.
        setContentView(2130903073);
    }

    /**
     * Creates fresh REST clients and takes the shared repository instance, then calls afterInject
     * after all fields are assigned.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        httpsAccountRestClient = new HttpsAccountRestClient_();
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        afterInject();
    }

    /**
     * Each overload notifies only after super has set the new content, so lookups in onViewChanged
     * find the new views.
     */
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
     * Builders for starting this screen from a Context, a framework Fragment or a support
     * Fragment.
     */
    public static SettingSocialConnectionActivity_$IntentBuilder_ intent(Context context) {
        return new SettingSocialConnectionActivity_$IntentBuilder_(context);
    }

    public static SettingSocialConnectionActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new SettingSocialConnectionActivity_$IntentBuilder_(fragment);
    }

    public static SettingSocialConnectionActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SettingSocialConnectionActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 the first BACK press (repeat count 0) is sent to onBackPressed, and
        // the event is still passed to super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt() < 5)
            && (keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids absent from the layout leave null fields, and each cast assumes the view has the
        // named type.
        weiboCheckbox = ((CheckedTextView) hasViews.findViewById(2131427568));
        weiboLineView = hasViews.findViewById(2131427566);
        weiboConnectionRelativeLayout = ((RelativeLayout) hasViews.findViewById(2131427567));
        twitterCheckbox = ((CheckedTextView) hasViews.findViewById(2131427565));
        facebookCheckbox = ((CheckedTextView) hasViews.findViewById(2131427563));
        // Found through the support fragment manager, not through hasViews.
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(2131427396));
        // Each listener is attached only when its view exists, so a layout without one of these
        // ids gets no listener instead of a crash.
        View view2131427562 = hasViews.findViewById(2131427562);
        if (view2131427562 != null) {
            // Uses the separate listener class that calls facebookConnectionRelativeLayout.
            view2131427562.setOnClickListener(new SettingSocialConnectionActivity_$1(this));
        }
        View view2131427564 = hasViews.findViewById(2131427564);
        if (view2131427564 != null) {
            // Uses the separate listener class that calls twitterConnectionRelativeLayout.
            view2131427564.setOnClickListener(new SettingSocialConnectionActivity_$2(this));
        }
        // Id 2131427567 is looked up again here, though the weiboConnectionRelativeLayout field
        // already holds the view it finds.
        View view2131427567 = hasViews.findViewById(2131427567);
        if (view2131427567 != null) {
            view2131427567.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingSocialConnectionActivity_.this.weiboConnectionRelativeLayout();
                }

            }
            );
        }
        // Runs once all fields and listeners are in place, with the base activity hook before this
        // screen's init.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return this.getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public void dismissSpinner() {
        // Returns immediately; the superclass dismissSpinner runs later on the main thread after
        // work already queued there.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SettingSocialConnectionActivity_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SettingSocialConnectionActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void updateLinkWeibo() {
        // This and the other update methods return before the superclass body runs. A caller
        // cannot rely on the checkbox state having changed when the call returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SettingSocialConnectionActivity_.super.updateLinkWeibo();
            }

        }
        );
    }

    @Override
    public void updateLinkFacebook() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SettingSocialConnectionActivity_.super.updateLinkFacebook();
            }

        }
        );
    }

    @Override
    public void updateUnlinkWeibo() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SettingSocialConnectionActivity_.super.updateUnlinkWeibo();
            }

        }
        );
    }

    @Override
    public void updateLinkTwitter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SettingSocialConnectionActivity_.super.updateLinkTwitter();
            }

        }
        );
    }

    @Override
    public void updateUnlinkFacebook() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SettingSocialConnectionActivity_.super.updateUnlinkFacebook();
            }

        }
        );
    }

    @Override
    public void updateUnlinkTwitter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SettingSocialConnectionActivity_.super.updateUnlinkTwitter();
            }

        }
        );
    }

    @Override
    public void requestLinkWeibo() {
        // The superclass request runs on a background thread and this call returns at once. UI
        // changes must therefore go through the posted update methods rather than touch views
        // directly.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                SettingSocialConnectionActivity_.super.requestLinkWeibo();
            }

        }
        );
    }

    @Override
    public void requestLinkFacebook() {
        // Runs on a background thread like the other request methods; calls made in quick
        // succession may run concurrently.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                SettingSocialConnectionActivity_.super.requestLinkFacebook();
            }

        }
        );
    }

    @Override
    public void requestUnlinkWeibo() {
        // Runs off the main thread and returns before the unlink finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                SettingSocialConnectionActivity_.super.requestUnlinkWeibo();
            }

        }
        );
    }

    @Override
    public void requestLinkTwitter() {
        // Runs on a background thread and returns before the link request completes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                SettingSocialConnectionActivity_.super.requestLinkTwitter();
            }

        }
        );
    }

    @Override
    public void requestUnlinkTwitter() {
        // Runs on a background thread and returns before the unlink request completes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                SettingSocialConnectionActivity_.super.requestUnlinkTwitter();
            }

        }
        );
    }

    @Override
    public void requestUnlinkFacebook() {
        // Runs on a background thread like the other five request methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                SettingSocialConnectionActivity_.super.requestUnlinkFacebook();
            }

        }
        );
    }

}
