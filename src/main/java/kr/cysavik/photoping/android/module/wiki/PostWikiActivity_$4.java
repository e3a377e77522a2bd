package kr.cysavik.photoping.android.module.wiki;

/**
 * Runs the superclass afterPost on the UI thread through access$2.
 */
class PostWikiActivity_$4
  implements Runnable
{
  final PostWikiActivity_ activity;

  PostWikiActivity_$4(PostWikiActivity_ activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    PostWikiActivity_.access$2(this.activity);
  }
}
