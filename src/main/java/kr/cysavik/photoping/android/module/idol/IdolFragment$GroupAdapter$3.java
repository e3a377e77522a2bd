package kr.cysavik.photoping.android.module.idol;

import android.view.View;

import kr.cysavik.photoping.android.model.IdolMember;
import kr.cysavik.photoping.android.util.PhotopingUtil;

/**
 * Tap on a member's picture: opens that member's media.
 */
class IdolFragment$GroupAdapter$3 implements View.OnClickListener {

	final IdolFragment$GroupAdapter this$1;
	private final IdolMember member;

	IdolFragment$GroupAdapter$3(IdolFragment$GroupAdapter adapter, IdolMember member) {
		this$1 = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		PhotopingUtil.dispatchWarmingMediaActivity(this$1.this$0.getActivity(), member);
	}
}
