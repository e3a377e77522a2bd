/*
 * Posted by WikiFragment_.executeListener, so the base executeListener runs on the main thread
 * with the captured listener, reached through access$4 rather than the reposting override.
 */
package kr.cysavik.photoping.android.module.wiki;

import kr.cysavik.photoping.android.module.BaseFragment;

class WikiFragment_$5
  implements Runnable
{
  final WikiFragment_ fragment;
  private final BaseFragment.ExecuteListener executeListener;

  WikiFragment_$5(WikiFragment_ fragment, BaseFragment.ExecuteListener listener)
  {
    this.fragment = fragment;
    this.executeListener = listener;
  }

  public void run()
  {
    WikiFragment_.access$4(this.fragment, this.executeListener);
  }
}
