package kr.cysavik.photoping.android.module.wiki;

/**
 * Runs the superclass updateHeaderAndFooter on the UI thread through access$7.
 */
class WikiFragment_$8
  implements Runnable
{
  final WikiFragment_ fragment;

  WikiFragment_$8(WikiFragment_ fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    WikiFragment_.access$7(this.fragment);
  }
}
