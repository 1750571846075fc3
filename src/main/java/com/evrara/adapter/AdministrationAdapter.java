/*
 * Lists jobs for management. Each row shows the job name, time range, staff count and place count,
 * plus four text views that act as buttons. Each button starts its own screen (arrange, sign,
 * settlement or pay) and passes the tapped job's id and other values as intent extras. Rows are
 * recycled through a view holder kept in the view's tag.
 */
package com.evrara.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.activity.Administration_Arrange;
import com.evrara.activity.Administration_Pay;
import com.evrara.activity.Administration_Settlement;
import com.evrara.activity.Administration_Sign;
import com.evrara.bean.Administration;
import com.evrara.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

public class AdministrationAdapter extends BaseAdapter {
	private Context context;
	private List<Administration> data = new ArrayList<Administration>();
	public AdministrationAdapter(Context context,List<Administration> data){
		this.context = context;
		this.data = data;
		// Logs the list size when the adapter is built, so a null list throws NullPointerException
		// here rather than on first draw.
		LogManager.getLogger().d("数据长度:%s",data.size());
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
		ViewHolder vh;
		// A recycled row is reused only when it carries a holder. Otherwise the layout is
		// inflated, and its eight views are looked up once and kept in the tag.
		if (convertView!=null&&convertView.getTag()!=null) {
			vh=(ViewHolder)convertView.getTag();
		}else {
			vh = new ViewHolder();
			convertView = View.inflate(context,R.layout.administration_list, null);
			vh.text_name=(TextView)convertView.findViewById(R.id.text_name);
			vh.text_time=(TextView)convertView.findViewById(R.id.text_time);
			vh.text_persson=(TextView)convertView.findViewById(R.id.text_persson);
			vh.text_location=(TextView)convertView.findViewById(R.id.text_location);
			vh.text_arrange=(TextView)convertView.findViewById(R.id.text_arrange);
			vh.text_sign=(TextView)convertView.findViewById(R.id.text_sign);
			vh.text_settlement=(TextView)convertView.findViewById(R.id.text_settlement);
			vh.text_pay=(TextView)convertView.findViewById(R.id.text_pay);
			convertView.setTag(vh);
		}
		vh.text_name.setText(data.get(position).getJobName());
		// Times are shown as given, joined by a tilde. For example, start 08:00 and stop 17:00
		// appear as the label followed by 08:00~17:00.
		vh.text_time.setText("时间:"+data.get(position).getTimeStart()+"~"+data.get(position).getTimeStop());
		vh.text_persson.setText("人员:"+data.get(position).getPostCount()+"人");
		vh.text_location.setText("地点:"+data.get(position).getPlaceCount()+"个");
		// Listeners are set again on every call, so a recycled row starts screens for its current
		// position rather than for the position it was first built for.
		vh.text_arrange.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, Administration_Arrange.class);
				// The arrange screen is the only one given the date and time range. Its name key
				// is "jobname" here, while the other three screens get "jobName".
				intent.putExtra("enterpriseJobId", data.get(position).getEnterpriseJobId());
				intent.putExtra("dateStart", data.get(position).getDateStart());
				intent.putExtra("dateStop", data.get(position).getDateStop());
				intent.putExtra("timeStart", data.get(position).getTimeStart());
				intent.putExtra("timeStop", data.get(position).getTimeStop());
				intent.putExtra("jobname", data.get(position).getJobName());
				context.startActivity(intent);
			}
		});
		vh.text_sign.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, Administration_Sign.class);
				intent.putExtra("enterpriseJobId", data.get(position).getEnterpriseJobId());
				// The sign screen also receives the job's default place id, next to the job id and
				// name.
				intent.putExtra("defaultEnterprisePlaceId", data.get(position).getDefaultEnterprisePlaceId());
				intent.putExtra("jobName", data.get(position).getJobName());
				context.startActivity(intent);
			}
		});
		vh.text_settlement.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, Administration_Settlement.class);
				intent.putExtra("enterpriseJobId", data.get(position).getEnterpriseJobId());
				intent.putExtra("jobName", data.get(position).getJobName());
				context.startActivity(intent);
			}
		});
		vh.text_pay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, Administration_Pay.class);
				intent.putExtra("enterpriseJobId", data.get(position).getEnterpriseJobId());
				intent.putExtra("jobName", data.get(position).getJobName());
				// Only the pay screen gets a "type" extra, fixed to the string "1" rather than a
				// number.
				intent.putExtra("type", "1");
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	public class ViewHolder {
		private TextView text_name,text_time,text_persson,text_location,text_arrange,text_sign,text_settlement,text_pay;
	}

}
