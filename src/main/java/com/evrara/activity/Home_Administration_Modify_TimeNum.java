package com.evrara.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.base.BaseActivity;
import com.evrara.utils.DateTimePickDialogUtil;
import com.evrara.utils.ToastShow;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen for picking the start and end of a work period. Save returns them under startTime and
 * endTime with result code 4.
 */
public class Home_Administration_Modify_TimeNum extends BaseActivity implements View.OnClickListener {

	private TextView mine_title_editor;
	private TextView text_job_start_time, text_job_end_time;
	
	public static final String STARTTIME = "startTime"; // 开始时间
	public static final String ENDTIME = "endTime"; // 结束时间

	// 弹出框
	private DateTimePickDialogUtil dateTimePickDialog;
	// 获取时间
	private String startTime, endTime;
	

	@Override
	protected BaseActivity getThis() {
		return Home_Administration_Modify_TimeNum.this;
	}

	@Override
	protected int getId() {
		return R.layout.home_administration_modify_job_time;
	}

	@Override
	public void initView() {
		// Requires extras; the received values are shown in the fields as they are.
		startTime = getIntent().getExtras().getString(STARTTIME);
		endTime = getIntent().getExtras().getString(ENDTIME);
		
		View include_head = findViewById(R.id.include_head);
		TextView header_title = (TextView) include_head.findViewById(R.id.header_title);
		header_title.setText("工作时段");

		mine_title_editor = (TextView) include_head.findViewById(R.id.mine_title_editor);
		mine_title_editor.setText("保存");
		mine_title_editor.setVisibility(View.VISIBLE);
		mine_title_editor.setOnClickListener(this);
		mine_title_editor.setTextColor(getResources().getColor(R.color.blue));

		text_job_start_time = (TextView) findViewById(R.id.text_job_start_time);
		text_job_start_time.setOnClickListener(this);
		text_job_end_time = (TextView) findViewById(R.id.text_job_end_time);
		text_job_end_time.setOnClickListener(this);

		// 时间控件赋值
		text_job_start_time.setText(startTime);
		text_job_end_time.setText(endTime);

		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		// Only when no start was passed is the start dialog seeded with the current time, e.g.
		// 9:05 becomes "09:05"; otherwise it opens on the start shown in the field.
		if (startTime == null || startTime.equals("")) {
			startTime = formatter.format(curDate);
		}
	}

	@Override
	public void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_job_start_time: // 工作开始时间
			// A new dialog helper is built on each tap. The start gets the received start value
			// (or the current time when none came) and the end gets the received end value.
			dateTimePickDialog = new DateTimePickDialogUtil(this, startTime);
			dateTimePickDialog.dateTimePickDialog(text_job_start_time);
			break;

		case R.id.text_job_end_time: // 工作结束时间
			dateTimePickDialog = new DateTimePickDialogUtil(this, endTime);
			dateTimePickDialog.dateTimePickDialog(text_job_end_time);
			break;
		case R.id.mine_title_editor: // 完成
			
			// Both fields must be non-blank before saving.
			if (text_job_start_time.getText().toString().trim().equals("") || text_job_end_time.getText().toString().trim().equals("")) {
				ToastShow.showToast(getThis(), "请选择工作时段");
			} else {
				Bundle bundle = new Bundle();
				bundle.putString(STARTTIME, text_job_start_time.getText().toString().trim());
				bundle.putString(ENDTIME, text_job_end_time.getText().toString().trim());
				// The caller tells this result apart by code 4.
				getThis().setResult(4, getThis().getIntent().putExtras(bundle));
				Home_Administration_Modify_TimeNum.this.finish();
			}
			break;
		}
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void goBack(View view) {
		finish();
		// 设置窗口进出动画效果
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

}
