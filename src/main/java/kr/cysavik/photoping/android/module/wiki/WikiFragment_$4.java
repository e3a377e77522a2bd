package kr.cysavik.photoping.android.module.wiki;

/**
 * Carries mode and message to the superclass showPostSelect on the UI thread through access$3.
 */
class WikiFragment_$4
  implements Runnable
{
  final WikiFragment_ fragment;
  private final int mode;
  private final String informationMessage;

  WikiFragment_$4(WikiFragment_ fragment, int mode, String informationMessage)
  {
    this.fragment = fragment;
    this.mode = mode;
    this.informationMessage = informationMessage;
  }

  public void run()
  {
    WikiFragment_.access$3(this.fragment, this.mode, this.informationMessage);
  }
}
