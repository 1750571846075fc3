/*
 * Shows the names from a dictionary list in a popup list and passes item clicks straight to the
 * caller's listener.
 */
package com.evrara.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrara.R;
import com.evrara.bean.Datedictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典名称列表（职位类型、薪酬、城市、区域等），点击交给传入的监听，position即list中的下标
 */
public class JobTypePopwindow extends PopupWindow {

	public JobTypePopwindow(Context context, List<Datedictionary> list, AdapterView.OnItemClickListener itemClickListener) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_job_type, null);
		ListView listView = (ListView) view.findViewById(R.id.list_job_type);
		// Names are copied in list order, so the position the listener receives indexes the
		// original list directly; an empty list gives an empty popup.
		List<String> names = new ArrayList<String>();
		for (Datedictionary datedictionary : list) {
			names.add(datedictionary.getName());
		}
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(itemClickListener);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击窗口外或返回键关闭
		setFocusable(true);
		// Transparent rather than null, so outside touches and Back dismiss the focusable popup
		// while the layout draws its own background.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
