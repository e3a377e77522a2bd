/*
 * Extends PostWikiActivity with the wiring its base expects. On creation it restores the saved
 * camera Uri, reads the idol and language code extras, and creates the inflater, REST client and
 * repository before the base onCreate runs; then it sets the layout. Setting any content view
 * fires onViewChanged, which binds the views, attaches the add-image click listener and calls the
 * base init. showSpinner, dismissSpinner and afterPost are reposted to the main looper, and
 * requestPostWiki runs on BackgroundExecutor. The access$ and super$ methods let those tasks reach
 * the base implementations instead of these overrides.
 */
package kr.cysavik.photoping.android.module.wiki;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.Wiki;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostWikiActivity_ extends PostWikiActivity
  implements HasViews, OnViewChangedListener
{
  public static final String IDOL_EXTRA = "idol";
  public static final String LANGUAGE_CODE_EXTRA = "languageCode";
  /**
   * Holds the view-changed listeners registered during onCreate, so onViewChanged fires once a
   * content view is set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Tied to the main looper, so posted tasks run on the UI thread whichever thread calls the
   * override.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  // Entry points used by the generated runnables to reach the superclass implementations
  static void access$0(PostWikiActivity_ activity)
  {
    activity.super$showSpinner();
  }

  static void access$1(PostWikiActivity_ activity)
  {
    activity.super$dismissSpinner();
  }

  static void access$2(PostWikiActivity_ activity)
  {
    activity.super$afterPost();
  }

  static void access$3(PostWikiActivity_ activity, Wiki.Post post)
  {
    activity.super$requestPostWiki(post);
  }

  public void onCreate(Bundle bundle)
  {
    // This notifier is swapped in before init_, so registerOnViewChangedListener registers this
    // activity on its own notifier. The previous notifier is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This runs after the notifier is restored, but setContentView notifies through the instance
    // field, so onViewChanged still runs, and the fields set in init_ are ready by then.
    setContentView(2130903066);
  }

  private void init_(Bundle bundle)
  {
    restoreSavedInstanceState_(bundle);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    this.inflater = ((LayoutInflater)getSystemService("layout_inflater"));
    this.wikiRestClient = new WikiRestClient_();
    this.centralRepository = CentralRepository_.getInstance_(this);
    this.centralRepository = CentralRepository_.getInstance_(this);
  }

  public void onSaveInstanceState(Bundle bundle)
  {
    super.onSaveInstanceState(bundle);
    // Only takeImageUri survives recreation; restoreSavedInstanceState_ reads it back under the
    // same key.
    bundle.putParcelable("takeImageUri", this.takeImageUri);
  }

  private void restoreSavedInstanceState_(Bundle bundle)
  {
    // The bundle is null on a first launch, so nothing is restored.
    if (bundle == null)
      return;
    this.takeImageUri = bundle.getParcelable("takeImageUri");
  }

  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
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

  public static PostWikiActivity_$IntentBuilder_ intent(Context context)
  {
    return new PostWikiActivity_$IntentBuilder_(context);
  }

  public static PostWikiActivity_$IntentBuilder_ intent(Fragment fragment)
  {
    return new PostWikiActivity_$IntentBuilder_(fragment);
  }

  public static PostWikiActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
  {
    return new PostWikiActivity_$IntentBuilder_(fragment);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only on SDK levels below 5, for key code 4 with repeat count 0, does this call
    // onBackPressed; the event still goes to super in every case.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(keyCode, event);
  }

  public void onViewChanged(HasViews views)
  {
    this.wikiIdolNameTextView = ((TextView)views.findViewById(2131427496));
    this.wikiIdolProfileOptimalResolutionImageView = ((OptimalResolutionImageView)views.findViewById(2131427495));
    this.actionBarFragment = ((ActionBarFragment)findSupportFragmentById(2131427396));
    this.wikiDescriptionEditText = ((EditText)views.findViewById(2131427499));
    this.wikiAddImageView = ((ImageView)views.findViewById(2131427498));
    // The view is looked up again so that a missing view skips the listener instead of failing.
    View addImageView = views.findViewById(2131427498);
    if (addImageView != null)
      addImageView.setOnClickListener(new PostWikiActivity_$1(this));
    // Views are bound before baseFragmentActivityAfterViews and init run, so both can use them.
    baseFragmentActivityAfterViews();
    init();
  }

  private android.support.v4.app.Fragment findSupportFragmentById(int id)
  {
    return getSupportFragmentManager().findFragmentById(id);
  }

  private void injectExtras_()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("languageCode"))
        this.languageCode = ((Integer)extras.getSerializable("languageCode"));
      if (extras.containsKey("idol"))
        this.idol = ((Idol)extras.getParcelable("idol"));
    }
  }

  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Reading the extras again lets a replacing Intent update languageCode and idol.
    injectExtras_();
  }

  public void showSpinner()
  {
    // The task is posted even when the caller is already on the main thread, so it runs after the
    // current message.
    this.handler_.post(new PostWikiActivity_$2(this));
  }

  public void dismissSpinner()
  {
    this.handler_.post(new PostWikiActivity_$3(this));
  }

  public void afterPost()
  {
    this.handler_.post(new PostWikiActivity_$4(this));
  }

  public void requestPostWiki(Wiki.Post post)
  {
    // Runs the base requestPostWiki off the main thread.
    BackgroundExecutor.execute(new PostWikiActivity_$5(this, "", 0, "", post));
  }

  private void super$showSpinner()
  {
    // Calling super directly keeps the posted task from entering the override again and reposting
    // forever.
    super.showSpinner();
  }

  private void super$dismissSpinner()
  {
    super.dismissSpinner();
  }

  private void super$afterPost()
  {
    super.afterPost();
  }

  private void super$requestPostWiki(Wiki.Post post)
  {
    super.requestPostWiki(post);
  }
}
