package kr.cysavik.photoping.android.module.wiki;

/**
 * Runs the superclass dismissSpinner on the UI thread through access$5.
 */
class WikiFragment_$6
  implements Runnable
{
  final WikiFragment_ fragment;

  WikiFragment_$6(WikiFragment_ fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    WikiFragment_.access$5(this.fragment);
  }
}
