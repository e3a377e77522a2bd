/*
 * Click listener bound to one Link that opens the link's URL with an ACTION_VIEW intent started
 * from the adapter's fragment.
 */
package kr.cysavik.photoping.android.module.wiki;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import kr.cysavik.photoping.android.model.Link;

/**
 * Opens the tapped link's site in the browser.
 */
class WikiFragment$LinkAdapter$1
  implements View.OnClickListener
{
  final WikiFragment$LinkAdapter adapter;
  private final Link link;

  WikiFragment$LinkAdapter$1(WikiFragment$LinkAdapter adapter, Link link)
  {
    this.adapter = adapter;
    this.link = link;
  }

  public void onClick(View view)
  {
    // A link with a null or empty URL does nothing on tap, so no blank intent is started.
    if (!TextUtils.isEmpty(this.link.getUrl()))
      this.adapter.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.link.getUrl())));
  }
}
