/*
 * Wires the settings activity into the Android lifecycle: it injects fields, binds views and click
 * listeners, and moves some calls onto the right thread. onCreate installs this activity's
 * OnViewChangedNotifier and runs init_ to inject fields and call afterInject. It then lets the
 * parent create, restores the previous notifier and sets the layout. Setting the layout notifies
 * onViewChanged, which looks up the views, attaches listeners, and then runs the parent's view
 * setup followed by init. Spinner calls are posted to the main thread, requestLogout runs on
 * BackgroundExecutor, and IntentBuilder_ launches the screen from a context or from either kind of
 * fragment.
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
import android.widget.LinearLayout;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingMainActivity_ extends SettingMainActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Bound to the main looper, so runnables posted from any thread run on the UI thread.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState)
  {
    // replaceNotifier returns the notifier it displaces. Installing ours first makes the
    // registration in init_ go to this activity's notifier, and the old notifier is put back after
    // super.onCreate.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    // Fields are injected before super.onCreate, so the parent's onCreate already sees them.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Called after the notifier is restored; its notification triggers onViewChanged, so the views
    // are bound only from this point on.
    setContentView(R.layout.activity_setting_main);
  }

  private void init_(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.inflater = ((LayoutInflater)getSystemService("layout_inflater"));
    this.accountRestClient = new AccountRestClient_();
    this.centralRepository = CentralRepository_.getInstance_(this);
    // Must come after accountRestClient is assigned, because afterInject configures that client.
    afterInject();
  }

  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Each overload notifies, so replacing the content view again rebinds the fields, reattaches
    // the listeners and runs init again.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SettingMainActivity_.IntentBuilder_ intent(Context context)
  {
    return new SettingMainActivity_.IntentBuilder_(context);
  }

  public static SettingMainActivity_.IntentBuilder_ intent(Fragment fragment)
  {
    return new SettingMainActivity_.IntentBuilder_(fragment);
  }

  public static SettingMainActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
  {
    return new SettingMainActivity_.IntentBuilder_(fragment);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // On SDK levels below 5, a first, non-repeated press of the back key (key code 4) is routed to
    // onBackPressed, and super.onKeyDown still runs afterwards.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0))
    {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  public void onViewChanged(HasViews hasViews)
  {
    // findViewById returns null for an id the layout lacks, which leaves the field null.
    this.accountSettingLinearLayout = ((LinearLayout)hasViews.findViewById(R.id.accountSettingLinearLayout));
    this.actionBarFragment = ((ActionBarFragment)findSupportFragmentById(R.id.actionBarFragment));
    View localView = hasViews.findViewById(R.id.termsRelativeLayout);
    // A row that is not found gets no click listener instead of causing a failure.
    if (localView != null)
      localView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          SettingMainActivity_.this.termsRelativeLayout();
        }
      });
    localView = hasViews.findViewById(R.id.bugReportRelativeLayout);
    if (localView != null)
      localView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          SettingMainActivity_.this.bugReportRelativeLayout();
        }
      });
    localView = hasViews.findViewById(R.id.logoutRelativeLayout);
    if (localView != null)
      localView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          SettingMainActivity_.this.logoutRelativeLayout();
        }
      });
    localView = hasViews.findViewById(R.id.socialConnectionRelativeLayout);
    if (localView != null)
      localView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          SettingMainActivity_.this.socialConnectionRelativeLayout();
        }
      });
    localView = hasViews.findViewById(R.id.passwordChangeRelativeLayout);
    if (localView != null)
      localView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          SettingMainActivity_.this.passwordChangeRelativeLayout();
        }
      });
    localView = hasViews.findViewById(R.id.notiSettingRelativeLayout);
    if (localView != null)
      localView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          SettingMainActivity_.this.notiSettingRelativeLayout();
        }
      });
    // The base-class view setup runs before init, and only after every view and listener above is
    // in place.
    baseFragmentActivityAfterViews();
    init();
  }

  private android.support.v4.app.Fragment findSupportFragmentById(int id)
  {
    return getSupportFragmentManager().findFragmentById(id);
  }

  public void dismissSpinner()
  {
    // The call is posted even when this code is already on the main thread, so it runs later
    // rather than at once.
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        SettingMainActivity_.super.dismissSpinner();
      }
    });
  }

  public void showSpinner()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        SettingMainActivity_.super.showSpinner();
      }
    });
  }

  public void requestLogout()
  {
     // The parent's blocking logout work runs as a BackgroundExecutor task with zero delay, which
     // keeps the network call off the UI thread.
     BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){
      public void execute() {
        SettingMainActivity_.super.requestLogout();
      }
    });
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<SettingMainActivity_.IntentBuilder_>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      super(context, SettingMainActivity_.class);
    }

    public IntentBuilder_(Fragment fragment)
    {
      // getActivity supplies the hosting activity, which is null until the fragment is attached.
      super(fragment.getActivity(), SettingMainActivity_.class);
      this.fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment)
    {
      super(fragment.getActivity(), SettingMainActivity_.class);
      this.fragmentSupport_ = fragment;
    }

    public void startForResult(int requestCode)
    {
      // The result goes to the support fragment first if one was given, then to the platform
      // fragment, then to an Activity context.
      if (this.fragmentSupport_ != null) {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment_ != null) {
        this.fragment_.startActivityForResult(this.intent, requestCode);
      } else {
        if (this.context instanceof android.app.Activity) {
          ((android.app.Activity) this.context).startActivityForResult(this.intent, requestCode);
        } else {
          // A context that is not an Activity cannot receive a result, so the screen is started
          // plainly and requestCode is ignored.
          this.context.startActivity(this.intent);
        }
      }
    }
  }
}
