package kr.cysavik.photoping.android.module.wiki;

import android.view.View;

/**
 * Click on the add-image view: offers album, camera or removal.
 */
class PostWikiActivity_$1
  implements View.OnClickListener
{
  final PostWikiActivity_ activity;

  PostWikiActivity_$1(PostWikiActivity_ activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.addImage();
  }
}
