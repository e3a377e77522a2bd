/*
 * Posted by WikiFragment_.initAdapter, it runs the base initAdapter on the main thread through
 * access$8.
 */
package kr.cysavik.photoping.android.module.wiki;

class WikiFragment_$9
  implements Runnable
{
  final WikiFragment_ fragment;

  WikiFragment_$9(WikiFragment_ fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    WikiFragment_.access$8(this.fragment);
  }
}
