/*
 * Adds dependency wiring, view binding and thread switching on top of
 * SettingPasswordChangeActivity. onCreate makes this instance's notifier current while init_
 * registers the activity as a view listener and fills its collaborators. It then restores the
 * previous notifier and sets the layout. Every setContentView overload fires onViewChanged, which
 * binds the view fields, hooks the confirm button to confirmChangingPassword, and runs the
 * after-views hooks. Spinner and completion calls are posted to the main thread, while
 * requestPostSetPassword runs its superclass body on a BackgroundExecutor thread.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingPasswordChangeActivity_ extends SettingPasswordChangeActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; listeners registered in init_ attach here because onCreate makes it
     * the current notifier first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * calls the overriding methods.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back once
        // super.onCreate has run and other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the clients and repository are already set when the
        // superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields stay null until this call, because the setContentView override below is what
        // triggers onViewChanged and the binding.
        setContentView(2130903072);
    }

    /**
     * Creates fresh REST clients and takes the shared repository instance, then calls afterInject
     * once every injected field is set.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        httpsAccountRestClient = new HttpsAccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        afterInject();
    }

    /**
     * Each overload notifies only after super has installed the new hierarchy, so findViewById in
     * onViewChanged sees the new views.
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
     * Builders for launching this screen from a Context, a framework Fragment or a support
     * Fragment.
     */
    public static SettingPasswordChangeActivity_$IntentBuilder_ intent(Context context) {
        return new SettingPasswordChangeActivity_$IntentBuilder_(context);
    }

    public static SettingPasswordChangeActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new SettingPasswordChangeActivity_$IntentBuilder_(fragment);
    }

    public static SettingPasswordChangeActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SettingPasswordChangeActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK level 5 is the first BACK press (repeat count 0) routed to onBackPressed;
        // either way the event still goes on to super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt() < 5)
            && (keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Missing ids give null fields, and each cast assumes the view in the layout has that
        // type.
        confirmButton = ((Button) hasViews.findViewById(2131427401));
        newPasswordEditText = ((EditText) hasViews.findViewById(2131427560));
        currentPasswordEditText = ((EditText) hasViews.findViewById(2131427559));
        newPasswordConfirmEditText = ((EditText) hasViews.findViewById(2131427561));
        currentPasswordLinearLayout = ((LinearLayout) hasViews.findViewById(2131427558));
        // Looked up through the support fragment manager rather than hasViews.
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(2131427396));
        View view2131427401 = hasViews.findViewById(2131427401);
        // The null check lets a layout without this button skip the click listener instead of
        // throwing.
        if (view2131427401 != null) {
            view2131427401.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingPasswordChangeActivity_.this.confirmChangingPassword();
                }

            }
            );
        }
        // Runs only after every field above is bound, with the base activity hook before this
        // screen's init.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return this.getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public void dismissSpinner() {
        // Returns at once; the superclass dismissSpinner runs later on the main thread, so a
        // background task can call it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SettingPasswordChangeActivity_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SettingPasswordChangeActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void completeSetPassword() {
        // Posted like the spinner calls, so it runs on the UI thread after work already queued
        // there.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SettingPasswordChangeActivity_.super.completeSetPassword();
            }

        }
        );
    }

    @Override
    public void requestPostSetPassword(final Account.Password password) {
        // The superclass request runs on a background thread and this method returns before it
        // finishes; password is final so the task can capture it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                SettingPasswordChangeActivity_.super.requestPostSetPassword(password);
            }

        }
        );
    }

}
