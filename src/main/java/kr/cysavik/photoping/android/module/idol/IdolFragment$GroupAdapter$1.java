package kr.cysavik.photoping.android.module.idol;

import android.view.View;

import kr.cysavik.photoping.android.model.Item;

/**
 * Tap on a photo cell: loads that item and opens its page.
 */
class IdolFragment$GroupAdapter$1 implements View.OnClickListener {

	final IdolFragment$GroupAdapter adapter;
	private final int position;

	IdolFragment$GroupAdapter$1(IdolFragment$GroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.requestGetItem(((Item) adapter.getItem(position)).getId());
	}
}
