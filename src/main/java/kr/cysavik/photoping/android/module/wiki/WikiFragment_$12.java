package kr.cysavik.photoping.android.module.wiki;

/**
 * Runs the superclass refreshComplete on the UI thread through access$11.
 */
class WikiFragment_$12
  implements Runnable
{
  final WikiFragment_ fragment;

  WikiFragment_$12(WikiFragment_ fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    WikiFragment_.access$11(this.fragment);
  }
}
