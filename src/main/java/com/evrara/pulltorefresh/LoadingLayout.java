/*
 * Wraps the loading content in a frame whose own height PullToRefreshBase changes while the
 * content keeps its height. The frame therefore reveals the content gradually, anchored to the
 * edge set by gravity. The text moves between pull or release while dragging, loading while
 * refreshing, and the pull label again after reset.
 */
package com.evrara.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrara.R;

/**
 * 列表上方或下方的提示栏：拉动时按拉动距离露出，刷新时显示进度
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private View content;
	private TextView text_label;
	private TextView text_sub_label;
	private ProgressBar progress;
	private CharSequence pullLabel;
	private CharSequence releaseLabel;

	/**
	 * @param gravity 内容靠下（上方提示栏）或靠上（下方提示栏）
	 */
	LoadingLayout(Context context, int gravity, CharSequence pullLabel, CharSequence releaseLabel) {
		super(context);
		content = LayoutInflater.from(context).inflate(R.layout.ptr_loading, this, false);
		((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
		addView(content);
		text_label = (TextView) content.findViewById(R.id.ptr_text);
		text_sub_label = (TextView) content.findViewById(R.id.ptr_sub_text);
		progress = (ProgressBar) content.findViewById(R.id.ptr_progress);
		this.pullLabel = pullLabel;
		this.releaseLabel = releaseLabel;
		reset();
	}

	/**
	 * 完全露出时的高度，拉过这个高度松开即刷新
	 */
	int getContentHeight() {
		// Read from the content's layout params rather than a measured size, so it is available
		// before the first layout pass.
		return content.getLayoutParams().height;
	}

	/**
	 * 拉动中：是否已拉过刷新的高度
	 */
	void pull(boolean release) {
		text_label.setText(release ? releaseLabel : pullLabel);
	}

	void refreshing() {
		text_label.setText("正在加载...");
		progress.setVisibility(View.VISIBLE);
	}

	void reset() {
		text_label.setText(pullLabel);
		progress.setVisibility(View.GONE);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		text_sub_label.setText(label);
		text_sub_label.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// Only stored; the visible text changes on the next pull or reset call.
		this.pullLabel = pullLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}
}
