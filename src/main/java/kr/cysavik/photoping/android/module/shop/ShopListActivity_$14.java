/*
 * Background task that runs the superclass request for all items, using the spinner flag captured
 * when the task was built; failures go to the default uncaught exception handler.
 */
package kr.cysavik.photoping.android.module.shop;

import org.androidannotations.api.BackgroundExecutor;

class ShopListActivity_$14
  extends BackgroundExecutor.Task
{

  private final boolean shouldShowSpinner;
  final ShopListActivity_ activity;

  ShopListActivity_$14(ShopListActivity_ shoplistactivity_, String id, int delay, String serial, boolean flag)
  {
    super(id, delay, serial);
    activity = shoplistactivity_;
    // Kept so the value passed at scheduling time reaches the superclass call.
    shouldShowSpinner = flag;
  }

  public void execute()
  {
    try
    {
      activity.superRequestAllItem(shouldShowSpinner);
      return;
    }
    catch(Throwable throwable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
    }
  }


}
