package kr.cysavik.photoping.android.module.wiki;

/**
 * Runs the superclass showSpinner on the UI thread through access$0.
 */
class PostWikiActivity_$2
  implements Runnable
{
  final PostWikiActivity_ activity;

  PostWikiActivity_$2(PostWikiActivity_ activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    PostWikiActivity_.access$0(this.activity);
  }
}
