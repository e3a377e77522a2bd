/*
 * Subclass of ProfileEditActivity that reads the "user" extra, fills in its dependencies, binds
 * views and clicks, and moves selected calls between threads. onCreate runs init_ under its own
 * notifier, then super.onCreate, then sets the content view. Each setContentView override fires
 * onViewChanged, which binds widgets, attaches click handlers, and then calls
 * baseFragmentActivityAfterViews and init. showSpinner, dismissSpinner and afterUpdated are posted
 * to the main looper, while requestUpdateProfile runs on BackgroundExecutor. IntentBuilder_ builds
 * the Intent that opens this activity from a Context or from either fragment type.
 */
package kr.cysavik.photoping.android.module.profile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.widget.LimitedEditText;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileEditActivity_ extends ProfileEditActivity implements HasViews, OnViewChangedListener
{
  /**
   * injectExtras_ reads the same literal "user", so this constant and that string must stay equal.
   */
  public static final String USER_EXTRA = "user";
  private Handler handler_ = new Handler(Looper.getMainLooper());
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static ProfileEditActivity_.IntentBuilder_ intent(android.app.Fragment fragment)
  {
    return new ProfileEditActivity_.IntentBuilder_(fragment);
  }

  public static ProfileEditActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
  {
    return new ProfileEditActivity_.IntentBuilder_(fragment);
  }

  public static ProfileEditActivity_.IntentBuilder_ intent(Context context)
  {
    return new ProfileEditActivity_.IntentBuilder_(context);
  }

  private android.support.v4.app.Fragment findSupportFragmentById(int id)
  {
    return getSupportFragmentManager().findFragmentById(id);
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
    this.inflater = ((LayoutInflater)getSystemService("layout_inflater"));
    this.accountRestClient = new AccountRestClient_();
    this.centralRepository = CentralRepository_.getInstance_(this);
    this.centralRepository = CentralRepository_.getInstance_(this);
    // Runs only after the extras and every injected field are in place.
    afterInject();
  }

  private void injectExtras_()
  {
    // Missing extras or a missing key leave user unchanged. setIntent calls this again, so a new
    // intent replaces user only when it carries the extra.
    Bundle extras = getIntent().getExtras();
    if (extras != null)
      if (extras.containsKey("user"))
        this.user = ((User)extras.getParcelable("user"));
  }

  public void dismissSpinner()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        ProfileEditActivity_.super.dismissSpinner();
      }
    });
  }

  /**
   * Lets requestUpdateProfile, running in the background, pass its Response here and have the
   * superclass update views on the main thread.
   */
  public void afterUpdated(final Response response)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        ProfileEditActivity_.super.afterUpdated(response);
      }
    });
  }

  public void requestUpdateProfile()
  {
    // Returns at once; the superclass body runs off the main thread, and any throwable goes to the
    // default uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public void execute()
      {
        try
        {
          ProfileEditActivity_.super.requestUpdateProfile();
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Below API 5 the platform does not call onBackPressed, so a first, non-repeated back key
    // (code 4) calls it here; the event is still passed on to super.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(keyCode, event);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after super.onCreate and after the previous notifier is restored; the field notifier
    // still fires, so onViewChanged runs once the layout is in place.
    setContentView(2130903068);
  }

  public void onViewChanged(HasViews hasViews)
  {
    // Each field stays null if its id is absent from the layout.
    this.profileEditNickNameLimitedEditText = ((LimitedEditText)hasViews.findViewById(2131427503));
    this.profileEditSelfIntroductionLimitedEditText = ((LimitedEditText)hasViews.findViewById(2131427507));
    this.profileEditProfileImageView = ((OptimalResolutionImageView)hasViews.findViewById(2131427509));
    this.profileEditEmailTextView = ((TextView)hasViews.findViewById(2131427505));
    this.actionBarFragment = ((ActionBarFragment)findSupportFragmentById(2131427396));
    // This uses the same id as the image field; the click listener is attached only when the view
    // exists, and it forwards to the superclass handler.
    View profileImageView = hasViews.findViewById(2131427509);
    if (profileImageView != null)
      profileImageView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ProfileEditActivity_.this.profileEditProfileImageView();
        }
      });
    View editButton = hasViews.findViewById(2131427510);
    if (editButton != null)
      editButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ProfileEditActivity_.this.profileEditButton();
        }
      });
    // Runs after all fields and listeners are set, so baseFragmentActivityAfterViews and init can
    // use them.
    baseFragmentActivityAfterViews();
    init();
  }

  /**
   * Every setContentView variant fires the notifier again, so calling any of them rebinds the
   * fields, re-attaches the listeners and runs init again.
   */
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    injectExtras_();
  }

  public void showSpinner()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        ProfileEditActivity_.super.showSpinner();
      }
    });
  }

  /**
   * Remembers where it was created from, so startForResult can send the result back to that
   * fragment or activity.
   */
  public static class IntentBuilder_
  {
    private Context context;
    private final Intent intent;
    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      this.context = context;
      // Targets this subclass, so the started activity gets the injection and threading above.
      this.intent = new Intent(context, ProfileEditActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment)
    {
      this.context = fragment.getActivity();
      this.fragment_ = fragment;
      this.intent = new Intent(this.context, ProfileEditActivity_.class);
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment)
    {
      this.context = fragment.getActivity();
      this.fragmentSupport_ = fragment;
      this.intent = new Intent(this.context, ProfileEditActivity_.class);
    }

    /**
     * Returns the builder's own Intent, so extras the caller adds here also apply to a later start
     * call.
     */
    public Intent get()
    {
      return this.intent;
    }

    /**
     * Always starts from the stored context, even when the builder came from a fragment.
     */
    public void start()
    {
      this.context.startActivity(this.intent);
    }

    public void startForResult(int requestCode)
    {
      // Checks in this order: support fragment, then platform fragment (which needs API 11 or
      // above, else it throws), then an Activity context, then the base context of a
      // ContextWrapper cast to Activity. For any other context nothing starts.
      if (this.fragmentSupport_ != null)
      {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
        return;
      }
      if (this.fragment_ != null)
      {
        if (Build.VERSION.SDK_INT < 11)
          throw new IllegalStateException("Calling startActivityForResult from Fragment are not supported before API 11");
        this.fragment_.startActivityForResult(this.intent, requestCode);
        return;
      }
      if ((this.context instanceof Activity))
      {
        ((Activity)this.context).startActivityForResult(this.intent, requestCode);
      }
      else if ((this.context instanceof ContextWrapper))
      {
        ((Activity)((ContextWrapper)this.context).getBaseContext()).startActivityForResult(this.intent, requestCode);
      }
    }
  }
}
