package kr.cysavik.photoping.android.module.wiki;

/**
 * Runs the superclass showSpinner on the UI thread through access$0.
 */
class WikiFragment_$1
  implements Runnable
{
  final WikiFragment_ fragment;

  WikiFragment_$1(WikiFragment_ fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    WikiFragment_.access$0(this.fragment);
  }
}
