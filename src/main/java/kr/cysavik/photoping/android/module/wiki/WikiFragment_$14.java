/*
 * Background task without arguments that runs the fragment's link fetch via
 * WikiFragment_.access$13 once BackgroundExecutor schedules it under the given id, delay and
 * serial.
 */
package kr.cysavik.photoping.android.module.wiki;

import android.util.Log;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task running the superclass requestGetLinks through access$13.
 */
class WikiFragment_$14
  extends BackgroundExecutor.Task
{
  final WikiFragment_ fragment;

  WikiFragment_$14(WikiFragment_ fragment, String id, int delay, String serial)
  {
    super(id, delay, serial);
    this.fragment = fragment;
  }

  public void execute()
  {
    try
    {
      WikiFragment_.access$13(this.fragment);
    }
    catch (Throwable e)
    {
      // Any Throwable is logged and not rethrown.
      Log.e("WikiFragment_", "A runtime exception was thrown while executing code in a runnable", e);
    }
  }
}
