/*
 * Shows one row per person with their assigned site for three dates. The dates are passed to the
 * constructor as date_time1, date_time2 and date_time3 and match the getDay1, getDay2 and getDay3
 * cells. Tapping the name opens Administration_Arrange_Time with typeName "1". Tapping a day cell
 * calls getAdjustmentLocation with that column's date and a type taken from the cell's text. A
 * cell with empty day text shows 暂无数据 and sends type "1"; a cell showing a site sends "2".
 */
package com.evrara.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.activity.Administration_Arrange_Adjustment;
import com.evrara.activity.Administration_Arrange_Time;
import com.evrara.bean.Administration_Arrange_Bean;

import java.util.List;

/**
 * 政务-考勤-安排Adapter
 */
public class Administration_Arrange_Adapter extends BaseAdapter {

	private Context context;
	private List<Administration_Arrange_Bean> dataPersson;
	private String date_time1;
	private String date_time2;
	private String date_time3;
	/**
	 * Shared by all cells; each click sets it just before calling getAdjustmentLocation, which
	 * takes it as an argument.
	 */
	private String type;

	public Administration_Arrange_Adapter(final Context context,
			List<Administration_Arrange_Bean> dataPersson, String date_time1,
			String date_time2, String date_time3) {
		this.context = context;
		this.dataPersson = dataPersson;
		this.date_time1 = date_time1;
		this.date_time2 = date_time2;
		this.date_time3 = date_time3;
	}

	@Override
	public int getCount() {

		return dataPersson.size();
	}

	@Override
	public Object getItem(int position) {

		// getItem and getItemId return fixed values; rows are read directly from dataPersson by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.administration_arrange_adapter, null);
			vh.text_arrange_name = (TextView) convertView
					.findViewById(R.id.text_arrange_name);
			vh.text_arrange_location1 = (TextView) convertView
					.findViewById(R.id.text_arrange_location1);
			vh.text_arrange_location2 = (TextView) convertView
					.findViewById(R.id.text_arrange_location2);
			vh.text_arrange_location3 = (TextView) convertView
					.findViewById(R.id.text_arrange_location3);
			convertView.setTag(vh);
		}
		vh.text_arrange_name
				.setText(dataPersson.get(position).getPersonalName());
		// The click reads the person's ids at tap time from the captured position.
		vh.text_arrange_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						Administration_Arrange_Time.class);
				intent.putExtra("typeName", "1");
				intent.putExtra("personalInfoId", dataPersson.get(position)
						.getPersonalInfoId());
				intent.putExtra("enterpriseJobId", dataPersson.get(position)
						.getEnterpriseJobId());
				context.startActivity(intent);
			}

		});
		// An empty day string shows the placeholder 暂无数据, which the cell's click later checks to
		// choose type "1".
		if (dataPersson.get(position).getDay1().equals("")) {
			vh.text_arrange_location1.setText("暂无数据");
		} else {
			vh.text_arrange_location1.setText(dataPersson.get(position)
					.getDay1());
		}
		if (dataPersson.get(position).getDay2().equals("")) {
			vh.text_arrange_location2.setText("暂无数据");
		} else {
			vh.text_arrange_location2.setText(dataPersson.get(position)
					.getDay2());
		}
		if (dataPersson.get(position).getDay3().equals("")) {
			vh.text_arrange_location3.setText("暂无数据");
		} else {
			vh.text_arrange_location3.setText(dataPersson.get(position)
					.getDay3());
		}
		// The holder is copied to a final local so that the click listeners can read the cell's
		// text as it is when tapped.
		final ViewHolder holder = vh;
		vh.text_arrange_location1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The placeholder here must match the one set above. If it does not, an empty cell
				// is sent as type "2" instead of "1".
				if(holder.text_arrange_location1.getText().toString().trim().equals("暂无数据")){
					type = "1";
				}else{
					type = "2";
				}
				getAdjustmentLocation(
						dataPersson.get(position).getPersonalInfoId(),
						dataPersson.get(position).getEnterpriseJobId(),
						date_time1,type);
			}
		});
		// The second cell works like the first but sends date_time2.
		vh.text_arrange_location2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(holder.text_arrange_location2.getText().toString().trim().equals("暂无数据")){
					type = "1";
				}else{
					type = "2";
				}
				getAdjustmentLocation(
						dataPersson.get(position).getPersonalInfoId(),
						dataPersson.get(position).getEnterpriseJobId(),
						date_time2,type);
			}
		});
		// The third cell works like the first but sends date_time3.
		vh.text_arrange_location3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(holder.text_arrange_location3.getText().toString().trim().equals("暂无数据")){
					type = "1";
				}else{
					type = "2";
				}
				getAdjustmentLocation(
						dataPersson.get(position).getPersonalInfoId(),
						dataPersson.get(position).getEnterpriseJobId(),
						date_time3,type);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's looked-up views so that a recycled row skips findViewById on every bind.
	 */
	private class ViewHolder {

		private TextView text_arrange_name;// 用户名称
		private TextView text_arrange_location1;// 用户安排工地1，无数据表示去派工
		private TextView text_arrange_location2;// 用户安排工地2，无数据表示去派工
		private TextView text_arrange_location3;// 用户安排工地3，无数据表示去派工

	}

	/**
	 * Opens the adjustment screen for one person, job and column date, with type choosing the
	 * mode.
	 */
	private void getAdjustmentLocation(Long id, Long jobid, String dateTime,String type) {
		// The mode goes under the extra key "tyle", spelled as here, next to the person id, job id
		// and date under adjustmentTime.
		Intent intent = new Intent(context,
				Administration_Arrange_Adjustment.class);
		/*
		 * 2 代表去调整地点 1 代表去派工
		 */
		intent.putExtra("tyle", type);
		intent.putExtra("personalInfoId", id);
		intent.putExtra("enterpriseJobId", jobid);
		intent.putExtra("adjustmentTime", dateTime);
		context.startActivity(intent);
	}
}
