/*
 * Fluent builder for the Intent that opens IdolMediaDetailActivity_. A constructor fixes the
 * launch source, which is a context, a platform fragment or a support fragment. Each setter writes
 * one extra, under the same key that the activity's injectExtras_ reads back, and returns this for
 * chaining. The intent is then launched with start or startForResult, or taken out with get.
 */
package kr.cysavik.photoping.android.module.media;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.module.ApiType;

public class IdolMediaDetailActivity_$IntentBuilder_ {

	private Context context_;
	private Intent intent_;
	private Fragment fragment_;
	private android.support.v4.app.Fragment fragmentSupport_;

	public IdolMediaDetailActivity_$IntentBuilder_ (Context context) {
		this.context_ = context;
		intent_ = new Intent(context_, IdolMediaDetailActivity_.class);
	}

	/**
	 * getActivity supplies the context, so the fragment must be attached when the builder is
	 * created. Otherwise the intent is built with a null context.
	 */
	public IdolMediaDetailActivity_$IntentBuilder_ (Fragment fragment) {
		this.fragment_ = fragment;
		this.context_ = fragment.getActivity();
		intent_ = new Intent(context_, IdolMediaDetailActivity_.class);
	}

	public IdolMediaDetailActivity_$IntentBuilder_ (android.support.v4.app.Fragment fragmentV4) {
		this.fragmentSupport_ = fragmentV4;
		this.context_ = fragmentV4.getActivity();
		intent_ = new Intent(context_, IdolMediaDetailActivity_.class);
	}

	public Intent get() {
		return intent_;
	}

	/**
	 * setFlags replaces every flag already on the intent instead of adding to it.
	 */
	public IdolMediaDetailActivity_$IntentBuilder_ flags(int flags) {
		intent_.setFlags(flags);
		return this;
	}

	/**
	 * This always launches from the context, even when the builder was made from a fragment, so
	 * the fragment gets no result.
	 */
	public void start() {
		context_.startActivity(intent_);
	}

	/**
	 * The result goes to the most specific caller available: the support fragment first, then the
	 * platform fragment, then an Activity context. A plain non-Activity context can't receive
	 * results, so it falls back to an ordinary start and the requestCode is lost.
	 */
	public void startForResult(int requestCode) {
		if (fragmentSupport_ != null) {
			fragmentSupport_ .startActivityForResult(intent_, requestCode);
		} else {
			if (fragment_ != null) {
				fragment_.startActivityForResult(intent_, requestCode);
			} else {
				if (context_ instanceof Activity) {
					((Activity) context_).startActivityForResult(intent_, requestCode);
				} else {
					context_.startActivity(intent_);
				}
			}
		}
	}

	public IdolMediaDetailActivity_$IntentBuilder_ photoCaptions(List<String> photoCaptions) {
		// The cast requires the passed list to be a Serializable implementation such as ArrayList,
		// or a ClassCastException is thrown here.
		intent_.putExtra("photoCaptions", (Serializable) photoCaptions);
		return this;
	}

	public IdolMediaDetailActivity_$IntentBuilder_ single(boolean single) {
		intent_.putExtra("single", single);
		return this;
	}

	public IdolMediaDetailActivity_$IntentBuilder_ idolGroupId(long idolGroupId) {
		intent_.putExtra("idolGroupId", idolGroupId);
		return this;
	}

	public IdolMediaDetailActivity_$IntentBuilder_ apiType(ApiType apiType) {
		intent_.putExtra("apiType", apiType);
		return this;
	}

	public IdolMediaDetailActivity_$IntentBuilder_ name(String name) {
		intent_.putExtra("name", name);
		return this;
	}

	public IdolMediaDetailActivity_$IntentBuilder_ social(Social social) {
		intent_.putExtra("social", social);
		return this;
	}

	public IdolMediaDetailActivity_$IntentBuilder_ userId(long userId) {
		intent_.putExtra("userId", userId);
		return this;
	}

	public IdolMediaDetailActivity_$IntentBuilder_ photoUrls(List<String> photoUrls) {
		intent_.putExtra("photoUrls", (Serializable) photoUrls);
		return this;
	}

	public IdolMediaDetailActivity_$IntentBuilder_ keyword(String keyword) {
		intent_.putExtra("keyword", keyword);
		return this;
	}

	public IdolMediaDetailActivity_$IntentBuilder_ currentPage(int currentPage) {
		intent_.putExtra("currentPage", currentPage);
		return this;
	}

	public IdolMediaDetailActivity_$IntentBuilder_ item(Item item) {
		intent_.putExtra("item", item);
		return this;
	}

	public IdolMediaDetailActivity_$IntentBuilder_ listNextRequestKey(String listNextRequestKey) {
		intent_.putExtra("listNextRequestKey", listNextRequestKey);
		return this;
	}

	public IdolMediaDetailActivity_$IntentBuilder_ searchInfoId(long searchInfoId) {
		intent_.putExtra("searchInfoId", searchInfoId);
		return this;
	}

	public IdolMediaDetailActivity_$IntentBuilder_ desc(String desc) {
		intent_.putExtra("desc", desc);
		return this;
	}

	public IdolMediaDetailActivity_$IntentBuilder_ saveOnly(boolean saveOnly) {
		intent_.putExtra("saveOnly", saveOnly);
		return this;
	}

	public IdolMediaDetailActivity_$IntentBuilder_ items(ArrayList<Item> items) {
		// Stored as a parcelable list, which injectExtras_ reads back with getParcelableArrayList.
		intent_.putExtra("items", items);
		return this;
	}

}
