/*
 * Builds a full-width popup with a camera choice and an album choice, both wired to the one
 * listener passed in.
 */
package com.evrara.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evrara.R;

/**
 * 拍照或从相册选择，点击交给传入的监听（按R.id.text_camera、R.id.text_album区分）
 */
public class CameraPopupWindow extends PopupWindow {

	public CameraPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_camera, null);
		view.findViewById(R.id.text_camera).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.text_album).setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击窗口外或返回键关闭
		setFocusable(true);
		// The focusable popup needs a non-null background to close on an outside touch or Back; a
		// transparent one leaves the layout's own look.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
