/*
 * Binds each IdolGroup to a recycled vote row, filling in the cover image, name, like count and
 * writer nickname, plus a badge and backgrounds chosen by the vote status. Binding the final list
 * position can ask the owning fragment for more votes. Tapping a row starts the vote detail screen
 * with that item's id. The adapter reads the fragment's footer, lastPage flag and activity, so it
 * shares that state with the fragment.
 */
package kr.cysavik.photoping.android.module.vote;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.Const;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

class VoteListAdapter extends GenericBaseAdapter<IdolGroup> {
	/**
	 * Owning fragment; it supplies the footer view, the last-page flag, the paging request and the
	 * context used to start the detail screen.
	 */
	private final VoteListFragment fragment;

	public VoteListAdapter(VoteListFragment fragment, LayoutInflater inflater, List<IdolGroup> list) {
		super(inflater, list);
		this.fragment = fragment;
	}

	@Override
	protected View getFooterView() {
		// The footer lives on the fragment, so this returns whatever view the fragment holds in
		// that field at call time.
		return fragment.footer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle. Otherwise the old row is reused, so
		// every view below must be reset for the new item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_vote, parent, false);
		}

		final IdolGroup item = getItem(position);
		// reaching the last item loads the next page
		if (position == getList().size() - 1 && isNeededRequestMore(!fragment.lastPage)) {
			// With a 20-item list this fires only when position 19 is bound, and only if
			// isNeededRequestMore, given the not-last-page flag, agrees.
			fragment.requestGetVotes();
		}

		// Views are looked up on every bind with no holder cache; each lookup searches
		// convertView's hierarchy.
		OptimalResolutionImageView coverImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.itemVoteCoverImageView);
		TextView nameTextView = (TextView) convertView.findViewById(R.id.itemVoteNameTextView);
		TextView likeCountTextView = (TextView) convertView.findViewById(R.id.itemVoteLikeTextView);
		ImageView badgeImageView = (ImageView) convertView.findViewById(R.id.itemVoteBadgeImageView);
		RelativeLayout topLayout = (RelativeLayout) convertView.findViewById(R.id.itemVoteTopLayout);
		RelativeLayout bottomLayout = (RelativeLayout) convertView.findViewById(R.id.itemVoteBottomLayout);
		View borderView = convertView.findViewById(R.id.itemVoteBorderView);
		TextView writerTextView = (TextView) convertView.findViewById(R.id.itemVoteWriterTextView);

		coverImageView.displayMatchDevice(item.getUserCoverPhoto(), 168);
		nameTextView.setText(item.getName());
		// Concatenating with an empty string turns the count into text. An int passed directly to
		// setText would be read as a string resource id.
		likeCountTextView.setText(item.getLikeCount() + "");
		writerTextView.setText(item.getWriter().getNickname());

		// Must run on every bind, because a recycled row may still carry another status's badge
		// and backgrounds.
		setBorder(badgeImageView, topLayout, bottomLayout, borderView, item.getVoteStatus());

		// A new listener replaces the one left on a recycled row, so a click always uses this
		// bind's item.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item's id travels under Const.FLAG_VOTE_ID in the intent built for
				// VoteDetailActivity_.
				Intent intent = VoteDetailActivity_.intent(fragment.getActivity()).extra(Const.FLAG_VOTE_ID, item.getId()).get();
				fragment.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Maps the status string to a badge and matching top, bottom and border backgrounds. Only
	 * "new" and "hot" show a badge; any other value, null included, hides it and uses the normal
	 * look. Calling equals on the literal keeps a null status from throwing.
	 */
	private void setBorder(ImageView badgeImageView, RelativeLayout topLayout, RelativeLayout bottomLayout, View borderView, String voteStatus) {
		if ("new".equals(voteStatus)) {
			badgeImageView.setVisibility(View.VISIBLE);
			badgeImageView.setImageResource(R.drawable.badge_vote_new);
			topLayout.setBackgroundResource(R.drawable.selector_last_vote);
			bottomLayout.setBackgroundResource(R.drawable.selector_last_vote);
			borderView.setBackgroundResource(R.drawable.vote_border_last);
		} else if ("hot".equals(voteStatus)) {
			badgeImageView.setVisibility(View.VISIBLE);
			badgeImageView.setImageResource(R.drawable.badge_vote_hot);
			topLayout.setBackgroundResource(R.drawable.selector_top_vote);
			bottomLayout.setBackgroundResource(R.drawable.selector_top_vote);
			borderView.setBackgroundResource(R.drawable.vote_border_top);
		} else {
			// GONE, not INVISIBLE, also removes the badge's space from the layout. Every branch
			// sets visibility because rows are recycled.
			badgeImageView.setVisibility(View.GONE);
			topLayout.setBackgroundResource(R.drawable.selector_normal_vote);
			bottomLayout.setBackgroundResource(R.drawable.selector_normal_vote);
			borderView.setBackgroundResource(R.drawable.vote_border);
		}
	}
}
