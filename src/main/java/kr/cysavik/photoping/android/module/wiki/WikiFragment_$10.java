package kr.cysavik.photoping.android.module.wiki;

/**
 * Runs the superclass updateView on the UI thread through access$9.
 */
class WikiFragment_$10
  implements Runnable
{
  final WikiFragment_ fragment;

  WikiFragment_$10(WikiFragment_ fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    WikiFragment_.access$9(this.fragment);
  }
}
