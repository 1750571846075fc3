/*
 * Lists online recharge orders, one row per OnLineDetial, each showing status, date, amount,
 * payment type and order number behind its own label. Rows come from account_onlinedetial_item and
 * are reused through a ViewHolder kept in the view's tag.
 */
package com.evrara.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.bean.OnLineDetial;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线充值详情
 */
public class OnLineDetialAdapter extends BaseAdapter {
	
	private List<OnLineDetial> data = new ArrayList<OnLineDetial>();
	private Context context;

	public OnLineDetialAdapter(Context context,List<OnLineDetial> data) {
		this.context=context;
		this.data=data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A convert view without a tag is treated as new and inflated again, so every reused row
		// has a holder.
		if (convertView != null&& convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		}else {
			holder = new ViewHolder();
			convertView=View.inflate(context, R.layout.account_onlinedetial_item, null);
			holder.resultCode=(TextView) convertView.findViewById(R.id.resultCode);
			holder.createDate=(TextView) convertView.findViewById(R.id.createDate);
			holder.totalFee=(TextView) convertView.findViewById(R.id.totalFee);
			holder.typeName=(TextView) convertView.findViewById(R.id.typeName);
			holder.outTradeNo=(TextView) convertView.findViewById(R.id.outTradeNo);
			convertView.setTag(holder);
		}
		// Values are concatenated as the bean returns them: a total fee of 50 reads "充值金额：50元",
		// and the payment type gets 支付 appended.
		holder.resultCode.setText("订单状态："+data.get(position).getResultCode());
		holder.createDate.setText("订单日期："+data.get(position).getCreateDate());
		holder.totalFee.setText("充值金额："+data.get(position).getTotalFee()+"元");
		holder.typeName.setText("支付方式："+data.get(position).getTypeName()+"支付");
		holder.outTradeNo.setText("订单编号："+data.get(position).getOutTradeNo());
		
		return convertView;
	}
	
	public class ViewHolder{
		private  TextView resultCode;
		private	 TextView createDate;
		private  TextView totalFee;
		private  TextView typeName;
		private  TextView outTradeNo;
	}

}
