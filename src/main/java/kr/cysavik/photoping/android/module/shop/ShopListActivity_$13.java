/*
 * Background task that runs the superclass premium-item-price lookup off the calling thread.
 */
package kr.cysavik.photoping.android.module.shop;

import org.androidannotations.api.BackgroundExecutor;

class ShopListActivity_$13
  extends BackgroundExecutor.Task
{

  final ShopListActivity_ activity;

  ShopListActivity_$13(ShopListActivity_ shoplistactivity_, String id, int delay, String serial)
  {
    super(id, delay, serial);
    activity = shoplistactivity_;
  }

  public void execute()
  {
    try
    {
      // Calls the superclass method, so the thread-switching override is not re-entered.
      activity.superGetPremiumItemPrice();
      return;
    }
    catch(Throwable throwable)
    {
      // Any Throwable goes to the default uncaught exception handler rather than being silently
      // dropped.
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
    }
  }
}
