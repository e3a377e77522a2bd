/*
 * Extends the sign-up screen with the wiring its annotations ask for: it reads intent extras,
 * creates the REST clients and repository, binds views and listeners, and reroutes calls to the
 * right thread. onCreate prepares the fields before the parent's onCreate. Setting the layout then
 * triggers onViewChanged, which binds the views and finally calls the parent's init. Overridden UI
 * methods are posted to a main-looper handler, and overridden request methods run on
 * BackgroundExecutor, so code running in the background can call the UI methods directly. All
 * screen state lives in the inherited fields.
 */
package kr.cysavik.photoping.android.module.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Error;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JoinActivity_
    extends JoinActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Keys of the extras this screen accepts; injectExtras_ reads each one under the same key, so
     * any sender must use these constants.
     */
    public final static String FACEBOOK_EXTRA = "facebook";
    public final static String NICKNAME_EXTRA = "nickname";
    public final static String EMAIL_EXTRA = "email";
    public final static String PHOTO_URL_EXTRA = "photoUrl";
    public final static String TWITTER_EXTRA = "twitter";
    public final static String WEIBO_EXTRA = "weibo";
    /**
     * Collects the listeners that registered while it was the current notifier, and tells them
     * when the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Tied to the main looper, so anything posted to it runs on the UI thread, whatever thread
     * posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so the registration in init_ goes into
        // it. The previous notifier is put back right after the parent's onCreate, so later
        // registrations elsewhere don't land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so extras, clients and restored state are in place for any
        // code the parent runs during creation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and calls init, so init
        // always runs after injection.
        setContentView(R.layout.activity_join);
    }

    /**
     * The order matters: saved state and extras are set and the clients and repository are
     * created, and only then does afterInject run, so it sees all of them.
     */
    private void init_(Bundle savedInstanceState) {
        restoreSavedInstanceState_(savedInstanceState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        httpsAccountRestClient = new HttpsAccountRestClient_();
        accountRestClient = new AccountRestClient_();
        // The repository comes from getInstance_, while both clients are created fresh for each
        // activity instance.
        centralRepository = CentralRepository_.getInstance_(this);
        afterInject();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Keeps takeImageUri across recreation, such as after rotation; restoreSavedInstanceState_
        // reads it back under the same key.
        bundle_.putParcelable("takeImageUri", takeImageUri);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // The bundle is null on a fresh start, so the field keeps its initial value.
        if (savedInstanceState == null) {
            return ;
        }
        // Can be null if no value was saved under this key.
        takeImageUri = savedInstanceState.getParcelable("takeImageUri");
    }

    /**
     * Each setContentView overload notifies after the layout is set, so the views are bound
     * whichever overload is used.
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
     * Starting points for building the intent that opens this screen, from a Context, a framework
     * Fragment or a support Fragment.
     */
    public static JoinActivity_$IntentBuilder_ intent(Context context) {
        return new JoinActivity_$IntentBuilder_(context);
    }

    public static JoinActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new JoinActivity_$IntentBuilder_(fragment);
    }

    public static JoinActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new JoinActivity_$IntentBuilder_(supportFragment);
    }

    /**
     * Returns null if the layout holds no fragment with this id.
     */
    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the new layout. An id the layout lacks leaves its field
        // null, and each listener below is attached only when its view exists.
        joinRootLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.joinRootLinearLayout));
        termsRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.termsRelativeLayout));
        joinPasswordLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.joinPasswordLinearLayout));
        joinNickNameLimitedCountTextView = ((TextView) hasViews.findViewById(R.id.joinNickNameLimitedCountTextView));
        joinNickNameLimitedEditText = ((EditText) hasViews.findViewById(R.id.joinNickNameLimitedEditText));
        joinNicknameErrorMessageTextView = ((TextView) hasViews.findViewById(R.id.joinNicknameErrorMessageTextView));
        joinEmailErrorMessageTextView = ((TextView) hasViews.findViewById(R.id.joinEmailErrorMessageTextView));
        joinEmailEditText = ((EditText) hasViews.findViewById(R.id.joinEmailEditText));
        joinPasswordEditText = ((EditText) hasViews.findViewById(R.id.joinPasswordEditText));
        joinPasswordErrorMessageTextView = ((TextView) hasViews.findViewById(R.id.joinPasswordErrorMessageTextView));
        registerEmailWarningMessageTextView = ((TextView) hasViews.findViewById(R.id.registerEmailWarningMessageTextView));
        joinProfileOptimalResolutionImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.joinProfileOptimalResolutionImageView));
        joinEmailImageView = ((ImageView) hasViews.findViewById(R.id.joinEmailImageView));
        joinPasswordImageView = ((ImageView) hasViews.findViewById(R.id.joinPasswordImageView));
        // The action bar is a fragment, not a view, so it is found through the support fragment
        // manager.
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.actionBarFragment));
        {
            View view = hasViews.findViewById(R.id.joinButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Click handlers call the parent's methods directly, already on the UI
                        // thread.
                        JoinActivity_.this.joinButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.joinProfileOptimalResolutionImageView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        JoinActivity_.this.joinProfileOptimalResolutionImageView();
                    }

                }
                );
            }
        }
        {
            // Found as a TextView, which EditText extends. Only afterTextChanged forwards, passing
            // the text and the view, so the handler runs once per edit, after the text has
            // changed.
            final TextView view = ((TextView) hasViews.findViewById(R.id.joinNickNameLimitedEditText));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        JoinActivity_.this.joinNickNameLimitedEditText(s, view);
                    }

                }
                );
            }
        }
        {
            final TextView view = ((TextView) hasViews.findViewById(R.id.joinEmailEditText));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        JoinActivity_.this.joinEmailEditText(s, view);
                    }

                }
                );
            }
        }
        {
            final TextView view = ((TextView) hasViews.findViewById(R.id.joinPasswordEditText));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        JoinActivity_.this.joinPasswordEditText(s, view);
                    }

                }
                );
            }
        }
        // The base class's after-views step runs before this screen's init, so init can rely on
        // whatever the base sets up.
        baseFragmentActivityAfterViews();
        init();
    }

    /**
     * A key that is present overwrites its field and an absent key leaves the field as it was;
     * with no extras at all, nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(FACEBOOK_EXTRA)) {
                facebook = extras_.getBoolean(FACEBOOK_EXTRA);
            }
            if (extras_.containsKey(NICKNAME_EXTRA)) {
                nickname = extras_.getString(NICKNAME_EXTRA);
            }
            if (extras_.containsKey(EMAIL_EXTRA)) {
                email = extras_.getString(EMAIL_EXTRA);
            }
            if (extras_.containsKey(PHOTO_URL_EXTRA)) {
                photoUrl = extras_.getString(PHOTO_URL_EXTRA);
            }
            if (extras_.containsKey(TWITTER_EXTRA)) {
                twitter = extras_.getBoolean(TWITTER_EXTRA);
            }
            if (extras_.containsKey(WEIBO_EXTRA)) {
                weibo = extras_.getBoolean(WEIBO_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras whenever the intent is replaced, so the fields follow the newest intent;
     * a field whose key the new intent lacks keeps its earlier value.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Like each UI method below, this posts the parent's version to the main handler and returns
     * at once. Even on the main thread the body runs later, and posted calls run in the order they
     * were posted.
     */
    @Override
    public void nicknameUnChecked() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.nicknameUnChecked();
            }

        }
        );
    }

    @Override
    public void emailUnChecked() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.emailUnChecked();
            }

        }
        );
    }

    @Override
    public void checkEmailSuccess() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.checkEmailSuccess();
            }

        }
        );
    }

    /**
     * The error is captured as final so the posted runnable can hand it to the parent's handler.
     */
    @Override
    public void checkEmailFail(final Error error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.checkEmailFail(error);
            }

        }
        );
    }

    @Override
    public void checkNicknameSuccess() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.checkNicknameSuccess();
            }

        }
        );
    }

    @Override
    public void checkNicknameFail(final Error error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.checkNicknameFail(error);
            }

        }
        );
    }

    /**
     * Join follow-ups are posted too, so they can be called from a request running off the main
     * thread.
     */
    @Override
    public void joinFacebook() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.joinFacebook();
            }

        }
        );
    }

    @Override
    public void joinTwitter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.joinTwitter();
            }

        }
        );
    }

    @Override
    public void joinWeibo() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.joinWeibo();
            }

        }
        );
    }

    @Override
    public void showErrorPopup(final Error error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.showErrorPopup(error);
            }

        }
        );
    }

    @Override
    public void joinEmail() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.joinEmail();
            }

        }
        );
    }

    /**
     * Showing and dismissing the spinner are also posted, so a show followed by a dismiss from the
     * same thread runs in that order.
     */
    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.dismissSpinner();
            }

        }
        );
    }

    /**
     * Like each request method below, this hands the parent's version to BackgroundExecutor and
     * returns at once, so the network call does not block the UI thread.
     */
    @Override
    public void requestCheckEmail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    JoinActivity_.super.requestCheckEmail();
                } catch (Throwable e) {
                    // Any throwable, checked or not, goes to the process's default
                    // uncaught-exception handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestCheckNickname() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    JoinActivity_.super.requestCheckNickname();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The join data is captured as final and passed unchanged to the parent's request method on
     * the background thread.
     */
    @Override
    public void requestCreateViaFacebook(final Account.FacebookJoin facebookJoin) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    JoinActivity_.super.requestCreateViaFacebook(facebookJoin);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestCreateViaTwitter(final Account.TwitterJoin twitterJoin) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    JoinActivity_.super.requestCreateViaTwitter(twitterJoin);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestCreateViaWeibo(final Account.WeiboJoin weiboJoin) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    JoinActivity_.super.requestCreateViaWeibo(weiboJoin);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * E-mail sign-up takes the same path as the social ones: the request body runs in the
     * background, and any throwable reaches the default handler.
     */
    @Override
    public void requestCreateViaEmail(final Account.Join join) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    JoinActivity_.super.requestCreateViaEmail(join);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
