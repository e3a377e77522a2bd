/*
 * List adapter that binds each Item to a row with an image, a name and a resource-type badge, and
 * asks the owning fragment for the next page when the last row is bound. The fragment supplies the
 * footer view, the lastPage flag and requestGetHowdies, so paging state lives there rather than in
 * the adapter.
 */
package kr.cysavik.photoping.android.module.howdy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.widget.DynamicOptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;

class HowdyListFragment$HowdyListAdapter
    extends GenericBaseAdapter<Item> {
    final HowdyListFragment fragment;

    /**
     * The list goes to the base adapter, whose getItem and getList serve the rows below.
     */
    public HowdyListFragment$HowdyListAdapter(HowdyListFragment howdylistfragment, LayoutInflater layoutinflater, List list) {
        super(layoutinflater, list);
        fragment = howdylistfragment;
    }

    protected View getFooterView() {
        return fragment.footer;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        TextView textview;
        // Recycled rows skip inflation, so every view state set below must be set again each time,
        // as the visibility calls do.
        if(view == null)
            view = inflater.inflate(0x7f030039, viewgroup, false);
        final Item item = getItem(i);
        // Paging starts while binding the final row, e.g. index 19 of 20, and only if
        // isNeededRequestMore(!fragment.lastPage) allows it.
        if(i == -1 + getList().size() && isNeededRequestMore(!fragment.lastPage))
            fragment.requestGetHowdies();
        DynamicOptimalResolutionImageView dynamicoptimalresolutionimageview = (DynamicOptimalResolutionImageView)view.findViewById(0x7f0b0168);
        ImageView imageview = (ImageView)view.findViewById(0x7f0b0151);
        textview = (TextView)view.findViewById(0x7f0b016a);
        final View v = view.findViewById(0x7f0b0169);
        dynamicoptimalresolutionimageview.setHeightRatio(item.getPhoto().getRatio());
        dynamicoptimalresolutionimageview.displayPinterest(item.getPhoto());
        v.setVisibility(View.VISIBLE);
        textview.setVisibility(View.VISIBLE);
        textview.setText(item.getName());
        // Resource type picks the badge: youtube and gif each get their own icon, and anything
        // else, including null, hides it; calling equals on the literal avoids a null check.
        if("youtube".equals(item.getResourceType())) {
            imageview.setImageResource(0x7f0200cd);
            imageview.setVisibility(View.VISIBLE);
        } else
        if("gif".equals(item.getResourceType())) {
            imageview.setImageResource(0x7f0200c7);
            imageview.setVisibility(View.VISIBLE);
        } else {
            imageview.setVisibility(View.GONE);
        }
        dynamicoptimalresolutionimageview.setOnClickListener(new HowdyListFragment$HowdyListAdapter$1(this, item));
        return view;
    }
}
