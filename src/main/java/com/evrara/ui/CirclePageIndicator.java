/*
 * Draws one dot per page of the attached ViewPager with the current one filled, and redraws when
 * the pager reports a selected page. Nothing is drawn until setViewPager gets a pager with an
 * adapter.
 */
package com.evrara.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 引导页的圆点指示器：每页一个圆点，当前页为实心白点
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
		paintPage.setColor(0x88FFFFFF);
		paintFill.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		// Replaces any page-change listener already on the pager, since this setter holds only
		// one.
		viewPager.setOnPageChangeListener(this);
		currentPage = view.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is a dot's diameter plus vertical padding plus 1; at density 2 the radius is 8,
		// giving 16 + padding + 1.
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// 圆点间距为直径的1.5倍，整体居中
		float distance = 3 * radius;
		// Centres the row. With radius 8 the spacing is 24, so 3 dots on a 200 px wide view sit at
		// 76, 100 and 124.
		float left = (getWidth() - (count - 1) * distance) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * distance, cy, radius, i == currentPage ? paintFill : paintPage);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
