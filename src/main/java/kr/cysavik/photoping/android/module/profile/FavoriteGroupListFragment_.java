/*
 * Subclass of FavoriteGroupListFragment that sets up the fragment's arguments, dependencies and
 * views, and moves UI calls onto the main thread. onCreate runs init_ while this fragment's own
 * OnViewChangedNotifier is current. init_ registers the fragment as a listener, reads the
 * favoriteIdolGroupIds argument and sets the inflater, REST client and repository. After
 * onViewCreated, the notifier calls onViewChanged, which looks up the grid and then runs
 * baseFragmentAfterViews and init. Most overridden UI methods post the superclass call to a
 * main-looper Handler, so they return at once and run later in posting order;
 * requestCheckEmailVerified instead runs on BackgroundExecutor.
 */
package kr.cysavik.photoping.android.module.profile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoriteGroupListFragment_
  extends FavoriteGroupListFragment
  implements HasViews, OnViewChangedListener
{

  public final static String FAVORITE_IDOL_GROUP_IDS_ARG = "favoriteIdolGroupIds";
  private View contentView_;
  /**
   * Per-fragment notifier; onCreate makes it current only while init_ registers this fragment as
   * its listener.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Bound to the main looper, so posted runnables run on the UI thread no matter which thread
   * calls the posting method.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier current so the registration in init_ lands on it; the
    // previous notifier is put back afterwards for whoever was using it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs before super.onCreate, so the superclass already sees the injected arguments and
    // dependencies.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Returns null until onCreateView has stored the root view, so view lookups made earlier find
    // nothing.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view built by the superclass is kept; only when it returns null is the fixed layout
    // inflated, with attachToRoot false because the returned view is added to the container by the
    // fragment framework.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(2130903190, container, false);
    }
    return contentView_;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    // Needs getActivity() to be non-null; init_ is called only from onCreate.
    inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    accountRestClient = new AccountRestClient_();
    centralRepository = CentralRepository_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after the superclass has finished its own view setup, then fires onViewChanged on this
    // fragment, the listener registered in init_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FavoriteGroupListFragment_.FragmentBuilder_ builder() {
    return new FavoriteGroupListFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The lookup goes through findViewById and so reads contentView_; the two superclass hooks
    // then run in this order, base setup first.
    pullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(kr.cysavik.photoping.android.R.id.pullToRefreshStaggeredGridView));
    baseFragmentAfterViews();
    init();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_!= null) {
      // The key matches FAVORITE_IDOL_GROUP_IDS_ARG and what FragmentBuilder_ writes; if it is
      // absent the field keeps its prior value, and a value of another type fails the cast with
      // ClassCastException.
      if (args_.containsKey("favoriteIdolGroupIds")) {
        favoriteIdolGroupIds = ((ArrayList<Long> ) args_.getSerializable("favoriteIdolGroupIds"));
      }
    }
  }

  @Override
  public void showEmailVerifyPopup() {
    // Posting defers the superclass call even when it is made on the main thread, so it runs only
    // after the current message has finished.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FavoriteGroupListFragment_.super.showEmailVerifyPopup();
      }

    }
    );
  }

  @Override
  public void showYoutubePostSelect(final int mode, final String informationMessage, final long id) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FavoriteGroupListFragment_.super.showYoutubePostSelect(mode, informationMessage, id);
      }

    }
    );
  }

  @Override
  public void showYoutubePostSelect(final int mode, final String informationMessage) {
    // Posts FavoriteGroupListFragment_$3, which reaches the superclass through
    // superShowYoutubePostSelect because a separate class cannot use super on this instance.
    handler_.post(new FavoriteGroupListFragment_$3(this, mode, informationMessage));
  }

  @Override
  public void executeListener(final BaseFragment.ExecuteListener listener) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FavoriteGroupListFragment_.super.executeListener(listener);
      }

    }
    );
  }

  @Override
  public void showSpinner() {
    // Queued on the same handler as dismissSpinner, so a showSpinner followed by dismissSpinner
    // still runs in that order.
    handler_.post(new FavoriteGroupListFragment_$5(this));
  }

  @Override
  public void showPostSelect(final int mode, final String informationMessage) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FavoriteGroupListFragment_.super.showPostSelect(mode, informationMessage);
      }

    }
    );
  }

  @Override
  public void dismissSpinner() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FavoriteGroupListFragment_.super.dismissSpinner();
      }

    }
    );
  }

  @Override
  public void updateAdpater() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FavoriteGroupListFragment_.super.updateAdpater();
      }

    }
    );
  }

  @Override
  public void refresh() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FavoriteGroupListFragment_.super.refresh();
      }

    }
    );
  }

  @Override
  public void requestCheckEmailVerified(final BaseFragment.ExecuteListener listener) {
    // Runs the superclass check on a background thread instead of the main thread; the caller
    // returns before it starts.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        // Any Throwable from the superclass call is caught and dropped, so a failure is not
        // reported anywhere.
        try {
          FavoriteGroupListFragment_.super.requestCheckEmailVerified(listener);
        } catch (Throwable e) {
          // dont't care
        }
      }

    }
    );
  }

  // Lets the separately declared runnables reach the superclass implementation.
  void superShowYoutubePostSelect(int mode, String informationMessage) {
    super.showYoutubePostSelect(mode, informationMessage);
  }

  // Lets the separately declared runnables reach the superclass implementation.
  void superShowSpinner() {
    super.showSpinner();
  }

  /**
   * Collects arguments in a Bundle; build sets that Bundle as the new fragment's arguments, and
   * injectFragmentArguments_ reads them back during onCreate.
   */
  public static class FragmentBuilder_ {

    private Bundle args_;

    public FragmentBuilder_() {
      args_ = new Bundle();
    }

    public FavoriteGroupListFragment build() {
      FavoriteGroupListFragment_ fragment_ = new FavoriteGroupListFragment_();
      fragment_.setArguments(args_);
      return fragment_;
    }

    /**
     * Stores the list as Serializable under the key that injectFragmentArguments_ reads; a second
     * call replaces the first list, and the builder is returned for chaining.
     */
    public FavoriteGroupListFragment_.FragmentBuilder_ favoriteIdolGroupIds(ArrayList<Long> favoriteIdolGroupIds) {
      args_.putSerializable("favoriteIdolGroupIds", favoriteIdolGroupIds);
      return this;
    }

  }

}
