/*
 * Turns whichever list the owning fragment's type selects into grid cells, reading the fragment's
 * type, lists, inflater and footer view at call time rather than holding copies. getView
 * dispatches on the type to one of three cell builders. When the media or social builder binds the
 * last loaded position, it calls isNeededRequestMore to set the footer and decide whether to ask
 * the fragment for the next page. Each cell's tag records the view type it was inflated for, so a
 * recycled cell of another type is replaced rather than rebound. Taps go to small listener objects
 * that receive this adapter and either the position or the member.
 */
package kr.cysavik.photoping.android.module.idol;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.IdolMember;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.MemberFavoriteCount;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.util.TimeUtils;
import kr.cysavik.photoping.android.widget.DynamicOptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.TopAlignedOptimalResolutionImageView;

/**
 * Feeds the grid from one of three lists chosen by fragment.type: 0 uses items, 1 uses socials, 2
 * uses idolMembers. Count, items and views all follow the current type.
 */
class IdolFragment$GroupAdapter extends BaseAdapter {
	
	/**
	 * Owning fragment whose type and lists every method reads on each call, so switching the type
	 * or replacing a list changes what this adapter reports on its next call.
	 */
	final IdolFragment fragment;
	
	IdolFragment$GroupAdapter(IdolFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Sets the footer and says whether another page should be fetched. A list whose last page has
	 * come (isNeeded false) or that holds under 50 entries has no more: spinner hidden, "no more"
	 * shown, false returned. Example: 37 socials gives false; 50 or more with a page still to come
	 * gives true. Any other type always gives true.
	 */
	protected boolean isNeededRequestMore(boolean isNeeded) {
		// request more
		ProgressBar progressBar = (ProgressBar) fragment.groupFooterView.findViewById(R.id.loadingProgressBar);
		RelativeLayout footerLayout = (RelativeLayout) fragment.groupFooterView.findViewById(R.id.noMoreResultLayout);
		
		// Default state before the per-type checks: the spinner is shown only while more pages are
		// expected, and the no-more layout is hidden. The branches below may override both.
		// Example: type 0 with isNeeded true and 60 items keeps this state and returns true.
		if (isNeeded) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
		footerLayout.setVisibility(View.GONE);
		
		if (fragment.type == 0) {
			// Either condition ends paging, so a list under 50 counts as complete even when
			// isNeeded is true. Example: 30 items with isNeeded true hides the spinner, shows the
			// no-more layout and returns false.
			if (!isNeeded || fragment.items.size() < 50) {
				progressBar.setVisibility(View.GONE);
				footerLayout.setVisibility(View.VISIBLE);
				
				return false;
			}
		} else if (fragment.type == 1) {
			if (!isNeeded || fragment.socials.size() < 50) {
				progressBar.setVisibility(View.GONE);
				footerLayout.setVisibility(View.VISIBLE);
				
				return false;
			}
		} else if (fragment.type == 2) {
			// Members test only the size; isNeeded affects nothing here but the spinner set above.
			// So 50 or more members returns true with the spinner left as isNeeded put it.
			if (fragment.idolMembers.size() < 50) {
				progressBar.setVisibility(View.GONE);
				footerLayout.setVisibility(View.VISIBLE);
				
				return false;
			}
		}
		
		// Reached with 50 or more entries and a page still pending, or for a type outside 0 to 2;
		// the footer keeps the default state set above.
		return true;
	}

	@Override
	public int getCount() {
		// A null list, or a type outside 0 to 2, gives 0, so nothing is drawn until the selected
		// list exists.
		if (fragment.type == 0 && fragment.items != null) {
			return fragment.items.size();
		} else if (fragment.type == 1 && fragment.socials != null) {
			return fragment.socials.size();
		} else if (fragment.type == 2 && fragment.idolMembers != null) {
			return fragment.idolMembers.size();
		}
		
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// No null check here: the selected list must exist, which holds whenever getCount returned
		// a positive size for the same type.
		if (fragment.type == 0) {
			return fragment.items.get(position);
		} else if (fragment.type == 1) {
			return fragment.socials.get(position);
		} else if (fragment.type == 2) {
			return fragment.idolMembers.get(position);
		}
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Media and social entries report their model id; members and any other type all report 0.
		if (fragment.type == 0) {
			return ((Item) getItem(position)).getId();
		} else if (fragment.type == 1) {
			return ((Social) getItem(position)).getId();
		}
		
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		// One view type per layout, so recycled cells are pooled separately for media, social and
		// member cells.
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Every position shares the current type; the value must stay in 0 to 2, below
		// getViewTypeCount, as the list view requires.
		return fragment.type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (fragment.type == 0) {
			return getMediaView(position, convertView, parent);
		} else if (fragment.type == 1) {
			return getSocialView(position, convertView, parent);
		} else if (fragment.type == 2) {
			return getMembersView(position, convertView, parent);
		}
		
		return null;
	}
	
	/**
	 * Builds one media cell, and pages further media when the last loaded position is bound.
	 */
	private View getMediaView(int position, View convertView, ViewGroup parent) {
		// request more
		if (position == fragment.items.size() - 1 && isNeededRequestMore(!fragment.isLastMediaPage)) {
			// Runs only while binding the final loaded position, and only when
			// isNeededRequestMore, given the negation of isLastMediaPage, returns true. Example:
			// 50 items on a non-final page at position 49 gives true and asks for the next page;
			// 30 items gives false.
			fragment.requestMoreMedia();
		}
		
		int viewType = 0;
		// The tag is parsed back as an int, so every recycled cell must carry the integer tag set
		// below. A cell inflated for another type is dropped and a media_item layout inflated in
		// its place.
		if (convertView == null || Integer.parseInt(convertView.getTag().toString()) != viewType) {
			convertView = fragment.inflater.inflate(R.layout.media_item, parent, false);
		}
		convertView.setTag(viewType);

		DynamicOptimalResolutionImageView imageView = (DynamicOptimalResolutionImageView) convertView
				.findViewById(2131427688);
		ImageView videoPlayImageView = (ImageView) convertView.findViewById(2131427665);

		Item item = (Item) getItem(position);

		// photo and play icon for videos
		imageView.setHeightRatio(item.getPhoto().getRatio());
		imageView.displayPinterest(item.getPhoto());
		// The overlay is hidden explicitly in the last branch because a recycled cell keeps
		// whatever visibility its previous item left.
		if ("youtube".equals(item.getResourceType())) {
			videoPlayImageView.setImageResource(R.drawable.play_youtube);
			videoPlayImageView.setVisibility(View.VISIBLE);
		} else if ("gif".equals(item.getResourceType())) {
			videoPlayImageView.setImageResource(R.drawable.play_video_gif);
			videoPlayImageView.setVisibility(View.VISIBLE);
		} else {
			videoPlayImageView.setVisibility(View.GONE);
		}
		
		// A new listener is set on every bind, replacing the one a recycled cell held for its old
		// position.
		imageView.setOnClickListener(new IdolFragment$GroupAdapter$1(this, position));

		return convertView;
	}
	
	private View getSocialView(int position, View convertView, ViewGroup parent) {
		// request more
		if (position == fragment.socials.size() - 1 && isNeededRequestMore(!fragment.isLastSocialPage)) {
			// Same paging rule as media, driven by isLastSocialPage and the socials list size.
			fragment.requestMoreGetSocials();
		}

		int viewType = 1;
		if (convertView == null || Integer.parseInt(convertView.getTag().toString()) != viewType) {
			convertView = fragment.inflater.inflate(R.layout.stream_item, parent, false);
		}
		convertView.setTag(viewType);
		
		View photoLayout = convertView.findViewById(R.id.photoLayout);
		TopAlignedOptimalResolutionImageView photoImageView = (TopAlignedOptimalResolutionImageView) convertView
				.findViewById(R.id.photoImageView);
		OptimalResolutionImageView userProfilePhotoImageView = (OptimalResolutionImageView) convertView
				.findViewById(R.id.userProfilePhotoImageView);
		ImageView videoPlayImageView = (ImageView) convertView.findViewById(R.id.videoPlayImageView);
		ImageView streamImageView = (ImageView) convertView.findViewById(R.id.streamImageView);
		TextView userNameTextView = (TextView) convertView.findViewById(R.id.userNameTextView);
		TextView titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
		TextView timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
		TextView likeCountTextView = (TextView) convertView.findViewById(R.id.likeCountTextView);
		TextView commentCountTextView = (TextView) convertView.findViewById(R.id.commentCountTextView);

		Social social = (Social) getItem(position);
		// Each of the four known types sets the play icon's visibility, the badge image and the
		// profile border colour. An unlisted type changes none of these, so a recycled cell keeps
		// its previous entry's settings.
		if ("youtube".equals(social.getType())) {
			videoPlayImageView.setVisibility(View.VISIBLE);

			streamImageView.setImageResource(R.drawable.stream_img_youtube);

			userProfilePhotoImageView.setBorderColorResourceId(fragment.getResources().getColor(R.color.stream_red));
		} else if ("instagram".equals(social.getType())) {
			videoPlayImageView.setVisibility(View.GONE);

			streamImageView.setImageResource(R.drawable.stream_img_insta);

			userProfilePhotoImageView.setBorderColorResourceId(fragment.getResources().getColor(R.color.stream_purple));
		} else if ("twitter".equals(social.getType())) {
			videoPlayImageView.setVisibility(View.GONE);

			streamImageView.setImageResource(R.drawable.stream_img_twtr);

			userProfilePhotoImageView.setBorderColorResourceId(fragment.getResources().getColor(R.color.stream_blue));
		} else if ("weibo".equals(social.getType())) {
			videoPlayImageView.setVisibility(View.GONE);

			streamImageView.setImageResource(R.drawable.stream_img_wibo);

			userProfilePhotoImageView.setBorderColorResourceId(fragment.getResources().getColor(R.color.stream_orange));
		}
		
		// gone photo area
		if (social.getPhoto() != null) {
			// With a photo, the cell height becomes the photo view's layout height, read after
			// displayFullSize, plus the fixed stream footer. Example: a 400 px photo view and a
			// 120 px stream_height give a 520 px cell.
			photoLayout.setVisibility(View.VISIBLE);

			photoImageView.displayFullSize(social.getPhoto());
			// Inflating with the parent but without attaching still gives convertView layout
			// params, which these height changes rely on.
			ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
			int footerHeight = fragment.getResources().getDimensionPixelSize(R.dimen.stream_height);
			layoutParams.height = photoImageView.getLayoutParams().height + footerHeight;
		} else {
			// Without a photo, the photo area is collapsed and the cell shrinks to the footer
			// height alone. Both branches set the height because a recycled cell keeps its old
			// one.
			photoLayout.setVisibility(View.GONE);
			
			convertView.getLayoutParams().height = fragment.getResources().getDimensionPixelSize(R.dimen.stream_height);
		}
		
		// user profile photo image
		if (social.getUserPhoto() != null) {
			// The profile image is requested at 70 by 70; a missing one falls back to a bundled
			// placeholder drawable.
			userProfilePhotoImageView.display(social.getUserPhoto(), 70, 70);
		} else {
			userProfilePhotoImageView.setImageResource(R.drawable.thpic);
		}
		
		// user name text
		userNameTextView.setText(social.getUserId());
		// title text
		titleTextView.setText(social.getTitle());
		// time text
		timeTextView.setText(TimeUtils.getInstance().timeAgo(social.getStreamCreatedTime()));
		// like count text
		likeCountTextView.setText(social.getLikeCount() + "");
		// comment count text
		commentCountTextView.setText(social.getCommentCount() + "");
		
		// The whole cell is the tap target here, unlike the media cell, where only the image is;
		// the listener is rebuilt each bind for this position.
		convertView.setOnClickListener(new IdolFragment$GroupAdapter$2(this, position));
		
		return convertView;
	}
	
	/**
	 * Member cells never trigger paging; each shows the profile image at 180 by 180, the name and
	 * a favourite count looked up by id.
	 */
	private View getMembersView(final int position, View convertView, ViewGroup parent) {
		int viewType = 2;
		// Same tag check as the other builders, so only a cell previously inflated for members is
		// reused.
		if (convertView == null || Integer.parseInt(convertView.getTag().toString()) != viewType) {
			convertView = fragment.inflater.inflate(R.layout.members_items, parent, false);
		}
		convertView.setTag(viewType);

		// initialize components for GUI
		OptimalResolutionImageView profileImageView = (OptimalResolutionImageView) convertView
				.findViewById(R.id.profileImageView);
		TextView IdolName = (TextView) convertView.findViewById(R.id.IdolNameTextView);
		TextView IdolNumber = (TextView) convertView.findViewById(R.id.IdolCountTextView);

		IdolMember member = (IdolMember) getItem(position);
		profileImageView.displayTargetWidthAndTargetHeight(member.getProfileImage(), 180, 180);
		IdolName.setText(member.getName());
		
		// The count comes from a separate list matched by id, so a member with no entry, or any
		// member while memberFavoriteCounts is null, shows "0".
		IdolNumber.setText(getMemberFavoriteCount(member.getId()));
		
		// This listener receives the member object rather than the position.
		profileImageView.setOnClickListener(new IdolFragment$GroupAdapter$3(this, member));

		return convertView;
	}
	
	/**
	 * Scans memberFavoriteCounts in order and returns the count of the first entry whose id equals
	 * memberId, so a duplicate id uses its first match. Each bind costs time proportional to that
	 * list. Example: with entries for ids 3 and 5, id 5 returns that entry's count as text, and id
	 * 7 returns "0".
	 */
	String getMemberFavoriteCount(long memberId) {
		if (fragment.memberFavoriteCounts != null) {
			for (MemberFavoriteCount memberFavoriteCount : fragment.memberFavoriteCounts) {
				if (memberFavoriteCount.getId() == memberId) {
					return memberFavoriteCount.getCount() + "";
				}
			}
		}
		
		return "0";
	}
	
}
