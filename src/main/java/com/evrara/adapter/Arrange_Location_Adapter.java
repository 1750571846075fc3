/*
 * Feeds a grid with one cell per name from a fixed array, putting each name in the cell's text
 * view. Cells are reused through a ViewHolder kept in the view's tag.
 */
package com.evrara.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrara.R;

/**
 * 地点下已安排的人名，每格一个
 */
public class Arrange_Location_Adapter extends BaseAdapter {

	private Context context;
	private String[] names;

	public Arrange_Location_Adapter(Context context, String[] names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		// The array is used as given, so its length fixes the number of cells.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only views that carry a holder tag are reused; any other view is replaced by a fresh
		// inflate.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_arrange_location, null);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_arrange_name);
			convertView.setTag(holder);
		}
		holder.text_name.setText(names[position]);
		return convertView;
	}

	public class ViewHolder {
		private TextView text_name;
	}
}
