/*
 * Carries the three-argument showYoutubePostSelect call onto the main thread. It keeps mode,
 * message and groupId until the handler runs it, then passes them on through access$2.
 */
package kr.cysavik.photoping.android.module.wiki;

class WikiFragment_$3
  implements Runnable
{
  final WikiFragment_ fragment;
  private final int mode;
  private final String informationMessage;
  private final long groupId;

  WikiFragment_$3(WikiFragment_ fragment, int mode, String informationMessage, long groupId)
  {
    this.fragment = fragment;
    this.mode = mode;
    this.informationMessage = informationMessage;
    this.groupId = groupId;
  }

  public void run()
  {
    WikiFragment_.access$2(this.fragment, this.mode, this.informationMessage, this.groupId);
  }
}
