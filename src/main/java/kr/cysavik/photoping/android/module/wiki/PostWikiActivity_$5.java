/*
 * Holds the activity and one post until BackgroundExecutor runs the task, then passes both to
 * requestPostWiki via PostWikiActivity_.access$3; id, delay and serial go straight to
 * BackgroundExecutor.Task.
 */
package kr.cysavik.photoping.android.module.wiki;

import android.util.Log;

import kr.cysavik.photoping.android.model.Wiki;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task running the superclass requestPostWiki through access$3.
 */
class PostWikiActivity_$5
  extends BackgroundExecutor.Task
{
  final PostWikiActivity_ activity;
  private final Wiki.Post post;

  PostWikiActivity_$5(PostWikiActivity_ activity, String id, int delay, String serial, Wiki.Post post)
  {
    super(id, delay, serial);
    this.activity = activity;
    this.post = post;
  }

  public void execute()
  {
    try
    {
      PostWikiActivity_.access$3(this.activity, this.post);
    }
    catch (Throwable e)
    {
      // Every Throwable, errors included, is only logged and not rethrown.
      Log.e("PostWikiActivity_", "A runtime exception was thrown while executing code in a runnable", e);
    }
  }
}
