/*
 * Binds a list of Administration_Details_Bean records to rows of the
 * administration_settlement_details_item layout, one row per record. getView reuses a convert view
 * that already carries a ViewHolder tag; otherwise it inflates the layout and caches its four text
 * views in a new holder. It then fills those views from the record at that position.
 */
package com.evrara.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.bean.Administration_Details_Bean;
import com.evrara.utils.DateUtils;

import java.util.List;

public class Administration_Settlement_Details_Adapter extends BaseAdapter {
	
	private List<Administration_Details_Bean> data;
	private Context context;

	public Administration_Settlement_Details_Adapter(Context context,List<Administration_Details_Bean> data) {
		this.context=context;
		this.data=data;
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
		ViewHolder holder;
		if (convertView != null&& convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		}else {
			holder = new ViewHolder();
			convertView=View.inflate(context, R.layout.administration_settlement_details_item, null);
			holder.text_date_time = (TextView) convertView.findViewById(R.id.text_date_time);
			holder.text_time_money = (TextView) convertView.findViewById(R.id.text_time_money);
			holder.text_wrok_time = (TextView) convertView.findViewById(R.id.text_wrok_time);
			holder.text_total_money = (TextView) convertView.findViewById(R.id.text_total_money);
			convertView.setTag(holder);
		}
		// The date goes through DateUtils.formatDate, and the other fields are concatenated as
		// they are. Salary 20 and hours 8 give "￥20/" and "8", each followed by the salary
		// standard text, and money 160 gives "合计￥160".
		holder.text_date_time.setText(DateUtils.formatDate(data.get(position).getWorkDate()));
		holder.text_time_money.setText("￥"+data.get(position).getSalary()+"/"+data.get(position).getSalaryStandard());
		holder.text_wrok_time.setText(data.get(position).getHours()+""+data.get(position).getSalaryStandard());
		holder.text_total_money.setText("合计￥"+data.get(position).getMoney());
		return convertView;
	}

	public class ViewHolder{
		private TextView text_date_time;
		private TextView text_time_money;
		private TextView text_wrok_time;
		private TextView text_total_money;
	}
}
