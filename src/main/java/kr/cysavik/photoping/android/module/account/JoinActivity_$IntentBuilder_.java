/*
 * Builds an explicit Intent for JoinActivity_ and launches it. One of three constructors fixes the
 * launching context and, for fragments, also remembers the fragment. The chained setters then add
 * extras under fixed keys, and start or startForResult fires the intent as the last step.
 */
package kr.cysavik.photoping.android.module.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JoinActivity_$IntentBuilder_ {

	private Context context_;
	/**
	 * Created once in each constructor. Every setter mutates this same instance, so get() returns
	 * whatever has been added so far.
	 */
	private final Intent intent_;
	private android.app.Fragment fragment_;
	private android.support.v4.app.Fragment fragmentSupport_;

	public JoinActivity_$IntentBuilder_(Context context) {
		context_ = context;
		intent_ = new Intent(context_, JoinActivity_.class);
	}

	public JoinActivity_$IntentBuilder_(android.app.Fragment fragment) {
		fragment_ = fragment;
		context_ = fragment.getActivity();
		intent_ = new Intent(context_, JoinActivity_.class);
	}

	public JoinActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
		fragmentSupport_ = fragment;
		context_ = fragment.getActivity();
		intent_ = new Intent(context_, JoinActivity_.class);
	}

	public Intent get() {
		return intent_;
	}

	public JoinActivity_$IntentBuilder_ flags(int flags) {
		// setFlags replaces any flags set earlier rather than adding to them.
		intent_.setFlags(flags);
		return this;
	}

	public void start() {
		context_.startActivity(intent_);
	}

	/**
	 * Picks the first launcher available: the support fragment, then the platform fragment, then
	 * an Activity context. Any other context gets a plain start, so no result comes back.
	 */
	public void startForResult(int requestCode) {
		if (fragmentSupport_!= null) {
			fragmentSupport_.startActivityForResult(intent_, requestCode);
		} else {
			if (fragment_!= null) {
				fragment_.startActivityForResult(intent_, requestCode);
			} else {
				if (context_ instanceof Activity) {
					Activity activity = ((Activity) context_);
					activity.startActivityForResult(intent_, requestCode);
				} else {
					context_.startActivity(intent_);
				}
			}
		}
	}

	public JoinActivity_$IntentBuilder_ email(String email) {
		intent_.putExtra("email", email);
		return this;
	}

	public JoinActivity_$IntentBuilder_ photoUrl(String photoUrl) {
		intent_.putExtra("photoUrl", photoUrl);
		return this;
	}

	public JoinActivity_$IntentBuilder_ facebook(boolean facebook) {
		intent_.putExtra("facebook", facebook);
		return this;
	}

	public JoinActivity_$IntentBuilder_ weibo(boolean weibo) {
		intent_.putExtra("weibo", weibo);
		return this;
	}

	public JoinActivity_$IntentBuilder_ twitter(boolean twitter) {
		intent_.putExtra("twitter", twitter);
		return this;
	}

	public JoinActivity_$IntentBuilder_ nickname(String nickname) {
		intent_.putExtra("nickname", nickname);
		return this;
	}

}
