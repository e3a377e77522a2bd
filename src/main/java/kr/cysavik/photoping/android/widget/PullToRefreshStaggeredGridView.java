/*
 * Wraps a StaggeredGridView in the pull-to-refresh container, which builds the inner grid through
 * createRefreshableView and scrolls it vertically. The inner grid passes setEmptyView calls up to
 * the container. The container in turn reaches the grid's own empty-view handling through
 * setEmptyViewInternal.
 */
package kr.cysavik.photoping.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * 당겨서 새로고침이 되는 StaggeredGridView (PullToRefreshGridView 와 같은 방식).
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshAdapterViewBase<StaggeredGridView> {

	public PullToRefreshStaggeredGridView(Context context) {
		super(context);
	}

	public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
		StaggeredGridView gridView = new InternalStaggeredGridView(context, attrs);
		gridView.setId(com.handmark.pulltorefresh.library.R.id.gridview);
		return gridView;
	}

	class InternalStaggeredGridView extends StaggeredGridView implements EmptyViewMethodAccessor {

		public InternalStaggeredGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshStaggeredGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// This reaches StaggeredGridView's own setEmptyView. The overridden setEmptyView above
			// would send the call back to the container.
			super.setEmptyView(emptyView);
		}
	}
}
