/*
 * Click listener for one grid row: the position is resolved only at tap time, through the
 * adapter's getItem, and the result goes with the fragment's stack manager to PhotopingUtil.
 */
package kr.cysavik.photoping.android.module.idol;

import android.view.View;

import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.util.PhotopingUtil;

/**
 * Tap on a social row: opens that social post.
 */
class IdolFragment$GroupAdapter$2 implements View.OnClickListener {

	final IdolFragment$GroupAdapter adapter;
	private final int position;

	IdolFragment$GroupAdapter$2(IdolFragment$GroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Throws ClassCastException if that position holds no Social.
		PhotopingUtil.dispatchIdolSocialFragment((Social) adapter.getItem(position), adapter.fragment.getFragmentStackManager());
	}
}
