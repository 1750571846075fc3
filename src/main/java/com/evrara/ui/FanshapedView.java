/*
 * Draws a disc split into three equal labelled sectors and turns a touch into a sector number.
 * Touch-down records and darkens the sector under the finger, and touch-up reports it only if the
 * finger is still in that sector. Drawing and hit-testing use the same centre, radius and start
 * angle, so they stay aligned when the view is resized.
 */
package com.evrara.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 首页扇形：控件的内切圆分成三个120度的扇区，从正上方顺时针为1职位管理、2身份认证、3商家信息，
 * 点击扇区时回调FanshapedClicke.itemClick(扇区序号)
 */
public class FanshapedView extends View {

	/**
	 * Canvas arcs and atan2 with screen y both measure clockwise from 3 o'clock, so one constant
	 * serves drawing and hit-testing.
	 */
	private static final float START_ANGLE = 210;
	private static final String[] LABELS = { "职位管理", "身份认证", "商家信息" };

	public static interface FanshapedClicke {
		public void itemClick(int index);
	}

	private FanshapedClicke fanshapedClicke;
	private Paint paintSector = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	/** 按下的扇区，0为没有 */
	private int pressed;

	public FanshapedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintLine.setColor(Color.WHITE);
		paintLine.setStyle(Paint.Style.STROKE);
		paintLine.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		paintText.setColor(Color.WHITE);
		paintText.setTextAlign(Paint.Align.CENTER);
		paintText.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setFanshapedClicke(FanshapedClicke fanshapedClicke) {
		this.fanshapedClicke = fanshapedClicke;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(cx, cy);
		oval.set(cx - r, cy - r, cx + r, cy + r);
		for (int i = 0; i < 3; i++) {
			// 角度从3点钟方向顺时针算，第1个扇区从210度到330度（正上方）
			float startAngle = START_ANGLE + 120 * i;
			paintSector.setColor(pressed == i + 1 ? 0x66000000 : 0x22000000);
			canvas.drawArc(oval, startAngle, 120, true, paintSector);
			canvas.drawArc(oval, startAngle, 120, true, paintLine);
			double middle = Math.toRadians(startAngle + 60);
			// Labels sit on each sector's middle ray at 55% of the radius; with r 100 the first
			// one, at 270 degrees, is centred 55 px above the centre.
			canvas.drawText(LABELS[i], cx + (float) (0.55 * r * Math.cos(middle)), cy + (float) (0.55 * r * Math.sin(middle)), paintText);
		}
	}

	/**
	 * 点(x, y)所在的扇区，1到3，不在扇形内为0
	 */
	private int sectorAt(float x, float y) {
		float dx = x - getWidth() / 2f;
		float dy = y - getHeight() / 2f;
		float r = Math.min(getWidth(), getHeight()) / 2f;
		if (dx * dx + dy * dy > r * r) {
			return 0;
		}
		double angle = Math.toDegrees(Math.atan2(dy, dx));
		// Adding 720 keeps the dividend positive for atan2's range of -180 to 180. Straight up
		// gives -90, so (-90 - 210 + 720) % 360 = 60, 60 / 120 = 0, which is sector 1. Straight
		// right gives 510 % 360 = 150, which is sector 2.
		return (int) ((angle - START_ANGLE + 720) % 360 / 120) + 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = sectorAt(event.getX(), event.getY());
			invalidate();
			// Returning false outside the disc lets the gesture go elsewhere, so no UP for it
			// arrives here.
			return pressed != 0;
		case MotionEvent.ACTION_UP:
			int index = pressed;
			pressed = 0;
			invalidate();
			if (index != 0 && index == sectorAt(event.getX(), event.getY()) && fanshapedClicke != null) {
				fanshapedClicke.itemClick(index);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			pressed = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
