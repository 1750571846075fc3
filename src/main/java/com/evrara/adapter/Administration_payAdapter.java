/*
 * Shows pay orders as list rows and lets the user delete an order or open its settlement screen.
 * The num passed at construction picks which extra panel each row shows: 1 shows the left panel
 * and 2 the middle one, each with the divider line. Tapping delete opens a confirm dialog whose
 * positive button calls deletePay, which posts to the server on a background thread and, on
 * success, reselects tab 1 of the Administration_Pay screen. Tapping pay starts
 * Administration_Settlement_Details_Content with the order id and amount.
 */
package com.evrara.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.activity.Administration_Pay;
import com.evrara.activity.Administration_Settlement_Details_Content;
import com.evrara.bean.PayBean;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Administration_payAdapter extends BaseAdapter {
	
	private List<PayBean> PayList = new ArrayList<PayBean>();
	private Context context;
	/**
	 * Panel mode, 1 or 2; any other value leaves both panels as the layout inflated them.
	 */
	private int num;
	private AlertDialog deleteDialog;
	
	public Administration_payAdapter(Context context,int num,List<PayBean> PayList) {
		this.context=context;
		this.num=num;
		this.PayList=PayList;
	}

	@Override
	public int getCount() {
		return PayList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null&& convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		}else {
			holder = new ViewHolder();
			convertView=View.inflate(context, R.layout.administration_pay_list_item, null);
			holder.line=convertView.findViewById(R.id.line);
			holder.rl_left=(RelativeLayout) convertView.findViewById(R.id.rl_left);
			holder.rl_middle=(RelativeLayout) convertView.findViewById(R.id.rl_middle);
			holder.text_name=(TextView) convertView.findViewById(R.id.text_name);
			holder.text_workday=(TextView) convertView.findViewById(R.id.text_workday);
			holder.text_time=(TextView) convertView.findViewById(R.id.text_time);
			
			holder.money=(TextView) convertView.findViewById(R.id.money);
			holder.pay=(TextView) convertView.findViewById(R.id.pay);
			holder.text_delete=(TextView) convertView.findViewById(R.id.text_delete);
			
			// Visibility is set only when a row is first inflated. Reused rows still match because
			// num never changes for a given adapter.
			if(num==1){
				holder.line.setVisibility(View.VISIBLE);
				holder.rl_left.setVisibility(View.VISIBLE);
			}
			if(num==2){
				holder.line.setVisibility(View.VISIBLE);
				holder.rl_middle.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);
		}
		holder.text_name.setText(PayList.get(position).getPersonalName());
		holder.text_workday.setText("共"+PayList.get(position).getDays()+"天");
		holder.text_time.setText(PayList.get(position).getOrderDate());
		holder.money.setText("¥"+PayList.get(position).getMoney());
		
		// Listeners are set on every bind, not just on inflation, so a reused row acts on its
		// current position through the captured final position.
		holder.text_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				deleteDialog = new AlertDialog.Builder(context)
		         .setMessage("确定要删除当前订单?")
		         .setPositiveButton("确定",new DialogInterface.OnClickListener() {
		         @Override 
		         public void onClick(DialogInterface dialog, int which) {
		        	 deletePay(PayList.get(position).getEnterpriseOrderId());
		         } })
		         .setNegativeButton("取消", null)
		         .create();
		    // Outside touches cannot dismiss the dialog; only its two buttons close it.
		    deleteDialog.setCanceledOnTouchOutside(false);   
            deleteDialog.show(); 
			}
		});
		
		holder.pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
//				结算
				Intent intent=new Intent(context,	
						Administration_Settlement_Details_Content.class);
				intent.putExtra("enterpriseOrderId", PayList.get(position).getEnterpriseOrderId());
				// The amount travels as a string, so the receiving screen has to read it as a
				// string extra.
				intent.putExtra("settlement_money", String.valueOf(PayList.get(position).getMoney()));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	public class ViewHolder{
		View line;
		RelativeLayout rl_left;
		RelativeLayout rl_middle;
		TextView text_name;
		TextView text_workday;
		TextView text_time;
		TextView money;
		TextView pay;
		TextView text_delete;
	}
	
	/**
	 * Posts the order id together with the enterprise id stored in user preferences. The request
	 * runs in doInBackground off the UI thread, and onPostExecute handles the reply on the UI
	 * thread.
	 */
	private void deletePay(final Long enterpriseOrderId){
		new AsyncTask<Void, Void, String>(){
			@Override
			protected String doInBackground(Void... params) {
				// 网络类,调用post方法接收json
				String url = Constant.BASE_URL + "order/delOrder";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseOrderId", enterpriseOrderId);
				param.put("enterpriseInfoId", UserPreferencesUtil.getEnterpriseId());
				return AppHttpClientUtil.sendPost(url, param);
			}
			
			protected void onPostExecute(String result) {
				try {
	                if (!isCancelled()) {
	                    if (result == null || result == "") {
	                        throw new RuntimeException("newArrange/naJobList 返回数据为null");
	                    }
	                    JSONObject jsonObject = new JSONObject(result);
						// The reply is JSON whose "common" field is "1" on success. Its "content"
						// text is toasted either way, but tab 1 of the current Administration_Pay
						// instance is selected only on success.
						if("1".equals(jsonObject.optString("common"))){
							ToastShow.showToast(context, jsonObject.optString("content"));
							Administration_Pay.activityInstance.setTabSelection(1);
						}else{
							ToastShow.showToast(context, jsonObject.optString("content"));
						}
	                   
	                }
				} catch (Exception e) {
					// A missing reply or unparsable JSON ends up here, and the raw reply string is
					// used as the toast text.
					e.printStackTrace();
					ToastShow.showToast(context, result);
				}
			}
		}.execute();
	}
}
