/*
 * Handles a choice in the add-image dialog of PostWikiActivity: item 0 picks from the album, item
 * 1 takes a photo, and item 2 clears the chosen image.
 */
package kr.cysavik.photoping.android.module.wiki;

import android.content.DialogInterface;

class PostWikiActivity$1
  implements DialogInterface.OnClickListener
{
  final PostWikiActivity activity;

  PostWikiActivity$1(PostWikiActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    switch (which)
    {
    case 0:
      this.activity.postAlbum();
      break;
    case 1:
      this.activity.postCamera();
      break;
    case 2:
      // Remove the chosen image and restore the "add image" placeholder
      int padding = this.activity.getResources().getDimensionPixelSize(2131165231);
      this.activity.wikiAddImageView.setImageResource(2130837945);
      this.activity.wikiAddImageView.setPadding(padding, padding, padding, padding);
      this.activity.filePath = null;
      break;
    // Any other value of which, including negative button codes, changes nothing.
    default:
      break;
    }
  }
}
