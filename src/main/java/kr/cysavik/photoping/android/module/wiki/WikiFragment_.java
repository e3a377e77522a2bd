/*
 * Extends WikiFragment with setup and threading. In onCreate it reads contentId and idol from the
 * arguments and creates the inflater, REST clients and repository before the base onCreate, then
 * calls afterInject. onCreateView inflates a fallback layout when the base returns no view, and
 * onViewCreated fires onViewChanged, which binds the list view and calls the base init. The
 * UI-facing overrides repost to the main looper, and the two request methods run on
 * BackgroundExecutor. Each task reaches the base method through an access$ and super$ pair, so it
 * never re-enters these overrides.
 */
package kr.cysavik.photoping.android.module.wiki;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WikiFragment_ extends WikiFragment
  implements HasViews, OnViewChangedListener
{
  public static final String CONTENT_ID_ARG = "contentId";
  public static final String IDOL_ARG = "idol";
  /**
   * The root returned by onCreateView; findViewById searches only inside it.
   */
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private Handler handler_ = new Handler(Looper.getMainLooper());

  // Entry points used by the generated runnables to reach the superclass implementations
  static void access$0(WikiFragment_ fragment)
  {
    fragment.super$showSpinner();
  }

  static void access$1(WikiFragment_ fragment)
  {
    fragment.super$showEmailVerifyPopup();
  }

  static void access$10(WikiFragment_ fragment, Response response)
  {
    fragment.super$processResponse(response);
  }

  static void access$11(WikiFragment_ fragment)
  {
    fragment.super$refreshComplete();
  }

  static void access$12(WikiFragment_ fragment, BaseFragment.ExecuteListener listener)
  {
    fragment.super$requestCheckEmailVerified(listener);
  }

  static void access$13(WikiFragment_ fragment)
  {
    fragment.super$requestGetLinks();
  }

  static void access$2(WikiFragment_ fragment, int mode, String informationMessage, long groupId)
  {
    fragment.super$showYoutubePostSelect(mode, informationMessage, groupId);
  }

  static void access$3(WikiFragment_ fragment, int mode, String informationMessage)
  {
    fragment.super$showPostSelect(mode, informationMessage);
  }

  static void access$4(WikiFragment_ fragment, BaseFragment.ExecuteListener listener)
  {
    fragment.super$executeListener(listener);
  }

  static void access$5(WikiFragment_ fragment)
  {
    fragment.super$dismissSpinner();
  }

  static void access$6(WikiFragment_ fragment, int mode, String informationMessage)
  {
    fragment.super$showYoutubePostSelect(mode, informationMessage);
  }

  static void access$7(WikiFragment_ fragment)
  {
    fragment.super$updateHeaderAndFooter();
  }

  static void access$8(WikiFragment_ fragment)
  {
    fragment.super$initAdapter();
  }

  static void access$9(WikiFragment_ fragment)
  {
    fragment.super$updateView();
  }

  public void onCreate(Bundle bundle)
  {
    // This notifier is swapped in so init_ registers this fragment on its own notifier, and the
    // previous one is restored after the base onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public View findViewById(int id)
  {
    // Returns null until onCreateView has stored a root, so view lookups depend on onViewCreated
    // running after it.
    return this.contentView_ == null ? null : this.contentView_.findViewById(id);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    this.contentView_ = super.onCreateView(inflater, container, bundle);
    // When the base gives no view, the fallback layout is inflated without attaching to container,
    // so the framework can add it itself.
    if (this.contentView_ == null)
      this.contentView_ = inflater.inflate(2130903188, container, false);
    return this.contentView_;
  }

  private void init_(Bundle bundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    // onCreate runs after the fragment is attached, so getActivity() here has an activity to give.
    this.inflater = ((LayoutInflater)getActivity().getSystemService("layout_inflater"));
    this.accountRestClient = new AccountRestClient_();
    this.wikiRestClient = new WikiRestClient_();
    this.centralRepository = CentralRepository_.getInstance_(getActivity());
    // afterInject runs last, so it sees every argument and dependency set above.
    afterInject();
  }

  public void onViewCreated(View view, Bundle bundle)
  {
    super.onViewCreated(view, bundle);
    // Notifying after super.onViewCreated means contentView_ is already stored, so findViewById
    // works in onViewChanged.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static WikiFragment_$FragmentBuilder_ builder()
  {
    return new WikiFragment_$FragmentBuilder_();
  }

  public void onViewChanged(HasViews views)
  {
    this.pullToRefreshListView = ((PullToRefreshListView)views.findViewById(2131428014));
    // The list view is bound first, so baseFragmentAfterViews and init can use
    // pullToRefreshListView.
    baseFragmentAfterViews();
    init();
  }

  private void injectFragmentArguments_()
  {
    Bundle arguments = getArguments();
    if (arguments != null)
    {
      if (arguments.containsKey("contentId"))
        this.contentId = arguments.getLong("contentId");
      if (arguments.containsKey("idol"))
        this.idol = ((Idol)arguments.getParcelable("idol"));
    }
  }

  public void showSpinner()
  {
    // Each UI override below posts to the main-thread handler, even when called from that thread,
    // so the work runs after the current message rather than inline.
    this.handler_.post(new WikiFragment_$1(this));
  }

  public void showEmailVerifyPopup()
  {
    this.handler_.post(new WikiFragment_$2(this));
  }

  /**
   * The two showYoutubePostSelect overloads post different tasks, $3 with groupId and $7 without,
   * so each reaches the matching base overload.
   */
  public void showYoutubePostSelect(int mode, String informationMessage, long groupId)
  {
    this.handler_.post(new WikiFragment_$3(this, mode, informationMessage, groupId));
  }

  public void showPostSelect(int mode, String informationMessage)
  {
    this.handler_.post(new WikiFragment_$4(this, mode, informationMessage));
  }

  public void executeListener(BaseFragment.ExecuteListener listener)
  {
    this.handler_.post(new WikiFragment_$5(this, listener));
  }

  public void dismissSpinner()
  {
    this.handler_.post(new WikiFragment_$6(this));
  }

  public void showYoutubePostSelect(int mode, String informationMessage)
  {
    this.handler_.post(new WikiFragment_$7(this, mode, informationMessage));
  }

  public void updateHeaderAndFooter()
  {
    this.handler_.post(new WikiFragment_$8(this));
  }

  public void initAdapter()
  {
    this.handler_.post(new WikiFragment_$9(this));
  }

  public void updateView()
  {
    this.handler_.post(new WikiFragment_$10(this));
  }

  public void processResponse(Response response)
  {
    // The Response is captured in the task and handed to the base processResponse on the main
    // thread.
    this.handler_.post(new WikiFragment_$11(this, response));
  }

  public void refreshComplete()
  {
    this.handler_.post(new WikiFragment_$12(this));
  }

  public void requestCheckEmailVerified(BaseFragment.ExecuteListener listener)
  {
    // Runs the base request off the main thread and passes the listener on unchanged.
    BackgroundExecutor.execute(new WikiFragment_$13(this, "", 0, "", listener));
  }

  public void requestGetLinks()
  {
    // This request also runs in the background, and its task is built with requestGetLinks as its
    // first argument.
    BackgroundExecutor.execute(new WikiFragment_$14(this, "requestGetLinks", 0, ""));
  }

  private void super$showSpinner()
  {
    // Each super$ method calls super directly; going through the public override would post the
    // task again forever.
    super.showSpinner();
  }

  private void super$showEmailVerifyPopup()
  {
    super.showEmailVerifyPopup();
  }

  private void super$processResponse(Response response)
  {
    super.processResponse(response);
  }

  private void super$refreshComplete()
  {
    super.refreshComplete();
  }

  private void super$requestCheckEmailVerified(BaseFragment.ExecuteListener listener)
  {
    super.requestCheckEmailVerified(listener);
  }

  private void super$requestGetLinks()
  {
    super.requestGetLinks();
  }

  private void super$showYoutubePostSelect(int mode, String informationMessage, long groupId)
  {
    super.showYoutubePostSelect(mode, informationMessage, groupId);
  }

  private void super$showPostSelect(int mode, String informationMessage)
  {
    super.showPostSelect(mode, informationMessage);
  }

  private void super$executeListener(BaseFragment.ExecuteListener listener)
  {
    super.executeListener(listener);
  }

  private void super$dismissSpinner()
  {
    super.dismissSpinner();
  }

  private void super$showYoutubePostSelect(int mode, String informationMessage)
  {
    super.showYoutubePostSelect(mode, informationMessage);
  }

  private void super$updateHeaderAndFooter()
  {
    super.updateHeaderAndFooter();
  }

  private void super$initAdapter()
  {
    super.initAdapter();
  }

  private void super$updateView()
  {
    super.updateView();
  }
}
