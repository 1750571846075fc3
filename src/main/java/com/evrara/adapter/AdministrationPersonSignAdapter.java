/*
 * Lists the people assigned to a job with their sign-in and sign-out state, and lets a manager
 * record either time for one person. Tapping a sign-in or sign-out area stores that person's id
 * and the post type in adapter fields and opens a 24-hour time picker dialog. Confirming the
 * dialog copies the picked time into more fields and posts it from a background task. On a success
 * reply the sign screen is refreshed through Administration_Sign.activityInstance, and the
 * server's content message is shown as a toast. The dialog needs the adapter's context to be an
 * Activity.
 */
package com.evrara.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.activity.Administration_Sign;
import com.evrara.bean.Person;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.LogManager;
import com.evrara.utils.ToastShow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdministrationPersonSignAdapter extends BaseAdapter {
	private Context context;
	private List<Person> person_listList;
	/**
	 * These fields are shared by all rows. submitSignTime() sends whatever the last tapped row stored, so
	 * a tap must set personalWorkId and postType before the dialog opens.
	 */
	private Long personalWorkId;
	private int postType;
	/**
	 * Both start at -1 and are replaced only when the picker's confirm button is pressed.
	 * submitSignTime() reads them, so they keep the last confirmed time across taps.
	 */
	private Integer currentHour = -1;
	private Integer currentMinute = -1;
	/**
	 * The picker and dialog from the most recent tap. Each startDateTimePickDialog() call replaces
	 * both.
	 */
	private TimePicker timePicker;
	private AlertDialog ad;

	public AdministrationPersonSignAdapter(Context context,
			List<Person> person_listList) {
		this.context = context;
		this.person_listList = person_listList;
		LogManager.getLogger().d("数据长度:%s", person_listList.size());
	}

	@Override
	public int getCount() {
		return person_listList.size();
	}

	@Override
	public Object getItem(int position) {
		return person_listList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.administration_sign_item, null);
			vh.personalName = (TextView) convertView
					.findViewById(R.id.personalName);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			vh.address = (TextView) convertView.findViewById(R.id.address);
			vh.text_qiandaotime = (TextView) convertView
					.findViewById(R.id.text_qiandaotime);
			vh.text_qiantuitime = (TextView) convertView
					.findViewById(R.id.text_qiantuitime);

			vh.ll_openqiandao = (LinearLayout) convertView
					.findViewById(R.id.ll_openqiandao);
			vh.ll_closeqiandao = (LinearLayout) convertView
					.findViewById(R.id.ll_closeqiandao);
			vh.ll_openqiantui = (LinearLayout) convertView
					.findViewById(R.id.ll_openqiantui);
			vh.ll_closeqiantui = (LinearLayout) convertView
					.findViewById(R.id.ll_closeqiantui);
			vh.ll_open = (LinearLayout) convertView.findViewById(R.id.ll_open);
			vh.ll_no = (LinearLayout) convertView.findViewById(R.id.ll_no);
			convertView.setTag(vh);
		}
		vh.personalName.setText(person_listList.get(position).getPersonalName());
		vh.time.setText(person_listList.get(position).getJobStartTime() + "~"
				+ person_listList.get(position).getJobStopTime());
		vh.address.setText(person_listList.get(position).getAddress());
		// Flags hold "" when that step is not done. The three branches cover in-only, out-only and
		// both. When both flags are empty the row is first put back to its unsigned state, so a
		// recycled row does not keep another person's signed state and times.
		vh.ll_openqiandao.setVisibility(View.VISIBLE);
		vh.ll_openqiantui.setVisibility(View.VISIBLE);
		vh.ll_closeqiandao.setVisibility(View.GONE);
		vh.ll_closeqiantui.setVisibility(View.GONE);
		if (!"".equals(person_listList.get(position).getStartFlag())
				&& "".equals(person_listList.get(position).getStopFlag())) {
			vh.ll_openqiantui.setVisibility(View.VISIBLE);
			vh.ll_closeqiantui.setVisibility(View.GONE);
			vh.ll_openqiandao.setVisibility(View.GONE);
			vh.ll_closeqiandao.setVisibility(View.VISIBLE);
			vh.text_qiandaotime.setText(person_listList.get(position).getStartDate());
		}
		if (!"".equals(person_listList.get(position).getStopFlag())
				&& "".equals(person_listList.get(position).getStartFlag())) {
			vh.ll_closeqiandao.setVisibility(View.GONE);
			vh.ll_openqiantui.setVisibility(View.GONE);
			vh.ll_closeqiantui.setVisibility(View.VISIBLE);
			vh.ll_openqiandao.setVisibility(View.VISIBLE);
			vh.text_qiantuitime.setText(person_listList.get(position).getStopDate());
		}
		if (!"".equals(person_listList.get(position).getStartFlag())&& !"".equals(person_listList.get(position).getStopFlag())
					) {
			vh.ll_openqiandao.setVisibility(View.GONE);
			vh.ll_openqiantui.setVisibility(View.GONE);
			vh.ll_closeqiandao.setVisibility(View.VISIBLE);
			vh.ll_closeqiantui.setVisibility(View.VISIBLE);
			vh.text_qiandaotime.setText(person_listList.get(position).getStartDate());
			vh.text_qiantuitime.setText(person_listList.get(position).getStopDate());
		}
		// An update flag of 0 hides the editable area and shows ll_no instead. Only a flag of 1
		// lets the click handlers below open the picker.
		if(person_listList.get(position).getUpdateFlag()==0){
			vh.ll_open.setVisibility(View.GONE);
			vh.ll_no.setVisibility(View.VISIBLE);
		}else{
			vh.ll_open.setVisibility(View.VISIBLE);
			vh.ll_no.setVisibility(View.GONE);
		}
		vh.ll_openqiandao.setOnClickListener(new View.OnClickListener() {
			// 签到
			@Override
			public void onClick(View v) {
				// The id and type are stored on every tap, but the picker opens only when this
				// person's update flag is 1.
				postType = 1;// 1签到
				personalWorkId =person_listList.get(position).getPersonalWorkId();
				if(person_listList.get(position).getUpdateFlag()==1){
					startDateTimePickDialog();
				}
			}
		});
		vh.ll_openqiantui.setOnClickListener(new View.OnClickListener() {
			// 签退
			@Override
			public void onClick(View v) {
				postType = 2;// 2签退
				personalWorkId =person_listList.get(position).getPersonalWorkId();
				// Sign-out needs update flag 1 and a start flag of exactly "1". When the start
				// flag is anything else, a toast asks for sign-in first, whatever the update flag
				// is.
				if(person_listList.get(position).getUpdateFlag()==1 &&"1".equals(person_listList.get(position).getStartFlag())){
					startDateTimePickDialog();
				}
				if(!"1".equals(person_listList.get(position).getStartFlag())){
					ToastShow.showToast(context, "请先完成签到再执行签退");
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private TextView personalName, time, address,text_qiandaotime,text_qiantuitime;
		private LinearLayout ll_openqiandao,ll_closeqiandao,ll_open,ll_no;
		private LinearLayout ll_openqiantui,ll_closeqiantui;
	}

	/**
	 * 提交签到或签退时间
	 */
	private void submitSignTime() {
		// The shared fields are read inside doInBackground on a worker thread, not at the moment
		// submitSignTime() is called.
		new AsyncTask<Void, Void, String>() {
			private String hour;
			private String minute;

			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "enterinfo/updateWorkAttendance";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("personalWorkId", personalWorkId);
				param.put("postType", postType);
				// Pads each part to two digits, so hour 9 and minute 5 become "09" and "05" and
				// are sent as "09:05".
				if (currentHour < 10) {
					hour = "0" + String.valueOf(currentHour);
				} else {
					hour = "" + String.valueOf(currentHour);
				}
				if (currentMinute < 10) {
					minute = "0" + String.valueOf(currentMinute);
				} else {
					minute = "" + String.valueOf(currentMinute);
				}
				// Both branches put the same time under startDate and stopDate. Only postType
				// tells the request whether it is a sign-in (1) or a sign-out (2).
				if(postType==1){//签到上班
					param.put("startDate", hour + ":" + minute);
					param.put("stopDate", hour + ":" + minute);
				} 
				else {
					param.put("startDate", hour + ":" + minute);
					param.put("stopDate", hour + ":" + minute);
				}
				// The string that sendPost returns is handed to onPostExecute on the UI thread.
				return AppHttpClientUtil.sendPost(url, param);
			}
			

			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled()) {
						// A null or empty reply throws into the catch below, where it is only
						// printed and the user sees no toast. Malformed JSON ends the same way.
						if (result == null || "".equals(result)) {
							throw new RuntimeException("newArrange/naJobList 返回数据为null");
						} else {
							JSONObject jsonObject = new JSONObject(result);
							// A "common" value of "1" counts as success: the content text is
							// toasted and getCheckDate() is called on the static
							// Administration_Sign instance. Any other value only toasts the
							// content.
							if ("1".equals(jsonObject.optString("common"))) {
								ToastShow.showToast(context, jsonObject.optString("content"));
								Administration_Sign.activityInstance.getCheckDate();
							} else {
								ToastShow.showToast(context, jsonObject.optString("content"));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	/**
	 * 新建对话框 
	 */
	public AlertDialog startDateTimePickDialog() {
		// Casts context to Activity to get its inflater, so an adapter built with a non-Activity
		// context throws ClassCastException here.
		LinearLayout dateTimeLayout = (LinearLayout) ((Activity) context)
				.getLayoutInflater().inflate(R.layout.common_time, null);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		// Blocks focus on the picker's child fields, so the hour and minute cannot be edited by
		// keyboard.
		timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		timePicker.setIs24HourView(true);
		// The listener does nothing. The time is read only when the confirm button is pressed.
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,int minute) {
                     
					}
				});
		// The dialog is shown as soon as it is built and is also returned. The click handlers in
		// this adapter do not use the returned value.
		ad = new AlertDialog.Builder(context).setTitle("选择时间").setView(dateTimeLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Copies the picked hour (0–23) and minute into the fields that submitSignTime()
						// formats. Cancelling leaves them unchanged and sends nothing.
						currentHour = timePicker.getCurrentHour();
						currentMinute = timePicker.getCurrentMinute();
						if (currentHour != -1 &&currentMinute != -1) {
							submitSignTime();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
		return ad;
	}
}
