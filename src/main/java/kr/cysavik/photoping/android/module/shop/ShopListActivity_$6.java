/*
 * Runnable posted to the main-thread handler; it calls the superclass shop-detail dispatch with
 * the product captured when it was built.
 */
package kr.cysavik.photoping.android.module.shop;

import kr.cysavik.photoping.android.model.Product;

class ShopListActivity_$6
  implements Runnable
{

  final ShopListActivity_ activity;
  private final Product prodcut;

  ShopListActivity_$6(ShopListActivity_ shoplistactivity_, Product product1)
  {
    super();
    activity = shoplistactivity_;
    prodcut = product1;
  }

  public void run()
  {
    activity.superDispatchShopDetailActivity(prodcut);
  }
}
