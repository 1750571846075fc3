/*
 * Shows evaluations as list rows with a job name, creation date, comment text, an overall label
 * and three read-only star ratings. getView reuses rows through a ViewHolder and fills every field
 * on each bind from the Administration_Apply_ReputationBean at that position.
 */
package com.evrara.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.bean.Administration_Apply_ReputationBean;

import java.util.List;

public class Home_Administration_Apply_Reputation_Adapter extends BaseAdapter{
	
	private List<Administration_Apply_ReputationBean> data;
	
	private Context context;
	
	public Home_Administration_Apply_Reputation_Adapter(
			Context context,List<Administration_Apply_ReputationBean> data) {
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
			convertView=View.inflate(context, R.layout.administration_arrange_reputation_adapter, null);
			holder.text_arrange_name = (TextView) convertView.findViewById(R.id.text_arrange_name);
			holder.text_evaluate = (TextView) convertView.findViewById(R.id.text_evaluate);
			holder.text_time_date = (TextView) convertView.findViewById(R.id.text_time_date);
			holder.text_evaluate_content = (TextView) convertView.findViewById(R.id.text_evaluate_content);
			holder.reputationbar1 = (RatingBar) convertView.findViewById(R.id.reputationbar1);
			holder.reputationbar2 = (RatingBar) convertView.findViewById(R.id.reputationbar2);
			holder.reputationbar3 = (RatingBar) convertView.findViewById(R.id.reputationbar3);
			convertView.setTag(holder);
		}
		
		holder.text_arrange_name.setText(data.get(position).getJobName());
		holder.text_time_date.setText(data.get(position).getCreateDate());
		// The comment always gets the 评价: prefix, even when its text is empty.
		holder.text_evaluate_content.setText("评价:"+data.get(position).getEvalDesc());
		// The overall score is a string code: "1" shows 差评, "2" shows 中评 and "3" shows 好评. Any
		// other value leaves the label's text as it was.
		if(data.get(position).getEvalSum().equals("1")) {
			holder.text_evaluate.setText("差评");
		}else if(data.get(position).getEvalSum().equals("2")) {
			holder.text_evaluate.setText("中评");
		}else if(data.get(position).getEvalSum().equals("3")) {
			holder.text_evaluate.setText("好评");
		}
   
		// Disabled bars ignore touches, so the displayed ratings cannot be changed by the user.
		holder.reputationbar1.setEnabled(false);
		holder.reputationbar2.setEnabled(false);
		holder.reputationbar3.setEnabled(false);
		// Each target score is a string. An empty string shows zero stars; any other value is
		// parsed with Float.valueOf, so "3.5" sets a rating of 3.5 and non-numeric text throws
		// NumberFormatException.
		if(data.get(position).getEvalTarget1().equals("")) {
			holder.reputationbar1.setRating(0);
		}else {
			holder.reputationbar1.setRating(Float.valueOf(data.get(position).getEvalTarget1()));
		}
		if(data.get(position).getEvalTarget2().equals("")) {
			holder.reputationbar2.setRating(0);
		}else {
			holder.reputationbar2.setRating(Float.valueOf(data.get(position).getEvalTarget2()));
		}
		if(data.get(position).getEvalTarget3().equals("")) {
			holder.reputationbar3.setRating(0);
		}else {
			holder.reputationbar3.setRating(Float.valueOf(data.get(position).getEvalTarget3()));
		}
		return convertView;
	}

	private  class ViewHolder{
		private TextView text_arrange_name;
		private TextView text_time_date;
		private TextView text_evaluate;
		private TextView text_evaluate_content;
		private RatingBar reputationbar1;
		private RatingBar reputationbar2;
		private RatingBar reputationbar3;
	}
}
