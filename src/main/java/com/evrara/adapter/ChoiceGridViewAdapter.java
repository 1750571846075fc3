/*
 * Shows the chosen people as a grid of names and gathers their personal info ids. Each getView
 * call binds one name and adds that person's id to arrangePerssonId if it is not already there. As
 * a result the id list fills in as cells are bound, not when the adapter is built.
 */
package com.evrara.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.bean.ArrangePersson;

import java.util.ArrayList;
import java.util.List;

public class ChoiceGridViewAdapter extends BaseAdapter{
	
	private Context context;
	private List<ArrangePersson> arrangePerssonGrid;
	/**
	 * Holds each id at most once, in the order cells were first bound. The contains check is a
	 * linear scan, so each bind costs time in proportion to the number of ids held.
	 */
	private List<Long> arrangePerssonId=new ArrayList<Long>();

	public ChoiceGridViewAdapter(Context context,List<ArrangePersson> arrangePerssonGrid) {
		this.context=context;
		this.arrangePerssonGrid=arrangePerssonGrid;
	}
	
	public List<Long> getArrangePerssonId() {
		return arrangePerssonId;
	}

	@Override
	public int getCount() {
		return arrangePerssonGrid.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null&& convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		}else {
			holder = new ViewHolder();
			convertView=View.inflate(context, R.layout.grid_choice_persson, null);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			convertView.setTag(holder);
		}
		holder.text_name.setText(arrangePerssonGrid.get(position).getPersonalName());
		if (!arrangePerssonId.contains(arrangePerssonGrid.get(position).getPersonalInfoId())) {
			arrangePerssonId.add(arrangePerssonGrid.get(position).getPersonalInfoId());
		}
		return convertView;
	}
	
	public class ViewHolder{
		private TextView text_name;
	}

}
