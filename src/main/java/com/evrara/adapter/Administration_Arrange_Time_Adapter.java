/*
 * Lists arranged shifts by person with a checkbox each and gathers the IDs of checked rows for
 * submission. Checked state comes from the bean flag unless the shared static map has entries, in
 * which case the map wins. Each bind then moves the row's ID into or out of the submission list to
 * match the box. Taps flip the box, the bean flag and the map together, and move the ID the same
 * way.
 */
package com.evrara.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.bean.Administration_Arrange_TimeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Administration_Arrange_Time_Adapter extends BaseAdapter {

	private Context context;
	private List<Administration_Arrange_TimeBean> data;
//	 用来控制CheckBox的选中状况
	private static HashMap<Integer, Boolean> isSelected;
//  提交的ID
	private List<Long> administrationId=new ArrayList<Long>();
	/**
	 * Collects every bound row's ID, appended once per getView call, so scrolling adds repeats;
	 * getAllAdministrationId hands out this list itself.
	 */
	private List<Long> administrationIds=new ArrayList<Long>();
	
	private int type=0;
	public Administration_Arrange_Time_Adapter(Context context, List<Administration_Arrange_TimeBean> data) {
		this.context=context;
		this.data=data;
		// isSelected is static, so any new instance resets the map shared by all instances.
		// initData fills in false for each position.
		isSelected = new HashMap<Integer, Boolean>();
		initData();
	}
	
	/**
	 * Returns the live list that binds and taps keep editing. After clearAdministrationId empties
	 * it, the next bind of a checked row puts that row's ID back.
	 */
	public List<Long> getAdministrationId(){
	    return administrationId;
	}
	public void clearAdministrationId(){
		administrationId.clear();
	}
	public List<Long> getAllAdministrationId(){
        return administrationIds;
    }
	// 初始化 设置所有item都为未选择
	private void initData() {
		for (int i = 0; i < data.size(); i++) {
			getIsSelected().put(i, false);
		}
	}
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	/**
	 * Replacing the map changes what every instance reads on its next bind; an empty map lets each
	 * bean's own flag decide the box.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		Administration_Arrange_Time_Adapter.isSelected = isSelected;
	}
	@Override
	public int getCount() {
		return data.size();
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
			convertView=View.inflate(context, R.layout.administration_arrange_time_list_item, null);
			vh.cb_add_time=(CheckBox) convertView.findViewById(R.id.cb_add_time);
			vh.text_time_name=(TextView) convertView.findViewById(R.id.text_time_name);
			vh.text_time_date=(TextView) convertView.findViewById(R.id.text_time_date);
			vh.text_time_location=(TextView) convertView.findViewById(R.id.text_time_location);
			vh.ll_arrange_time=(LinearLayout) convertView.findViewById(R.id.ll_arrange_time);
			convertView.setTag(vh);
		}
        // With a fresh adapter over three rows the map holds 0, 1 and 2 mapped to false. The
        // lookup below then unchecks every box, whatever the beans say.
        vh.cb_add_time.setChecked(data.get(position).getTimeBean());
        vh.text_time_name.setText(data.get(position).getPersonalName());
        vh.text_time_date.setText(new StringBuilder().append(data.get(position).getStartTime()).append("~").append(data.get(position).getStopTime()));
        vh.text_time_location.setText(data.get(position).getAddress());
        administrationIds.add(data.get(position).getPersonalWorkId());
		// 根据isSelected来设置checkbox的选中状况
		if (!isSelected.isEmpty()) {
			// Needs an entry for this position; a missing key unboxes null and throws.
			vh.cb_add_time.setChecked(getIsSelected().get(position));
		}
		// Binding keeps the submission list in step with the box. A checked row's ID is held once.
		if (vh.cb_add_time.isChecked()) {
			if (!administrationId.contains(data.get(position).getPersonalWorkId()))
			administrationId.add(data.get(position).getPersonalWorkId());
		}else {
			administrationId.remove(data.get(position).getPersonalWorkId());
		}
		final ViewHolder holder=vh;
		vh.ll_arrange_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Computed before the box flips: a checked box writes false to the bean and map,
				// then is unchecked and its ID removed.
				data.get(position).setTimeBean(!holder.cb_add_time.isChecked());
				// Once select-all has filled the map it decides the box on the next bind, so the
				// tap is kept there too.
				if (!isSelected.isEmpty()) {
					isSelected.put(position, !holder.cb_add_time.isChecked());
				}
				if (holder.cb_add_time.isChecked()) {
					holder.cb_add_time.setChecked(false);
					// Removes by value, the first equal ID, not by index.
					administrationId.remove(data.get(position).getPersonalWorkId());
				}else {
					holder.cb_add_time.setChecked(true);
					administrationId.add(data.get(position).getPersonalWorkId());
				}
			}
		});
		return convertView;
	}
	private class ViewHolder {
		private CheckBox cb_add_time;
		private TextView text_time_name,text_time_date,text_time_location;
		private LinearLayout ll_arrange_time;
	}

}
