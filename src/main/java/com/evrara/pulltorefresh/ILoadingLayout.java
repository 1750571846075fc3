package com.evrara.pulltorefresh;

/**
 * 下拉刷新、上拉加载更多提示栏的文字
 */
public interface ILoadingLayout {

	/**
	 * 设置最后更新时间的文字
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * 设置拉动时的文字
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置松开即刷新时的文字
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
}
