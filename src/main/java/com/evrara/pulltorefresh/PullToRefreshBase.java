/*
 * Stacks a header bar, the wrapped view and a footer bar vertically; both bars start at height 0
 * and the wrapped view takes the rest by weight. onInterceptTouchEvent takes the gesture from the
 * child once startPull picks a bar, and onTouchEvent then sizes that bar from the finger distance.
 * Releasing past the bar's content height holds the bar open, blocks further pulls and runs the
 * listener. The caller must then call onRefreshComplete to collapse both bars and clear the flag.
 */
package com.evrara.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多：上方提示栏、可刷新的控件、下方提示栏竖直排列。
 * 控件到顶时下拉、到底时上拉（Mode.BOTH），拉过提示栏的高度后松开即通知OnRefreshListener，
 * 提示栏停在刷新状态直到onRefreshComplete()
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 手指移动距离与提示栏露出高度之比 */
	private static final float FRICTION = 2.0f;

	public static enum Mode {
		/** 只能下拉刷新（默认） */
		PULL_FROM_START,
		/** 下拉刷新，上拉加载更多 */
		BOTH
	}

	public static interface OnRefreshListener<V extends View> {

		/**
		 * 拉动后松开时调用，用isHeaderShown()区分下拉和上拉
		 */
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private int mTouchSlop;
	/**
	 * Start Y of the gesture, moved to the Y where a pull is detected so the bar grows from 0
	 * instead of jumping by the touch slop.
	 */
	private float mInitialY;
	/** 正在拉动的提示栏，没有拉动时为null */
	private LoadingLayout mPullingLayout;
	/**
	 * True from a successful release until onRefreshComplete; while set, startPull never picks a
	 * bar and touch-down here is not claimed.
	 */
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context, Gravity.BOTTOM, "下拉刷新", "松开刷新");
		mFooterLayout = new LoadingLayout(context, Gravity.TOP, "上拉加载更多", "松开加载更多");
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeaderLayout, LayoutParams.MATCH_PARENT, 0);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, LayoutParams.MATCH_PARENT, 0);
	}

	/**
	 * 创建被包裹的控件
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 控件是否已到顶，可以下拉
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * 控件是否已到底，可以上拉
	 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * 上方提示栏是否露出，即本次是下拉刷新
	 */
	public boolean isHeaderShown() {
		// The bar being refreshed is held at its content height while the other stays at 0; after
		// onRefreshComplete this returns false.
		return mHeaderLayout.getLayoutParams().height > 0;
	}

	/**
	 * 刷新结束，收起提示栏
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		setLayoutHeight(mHeaderLayout, 0);
		setLayoutHeight(mFooterLayout, 0);
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	/**
	 * 上下两个提示栏的文字
	 */
	public ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/**
	 * @param includeStart 包括上方提示栏
	 * @param includeEnd 包括下方提示栏
	 */
	public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		// The chosen bars are captured once; passing false for both gives a proxy whose setters do
		// nothing.
		final LoadingLayout start = includeStart ? mHeaderLayout : null;
		final LoadingLayout end = includeEnd ? mFooterLayout : null;
		return new ILoadingLayout() {

			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				if (start != null) start.setLastUpdatedLabel(label);
				if (end != null) end.setLastUpdatedLabel(label);
			}

			@Override
			public void setPullLabel(CharSequence pullLabel) {
				if (start != null) start.setPullLabel(pullLabel);
				if (end != null) end.setPullLabel(pullLabel);
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				if (start != null) start.setReleaseLabel(releaseLabel);
				if (end != null) end.setReleaseLabel(releaseLabel);
			}
		};
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mInitialY = event.getY();
			// Never intercepts on down, so the child still gets taps and ordinary scrolls;
			// returning true on a later move sends the rest of the gesture to onTouchEvent.
			mPullingLayout = null;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && mPullingLayout == null) {
			startPull(event.getY());
		}
		return mPullingLayout != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 列表为空被隐藏时，触摸直接落在这里
			mInitialY = event.getY();
			mPullingLayout = null;
			// Later move events reach this view only if down returns true, so the gesture is kept
			// when no refresh runs and the view is at the top, or at the bottom in BOTH mode.
			return !mRefreshing && (isReadyForPullStart() || mMode == Mode.BOTH && isReadyForPullEnd());
		case MotionEvent.ACTION_MOVE:
			if (mPullingLayout == null) {
				startPull(event.getY());
			}
			if (mPullingLayout != null) {
				// The header grows with downward movement and the footer with upward. With
				// FRICTION 2, a finger 300 px past the start gives a 150 px bar; moving back past
				// the start clamps at 0.
				float distance = mPullingLayout == mHeaderLayout ? event.getY() - mInitialY : mInitialY - event.getY();
				int height = (int) Math.max(0, distance / FRICTION);
				setLayoutHeight(mPullingLayout, height);
				mPullingLayout.pull(height >= mPullingLayout.getContentHeight());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			LoadingLayout layout = mPullingLayout;
			mPullingLayout = null;
			if (layout != null) {
				// A refresh needs a real UP, a listener, and a bar pulled to at least its content
				// height; CANCEL or a short pull collapses the bar instead.
				if (event.getAction() == MotionEvent.ACTION_UP && mOnRefreshListener != null
						&& layout.getLayoutParams().height >= layout.getContentHeight()) {
					mRefreshing = true;
					setLayoutHeight(layout, layout.getContentHeight());
					layout.refreshing();
					mOnRefreshListener.onRefresh(this);
				} else {
					setLayoutHeight(layout, 0);
					layout.reset();
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 移动超过触摸阈值时，按方向和控件位置开始下拉或上拉
	 */
	private void startPull(float y) {
		if (mRefreshing) {
			return;
		}
		float dy = y - mInitialY;
		// The move must first pass the system touch slop in one direction; pulling up also needs
		// Mode.BOTH.
		if (dy > mTouchSlop && isReadyForPullStart()) {
			mPullingLayout = mHeaderLayout;
		} else if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
			mPullingLayout = mFooterLayout;
		}
		if (mPullingLayout != null) {
			mInitialY = y;
		}
	}

	private void setLayoutHeight(View view, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = height;
		view.setLayoutParams(lp);
	}
}
