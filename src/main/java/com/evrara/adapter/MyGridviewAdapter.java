/*
 * Feeds a grid with one cell per tag string from a list, putting each string in the cell's text
 * view. Cells are reused through a ViewHolder kept in the view's tag.
 */
package com.evrara.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrara.R;

import java.util.List;

/**
 * 报名人的标签，每格一个
 */
public class MyGridviewAdapter extends BaseAdapter {

	private Context context;
	private List<String> marks;

	public MyGridviewAdapter(Context context, List<String> marks) {
		this.context = context;
		this.marks = marks;
	}

	@Override
	public int getCount() {
		// The list is held by reference, so the caller changes it in place and calls
		// notifyDataSetChanged to update the grid.
		return marks.size();
	}

	@Override
	public Object getItem(int position) {
		return marks.get(position);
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
			convertView = View.inflate(context, R.layout.item_tag_grid, null);
			holder.text_tag = (TextView) convertView.findViewById(R.id.text_tag);
			convertView.setTag(holder);
		}
		holder.text_tag.setText(marks.get(position));
		return convertView;
	}

	public class ViewHolder {
		private TextView text_tag;
	}
}
