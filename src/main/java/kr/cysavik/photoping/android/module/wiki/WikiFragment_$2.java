/*
 * Posted by WikiFragment_.showEmailVerifyPopup, it runs the base popup on the main thread through
 * access$1.
 */
package kr.cysavik.photoping.android.module.wiki;

class WikiFragment_$2
  implements Runnable
{
  final WikiFragment_ fragment;

  WikiFragment_$2(WikiFragment_ fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    WikiFragment_.access$1(this.fragment);
  }
}
