package kr.cysavik.photoping.android.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

import kr.cysavik.photoping.android.R;

/**
 * 목록 하나를 보여주는 어댑터의 기반. 목록을 바꾸면 목록 footer 의 끝 표시(endContentRelativeLayout)를
 * 목록이 비었을 때만 보여준다.
 */
public abstract class GenericBaseAdapter<T> extends BaseAdapter {

	protected final LayoutInflater inflater;
	protected List<T> list;

	public GenericBaseAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public GenericBaseAdapter(LayoutInflater inflater, List<T> list) {
		this.inflater = inflater;
		this.list = list;
	}

	/**
	 * 목록 아래에 붙은 footer. 없으면 null.
	 */
	protected abstract View getFooterView();

	public void setList(List<T> list) {
		this.list = list;
		View footer = getFooterView();
		if (footer != null) {
			View endContent = footer.findViewById(R.id.endContentRelativeLayout);
			if (endContent != null) {
				endContent.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Asked while the last row binds: whether the next page should be fetched. A list shorter than
	 * a whole page (50 entries unless given) is the last page, and the footer's end mark shows.
	 */
	protected boolean isNeededRequestMore(boolean isNeeded) {
		return isNeededRequestMore(isNeeded, 50);
	}

	protected boolean isNeededRequestMore(boolean isNeeded, int pageSize) {
		boolean more = isNeeded && list != null && list.size() >= pageSize;
		View footer = getFooterView();
		View endContent = footer == null ? null : footer.findViewById(R.id.endContentRelativeLayout);
		if (endContent != null) {
			endContent.setVisibility(more ? View.GONE : View.VISIBLE);
		}
		return more;
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * 목록을 비우고 떼어냄(setList 로 넘긴 호출측 목록도 비워짐).
	 */
	public void clear() {
		if (list != null) {
			list.clear();
		}
		list = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
