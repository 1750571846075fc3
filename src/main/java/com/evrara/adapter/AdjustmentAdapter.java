/*
 * Lists job places as rows with a checkbox and an address. It checks the row whose place id equals
 * the static enterpriseJobplaceId held by Administration_Arrange_Adjustment.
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
import com.evrara.activity.Administration_Arrange_Adjustment;
import com.evrara.bean.AdjustmentBean;

import java.util.List;

public class AdjustmentAdapter extends BaseAdapter {
	private Context context;
	private List<AdjustmentBean> data;
	/**
	 * Overwritten on every getView call, so it holds the id of the last row drawn, not of any
	 * chosen row.
	 */
	private Long enterpriseJobplaceId;
	private String workId;
	public AdjustmentAdapter(Context context, List<AdjustmentBean> data) {
		this.context = context;
		this.data = data;

	}
	public String getWorkId() {
		return workId;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call and convertView is not used, so a checkbox checked
		// for one place never carries over into another row's view.
		View view = View.inflate(context, R.layout.adjustment_list, null);
		CheckBox check_box = (CheckBox) view.findViewById(R.id.check_box);
		TextView text_name = (TextView) view.findViewById(R.id.text_name);
		text_name.setText(data.get(position).getAddress());
		enterpriseJobplaceId = data.get(position).getEnterpriseJobplaceId();
		if(Administration_Arrange_Adjustment.enterpriseJobplaceId==enterpriseJobplaceId.longValue()){
			check_box.setChecked(true);
		}
		return view;
	}
	private class ViewHolder {
		private CheckBox check_box;
		private TextView text_name;
		private LinearLayout ll_adjustment;
	}
}
