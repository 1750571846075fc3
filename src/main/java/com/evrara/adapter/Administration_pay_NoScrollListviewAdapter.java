/*
 * Lists one row per PayListBean in the administration_pay_noscrollview_item layout, showing a work
 * date, hours, hourly pay and that day's total. Rows are inflated once and reused through a
 * ViewHolder tag.
 */
package com.evrara.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.bean.PayListBean;

import java.util.ArrayList;
import java.util.List;

public class Administration_pay_NoScrollListviewAdapter extends BaseAdapter {
	
	private Context context;
	private List<PayListBean> itemList = new ArrayList<PayListBean>();

	public Administration_pay_NoScrollListviewAdapter(Context context,List<PayListBean> itemList) {
		this.context=context;
		this.itemList=itemList;
	}
	
	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the bean, so callers that need the bean
		// must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null&& convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		}else {
			holder = new ViewHolder();
			convertView=View.inflate(context, R.layout.administration_pay_noscrollview_item, null);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			holder.hours=(TextView) convertView.findViewById(R.id.hours);
			holder.price=(TextView) convertView.findViewById(R.id.price);
			holder.total=(TextView) convertView.findViewById(R.id.total);
			convertView.setTag(holder);
		}
		
		// Fields are concatenated without formatting: hours 8, salary 20 and day salary 160 give
		// "工时8小时", "¥20/小时" and "合计:¥160". The work date is shown exactly as the bean returns it.
		holder.time.setText(itemList.get(position).getWorkDate());
		holder.hours.setText("工时"+itemList.get(position).getHours()+"小时");
		holder.price.setText("¥"+itemList.get(position).getSalary()+"/小时");
		holder.total.setText("合计:¥"+itemList.get(position).getDaySalary());
		
		return convertView;
	}
	
	public class ViewHolder{
		TextView time;
		TextView hours;
		TextView price;
		TextView total;
	}

}
