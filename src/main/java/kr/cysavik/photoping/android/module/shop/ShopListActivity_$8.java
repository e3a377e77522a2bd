/*
 * Runnable posted to the main-thread handler that calls the superclass list-view update.
 */
package kr.cysavik.photoping.android.module.shop;

class ShopListActivity_$8
  implements Runnable
{

  final ShopListActivity_ activity;

  ShopListActivity_$8(ShopListActivity_ shoplistactivity_)
  {
    super();
    activity = shoplistactivity_;
  }

  public void run()
  {
    activity.superUpdateListView();
  }
}
