/*
 * Holds one row's adapter and item. onClick builds IdolMediaFragment_ for that item with
 * postHowdy(true) and links it onto the fragment's current stack. The tap is ignored when
 * getFragmentStackManager returns null.
 */
package kr.cysavik.photoping.android.module.howdy;

import android.view.View;

import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment_;

/**
 * Opens the tapped howdy on its item page, where the post button posts a howdy.
 */
class HowdyListFragment$HowdyListAdapter$1
    implements View.OnClickListener
{

    final HowdyListFragment$HowdyListAdapter adapter;
    final Item item;

    HowdyListFragment$HowdyListAdapter$1(HowdyListFragment$HowdyListAdapter adapter, Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (adapter.fragment.getFragmentStackManager() != null) {
            adapter.fragment.getFragmentStackManager().linkToCurrentStack(IdolMediaFragment_.builder().item(item).postHowdy(true).build());
        }
    }
}
