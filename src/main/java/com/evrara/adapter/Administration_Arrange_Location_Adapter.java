/*
 * Shows one row per work place with its address and three day values, and opens the arrangement
 * screen for a chosen place and day. The three date strings pair by order with the three day
 * columns, so a tap on column 2 sends date_time2. Rows are reused through a ViewHolder kept in the
 * view tag, and each bind resets enabled state, text and listener, because a recycled row still
 * carries the previous item's values.
 */
package com.evrara.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.activity.Administration_Arrange_Location;
import com.evrara.bean.Administration_Arrange_Bean;

import java.util.List;

public class Administration_Arrange_Location_Adapter extends BaseAdapter {

	private Context context;
	private List<Administration_Arrange_Bean> dataLocation;
	private String date_time1;
	private String date_time2;
	private String date_time3;
	/**
	 * The date strings are stored as given and sent unchanged as workDate. The list is held by
	 * reference, so getCount reports its size at call time.
	 */
	public Administration_Arrange_Location_Adapter(Context context, List<Administration_Arrange_Bean> dataLocation,
			String date_time1, String date_time2, String date_time3) {
		this.context=context;
		this.dataLocation=dataLocation;
		this.date_time1=date_time1;
		this.date_time2=date_time2;
		this.date_time3=date_time3;
	}

	@Override
	public int getCount() {
		return dataLocation.size();
	}

	/**
	 * Returns null for every position; getView reads dataLocation by index instead.
	 */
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
		if (convertView != null && convertView.getTag() !=null) {
			vh=(ViewHolder) convertView.getTag();
		}else {
			vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.administration_arrange_location_adapter, null);
            vh.text_arrange_name=(TextView) convertView.findViewById(R.id.text_arrange_name);
            vh.text_arrange_location1=(TextView) convertView.findViewById(R.id.text_arrange_location1);
            vh.text_arrange_location2=(TextView) convertView.findViewById(R.id.text_arrange_location2);
            vh.text_arrange_location3=(TextView) convertView.findViewById(R.id.text_arrange_location3);
            convertView.setTag(vh);
		}
		vh.text_arrange_name.setText(dataLocation.get(position).getAddress());
		// Each day value must be non-null, since equals is called on it. Only the exact string "0"
		// disables its column; "00" or "3" enables it.
		if (dataLocation.get(position).getDay1().equals("0")) {
			vh.text_arrange_location1.setEnabled(false);
		} else {
			vh.text_arrange_location1.setEnabled(true);
		}
		vh.text_arrange_location1.setText(dataLocation.get(position).getDay1());
		if (dataLocation.get(position).getDay2().equals("0")) {
			vh.text_arrange_location2.setEnabled(false);
		} else {
			vh.text_arrange_location2.setEnabled(true);
		}
		vh.text_arrange_location2.setText(dataLocation.get(position).getDay2());
		if (dataLocation.get(position).getDay3().equals("0")) {
			vh.text_arrange_location3.setEnabled(false);
		} else {
			vh.text_arrange_location3.setEnabled(true);
		}
		vh.text_arrange_location3.setText(dataLocation.get(position).getDay3());
		// Each listener captures the final position and looks up the bean when tapped, so it uses
		// whatever item sits at that index at click time.
		vh.text_arrange_location1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getAdjustmentPersson(dataLocation.get(position).getEnterpriseJobplaceId(), date_time1);
			}
		});
		vh.text_arrange_location2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getAdjustmentPersson(dataLocation.get(position).getEnterpriseJobplaceId(), date_time2);
			}
		});
		vh.text_arrange_location3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getAdjustmentPersson(dataLocation.get(position).getEnterpriseJobplaceId(), date_time3);
			}
		});
		return convertView;
	}

	/**
	 * Starts the activity through the adapter's own context, with the place ID as a Long extra
	 * under enterpriseJobplaceId and the date under workDate.
	 */
	private void getAdjustmentPersson(Long enterpriseJobplaceId,
			String time) {
		Intent intent=new Intent(context,Administration_Arrange_Location.class);
		intent.putExtra("enterpriseJobplaceId", enterpriseJobplaceId);
		intent.putExtra("workDate", time);
		context.startActivity(intent);
	}
	private class ViewHolder {
		private TextView text_arrange_name, text_arrange_location1, text_arrange_location2, text_arrange_location3;
	}
}
