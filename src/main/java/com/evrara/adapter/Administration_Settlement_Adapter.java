/*
 * Binds settlement entries to read-only rows showing a name, a day count, an hour count and an
 * amount, each with a Chinese label or the yuan sign. Rows are recycled through a ViewHolder tag
 * and there are no click handlers.
 */
package com.evrara.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.bean.SettlementBean;

import java.util.List;

public class Administration_Settlement_Adapter extends BaseAdapter {
	private Context context;
	private List<SettlementBean> data;
	
	public Administration_Settlement_Adapter(Context context,
			List<SettlementBean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and id 0, so callers read entries from their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		// A recycled row with a tag is reused; otherwise the layout is inflated and its four text
		// views are cached.
		if(convertView!=null&&convertView.getTag()!=null){
			vh=(ViewHolder) convertView.getTag();
		}else{
			vh=new ViewHolder();
			convertView=View.inflate(context, R.layout.administration_settlement_adapter_list, null);
			vh.text_settlement_name=(TextView) convertView.findViewById(R.id.text_settlement_name);
			vh.text_settlement_day=(TextView) convertView.findViewById(R.id.text_settlement_day);
			vh.text_settlement_month=(TextView) convertView.findViewById(R.id.text_settlement_month);
			vh.text_settlement_money=(TextView) convertView.findViewById(R.id.text_settlement_money);
			convertView.setTag(vh);
		}
		vh.text_settlement_name.setText(data.get(position).getName());
		// Example: days 5 shows "共5天" and hours 8 shows "8小时".
		vh.text_settlement_day.setText("共"+data.get(position).getDays()+"天");
		vh.text_settlement_month.setText(data.get(position).getHours()+"小时");
		// Example: money 120 shows "￥120"; the value is concatenated as is, with no number
		// formatting.
		vh.text_settlement_money.setText("￥"+data.get(position).getMoney());
		return convertView;
	}
 private class ViewHolder{
	 private TextView text_settlement_name;
	 private TextView text_settlement_day;
	 private TextView text_settlement_month;
	 private TextView text_settlement_money;
 }
}
