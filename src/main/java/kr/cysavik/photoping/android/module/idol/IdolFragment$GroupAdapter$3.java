/*
 * Click listener bound to one IdolMember fixed at construction; a tap passes the adapter's
 * fragment activity and that member to PhotopingUtil.dispatchWarmingMediaActivity.
 */
package kr.cysavik.photoping.android.module.idol;

import android.view.View;

import kr.cysavik.photoping.android.model.IdolMember;
import kr.cysavik.photoping.android.util.PhotopingUtil;

/**
 * Tap on a member's picture: opens that member's media.
 */
class IdolFragment$GroupAdapter$3 implements View.OnClickListener {

	final IdolFragment$GroupAdapter adapter;
	/**
	 * Captured when the listener is made, so later list changes do not alter which member a tap
	 * uses.
	 */
	private final IdolMember member;

	IdolFragment$GroupAdapter$3(IdolFragment$GroupAdapter adapter, IdolMember member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		PhotopingUtil.dispatchWarmingMediaActivity(adapter.fragment.getActivity(), member);
	}
}
