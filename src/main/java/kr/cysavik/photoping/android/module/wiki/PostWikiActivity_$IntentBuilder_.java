/*
 * Builds the Intent that opens PostWikiActivity_, with the idol and language code as extras, and
 * starts it from a Context, a platform Fragment or a support Fragment. Each constructor records
 * which kind of caller made it, so startForResult can send the result back to that caller.
 */
package kr.cysavik.photoping.android.module.wiki;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import kr.cysavik.photoping.android.model.Idol;

public class PostWikiActivity_$IntentBuilder_
{
  private Context context_;
  private Fragment fragment_;
  private android.support.v4.app.Fragment fragmentSupport_;
  private final Intent intent_;

  public PostWikiActivity_$IntentBuilder_(Context context)
  {
    this.context_ = context;
    this.intent_ = new Intent(this.context_, PostWikiActivity_.class);
  }

  public PostWikiActivity_$IntentBuilder_(Fragment fragment)
  {
    this.fragment_ = fragment;
    // The fragment must already be attached, because its activity supplies the context for the
    // Intent.
    this.context_ = fragment.getActivity();
    this.intent_ = new Intent(this.context_, PostWikiActivity_.class);
  }

  public PostWikiActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment)
  {
    this.fragmentSupport_ = fragment;
    this.context_ = fragment.getActivity();
    this.intent_ = new Intent(this.context_, PostWikiActivity_.class);
  }

  public Intent get()
  {
    return this.intent_;
  }

  /**
   * setFlags replaces any flags set earlier rather than adding to them.
   */
  public PostWikiActivity_$IntentBuilder_ flags(int flags)
  {
    this.intent_.setFlags(flags);
    return this;
  }

  public void start()
  {
    // Always starts from the context, even when the builder was made from a fragment.
    this.context_.startActivity(this.intent_);
  }

  public void startForResult(int requestCode)
  {
    // The support fragment is tried first, then the platform fragment, so onActivityResult reaches
    // the fragment that asked. A context that is not an Activity cannot get a result, so it falls
    // back to a plain start and requestCode is ignored.
    if (this.fragmentSupport_ != null)
      this.fragmentSupport_.startActivityForResult(this.intent_, requestCode);
    else if (this.fragment_ != null)
      this.fragment_.startActivityForResult(this.intent_, requestCode);
    else if ((this.context_ instanceof Activity))
      ((Activity)this.context_).startActivityForResult(this.intent_, requestCode);
    else
      this.context_.startActivity(this.intent_);
  }

  public PostWikiActivity_$IntentBuilder_ languageCode(Integer languageCode)
  {
    // These keys match the ones PostWikiActivity_.injectExtras_ reads back.
    this.intent_.putExtra("languageCode", languageCode);
    return this;
  }

  public PostWikiActivity_$IntentBuilder_ idol(Idol idol)
  {
    this.intent_.putExtra("idol", idol);
    return this;
  }
}
