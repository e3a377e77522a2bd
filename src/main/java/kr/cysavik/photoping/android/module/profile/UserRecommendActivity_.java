/*
 * Extends the user-recommendation activity with its wiring: onCreate injects the inflater, profile
 * REST client and central repository. Setting the content view then fires onViewChanged, which
 * binds the list view and the close and follow-all clicks before calling init. UI-updating methods
 * are re-posted to the main looper, some after a fixed delay, while the request methods run their
 * superclass bodies on BackgroundExecutor threads. A nested builder creates the launch intent from
 * a context or from either fragment type.
 */
package kr.cysavik.photoping.android.module.profile;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.List;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.FollowUser;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserRecommendActivity_ extends UserRecommendActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Bound to the main looper, so every Runnable posted here runs on the UI thread whichever thread
   * posts it.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState)
  {
    // Makes this activity's notifier current while init_ runs, so the listener registration inside
    // lands on it; the previous notifier is restored right after super.onCreate.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Setting the layout after injection is what triggers onViewChanged, so views are bound and
    // init runs only once the fields from init_ exist.
    setContentView(R.layout.user_follow_recommend_activity);
  }

  private void init_(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.inflater = ((LayoutInflater)getSystemService("layout_inflater"));
    this.profileRestClient = new ProfileRestClient_();
    this.centralRepository = CentralRepository_.getInstance_(this);
    // Runs before super.onCreate, so afterInject sees the injected fields but no views yet.
    afterInject();
  }

  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies listeners, so replacing the layout rebinds the views
    // and runs init again.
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

  public static UserRecommendActivity_.IntentBuilder_ intent(Context context)
  {
    return new UserRecommendActivity_.IntentBuilder_(context);
  }

  public static UserRecommendActivity_.IntentBuilder_ intent(Fragment fragment)
  {
    return new UserRecommendActivity_.IntentBuilder_(fragment);
  }

  public static UserRecommendActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
  {
    return new UserRecommendActivity_.IntentBuilder_(fragment);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // On SDK levels below 5 the platform does not call onBackPressed itself, so a first,
    // non-repeated back key press (key code 4) is routed there by hand; the event still goes on to
    // the superclass.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0))
    {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  public void onViewChanged(HasViews hasViews)
  {
    this.listView = ((ListView)hasViews.findViewById(R.id.listView));
    View localView = hasViews.findViewById(R.id.closeImageView);
    // A missing view is skipped, so a layout without the close or follow-all button leaves that
    // click unwired instead of failing.
    if (localView != null)
      localView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          UserRecommendActivity_.this.closeImageView();
        }
      });
    localView = hasViews.findViewById(R.id.followAllButton);
    if (localView != null)
      localView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          UserRecommendActivity_.this.followAllButton();
        }
      });
    // Called last so init can rely on listView and both click handlers being in place.
    init();
  }

  public void initAdapter()
  {
    // Runs on the main thread on a later loop pass, even when called from a background task.
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        UserRecommendActivity_.super.initAdapter();
      }
    });
  }

  public void afterBulkFollows()
  {
    // Runs on the main thread 1200 milliseconds after the call rather than at once.
    this.handler_.postDelayed(new Runnable()
    {
      public void run()
      {
        UserRecommendActivity_.super.afterBulkFollows();
      }
    }, 1200L);
  }

  public void changeFollowedImage(final ImageButton button)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        UserRecommendActivity_.super.changeFollowedImage(button);
      }
    });
  }

  public void changeUnFollowedImage(final ImageButton button)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        UserRecommendActivity_.super.changeUnFollowedImage(button);
      }
    });
  }

  public void showSpinner()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        UserRecommendActivity_.super.showSpinner();
      }
    });
  }

  public void dismissSpinner()
  {
    // Hides the spinner 1000 milliseconds after the call, so it stays visible for at least that
    // long.
    this.handler_.postDelayed(new Runnable()
    {
      public void run()
      {
        UserRecommendActivity_.super.dismissSpinner();
      }
    }, 1000L);
  }

  public void requestBulkFollows()
  {
    // Runs the superclass request off the main thread; any Throwable is handed to the default
    // uncaught-exception handler instead of being lost in the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){
      public void execute() {
        try {
          UserRecommendActivity_.super.requestBulkFollows();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public void requestCheckFollows(final List<FollowUser> followUsers)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){
      public void execute() {
        try {
          UserRecommendActivity_.super.requestCheckFollows(followUsers);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public void requestFollow(final FollowUser followUser, final ImageButton button)
  {
    // This task is tagged with the id "requestFollow", whereas the bulk and check tasks use an
    // empty id.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("requestFollow", 0, ""){
      public void execute() {
        try {
          UserRecommendActivity_.super.requestFollow(followUser, button);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public void requestUnFollow(final FollowUser followUser, final ImageButton button)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("requestUnFollow", 0, ""){
      public void execute() {
        try {
          UserRecommendActivity_.super.requestUnFollow(followUser, button);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Builds the intent that opens this activity and keeps the fragment it was made from, so a
   * result can return to that fragment.
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<UserRecommendActivity_.IntentBuilder_>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      super(context, UserRecommendActivity_.class);
    }

    public IntentBuilder_(Fragment fragment)
    {
      // Takes the fragment's activity as the context, so the fragment must be attached when the
      // builder is made.
      super(fragment.getActivity(), UserRecommendActivity_.class);
      this.fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment)
    {
      super(fragment.getActivity(), UserRecommendActivity_.class);
      this.fragmentSupport_ = fragment;
    }

    /**
     * Starts from the most specific caller: support fragment, then platform fragment, then an
     * activity context. A plain context cannot receive results, so it falls back to startActivity
     * and the request code is dropped.
     */
    public void startForResult(int requestCode)
    {
      if (this.fragmentSupport_ != null) {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment_ != null) {
        this.fragment_.startActivityForResult(this.intent, requestCode);
      } else if (this.context instanceof Activity) {
        ((Activity) this.context).startActivityForResult(this.intent, requestCode);
      } else {
        this.context.startActivity(this.intent);
      }
    }
  }
}
