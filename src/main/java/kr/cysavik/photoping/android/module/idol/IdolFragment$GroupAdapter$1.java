package kr.cysavik.photoping.android.module.idol;

import android.view.View;

import kr.cysavik.photoping.android.model.Item;

/**
 * Tap on a photo cell: loads that item and opens its page.
 */
class IdolFragment$GroupAdapter$1 implements View.OnClickListener {

	final IdolFragment$GroupAdapter this$1;
	private final int position;

	IdolFragment$GroupAdapter$1(IdolFragment$GroupAdapter adapter, int position) {
		this$1 = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		this$1.this$0.requestGetItem(((Item) this$1.getItem(position)).getId());
	}
}
