/*
 * Fills each attendance row with one person's avatar (loaded through ImageLoader), name, sex,
 * mobile, sign-in and sign-out times with distances, and worked hours. getView reuses the
 * ViewHolder stored in a recycled row's tag when there is one. Otherwise it inflates the row
 * layout, looks up its views once and stores them in the tag. Each bind first hides and empties
 * the optional distance and hours views, then shows only those the current person's flags and
 * values call for.
 */
package com.evrara.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrara.R;
import com.evrara.bean.DetialPerson;
import com.evrara.utils.ImageLoaderOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 政务-出勤-考勤列表adapter
 */
public class AdministrationPersonSignDetialAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The empty list here is always replaced by the constructor, which keeps the caller's list by
	 * reference without copying it.
	 */
	private List<DetialPerson> detialPerson_listList = new ArrayList<DetialPerson>();

	public AdministrationPersonSignDetialAdapter(final Context context,
			List<DetialPerson> detialPerson_listList) {
		this.context = context;
		this.detialPerson_listList = detialPerson_listList;
	}

	@Override
	public int getCount() {

		// The row count follows the list size, so the list must be non-null before the adapter is
		// attached.
		return detialPerson_listList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position as an Integer, not the DetialPerson; code wanting the person must
		// read the list by position.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A view with no tag is treated like no view and a new row is inflated, so only rows built
		// here are reused.
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			// The row is inflated with no parent and is not attached; the list attaches the
			// returned view itself.
			convertView = View.inflate(context, R.layout.administration_sign_item_detial, null);
			vh.hours = (TextView) convertView.findViewById(R.id.hours);
			vh.text_name = (TextView) convertView.findViewById(R.id.text_name);
			vh.text_sex = (TextView) convertView.findViewById(R.id.text_sex);
			vh.text_phoneNum = (TextView) convertView
					.findViewById(R.id.text_phoneNum);
			vh.text_qiandaotime = (TextView) convertView
					.findViewById(R.id.text_qiandaotime);
			vh.text_qiantuitime = (TextView) convertView
					.findViewById(R.id.text_qiantuitime);
			vh.text_qiandaoDistance = (TextView) convertView
					.findViewById(R.id.text_qiandaoDistance);
			vh.text_qiantuiDistance = (TextView) convertView
					.findViewById(R.id.text_qiantuiDistance);
			vh.qiandaoDistance = (TextView) convertView
					.findViewById(R.id.qiandaoDistance);
			vh.qiantuiDistance = (TextView) convertView
					.findViewById(R.id.qiantuiDistance);
			vh.pic_head = (ImageView) convertView.findViewById(R.id.pic_head);
			convertView.setTag(vh);
		}
		
		// 获取头像
		ImageLoader.getInstance().displayImage(detialPerson_listList.get(position).getPicUrl(),
				vh.pic_head, ImageLoaderOptions.getHeaderOptions());
		// 获取人员名称
		vh.text_name.setText(detialPerson_listList.get(position).getPersonalName());
		// 获取人员性别
		if (detialPerson_listList.get(position).getSex() == 1) {
			// Only a sex code of exactly 1 gives 男; any other value, including 0, falls to 女
			// below.
			vh.text_sex.setText("男");
		} else {
			vh.text_sex.setText("女");
		}
		// 获取人员手机号
		vh.text_phoneNum.setText(detialPerson_listList.get(position).getMobile());
		// 获取人员签到时间
		// A recycled row may still show another person's distances and hours, so they are hidden
		// and emptied first.
		vh.qiandaoDistance.setVisibility(View.GONE);
		vh.text_qiandaoDistance.setText("");
		vh.qiantuiDistance.setVisibility(View.GONE);
		vh.text_qiantuiDistance.setText("");
		vh.hours.setVisibility(View.GONE);
		// A start flag of 0 means no sign-in, and the time view shows 未签到 instead of a date.
		if (detialPerson_listList.get(position).getStartFlag() != 0) {
			vh.text_qiandaotime
					.setText(detialPerson_listList.get(position).getStartDate());
			// A start distance of 0 counts as no distance: the label stays hidden and no value is
			// shown. For example, 35 shows as 35米.
			if (detialPerson_listList.get(position).getStartDistance() != 0) {
				vh.qiandaoDistance.setVisibility(View.VISIBLE);
				vh.text_qiandaoDistance
						.setText(""
								+ detialPerson_listList.get(position).getStartDistance()
								+ "米");
			}
		} else {
			vh.text_qiandaotime.setText("未签到");
		}
		// 获取人员签退时间
		if (detialPerson_listList.get(position).getStopFlag() != 0) {
			vh.text_qiantuitime
					.setText(detialPerson_listList.get(position).getStopDate());
			// The same rule as for sign-in applies: a stop distance of 0 keeps the distance label
			// hidden.
			if (detialPerson_listList.get(position).getStopDistance() != 0) {
				vh.qiantuiDistance.setVisibility(View.VISIBLE);
				vh.text_qiantuiDistance
						.setText(""
								+ detialPerson_listList.get(position).getStopDistance()
								+ "米");
			}
		} else {
			vh.text_qiantuitime.setText("未签退");
		}
		// 获取签到签退详情{计算小时}
		if (detialPerson_listList.get(position).getStartFlag() != 0) {
			if (detialPerson_listList.get(position).getStopFlag() != 0) {
				vh.hours.setVisibility(View.VISIBLE);
				vh.hours.setText(""
						+ detialPerson_listList.get(position).getHours()
						+ "小时");
			}
		}
		
		return convertView;
	}

	/**
	 * Holds the row's looked-up views so that a recycled row skips findViewById on every bind.
	 */
	public class ViewHolder {

		TextView text_name; // 人员名称
		TextView text_sex;   //人员性别
		TextView text_phoneNum; // 人员手机号码
		TextView text_qiandaotime; // 人员签到时间
		TextView text_qiantuitime; // 人员签退时间
		TextView text_qiandaoDistance; // 人员签到地点距离
		TextView text_qiantuiDistance; // 人员签退地点距离
		TextView qiandaoDistance; // "距离"
		TextView qiantuiDistance; // "距离"
		ImageView pic_head; // 人员头像
		/**
		 * Worked-hours view, shown only when a person has both signed in and signed out.
		 */
		TextView hours;
	}

}
