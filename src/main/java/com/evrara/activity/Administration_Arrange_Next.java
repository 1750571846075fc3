/*
 * Lets a manager schedule several hired workers at one job over several days in a single request.
 * initView reads the job id and the default start and stop times from the intent. init then starts
 * two background loads, one for the hired-person list and one for the location list. Dialogs fill
 * the shared state: checked people are copied into choicePersson, the picked place sets
 * enterpriseJobplaceId, and each picked day toggles an entry in the sorted workDates. submit
 * checks these three, joins them into comma lists and posts them with the two time texts, and a
 * common of "1" in the reply closes the page.
 */
package com.evrara.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.adapter.ChoiceGridViewAdapter;
import com.evrara.adapter.ChoicePerssonAdapter;
import com.evrara.base.BaseActivity;
import com.evrara.bean.Administration_Location;
import com.evrara.bean.ArrangePersson;
import com.evrara.constant.Constant;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.DateTimePickDialogUtil;
import com.evrara.utils.DateUtils;
import com.evrara.utils.NetworkRequest;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排班：选择人员、地点、日期和时间，一次安排多人多天
 */
public class Administration_Arrange_Next extends BaseActivity implements View.OnClickListener {
	private long enterpriseJobId;// 工地id
	private long enterpriseJobplaceId;// 选中的地点id，0为未选
	private TextView text_location, text_date, text_left_time, text_right_time;
	// 已录用人员（对话框里勾选）和已勾选的人员（网格显示）
	private List<ArrangePersson> dataPersson = new ArrayList<ArrangePersson>();
	private List<ArrangePersson> choicePersson = new ArrayList<ArrangePersson>();
	/**
	 * Built once over dataPersson and reused by every person dialog, so each opening shows the
	 * same ArrangePersson objects with their current persson flags.
	 */
	private ChoicePerssonAdapter perssonAdapter;
	/**
	 * Wraps choicePersson, so that list must be changed in place and followed by
	 * notifyDataSetChanged, never replaced.
	 */
	private ChoiceGridViewAdapter gridAdapter;
	// 工作地点
	private List<Administration_Location> dataLocation = new ArrayList<Administration_Location>();
	// 工作日期 yyyyMMdd
	private List<String> workDates = new ArrayList<String>();
	/**
	 * Kept as a field because the date dialog's OK listener reads the picker after the dialog is
	 * shown; each showDateDialog call replaces it with the new dialog's picker.
	 */
	private DatePicker datePicker;

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.administration_arrange_next;
	}

	@Override
	public void initView() {
		// getExtras() is used directly, so this page expects a Bundle holding the job id; the two
		// time strings may be absent and fall back to empty text below.
		enterpriseJobId = getIntent().getExtras().getLong(Administration_Arrange.ENTERPRISEJOBID);
		String timeStart = getIntent().getExtras().getString(Administration_Arrange.TIMESTART);
		String timeStop = getIntent().getExtras().getString(Administration_Arrange.TIMESTOP);
		TextView header_title = (TextView) findViewById(R.id.include_head).findViewById(R.id.header_title);
		header_title.setText("排班");

		RelativeLayout rl_persson = (RelativeLayout) findViewById(R.id.rl_persson);
		rl_persson.setOnClickListener(this);
		RelativeLayout rl_location = (RelativeLayout) findViewById(R.id.rl_location);
		rl_location.setOnClickListener(this);
		RelativeLayout rl_date = (RelativeLayout) findViewById(R.id.rl_date);
		rl_date.setOnClickListener(this);
		RelativeLayout rl_left_time = (RelativeLayout) findViewById(R.id.rl_left_time);
		rl_left_time.setOnClickListener(this);
		RelativeLayout rl_right_time = (RelativeLayout) findViewById(R.id.rl_right_time);
		rl_right_time.setOnClickListener(this);
		TextView tv_submint = (TextView) findViewById(R.id.tv_submint);
		tv_submint.setOnClickListener(this);

		text_location = (TextView) findViewById(R.id.text_location);
		text_date = (TextView) findViewById(R.id.text_date);
		// 默认用工作的上下班时间
		text_left_time = (TextView) findViewById(R.id.text_left_time);
		// A missing extra shows as empty text, and submit then sends an empty startTime or
		// stopTime.
		text_left_time.setText(timeStart == null ? "" : timeStart);
		text_right_time = (TextView) findViewById(R.id.text_right_time);
		text_right_time.setText(timeStop == null ? "" : timeStop);

		// The person adapter is not attached to a view here; showPerssonDialog sets it on a new
		// ListView each time the dialog opens.
		perssonAdapter = new ChoicePerssonAdapter(getThis(), dataPersson);
		GridView grid_persson = (GridView) findViewById(R.id.grid_persson);
		gridAdapter = new ChoiceGridViewAdapter(getThis(), choicePersson);
		grid_persson.setAdapter(gridAdapter);
	}

	@Override
	public void init() {
		// Both requests run at once and may finish in any order; until each lands, its dialog
		// reports an empty list.
		getPersson();
		getLocation();
	}

	/**
	 * enterinfo/getAllPersonById 已录用人员（postStatus 3）
	 */
	private void getPersson() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "enterinfo/getAllPersonById";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseJobId", enterpriseJobId);
				param.put("postStatus", 3);
				param.put("pageNum", 0);
				// 招聘人数最多999，一页取完
				param.put("pageSize", "999");
				return AppHttpClientUtil.sendGet(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					// Runs on the UI thread; a cancelled task leaves the lists untouched.
					if (isCancelled()) {
						return;
					}
					// An empty reply becomes an exception so it ends in the catch below, which
					// only logs and leaves dataPersson as it was.
					if (result == null || "".equals(result)) {
						throw new RuntimeException("enterinfo/getAllPersonById 返回数据为null");
					}
					JSONArray array = new JSONObject(result).optJSONArray("items");
					// Each load replaces the list rather than appending, so a reload cannot
					// duplicate people.
					dataPersson.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.optJSONObject(i);
						ArrangePersson persson = new ArrangePersson();
						persson.setPersonalInfoId(object.optLong("personalInfoId"));
						persson.setPersonalName(object.optString("personalName"));
						// 适配器按Boolean取值，不能为null
						persson.setPersson(false);
						dataPersson.add(persson);
					}
					// Only the dialog adapter is refreshed; the grid of chosen people changes only
					// when the dialog's OK is pressed.
					perssonAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * jobPlace/queryJobLocation 工作地点
	 */
	private void getLocation() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "jobPlace/queryJobLocation";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseJobId", enterpriseJobId);
				param.put("enterpriseInfoId", UserPreferencesUtil.getEnterpriseId());
				param.put("status", "1");
				return AppHttpClientUtil.sendGet(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (isCancelled()) {
						return;
					}
					if (result == null || "".equals(result)) {
						throw new RuntimeException("jobPlace/queryJobLocation 返回数据为null");
					}
					// This list has no adapter; showLocationDialog reads it afresh on each
					// opening, so no notify is needed.
					JSONArray array = new JSONObject(result).optJSONArray("list");
					dataLocation.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.optJSONObject(i);
						Administration_Location location = new Administration_Location();
						location.setEnterpriseJobplaceId(object.optLong("enterpriseJobplaceId"));
						location.setAddress(object.optString("address"));
						location.setLocationName(object.optString("locationName"));
						location.setLocationDetail(object.optString("locationDetail"));
						dataLocation.add(location);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_persson:// 选择人员
			showPerssonDialog();
			break;
		case R.id.rl_location:// 选择地点
			showLocationDialog();
			break;
		case R.id.rl_date:// 添加日期
			showDateDialog();
			break;
		case R.id.rl_left_time:// 开始时间
			// The picker is given the current text as its start value and the TextView to fill;
			// submit later reads that text.
			new DateTimePickDialogUtil(Administration_Arrange_Next.this,
					text_left_time.getText().toString().trim()).dateTimePickDialog(text_left_time);
			break;
		case R.id.rl_right_time:// 结束时间
			new DateTimePickDialogUtil(Administration_Arrange_Next.this,
					text_right_time.getText().toString().trim()).dateTimePickDialog(text_right_time);
			break;
		case R.id.tv_submint:// 提交
			submit();
			break;
		}
	}

	/**
	 * 勾选人员，确定后勾选的人显示在网格里
	 */
	private void showPerssonDialog() {
		// No dialog without data, which covers both a failed load and one that has not finished
		// yet.
		if (dataPersson.size() == 0) {
			ToastShow.showToast(getThis(), "暂无已录用人员");
			return;
		}
		// A fresh ListView for each opening, but the adapter and its objects are shared, so
		// earlier checks are still shown.
		ListView listView = new ListView(getThis());
		listView.setAdapter(perssonAdapter);
		new AlertDialog.Builder(getThis()).setTitle("选择人员").setView(listView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Rebuilt from scratch, so unchecking someone removes them from the grid;
						// e.g. checking A and C out of A, B, C puts A then C in the grid.
						choicePersson.clear();
						for (ArrangePersson persson : perssonAdapter.getChoicePersson()) {
							if (persson.getPersson()) {
								choicePersson.add(persson);
							}
						}
						gridAdapter.notifyDataSetChanged();
					}
				}).setCancelable(false).show();
	}

	private void showLocationDialog() {
		if (dataLocation.size() == 0) {
			ToastShow.showToast(getThis(), "暂无工作地点");
			return;
		}
		// Labels are built in dataLocation order, so the clicked index which maps straight back to
		// the same location.
		String[] items = new String[dataLocation.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = dataLocation.get(i).getLocationName() + dataLocation.get(i).getLocationDetail();
		}
		new AlertDialog.Builder(getThis()).setTitle("选择地点")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Replaces any earlier choice; a non-zero id is what submit treats as a
						// chosen place.
						enterpriseJobplaceId = dataLocation.get(which).getEnterpriseJobplaceId();
						text_location.setText(dataLocation.get(which).getLocationName()
								+ dataLocation.get(which).getLocationDetail());
					}
				}).show();
	}

	/**
	 * 选一天加入工作日期，再选已有的一天则去掉
	 */
	private void showDateDialog() {
		LinearLayout dateTimeLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		// Blocks focus on the picker's inner fields so tapping them does not bring up the soft
		// keyboard.
		datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		Calendar calendar = Calendar.getInstance();
		// Each opening starts at today, not at the last picked day.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		new AlertDialog.Builder(getThis()).setTitle("选择日期").setView(dateTimeLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// DatePicker的月份从0开始
						String date = String.format("%04d%02d%02d", datePicker.getYear(),
								datePicker.getMonth() + 1, datePicker.getDayOfMonth());
						// Picking a day already in the list removes it, so no day appears twice;
						// picking the same day twice leaves the list as it was.
						if (workDates.contains(date)) {
							workDates.remove(date);
						} else {
							workDates.add(date);
							// Fixed-width yyyyMMdd strings sort as text in date order, e.g.
							// ...0131 before ...0201, so both the display and the submitted list
							// run oldest first.
							Collections.sort(workDates);
						}
						StringBuilder text = new StringBuilder();
						for (String workDate : workDates) {
							// Lines are joined with newlines and none before the first;
							// DateUtils.formatDate is given each stored yyyyMMdd value for
							// display.
							text.append(text.length() == 0 ? "" : "\n").append(DateUtils.formatDate(workDate));
						}
						text_date.setText(text.toString());
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * newArrange/naAddPersonWork 提交排班
	 */
	private void submit() {
		// Ids are joined with commas and no trailing comma, e.g. ids 12 and 15 give "12,15"; dates
		// are joined the same way below, already sorted.
		final StringBuilder personalInfoIds = new StringBuilder();
		for (ArrangePersson persson : choicePersson) {
			personalInfoIds.append(personalInfoIds.length() == 0 ? "" : ",").append(persson.getPersonalInfoId());
		}
		final StringBuilder dates = new StringBuilder();
		for (String workDate : workDates) {
			dates.append(dates.length() == 0 ? "" : ",").append(workDate);
		}
		// Checks run in the order people, place, date, network; the first failure shows its toast
		// and stops. The times are not checked.
		if (personalInfoIds.length() == 0) {
			ToastShow.showToast(getThis(), "请选择人员");
			return;
		}
		if (enterpriseJobplaceId == 0) {
			ToastShow.showToast(getThis(), "请选择地点");
			return;
		}
		if (dates.length() == 0) {
			ToastShow.showToast(getThis(), "请选择日期");
			return;
		}
		if (!NetworkRequest.isConnectingToInternet(getThis())) {
			ToastShow.showToast(getThis(), "系统或网络繁忙");
			return;
		}
		// Read on the UI thread before the task starts, because doInBackground must not touch
		// views.
		final String startTime = text_left_time.getText().toString().trim();
		final String stopTime = text_right_time.getText().toString().trim();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "newArrange/naAddPersonWork";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseJobId", enterpriseJobId);// 工地id
				param.put("enterpriseJobplaceId", enterpriseJobplaceId);// 地点id
				param.put("personalInfoIds", personalInfoIds.toString());// 人员id，逗号分隔
				param.put("workDates", dates.toString());// 工作日期，逗号分隔
				param.put("startTime", startTime);// 开始时间
				param.put("stopTime", stopTime);// 结束时间
				param.put("enterpriseInfoId", UserPreferencesUtil.getEnterpriseId());
				param.put("tyle", "1");
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (isCancelled()) {
						return;
					}
					if (result == null || "".equals(result)) {
						throw new RuntimeException("newArrange/naAddPersonWork 返回数据为null");
					}
					JSONObject jsonObject = new JSONObject(result);
					// The server's content text is shown for any reply that parses; only common
					// "1" closes the page, so otherwise the choices stay for a retry.
					ToastShow.showToast(getThis(), jsonObject.optString("content"));
					if ("1".equals(jsonObject.optString("common"))) {
						finish();
					}
				} catch (Exception e) {
					// Empty or unparsable replies land here with the generic busy toast.
					ToastShow.showToast(getThis(), "系统或网络繁忙");
					e.printStackTrace();
				}
			}
		}.execute();
	}

	public void goBack(View view) {
		finish();
		// Called after finish() to replace the default exit with a slide-right animation.
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
}
