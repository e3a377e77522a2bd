/*
 * Shows VoteFragment's items as rows of photo, name and media-type badge, and asks the fragment
 * for more items when the last row is bound. It reuses rows passed in as convertView and reads the
 * fragment's lastPage and footer. Clicks on a photo go back to the fragment's
 * showVoteDetailActivity.
 */
package kr.cysavik.photoping.android.module.vote;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.widget.DynamicOptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;

class VoteAdapter
    extends GenericBaseAdapter<Item>
{

    final VoteFragment fragment;

    public VoteAdapter(VoteFragment voteFragment, LayoutInflater inflater, List<Item> list) {
        super(inflater, list);
        fragment = voteFragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is given; parent supplies layout params
        // without the row being attached.
        if (convertView == null) {
            convertView = (inflater.inflate(R.layout.fragment_vote_list_item, parent, false));
        }
        // Views are looked up on every bind, recycled or not.
        DynamicOptimalResolutionImageView fragment_vote_photo_OptimalResolutionImageView = ((DynamicOptimalResolutionImageView) convertView.findViewById(R.id.fragment_vote_photo_OptimalResolutionImageView));
        TextView fragment_vote_name_TextView = ((TextView) convertView.findViewById(R.id.fragment_vote_name_TextView));
        ImageView fragment_vote_photo_type_ImageView = ((ImageView) convertView.findViewById(R.id.fragment_vote_photo_type_ImageView));
        // Binding the last row requests more items if isNeededRequestMore(!fragment.lastPage) allows it. For
        // example, with 20 items, binding position 19 triggers the request. Rebinding that row
        // calls again, so duplicate requests rely on that check.
        if ((position == (getList().size()-(1)))&&(isNeededRequestMore(!fragment.lastPage))) {
            fragment.requestGetItems();
        }
        final Item item = (getItem(position));
        fragment_vote_name_TextView.setText(item.getName());
        // The photo's ratio sets the view's height before the image is shown.
        fragment_vote_photo_OptimalResolutionImageView.setHeightRatio(item.getPhoto().getRatio());
        fragment_vote_photo_OptimalResolutionImageView.displayPinterest(item.getPhoto());
        // Every branch sets visibility, which matters for recycled rows: a row that showed a badge
        // hides it again for any type other than youtube or gif.
        if ("youtube".equals(item.getResourceType())) {
            fragment_vote_photo_type_ImageView.setImageResource(R.drawable.video);
            fragment_vote_photo_type_ImageView.setVisibility(View.VISIBLE);
        } else {
            if ("gif".equals(item.getResourceType())) {
                fragment_vote_photo_type_ImageView.setImageResource(R.drawable.gif);
                fragment_vote_photo_type_ImageView.setVisibility(View.VISIBLE);
            } else {
                fragment_vote_photo_type_ImageView.setVisibility(View.GONE);
            }
        }
        // A new listener is set on each bind, capturing this position's item, so a recycled row
        // never opens the item it showed before.
        fragment_vote_photo_OptimalResolutionImageView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                fragment.showVoteDetailActivity(item);
            }

        }
        );
        return convertView;
    }

    /**
     * Hands the fragment's footer view to the base adapter.
     */
    @Override
    protected View getFooterView() {
        return fragment.footer;
    }
}
