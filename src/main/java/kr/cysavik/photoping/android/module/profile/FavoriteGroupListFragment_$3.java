/*
 * Runnable that forwards a queued two-argument showYoutubePostSelect call, with its captured mode
 * and message, to the fragment's superShowYoutubePostSelect when the main-thread handler runs it.
 */
package kr.cysavik.photoping.android.module.profile;

class FavoriteGroupListFragment_$3
  implements Runnable
{

  final FavoriteGroupListFragment_ outer;
  private final int mode;
  private final String informationMessage;

  FavoriteGroupListFragment_$3(FavoriteGroupListFragment_ fragment_, int mode, String informationMessage) {
    outer = fragment_;
    this.mode = mode;
    this.informationMessage = informationMessage;
  }

  @Override
  public void run() {
    outer.superShowYoutubePostSelect(mode, informationMessage);
  }

}
