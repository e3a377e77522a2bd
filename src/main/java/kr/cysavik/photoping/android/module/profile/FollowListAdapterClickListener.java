/*
 * Handles taps on a follow-list row's toggle button. For a logged-in user the tap goes to the
 * activity's follow or unfollow request, chosen by the button's drawable tag; otherwise it opens
 * the login popup.
 */
package kr.cysavik.photoping.android.module.profile;

import android.view.View;
import android.widget.ImageButton;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.FollowUser;
import kr.cysavik.photoping.android.module.popup.LoginPopupActivity_;

/**
 * FollowListAdapter onClickListener
 * <p>
 * View.OnClickListener를 통한 onClickListener 관리
 * 
 */
class FollowListAdapterClickListener implements View.OnClickListener {

	/**
	 * Row index fixed when the listener is created, used to fetch that row's FollowUser from the
	 * adapter.
	 */
	private final int position;

	final FollowListAdapter adapter;

	FollowListAdapterClickListener(FollowListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.centralRepository.isLoggedIn()) {
			FollowUser followUser = adapter.getItem(position);
			// A btn_follow tag marks a user already followed, so the tap unfollows; btn_unfollow
			// does the reverse, and any other tag does nothing.
			if (((Integer)v.getTag()) == R.drawable.btn_follow) {
				adapter.activity.requestUnFollow(followUser, (ImageButton)v);
			} else if (((Integer)v.getTag()) == R.drawable.btn_unfollow) {
				adapter.activity.requestFollow(followUser, (ImageButton)v);
			}
		} else {
			LoginPopupActivity_.intent(adapter.getActivity()).start();
		}
	}
}
