/*
 * Puts contentId and idol into an arguments Bundle and attaches it to a new WikiFragment_. The
 * fragment's injectFragmentArguments_ reads them back under the same keys when it is created.
 */
package kr.cysavik.photoping.android.module.wiki;

import android.os.Bundle;

import kr.cysavik.photoping.android.model.Idol;

public class WikiFragment_$FragmentBuilder_
{
  private Bundle args_ = new Bundle();

  WikiFragment_$FragmentBuilder_()
  {
  }

  public WikiFragment build()
  {
    WikiFragment_ fragment = new WikiFragment_();
    fragment.setArguments(this.args_);
    return fragment;
  }

  public WikiFragment_$FragmentBuilder_ contentId(long contentId)
  {
    this.args_.putLong("contentId", contentId);
    return this;
  }

  public WikiFragment_$FragmentBuilder_ idol(Idol idol)
  {
    this.args_.putParcelable("idol", idol);
    return this;
  }
}
