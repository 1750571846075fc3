/*
 * Supplies a ListView to PullToRefreshBase and answers its two readiness checks from the list's
 * scroll position. A list with no adapter or an empty adapter counts as ready both ways, so an
 * empty screen can still be pulled.
 */
package com.evrara.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多的列表
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private View mEmptyView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// 列表沿用布局里的android:属性（分割线等），id和显示与否归外层
		ListView listView = new ListView(context, attrs);
		// Overrides the id and visibility copied from the shared attrs, which would otherwise
		// duplicate the outer view's.
		listView.setId(android.R.id.list);
		listView.setVisibility(View.VISIBLE);
		// 列表头占第0个位置，数据从position 1开始
		listView.addHeaderView(new View(context), null, false);
		listView.setHeaderDividersEnabled(false);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// At the top only when the first visible row is the dummy header and its top is not
		// scrolled under the top padding.
		return listView.getFirstVisiblePosition() == 0 && listView.getChildCount() > 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int childCount = listView.getChildCount();
		// getCount includes the dummy header, so the last index is count minus one; the last
		// child's bottom must also lie within the bottom padding.
		return listView.getLastVisiblePosition() == listView.getCount() - 1 && childCount > 0
				&& listView.getChildAt(childCount - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/**
	 * 列表为空时显示emptyView，还没有父控件的放在列表的位置上
	 */
	public void setEmptyView(View emptyView) {
		if (mEmptyView != null && mEmptyView.getParent() == this) {
			removeView(mEmptyView);
		}
		if (emptyView.getParent() == null) {
			// An unattached empty view is placed right after the list with the same weight, so the
			// ListView's own empty-view toggle swaps the two in the same space.
			addView(emptyView, indexOfChild(getRefreshableView()) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		}
		mEmptyView = emptyView;
		getRefreshableView().setEmptyView(emptyView);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
