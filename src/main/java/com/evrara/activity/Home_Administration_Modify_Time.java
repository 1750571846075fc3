/*
 * Lets the user pick a work start date and end date, each with a date-picker dialog, and returns
 * both to the caller on save. init fills the start and end values, either from the intent or from
 * DateUtils. Each value is kept twice: as a yyyy-MM-dd string in mStartTime/mEndTime and as a 年月日
 * text in start/end, which seeds the picker. The fields datePicker, ad and dateTime are shared by
 * the open dialog and onDateChanged. onDateChanged rewrites dateTime from the picker, and the
 * dialog's confirm button then reads it.
 */
package com.evrara.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.base.BaseActivity;
import com.evrara.utils.DateUtils;
import com.evrara.utils.LogManager;
import com.evrara.utils.ToastShow;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Home_Administration_Modify_Time extends BaseActivity implements View.OnClickListener, DatePicker.OnDateChangedListener {

	private TextView mine_title_editor;
	/**
	 * Each dialog replaces this picker and ad, and onDateChanged reads both, so they always refer
	 * to the dialog opened last.
	 */
	private DatePicker datePicker;
	private AlertDialog ad;
	private TextView text_job_start_time, text_job_end_time;
	/**
	 * Zero-padded month and day of today, set in init.
	 */
	private String monthTime, dayTime;
	// 获取时间
	private String mStartTime, mEndTime;
	// 格式化时间
	private String end, start;
	// 获取时间
	private String dateTime;
	/**
	 * Intent extra key. The value "1" means edit the times passed in JOBSTARTTIME and JOBENDTIME;
	 * any other value uses DateUtils defaults.
	 */
	public static final String TYPE = "type";
	public static final String JOBSTARTTIME = "jobStartTime"; // 上班时间
	public static final String JOBENDTIME = "jobEndTime"; // 下班时间
	
	@Override
	protected BaseActivity getThis() {
		return Home_Administration_Modify_Time.this;
	}

	@Override
	protected int getId() {
		return R.layout.home_administration_modify_job_time;
	}

	@Override
	public void initView() {
		View include_head = findViewById(R.id.include_head);
		TextView header_title = (TextView) include_head.findViewById(R.id.header_title);
		header_title.setText("工作时间");

		mine_title_editor = (TextView) include_head.findViewById(R.id.mine_title_editor);
		mine_title_editor.setText("保存");
		mine_title_editor.setVisibility(View.VISIBLE);
		mine_title_editor.setOnClickListener(this);
		mine_title_editor.setTextColor(getResources().getColor(R.color.blue));

		text_job_start_time = (TextView) findViewById(R.id.text_job_start_time);
		text_job_start_time.setOnClickListener(this);
		text_job_end_time = (TextView) findViewById(R.id.text_job_end_time);
		text_job_end_time.setOnClickListener(this);
	}

	@Override
	public void init() {
		// 初始化当前日期
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1; values under 10 get a leading zero, so
		// month 3 becomes "03".
		if ((calendar.get(Calendar.MONTH) + 1) < 10) {
			monthTime = "0" + (calendar.get(Calendar.MONTH) + 1);
		} else {
			monthTime = calendar.get(Calendar.MONTH) + 1 + "";
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
			dayTime = "0" + calendar.get(Calendar.DAY_OF_MONTH);
		} else {
			dayTime = calendar.get(Calendar.DAY_OF_MONTH) + "";
		}
		// The launching intent must carry extras with a TYPE string, because the result of
		// getString is dereferenced here.
		if (getIntent().getExtras().getString(TYPE).equals("1")) {
			mStartTime = getIntent().getExtras().getString(JOBSTARTTIME);
			mEndTime = getIntent().getExtras().getString(JOBENDTIME);
			text_job_start_time.setText(DateUtils.formatDate(mStartTime));
			text_job_end_time.setText(DateUtils.formatDate(mEndTime));
		} else {
			// Index 0 of the array becomes the start and index 1 the end.
			String[] dates = DateUtils.getCurrentDayAnd7Day();
			mStartTime = dates[0];
			LogManager.getLogger().d("开始时间:%s", mStartTime);
			mEndTime = dates[1];
			LogManager.getLogger().d("结束时间:%s", mEndTime);
		}
		// start and end keep the text form that getCalendarByInitData parses, so they must
		// contain the 年, 月 and 日 separators.
		start = DateUtils.formatTextDate(mStartTime);
		end = DateUtils.formatTextDate(mEndTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_job_start_time: // 工作开始时间
			// 获得日历实例
			getCalendarByInitData(start);
			// getCalendarByInitData's result is discarded here; the dialog parses start again
			// through startInit.
			startDateTimePickDialog(text_job_start_time);

			break;
		case R.id.text_job_end_time: // 工作结束时间
			// 获得日历实例
			getCalendarByInitData(end);
			endDateTimePickDialog(text_job_end_time);

			break;
		case R.id.mine_title_editor: // 完成
			if (text_job_start_time.getText().toString().trim().equals("") || text_job_end_time.getText().toString().trim().equals("")) {
				ToastShow.showToast(getThis(), "请选择工作时间");
			} else {
				// Both trimmed field texts are put into the launching intent, which is returned
				// with result code 3.
				Bundle bundle = new Bundle();
				bundle.putString(JOBSTARTTIME, text_job_start_time.getText().toString().trim());
				bundle.putString(JOBENDTIME, text_job_end_time.getText().toString().trim());
				getThis().setResult(3, getThis().getIntent().putExtras(bundle));
				Home_Administration_Modify_Time.this.finish();
			}
			break;
		}
	}

	/**
	 * Parses text of the form year年month月day日 into a Calendar. The part before the first 日 is cut
	 * at 年 into year and rest, and the rest is cut at 月 into month and day. The month value is
	 * reduced by 1 for Calendar, so a 月 value of 3 becomes 2. If a separator is missing,
	 * splitString yields "" and Integer.valueOf throws NumberFormatException.
	 */
	private Calendar getCalendarByInitData(String initDateTime) {
		Calendar calendar = Calendar.getInstance();

		// 将初始日期拆分成年 月 日
		String date = splitString(initDateTime, "日", "index", "front"); // 年月日
		String yearStr = splitString(date, "年", "index", "front"); // 年
		String monthAndDay = splitString(date, "年", "index", "back"); // 月日

		String monthStr = splitString(monthAndDay, "月", "index", "front"); // 月
		String dayStr = splitString(monthAndDay, "月", "index", "back"); // 日

		int currentYear = Integer.valueOf(yearStr.trim()).intValue();
		int currentMonth = Integer.valueOf(monthStr.trim()).intValue() - 1;
		int currentDay = Integer.valueOf(dayStr.trim()).intValue();

		calendar.set(currentYear, currentMonth, currentDay);
		return calendar;
	}

	/*** 截取子符串 **/
	public static String splitString(String srcStr, String pattern, String indexOrLast, String frontOrBack) {
		// Returns the part of srcStr before ("front") or after ("back") the first ("index") or
		// last occurrence of pattern, or "" when pattern is absent. "back" skips loc + 1, so it
		// drops exactly one character; each call here passes a one-character pattern. Example:
		// splitString("ab年cd", "年", "index", "back") gives "cd".
		String result = "";
		int loc = -1;
		if (indexOrLast.equalsIgnoreCase("index")) {
			loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
		} else {
			loc = srcStr.lastIndexOf(pattern);// 最后一个匹配串的位置
		}
		if (frontOrBack.equalsIgnoreCase("front")) {
			if (loc != -1)
				result = srcStr.substring(0, loc); // 截取子串
		} else {
			if (loc != -1)
				result = srcStr.substring(loc + 1, srcStr.length()); // 截取子串
		}
		return result;
	}

	/**
	 * 结束时间弹出日期时间选择框方法
	 * 
	 * @param inputDate
	 *            :需要设置的日期时间文本编辑框
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public AlertDialog endDateTimePickDialog(final TextView inputDate) {
		// A new layout and picker are inflated on each open; the picker starts at the current end
		// date.
		LinearLayout dateTimeLayout = (LinearLayout) getThis().getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);

		startInit(datePicker, end);

		ad = new AlertDialog.Builder(getThis()).setTitle(end).setView(dateTimeLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// 确定对日期赋值
						Home_Administration_Modify_Time.this.onDateChanged(datePicker, whichButton, whichButton, whichButton);
						inputDate.setText(dateTime);
						mEndTime = dateTime;
						end = DateUtils.formatTimeDate(mEndTime);
						// 开始时间大于结束时间
						String dateStartTime = String.valueOf(DateUtils.compareDate(mStartTime));
						String dateEndTime = String.valueOf(DateUtils.compareDate(mEndTime));
						boolean timeOk = DateUtils.compareTime(dateStartTime, dateEndTime);
						if (false == timeOk) {
							mStartTime = mEndTime;
							text_job_start_time.setText(mStartTime);
							start = DateUtils.formatTimeDate(mStartTime);
						}
						LogManager.getLogger().d("对话框结束时间:%s", mStartTime);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
		// Runs after show() has assigned ad, so the title changes from the 年月日 text to the
		// yyyy-MM-dd form of the initial date.
		onDateChanged(null, 0, 0, 0);

		return ad;
	}

	/**
	 * 弹出开始时间日期时间选择框方法
	 * 
	 * @param inputDate
	 *            :需要设置的日期时间文本编辑框
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public AlertDialog startDateTimePickDialog(final TextView inputDate) {
		// Mirrors endDateTimePickDialog for the start field, opening the picker at the current
		// start date.
		LinearLayout dateTimeLayout = (LinearLayout) getThis().getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);

		startInit(datePicker, start);

		ad = new AlertDialog.Builder(getThis()).setTitle(start).setView(dateTimeLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// 确定对日期赋值
						Home_Administration_Modify_Time.this.onDateChanged(datePicker, whichButton, whichButton, whichButton);
						inputDate.setText(dateTime);
						mStartTime = dateTime;
						start = DateUtils.formatTimeDate(mStartTime);
						String dateStartTime = String.valueOf(DateUtils.compareDate(mStartTime));
						String dateEndTime = String.valueOf(DateUtils.compareDate(mEndTime));
						boolean timeOk = DateUtils.compareTime(dateStartTime, dateEndTime);
						// When compareTime returns false, the end is moved to the new start, and
						// its field and end string are updated.
						if (false == timeOk) {
							mEndTime = mStartTime;
							text_job_end_time.setText(mEndTime);
							end = DateUtils.formatTimeDate(mEndTime);
						}

						start = DateUtils.formatTimeDate(mStartTime);
						LogManager.getLogger().d("对话框开始时间:%s", mStartTime);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
		onDateChanged(null, 0, 0, 0);

		return ad;
	}

	/**
	 * 初始化DatePicker控件
	 */
	@SuppressWarnings("deprecation")
	public void startInit(DatePicker datePicker, String time) {
		Calendar calendar = Calendar.getInstance();

		// A null or empty value opens the picker on today; any other value must be in the 年月日 form
		// getCalendarByInitData parses.
		if (time == null || "".equals(time)) {
			calendar = Calendar.getInstance();
		} else {
			calendar = getCalendarByInitData(time);
		}

		// Registers this activity as the listener, so every spin of the picker calls
		// onDateChanged.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
	}

	/**
	 * 日期改变的监听事件
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onDateChanged(DatePicker view, int arg1, int arg2, int arg3) {
		// Builds the date from the shared picker field, not from the view argument, which is why
		// callers can pass null; it also needs ad already set, since it retitles that dialog.
		Calendar calendar = Calendar.getInstance(); // 实例化日历
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dateTime = sdf.format(calendar.getTime());
		ad.setTitle(dateTime);
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void goBack(View view) {
		// overridePendingTransition is called right after finish so the slide animation applies to
		// leaving this screen.
		finish();
		// 设置窗口进出动画效果
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
}
