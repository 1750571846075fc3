/*
 * Shows a 24-hour hour-and-minute picker in a dialog and, when the user confirms, writes the
 * picked time as zero-padded HH:mm into the given TextView. The constructor only stores the
 * activity and the starting time. Each dateTimePickDialog call builds and shows a new dialog.
 */
package com.evrara.utils;

import java.util.Calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * 时间（HH:mm）选择对话框
 */
public class DateTimePickDialogUtil {

	private Activity activity;
	/** 初始时间 HH:mm，为空时取当前时间 */
	private String initTime;

	public DateTimePickDialogUtil(Activity activity, String initTime) {
		this.activity = activity;
		this.initTime = initTime;
	}

	/**
	 * 弹出时间选择框，确定后把 HH:mm 写入 inputTime
	 */
	@SuppressWarnings("deprecation")
	public AlertDialog dateTimePickDialog(final TextView inputTime) {
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// Only a string shaped like 9:05 or 09:05 replaces the current clock time. Null or any
		// other shape keeps the picker at now.
		if (initTime != null && initTime.matches("\\d{1,2}:\\d{2}")) {
			String[] time = initTime.split(":");
			hour = Integer.parseInt(time[0]);
			minute = Integer.parseInt(time[1]);
		}
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		return new AlertDialog.Builder(activity).setTitle(initTime).setView(timePicker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// %02d pads both parts, so hour 9 and minute 5 are written as 09:05.
						inputTime.setText(String.format("%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
