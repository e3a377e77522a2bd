/*
 * Binds each Item to a reused media row for the staggered grid and asks the owning fragment for
 * the next page when the last row is drawn. The play badge and the click target are chosen from
 * the item's resource type, and the footer view is taken from the fragment.
 */
package kr.cysavik.photoping.android.module.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.widget.DynamicOptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;

class MediaStaggeredListFragment$ItemAdapter extends GenericBaseAdapter<Item> {

	final MediaStaggeredListFragment fragment;

	public MediaStaggeredListFragment$ItemAdapter(MediaStaggeredListFragment fragment, LayoutInflater inflater) {
		super(inflater);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when there is no recycled view, and it is not attached here
		// because the list's parent adds it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.component_media_item, parent, false);
		}

		final Item item = getItem(position);

		// Reaching the last row loads the next page
		if (position == (getList().size() - 1) && isNeededRequestMore(fragment.hasNextPage)) {
			// With 20 items, only position 19 can start a load, and only when isNeededRequestMore
			// accepts the fragment's hasNextPage flag.
			fragment.requestGetItems();
		}

		final TextView nameTextView = (TextView) convertView.findViewById(R.id.photo_title_text_view);

		final DynamicOptimalResolutionImageView photoImageView = (DynamicOptimalResolutionImageView) convertView
				.findViewById(R.id.photo_image_view);

		final ImageView playImageView = (ImageView) convertView.findViewById(R.id.play_image_view);

		// A youtube item and a gif item each show a badge with a different drawable, and every
		// other type hides it. The else branch matters because a recycled view keeps the previous
		// row's visibility. Comparing from the literal means a null type falls to the else branch.
		if ("youtube".equals(item.getResourceType())) {
			playImageView.setImageResource(R.drawable.btn_play);
			playImageView.setVisibility(View.VISIBLE);
		} else if ("gif".equals(item.getResourceType())) {
			playImageView.setImageResource(R.drawable.ic_list_video);
			playImageView.setVisibility(View.VISIBLE);
		} else {
			playImageView.setVisibility(View.GONE);
		}

		nameTextView.setText(item.getName());
		photoImageView.setHeightRatio(item.getPhoto().getRatio());
		photoImageView.displayPinterest(item.getPhoto());

		// Each bind sets a new listener, which replaces the one left by the recycled row's
		// previous item. Only youtube items open the YouTube screen, and gif and all other types
		// open the album.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("youtube".equals(item.getResourceType())) {
					fragment.showYoutubeActivity(item);
				} else {
					fragment.showAlbumActivity(item);
				}
			}
		});

		return convertView;
	}

	@Override
	protected View getFooterView() {
		return fragment.footer;
	}
}
