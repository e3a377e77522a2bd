/*
 * Keeps one ExecuteListener with the fragment until BackgroundExecutor runs the task, then passes
 * both to requestCheckEmailVerified via WikiFragment_.access$12; id, delay and serial go to
 * BackgroundExecutor.Task unchanged.
 */
package kr.cysavik.photoping.android.module.wiki;

import android.util.Log;

import kr.cysavik.photoping.android.module.BaseFragment;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task running the superclass requestCheckEmailVerified through access$12.
 */
class WikiFragment_$13
  extends BackgroundExecutor.Task
{
  final WikiFragment_ fragment;
  private final BaseFragment.ExecuteListener listener;

  WikiFragment_$13(WikiFragment_ fragment, String id, int delay, String serial, BaseFragment.ExecuteListener listener)
  {
    super(id, delay, serial);
    this.fragment = fragment;
    this.listener = listener;
  }

  public void execute()
  {
    try
    {
      WikiFragment_.access$12(this.fragment, this.listener);
    }
    catch (Throwable e)
    {
      // Every Throwable, errors included, is only logged and not rethrown, so nothing reaches the
      // code that scheduled the task.
      Log.e("WikiFragment_", "A runtime exception was thrown while executing code in a runnable", e);
    }
  }
}
