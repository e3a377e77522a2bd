/*
 * Wraps a SwipeListView in the pull-to-refresh container, built through createRefreshableView and
 * scrolled vertically. Empty-view handling goes both ways: the inner list forwards setEmptyView to
 * the container, and the container calls setEmptyViewInternal to reach the list's own
 * implementation.
 */
package kr.cysavik.photoping.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * 당겨서 새로고침이 되는 SwipeListView (댓글 목록용, PullToRefreshListView 와 같은 방식).
 */
public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeListView> {

	public PullToRefreshSwipeListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
		SwipeListView listView = new InternalSwipeListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	class InternalSwipeListView extends SwipeListView implements EmptyViewMethodAccessor {

		public InternalSwipeListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// The call is routed to the container, so the empty view is placed by it rather than
			// set on the list directly.
			PullToRefreshSwipeListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
