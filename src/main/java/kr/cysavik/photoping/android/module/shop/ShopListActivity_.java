/*
 * Shop list screen that connects the base activity to its layout, its injected collaborators and
 * the right threads. onCreate injects fields through init_, runs the base onCreate under this
 * class's view-change notifier, then sets the layout. Every setContentView overload notifies the
 * listener, so onViewChanged binds the views and click handlers and then calls the base
 * after-views hooks. Overrides that touch the UI are posted to a main-looper Handler. Network
 * requests run as BackgroundExecutor tasks that call back into the superclass implementations.
 */
package kr.cysavik.photoping.android.module.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Product;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopListActivity_
  extends ShopListActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Collects this activity's view-change listener, which init_ registers while this notifier is
   * the current one.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Bound to the main looper, so posted runnables run on the UI thread no matter which thread
   * calls the override.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this notifier makes the registration in init_ attach to it; the previous
    // notifier is put back once the base onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set only after super.onCreate, so onViewChanged, and init() with it, run after injection and
    // afterInject have finished.
    setContentView(R.layout.activity_shop_list);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // These fields are filled before afterInject, so that hook can use the inflater, REST client
    // and repository.
    inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    shopRestClient = new ShopRestClient_();
    centralRepository = CentralRepository_.getInstance_(this);
    afterInject();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Triggers onViewChanged on this activity, so views are rebound after each layout change.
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

  public static ShopListActivity_$IntentBuilder_ intent(Context context) {
    return new ShopListActivity_$IntentBuilder_(context);
  }

  public static ShopListActivity_$IntentBuilder_ intent(android.app.Fragment fragment) {
    return new ShopListActivity_$IntentBuilder_(fragment);
  }

  public static ShopListActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new ShopListActivity_$IntentBuilder_(supportFragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      default:
        // Only below SDK level 5 is a non-repeated back key routed to onBackPressed; in every case
        // the event still reaches the base onKeyDown.
        if (SdkVersionHelper.getSdkInt()< 5) {
          if (keyCode == KeyEvent.KEYCODE_BACK
              && event.getRepeatCount() == 0) {
            onBackPressed();
          }
        }
        break;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A view missing from the layout leaves its field null; the click listeners below are attached
    // only when the view exists.
    shopBottomRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.shop_list_bottom_btns_reltivelayout));
    allItemButton = ((Button)hasViews.findViewById(R.id.shop_list_all_item_button));
    shopListPullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView)hasViews.findViewById(R.id.shop_list_staggered_gridview));
    popularItemButton = ((Button)hasViews.findViewById(R.id.shop_list_popular_button));
    // The action bar is looked up through the support fragment manager, not the view hierarchy.
    actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.shop_list_actionbar_fragment));
    {
      View view = hasViews.findViewById(R.id.shop_list_all_item_button);
      if (view!= null) {
        view.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View view) {
            ShopListActivity_.this.onAllItemButtonClicked();
          }

        }
        );
      }
    }
    {
      View view = hasViews.findViewById(R.id.shop_list_popular_button);
      if (view!= null) {
        view.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View view) {
            ShopListActivity_.this.onPopularItemButtonClicked();
          }

        }
        );
      }
    }
    // Runs once all fields and listeners are bound: the base after-views hook first, then init().
    baseFragmentActivityAfterViews();
    init();
  }

  private android.support.v4.app.Fragment findSupportFragmentById(int id) {
    return getSupportFragmentManager().findFragmentById(id);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1015 is forwarded to the two-argument onActivityResult; any other code
    // stops at the base implementation.
    switch (requestCode) {
      case 1015:
        onActivityResult(resultCode, data);
        break;
    }
  }

  @Override
  public void showSpinner() {
    // Posting defers the spinner change to a later main-thread turn, even when the caller is
    // already on the main thread.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ShopListActivity_.super.showSpinner();
      }

    });
  }

  @Override
  public void dismissSpinner() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ShopListActivity_.super.dismissSpinner();
      }

    });
  }

  @Override
  public void initGnb() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ShopListActivity_.super.initGnb();
      }

    });
  }

  @Override
  public void dispatchShopDetailActivity(final Product prodcut) {
    // The product is held in a named Runnable, so the dispatch runs on the main thread with that
    // same product.
    handler_.post(new ShopListActivity_$6(this, prodcut));
  }

  @Override
  public void initAdapter() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ShopListActivity_.super.initAdapter();
      }

    });
  }

  @Override
  public void updateListView() {
    handler_.post(new ShopListActivity_$8(this));
  }

  @Override
  public void showServerMessage() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ShopListActivity_.super.showServerMessage();
      }

    });
  }

  @Override
  public void updateView() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ShopListActivity_.super.updateView();
      }

    });
  }

  @Override
  public void refreshComplete() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ShopListActivity_.super.refreshComplete();
      }

    });
  }

  @Override
  public void requestPopularItem(final boolean shouldShowSpinner) {
    // Runs the base request on a background thread with id "requestPopularItem" and serial
    // "products"; requestAllItem uses the same serial, so BackgroundExecutor runs the two one
    // after another.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("requestPopularItem", 0, "products") {


      @Override
      public void execute() {
        try {
          ShopListActivity_.super.requestPopularItem(shouldShowSpinner);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  public void getPremiumItemPrice() {
    // Runs the base premium price lookup through a separate task class, whose exceptions go to the
    // default uncaught handler.
    BackgroundExecutor.execute(new ShopListActivity_$13(this, "", 0, ""));
  }

  @Override
  public void requestAllItem(final boolean shouldShowSpinner) {
    // Same "products" serial as requestPopularItem, so these product requests do not overlap.
    BackgroundExecutor.execute(new ShopListActivity_$14(this, "requestAllItem", 0, "products", shouldShowSpinner));
  }

  // Let the separate task classes run the superclass implementation, bypassing the thread-switching overrides above.
  void superGetPremiumItemPrice() {
    super.getPremiumItemPrice();
  }

  void superRequestAllItem(boolean shouldShowSpinner) {
    super.requestAllItem(shouldShowSpinner);
  }

  void superDispatchShopDetailActivity(Product product) {
    super.dispatchShopDetailActivity(product);
  }

  void superUpdateListView() {
    super.updateListView();
  }

}
