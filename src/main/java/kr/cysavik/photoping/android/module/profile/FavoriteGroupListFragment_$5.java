/*
 * Runnable posted by showSpinner that calls the fragment's superShowSpinner once the main-thread
 * handler runs it.
 */
package kr.cysavik.photoping.android.module.profile;

class FavoriteGroupListFragment_$5
  implements Runnable
{

  final FavoriteGroupListFragment_ outer;

  FavoriteGroupListFragment_$5(FavoriteGroupListFragment_ fragment_) {
    outer = fragment_;

  }

  @Override
  public void run() {
    outer.superShowSpinner();
  }

}
