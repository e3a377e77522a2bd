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

    final HowdyListFragment$HowdyListAdapter this$1;
    final Item val$item;

    HowdyListFragment$HowdyListAdapter$1(HowdyListFragment$HowdyListAdapter adapter, Item item) {
        this$1 = adapter;
        val$item = item;
    }

    @Override
    public void onClick(View view) {
        if (this$1.this$0.getFragmentStackManager() != null) {
            this$1.this$0.getFragmentStackManager().linkToCurrentStack(IdolMediaFragment_.builder().item(val$item).postHowdy(true).build());
        }
    }
}
