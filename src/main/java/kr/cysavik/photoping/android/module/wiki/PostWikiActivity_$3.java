package kr.cysavik.photoping.android.module.wiki;

/**
 * Runs the superclass dismissSpinner on the UI thread through access$1.
 */
class PostWikiActivity_$3
  implements Runnable
{
  final PostWikiActivity_ activity;

  PostWikiActivity_$3(PostWikiActivity_ activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    PostWikiActivity_.access$1(this.activity);
  }
}
