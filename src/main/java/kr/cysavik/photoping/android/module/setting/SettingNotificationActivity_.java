/*
 * Wires the notification settings activity into the lifecycle, with the same order of steps as the
 * settings main screen: notifier swap, field injection and afterInject, parent onCreate, notifier
 * restore, then the layout. onViewChanged binds the eight alarm check boxes and the action bar
 * fragment, then runs the parent's view setup and init. Reading and posting the alarm flags run as
 * BackgroundExecutor tasks. updateCheckBox and the spinner calls are posted to the main thread, so
 * they can be called from any thread. IntentBuilder_ starts the screen from a context or from a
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
import android.widget.CheckBox;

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

public final class SettingNotificationActivity_ extends SettingNotificationActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Main-looper handler that every posted UI update below uses.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState)
  {
    // The previous notifier is kept so it can be restored once super.onCreate returns, and init_
    // registers this activity while ours is installed.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(R.layout.activity_setting_notification);
  }

  private void init_(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.inflater = ((LayoutInflater)getSystemService("layout_inflater"));
    this.accountRestClient = new AccountRestClient_();
    this.centralRepository = CentralRepository_.getInstance_(this);
    // afterInject runs after both the client and the repository are assigned and before any view
    // exists.
    afterInject();
  }

  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Triggers onViewChanged, which reassigns every view field each time the content changes.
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

  public static SettingNotificationActivity_.IntentBuilder_ intent(Context context)
  {
    return new SettingNotificationActivity_.IntentBuilder_(context);
  }

  public static SettingNotificationActivity_.IntentBuilder_ intent(Fragment fragment)
  {
    return new SettingNotificationActivity_.IntentBuilder_(fragment);
  }

  public static SettingNotificationActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
  {
    return new SettingNotificationActivity_.IntentBuilder_(fragment);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is the back key; on SDK levels below 5, its first press calls onBackPressed
    // before the default handling runs.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0))
    {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  public void onViewChanged(HasViews hasViews)
  {
    // Each check box is looked up by id and stays null if the layout lacks it, and no listeners
    // are attached to the boxes here.
    this.messageCheckBox = ((CheckBox)hasViews.findViewById(R.id.messageCheckBox));
    this.noticeCheckBox = ((CheckBox)hasViews.findViewById(R.id.noticeCheckBox));
    this.fanCheckBox = ((CheckBox)hasViews.findViewById(R.id.fanCheckBox));
    this.followCheckBox = ((CheckBox)hasViews.findViewById(R.id.followCheckBox));
    this.chatCheckBox = ((CheckBox)hasViews.findViewById(R.id.chatCheckBox));
    this.commentCheckBox = ((CheckBox)hasViews.findViewById(R.id.commentCheckBox));
    this.popularCheckBox = ((CheckBox)hasViews.findViewById(R.id.popularCheckBox));
    this.likeCheckBox = ((CheckBox)hasViews.findViewById(R.id.likeCheckBox));
    this.actionBarFragment = ((ActionBarFragment)findSupportFragmentById(R.id.actionBarFragment));
    // The parent's view setup comes before init, so init can rely on the action bar fragment and
    // the check boxes being assigned.
    baseFragmentActivityAfterViews();
    init();
  }

  private android.support.v4.app.Fragment findSupportFragmentById(int id)
  {
    return getSupportFragmentManager().findFragmentById(id);
  }

  public void showSpinner()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        SettingNotificationActivity_.super.showSpinner();
      }
    });
  }

  public void dismissSpinner()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        SettingNotificationActivity_.super.dismissSpinner();
      }
    });
  }

  public void updateCheckBox(final CheckBox[] boxs)
  {
    // Only the array reference is captured, so its contents are read when the runnable runs on the
    // main thread, not when updateCheckBox is called.
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        SettingNotificationActivity_.super.updateCheckBox(boxs);
      }
    });
  }

  public void requestGetAlarmFlag()
  {
      // Runs the parent's flag fetch off the UI thread with no delay, and the task carries the
      // method name as its id.
      BackgroundExecutor.execute(new BackgroundExecutor.Task("requestGetAlarmFlag", 0, ""){
        public void execute(){
          SettingNotificationActivity_.super.requestGetAlarmFlag();
        }
      });
  }

  public void requestPostAlarmFlag()
  {
      // Unlike the fetch, this task uses requestPostAlarmFlag as its serial as well as its id.
      BackgroundExecutor.execute(new BackgroundExecutor.Task("requestPostAlarmFlag", 0, "requestPostAlarmFlag"){
        public void execute(){
          SettingNotificationActivity_.super.requestPostAlarmFlag();
        }
      });
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<SettingNotificationActivity_.IntentBuilder_>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      super(context, SettingNotificationActivity_.class);
    }

    public IntentBuilder_(Fragment fragment)
    {
      // getActivity supplies the hosting activity, which is null if the fragment is not attached
      // yet.
      super(fragment.getActivity(), SettingNotificationActivity_.class);
      this.fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment)
    {
      super(fragment.getActivity(), SettingNotificationActivity_.class);
      this.fragmentSupport_ = fragment;
    }

    public void startForResult(int requestCode)
    {
      // The support fragment is checked first, then the platform fragment, so the result returns
      // to the fragment that built the intent.
      if (this.fragmentSupport_ != null) {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment_ != null) {
        this.fragment_.startActivityForResult(this.intent, requestCode);
      } else {
        if (this.context instanceof android.app.Activity) {
          ((android.app.Activity) this.context).startActivityForResult(this.intent, requestCode);
        } else {
          // With neither a fragment nor an Activity context there is no caller to receive a
          // result, so requestCode is dropped.
          this.context.startActivity(this.intent);
        }
      }
    }
  }
}
