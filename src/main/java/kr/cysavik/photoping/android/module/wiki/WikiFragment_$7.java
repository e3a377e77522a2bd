/*
 * Main-thread task for the two-argument showYoutubePostSelect; access$6 sends the saved mode and
 * message to the base overload that has no groupId.
 */
package kr.cysavik.photoping.android.module.wiki;

class WikiFragment_$7
  implements Runnable
{
  final WikiFragment_ fragment;
  private final int mode;
  private final String informationMessage;

  WikiFragment_$7(WikiFragment_ fragment, int mode, String informationMessage)
  {
    this.fragment = fragment;
    this.mode = mode;
    this.informationMessage = informationMessage;
  }

  public void run()
  {
    WikiFragment_.access$6(this.fragment, this.mode, this.informationMessage);
  }
}
