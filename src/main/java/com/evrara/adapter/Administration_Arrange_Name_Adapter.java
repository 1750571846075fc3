/*
 * Lists work entries with a checkbox each and collects the IDs of the rows a user picks for
 * submission. Tapping a row's layout flips the bean's flag, the box and, when it has entries, the
 * static map, then adds or removes the entry's ID in the list getAdministrationId returns. Unlike
 * binding, which only shows state, taps are the only step that edits this list, and
 * clearAdministrationId empties it.
 */
package com.evrara.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.bean.Administration_Arrange_TimeBean;
import com.evrara.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Administration_Arrange_Name_Adapter extends BaseAdapter {
	
	private Context context;
	private List<Administration_Arrange_TimeBean> dataName;
//	 用来控制CheckBox的选中状况
	private static HashMap<Integer, Boolean> isSelected;
//  提交的ID
	private List<Long> personalWorkId=new ArrayList<Long>();
//	全部ID
	private List<Long> personalWorkIds=new ArrayList<Long>();
	private int type=0;
	
	@SuppressLint("UseSparseArrays")
	public Administration_Arrange_Name_Adapter(Context context, List<Administration_Arrange_TimeBean> dataName) {
		this.context=context;
		this.dataName=dataName;
		// isSelected is static, so building any instance replaces the map for all instances of
		// this class. initData then fills in false for each position.
		isSelected = new HashMap<Integer, Boolean>();
		initData();
	}
	/**
	 * Returns the live list, not a copy, so later taps change what the caller holds.
	 */
	public List<Long> getAdministrationId(){
	    return personalWorkId;
	}
	public void clearAdministrationId(){
        personalWorkId.clear();
    }
	/**
	 * Holds one ID per bind, not per row: getView appends on every call, so a row bound three
	 * times while scrolling adds its ID three times.
	 */
	public List<Long> getAllAdministrationId(){
        return personalWorkIds;
    }
	// 初始化 设置所有item都为未选择
	private void initData() {
		for (int i = 0; i < dataName.size(); i++) {
			getIsSelected().put(i, false);
		}
	}
	/**
	 * When the map has entries, getView reads it for every position, so it needs an entry for each
	 * index below getCount; a missing entry unboxes null and throws.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		Administration_Arrange_Name_Adapter.isSelected = isSelected;
	}
	@Override
	public int getCount() {
		return dataName.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView!=null&&convertView.getTag()!=null) {
			vh=(ViewHolder) convertView.getTag();
		}else {
			vh=new ViewHolder();
			convertView=View.inflate(context, R.layout.administration_arrange_name_list_item, null);
			vh.cb_add_time=(CheckBox) convertView.findViewById(R.id.cb_add_time);
			vh.text_date=(TextView) convertView.findViewById(R.id.text_date);
			vh.text_time=(TextView) convertView.findViewById(R.id.text_time);
			vh.text_location=(TextView) convertView.findViewById(R.id.text_location);
			vh.ll_name=(LinearLayout) convertView.findViewById(R.id.ll_name);
			convertView.setTag(vh);
		}
		// The bean flag sets the box first, but the map lookup below overrides it whenever the map
		// has entries, which initData ensures for a list that was non-empty at construction.
		vh.cb_add_time.setChecked(dataName.get(position).getTimeBean());
		vh.text_date.setText(DateUtils.formatDate(dataName.get(position).getWorkDate()));
		vh.text_time.setText(new StringBuilder().append(dataName.get(position).getStartTime()).append("~").append(dataName.get(position).getStopTime()));
		vh.text_location.setText(dataName.get(position).getAddress());
		personalWorkIds.add(dataName.get(position).getPersonalWorkId());
		if (!isSelected.isEmpty()) {
			vh.cb_add_time.setChecked(getIsSelected().get(position));
		}
		final ViewHolder holder=vh;
		vh.ll_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new state is the inverse of the box before the tap, written to the bean
				// before the box itself changes.
				dataName.get(position).setTimeBean(!holder.cb_add_time.isChecked());
				// Once select-all has filled the map it decides the box on the next bind, so the
				// tap is kept there too.
				if (!isSelected.isEmpty()) {
					isSelected.put(position, !holder.cb_add_time.isChecked());
				}
				if (holder.cb_add_time.isChecked()) {					
					holder.cb_add_time.setChecked(false);
					// Removes by value, the first equal ID, not by index.
					personalWorkId.remove(dataName.get(position).getPersonalWorkId());
				}else {
					holder.cb_add_time.setChecked(true);
					personalWorkId.add(dataName.get(position).getPersonalWorkId());
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private CheckBox cb_add_time;
		private TextView text_date, text_time, text_location;
		private LinearLayout ll_name;
	}
}
