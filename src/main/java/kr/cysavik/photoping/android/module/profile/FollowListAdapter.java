/*
 * Binds FollowUser rows (photo, nickname, follow button) for either a follow-list fragment or a
 * recommendation activity, depending on which constructor ran. The host decides the footer, the
 * button images and which click listener the button gets; both listeners receive this adapter and
 * the row position. centralRepository comes from the host's context and is used to hide the button
 * on the signed-in user's own row.
 */
package kr.cysavik.photoping.android.module.profile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.FollowUser;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

/**
 * Rows of users with a follow button, for the follow lists (FollowListFragment) and the
 * recommended users popup (UserRecommendActivity). Exactly one of outer and activity is set.
 */
class FollowListAdapter extends GenericBaseAdapter<FollowUser> {

	/**
	 * Set only by the fragment constructor; null means the activity is the host.
	 */
	final FollowListFragment outer;
	final UserRecommendActivity activity;
	final CentralRepository centralRepository;

	FollowListAdapter(FollowListFragment fragment, LayoutInflater inflater) {
		super(inflater);
		this.outer = fragment;
		this.activity = null;
		this.centralRepository = CentralRepository_.getInstance_(fragment.getActivity());
	}

	FollowListAdapter(UserRecommendActivity activity, LayoutInflater inflater) {
		super(inflater);
		this.outer = null;
		this.activity = activity;
		this.centralRepository = CentralRepository_.getInstance_(activity);
	}

	/**
	 * Gives click listeners an Activity whichever host is in use.
	 */
	Activity getActivity() {
		return outer != null ? outer.getActivity() : activity;
	}

	@Override
	protected View getFooterView() {
		// Only the fragment host has a footer; the activity list gets none.
		return outer != null ? outer.footer : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_follow_user, parent, false);
		}
		final FollowUser followUser = getItem(position);
		User user = followUser.getUser();

		OptimalResolutionImageView photoImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.idolProfileOptimalResolutionImageView);
		TextView nameTextView = (TextView) convertView.findViewById(R.id.idolNameTextView);
		ImageButton followImageButton = (ImageButton) convertView.findViewById(R.id.followImageButton);

		nameTextView.setText(user.getNickname());
		if (user.getPhoto() != null) {
			// Requests an 80x80 avatar. Rows without a photo get the default image, so a recycled
			// row never keeps the previous user's photo.
			photoImageView.display(user.getPhoto(), 80, 80);
		} else {
			photoImageView.setImageResource(R.drawable.default_profile_image);
		}
		// No button for oneself; the tag records the shown state for the click listeners.
		if (followUser.getFollow() == null || centralRepository.isMe(user.getId())) {
			followImageButton.setVisibility(View.GONE);
			return convertView;
		}
		// Set again because a recycled row may arrive with the button GONE.
		followImageButton.setVisibility(View.VISIBLE);
		// Any status other than exactly "following", including null, shows the not-following
		// image.
		boolean following = "following".equals(followUser.getFollow().getStatus());
		int image;
		// Example: a "following" row shows button_follow_clicked in the fragment but btn_follow in
		// the activity, and the tag then holds that drawable id.
		if (outer != null) {
			image = following ? R.drawable.button_follow_clicked : R.drawable.button_follow;
			followImageButton.setOnClickListener(new FollowListFragment$FollowListAdapter$1(this, position));
		} else {
			image = following ? R.drawable.btn_follow : R.drawable.btn_unfollow;
			followImageButton.setOnClickListener(new FollowListAdapterClickListener(this, position));
		}
		followImageButton.setImageResource(image);
		followImageButton.setTag(image);
		return convertView;
	}
}
