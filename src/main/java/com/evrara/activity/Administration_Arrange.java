/*
 * Shows a job's schedule in one of two modes, by person (type 1) or by location (type 2), as a
 * paged list for a date window held in currentTime and behindTime. initView reads the job id and
 * dates from the intent extras and wires every control. onStart, the mode tabs, the date arrows,
 * the date dialog, the retry view and pull-to-refresh all go through getListData, which sets the
 * page number and starts one background GET for the current mode. The response fills three day
 * labels and appends rows to that mode's list, which is rebound to a freshly built adapter. The
 * page number, mode, date window and day strings are fields shared by all these paths.
 */
package com.evrara.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.adapter.Administration_Arrange_Adapter;
import com.evrara.adapter.Administration_Arrange_Location_Adapter;
import com.evrara.base.BaseActivity;
import com.evrara.bean.Administration_Arrange_Bean;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.pulltorefresh.PullToRefreshBase;
import com.evrara.pulltorefresh.PullToRefreshListView;
import com.evrara.utils.DateUtils;
import com.evrara.utils.LogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Administration_Arrange extends BaseActivity implements View.OnClickListener,
		DatePicker.OnDateChangedListener {
	/**
	 * Intent extra keys read in initView and reused when forwarding values to the next scheduling
	 * screen.
	 */
	public static final String JOBNAME = "jobname";
	public static final String ENTERPRISEJOBID = "enterpriseJobId";
	public static final String DATESTART = "dateStart";
	public static final String DATESTOP = "dateStop";
	public static final String TIMESTART = "timeStart";
	public static final String TIMESTOP = "timeStop";
	/**
	 * Zero-based page index sent to the server; 0 also tells the response handlers to clear the
	 * accumulated rows before appending.
	 */
	private int currentPageNum = 0;
	private Administration_Arrange_Adapter adapter;
	private Administration_Arrange_Location_Adapter locationAdapter;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * loading is shown while a request runs; nodata is shown when parsing fails and, when tapped,
	 * retries from page 0.
	 */
	private View loading,nodata;
	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.administration_arrange;
	}

	@Override
	public void initView() {
		enterpriseJobId = getIntent().getExtras().getLong(ENTERPRISEJOBID);
		getIntent().getExtras().getString(TIMESTART);
		getIntent().getExtras().getString(TIMESTOP);
		dateStart = getIntent().getExtras().getString(DATESTART);
		
		setDateStop(getIntent().getExtras().getString(DATESTOP));
		// 设置公共头部数据
		View include_head = findViewById(R.id.include_head);
		TextView header_title = (TextView) include_head
				.findViewById(R.id.header_title);
		header_title.setText(getIntent().getExtras().getString(JOBNAME));

		mine_title_editor = (TextView) include_head
				.findViewById(R.id.mine_title_editor);
		mine_title_editor.setText("排班");
		mine_title_editor.setTextColor(getResources().getColor(R.color.blue));
		mine_title_editor.setVisibility(View.VISIBLE);
		mine_title_editor.setOnClickListener(this);
		
		loading = findViewById(R.id.loading);
		nodata = findViewById(R.id.nodata);
		// A retry always restarts at page 0 in whichever mode is currently selected.
		nodata.setOnClickListener(new View.OnClickListener() {//重新加载数据

			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				getListData(true);
			}
		});
		
		// 人员
		RelativeLayout rl_administration_persson = (RelativeLayout) findViewById(R.id.rl_administration_persson);
		rl_administration_persson.setOnClickListener(this);
		// 位置
		RelativeLayout rl_administration_location = (RelativeLayout) findViewById(R.id.rl_administration_location);
		rl_administration_location.setOnClickListener(this);

		// 人员
		text_administration_persson = (TextView) findViewById(R.id.text_administration_persson);
		// 位置
		text_administration_location = (TextView) findViewById(R.id.text_administration_location);
	
		view_persson = findViewById(R.id.view_persson);
		view_location = findViewById(R.id.view_location);

		// 重选日期
		// 保存当前时间
		text_current_time = (TextView) findViewById(R.id.text_current_time);
		text_current_time.setOnClickListener(this);
		currentTime = DateUtils.getCurrentTime();
		behindTime = DateUtils.getBehindTime(currentTime);
		text_current_time.setText(DateUtils.formatTextDate(currentTime));
		// 往前
		LinearLayout ll_left_time = (LinearLayout) findViewById(R.id.ll_left_time);
		ll_left_time.setOnClickListener(this);
		// 往后
		LinearLayout ll_right_time = (LinearLayout) findViewById(R.id.ll_right_time);
		ll_right_time.setOnClickListener(this);

		// 人员
		ll_persson = (LinearLayout) findViewById(R.id.ll_persson);
		// 位置
		ll_location = (LinearLayout) findViewById(R.id.ll_location);
		text_location1 = (TextView) findViewById(R.id.text_location1);
		text_location1.setOnClickListener(this);
		text_location2 = (TextView) findViewById(R.id.text_location2);
		text_location2.setOnClickListener(this);
		text_location3 = (TextView) findViewById(R.id.text_location3);
		text_location3.setOnClickListener(this);
		text_persson1 = (TextView) findViewById(R.id.text_persson1);
		text_persson2 = (TextView) findViewById(R.id.text_persson2);
		text_persson3 = (TextView) findViewById(R.id.text_persson3);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH lets the user pull down from the top to reload from page 0, or pull up from the
		// bottom to fetch the next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_pull_label2));
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						getString(R.string.pull_to_refresh_release_label2));

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The header is shown only for a pull-down, so that branch restarts paging
						// and the other branch appends the next page.
						if (mPullRefreshListView.isHeaderShown()) {
							String label = DateFormat.format(
									"yyyy-MM-dd kk:mm:ss",
									System.currentTimeMillis()).toString();
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							getListData(true);
						} else {
							getListData(false);
						}
					}
				});

		mPullRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long id) {
						LogManager.getLogger().d(
								"list item click id:%s, position:%s", id,
								position);
					}

				});
		// The inner ListView is what receives the adapters and empty views in the response
		// handlers.
		actualListView = mPullRefreshListView.getRefreshableView();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, including a return from a screen opened here, so the list is
		// reloaded from page 0 each time the activity becomes visible.
		loading.setVisibility(View.VISIBLE);
		getListData(true);
	}

	/**
	 * true resets to page 0 and false advances one page, so two pull-ups after a reset request
	 * page 2; the background task reads currentPageNum when it runs, and type picks the endpoint.
	 */
	protected void getListData(boolean isFirstClear) {
		if (!isFirstClear) {
			currentPageNum++;
		} else {
			currentPageNum = 0;
		}
		// type is 1 by default, so the first load uses the per-person endpoint until the location
		// tab is chosen.
		if (type == 1) {
			getArrangePersson();
		} else {
			getArrangeLocation();
		}
	}

	@Override
	public void init() {
	}

	private void getArrangeLocation() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// Runs off the main thread; the date window, job id and page are read from fields
				// at the moment the task executes, with a fixed page size of 10.
				String url = Constant.BASE_URL + "newArrange/naJobListLocation";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("deleteFlag", 0);
				param.put("startDate", currentTime);
				param.put("stopDate", behindTime);
				param.put("enterpriseJobId", enterpriseJobId);
				param.put("pageNum", currentPageNum);
				param.put("pageSize", "10");
				return AppHttpClientUtil.sendGet(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled()) {
						// Clearing happens before the response is checked, so an empty reply to a
						// page-0 request still empties the backing list.
						if (currentPageNum == 0) {
							dataLocation.clear();
						}
						// Throwing here sends an empty or null reply to the catch block, which
						// hides the spinner and shows the nodata view.
						if (result == null || "".equals(result)) {
							throw new RuntimeException(
									"newArrange/naJobListLocation 返回数据为null");
						} else {
							JSONObject jsonObject = new JSONObject(result);

							// getJSONArray throws if "obj" is missing, and that also lands in the
							// catch block.
							JSONArray jsonArrayTime = jsonObject
									.getJSONArray("obj");

							// obj must hold at least three strings of eight or more characters; a
							// missing entry or a shorter string throws and is caught. The label
							// splits after the eighth character, so "abcdefghij" is shown as
							// "abcdefgh", a line break, then "ij".
							date_time1 = jsonArrayTime.opt(0).toString();
							text_persson1.setText(date_time1.substring(0, 8)
									+ "\r\n"
							+ date_time1.substring(8,
											date_time1.length()));

							date_time2 = jsonArrayTime.opt(1).toString();
							text_persson2.setText(date_time2.substring(0, 8)
									+ "\r\n"
									+ date_time2.substring(8,
											date_time2.length()));

							date_time3 = jsonArrayTime.opt(2).toString();
							text_persson3.setText(date_time3.substring(0, 8)
									+ "\r\n"
									+ date_time3.substring(8,
											date_time3.length()));

							// A missing "items" array makes optJSONArray return null and the loop
							// throws, which is again handled by the catch block.
							JSONArray optJSONArray = jsonObject
									.optJSONArray("items");
							for (int i = 0; i < optJSONArray.length(); i++) {
								JSONObject optJSONLocation = optJSONArray
										.optJSONObject(i);
								Administration_Arrange_Bean administration_Arrange = new Administration_Arrange_Bean();
								administration_Arrange.setDay1(optJSONLocation
										.optString("day1"));
								administration_Arrange.setDay2(optJSONLocation
										.optString("day2"));
								administration_Arrange.setDay3(optJSONLocation
										.optString("day3"));
								administration_Arrange
										.setAddress(optJSONLocation
												.optString("address"));
								administration_Arrange
										.setEnterpriseJobplaceId(optJSONLocation
												.optLong("enterpriseJobplaceId"));
								administration_Arrange
										.setDeleteFlag(optJSONLocation
												.optString("deleteFlag"));
								administration_Arrange
										.setEnterpriseJobId(optJSONLocation
												.optLong("enterpriseJobId"));
								// Rows accumulate across pages until the next page-0 request
								// clears the list.
								dataLocation.add(administration_Arrange);
							}
							// A new adapter is built on every response over the whole accumulated
							// list, together with the three day strings just parsed.
							locationAdapter = new Administration_Arrange_Location_Adapter(
									getThis(), dataLocation, date_time1,
									date_time2, date_time3);
							actualListView.setAdapter(locationAdapter);
							View emptyView = LayoutInflater
									.from(Administration_Arrange.this).inflate(
											R.layout.nodata, null);
							actualListView.setEmptyView(emptyView);
							locationAdapter.notifyDataSetChanged();
							// Ends the pull-to-refresh indicator started by the gesture; the two
							// lines after it hide the spinner and the retry view.
							mPullRefreshListView.onRefreshComplete();
							loading.setVisibility(View.GONE);
							nodata.setVisibility(View.GONE);
							// Only the location block stays visible; the person handler makes the
							// opposite choice.
							ll_persson.setVisibility(View.GONE);
							ll_location.setVisibility(View.VISIBLE);
							
						}
					}
				} catch (Exception e) {
					// Any parse or network failure ends here: the spinner is hidden and the
					// tappable nodata view is shown.
					loading.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}

		}.execute();
	}

	/**
	 * 获取排班信息
	 */
	private void getArrangePersson() {
		// Same flow as getArrangeLocation but against the per-person endpoint, filling dataPersson
		// and the person adapter.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "newArrange/naJobListPerson";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("deleteFlag", 0);
				param.put("startDate", currentTime);
				param.put("stopDate", behindTime);
				param.put("enterpriseJobId", enterpriseJobId);
				param.put("pageNum", currentPageNum);
				param.put("pageSize", "10");
				return AppHttpClientUtil.sendGet(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled()) {
						if (currentPageNum == 0) {
							dataPersson.clear();
						}
						if (result == null || "".equals(result)) {
							throw new RuntimeException(
									"newArrange/naJobList 返回数据为null");
						} else {
							JSONObject jsonObject = new JSONObject(result);
							// optJSONArray returns null when "obj" is missing, and the opt(0) call
							// then throws into the catch block.
							JSONArray jsonArrayTime = jsonObject
									.optJSONArray("obj");

							date_time1 = jsonArrayTime.opt(0).toString();
							text_location1
									.setText(date_time1.substring(0, 8)
											+ "\r\n"
											+ date_time1.substring(8, date_time1
													.length()));

							date_time2 = jsonArrayTime.opt(1).toString();
							text_location2
									.setText(date_time2.substring(0, 8)
											+ "\r\n"
											+ date_time2.substring(8, date_time2
													.length()));

							date_time3 = jsonArrayTime.opt(2).toString();
							text_location3
									.setText(date_time3.substring(0, 8)
											+ "\r\n"
											+ date_time3.substring(8, date_time3
													.length()));

							JSONArray optJSONArray = jsonObject
									.optJSONArray("items");
							// Each item becomes one bean carrying the person's ids, name and the
							// three day values.
							for (int i = 0; i < optJSONArray.length(); i++) {
								Administration_Arrange_Bean administration_Arrange = new Administration_Arrange_Bean();
								JSONObject optJSONPerson = optJSONArray
										.optJSONObject(i);

								administration_Arrange
										.setEnterpriseJobId(optJSONPerson
												.optLong("enterpriseJobId"));
								administration_Arrange
										.setDay1(optJSONPerson.optString("day1"));
								administration_Arrange
										.setDay2(optJSONPerson.optString("day2"));
								administration_Arrange
										.setDay3(optJSONPerson.optString("day3"));
								administration_Arrange
										.setPersonalName(optJSONPerson
												.optString("personalName"));
								administration_Arrange
										.setPersonalInfoId(optJSONPerson
												.optLong("personalInfoId"));
								administration_Arrange
										.setPersonalWorkId(optJSONPerson
												.optLong("personalWorkId"));
								dataPersson.add(administration_Arrange);

							}
							adapter = new Administration_Arrange_Adapter(
									getThis(), dataPersson, date_time1,
									date_time2, date_time3);
							actualListView.setAdapter(adapter);
							View emptyView = LayoutInflater
									.from(Administration_Arrange.this).inflate(
											R.layout.nodata, null);
							actualListView.setEmptyView(emptyView);
							adapter.notifyDataSetChanged();
							mPullRefreshListView.onRefreshComplete();
							loading.setVisibility(View.GONE);
							nodata.setVisibility(View.GONE);
							// Shows the person block and its tab underline and hides the location
							// counterparts.
							ll_persson.setVisibility(View.VISIBLE);
							ll_location.setVisibility(View.GONE);
							view_persson.setVisibility(View.VISIBLE);
						    view_location.setVisibility(View.GONE);
						    
						   
						}
					}
				} catch (Exception e) {
					loading.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}

		}.execute();

	}

	private String behindTime;// 当前日期之后的第一天

	/**
	 * overridePendingTransition is called right after finish so the closing transition uses these
	 * slide animations.
	 */
	public void goBack(View view) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	/**
	 * Backing view for mPullRefreshListView; adapters and empty views are set on it.
	 */
	private ListView actualListView;
	private TextView mine_title_editor;// 排班
	private LinearLayout ll_location, ll_persson;
	private TextView text_administration_location, text_administration_persson,
			text_location1, text_location2, text_location3;
	// 保存当前时间控件和时间
	private TextView text_current_time, text_persson1, text_persson2,
			text_persson3;
	/**
	 * Start of the queried date window; it and behindTime are always updated together by the
	 * arrows and the date dialog.
	 */
	private String currentTime;

	// 公共参数
	private long enterpriseJobId;
	private String dateStart;
	private String dateStop;
	/**
	 * 1 selects the per-person request and 2 the per-location request.
	 */
	private int type = 1;// 标记（守护人员排班）或（地点排班）类别
	private View view_persson, view_location;

	// 记录当前点击的控件内容
	private String transformationDate;

	// 时间控件
	private String dateTime;
	private AlertDialog ad;
	private DatePicker datePicker;

	// 自定义时间
	private String date_time1;
	private String date_time2;
	private String date_time3;
	// 设置数据
	private List<Administration_Arrange_Bean> dataPersson = new ArrayList<Administration_Arrange_Bean>();
	private List<Administration_Arrange_Bean> dataLocation = new ArrayList<Administration_Arrange_Bean>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switching tabs sets the mode, moves the highlight and underline, and reloads from page
		// 0.
		case R.id.rl_administration_persson:
			type = 1;
			text_administration_persson.setTextColor(getResources().getColor(
					R.color.blue));
			text_administration_location.setTextColor(getResources().getColor(
					R.color.app_content));
			view_persson.setVisibility(View.VISIBLE);
			view_location.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			getListData(true);
			break;
		case R.id.rl_administration_location:
			type = 2;
			text_administration_location.setTextColor(getResources().getColor(
					R.color.blue));
			text_administration_persson.setTextColor(getResources().getColor(
					R.color.app_content));
			view_location.setVisibility(View.VISIBLE);
			view_persson.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			getListData(true);
			break;
		// 重新选择时间
		case R.id.text_current_time:
			transformationDate = text_current_time.getText().toString().trim();
			getCalendarByInitData(text_current_time.getText().toString()
					.trim());
			startDateTimePickDialog(text_current_time);
			break;
		// 往前
		case R.id.ll_left_time:
			// Assignment order matters: the old start becomes the new end before the start is
			// moved back, so a window (A, B) becomes (getFrontTime(A), A).
			behindTime = currentTime;
			currentTime = DateUtils.getFrontTime(currentTime);

			text_current_time.setText(DateUtils.formatTextDate(currentTime));
			getListData(true);
			break;
		// 往后
		case R.id.ll_right_time:
			// Here the start takes the old end first and only then is the end advanced, so (A, B)
			// becomes (B, getBehindTime(B)).
			currentTime = behindTime;
			behindTime = DateUtils.getBehindTime(behindTime);

			text_current_time.setText(DateUtils.formatTextDate(currentTime));
			getListData(true);
			break;
		// Each day label opens the time screen for the matching raw day string from the last
		// response.
		case R.id.text_location1:
			getLocationTime(date_time1);
			break;
		case R.id.text_location2:
			getLocationTime(date_time2);
			break;
		case R.id.text_location3:
			getLocationTime(date_time3);
			break;
		// 排班
		case R.id.mine_title_editor:
			// Forwards the job id and the start and stop times received in this activity's own
			// intent.
			Intent intent = new Intent(getThis(),
					Administration_Arrange_Next.class);
			intent.putExtra(ENTERPRISEJOBID, enterpriseJobId);
			intent.putExtra(TIMESTART, getIntent().getExtras().getString(TIMESTART));
			intent.putExtra(TIMESTOP, getIntent().getExtras().getString(TIMESTOP));
			startActivity(intent);

			break;

		}
	}

	/**
	 * The dialog is seeded from transformationDate; confirming copies the picked date into the
	 * header, recomputes both ends of the date window and reloads page 0, and cancelling changes
	 * nothing.
	 */
	public AlertDialog startDateTimePickDialog(final TextView inputDate) {
		LinearLayout dateTimeLayout = (LinearLayout) getThis()
				.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		startInit(datePicker, transformationDate);
		ad = new AlertDialog.Builder(getThis())
				.setTitle(transformationDate)
				.setView(dateTimeLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The arguments are ignored by onDateChanged, which reads the picker
						// directly, so this just refreshes dateTime from the current selection.
						onDateChanged(datePicker, whichButton, whichButton,
								whichButton);
						inputDate.setText(dateTime);
						transformationDate = DateUtils
								.formatTimeDate(dateTime);
						currentTime = DateUtils
								.transformationDate(dateTime);
						behindTime = DateUtils.getBehindTime(currentTime);
						LogManager.getLogger().d("对话框开始时间:%s",
								transformationDate);
						getListData(true);
					}

				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
		// Runs after show() has assigned ad, so onDateChanged can set the new dialog's title;
		// passing null works because the view parameter is not used.
		onDateChanged(null, 0, 0, 0);
		return ad;
	}

	/**
	 * 
	 * @param datePicker
	 * @param time
	 *            2014年12月12日
	 */
	public void startInit(DatePicker datePicker, String time) {
		// An empty or null time leaves the calendar at the current date.
		Calendar calendar = Calendar.getInstance();
		if (time != null && !"".equals(time)) {
			calendar = getCalendarByInitData(time);
		} else {
			new StringBuilder(String.valueOf(calendar.get(Calendar.YEAR)))
					.append("-").append(calendar.get(Calendar.MONTH))
					.append("-").append(calendar.get(Calendar.DAY_OF_MONTH))
					.toString();
		}
		// Registering this activity as the listener makes every wheel change call onDateChanged,
		// which retitles the dialog.
		datePicker.init(calendar.get(Calendar.YEAR),// 应用一个OnDateChedListener
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
	}

	/**
	 * 实现将初始日期2012年07月02日 拆分成年 月 日,并赋值给calendar
	 * 
	 * @param initDateTime
	 *            初始日期时间值 字符串型
	 * @return Calendar
	 */
	private Calendar getCalendarByInitData(String initDateTime) {
		// getInstance supplies the current time of day, and only year, month and day are
		// overwritten below.
		Calendar calendar = Calendar.getInstance();

		// 将初始日期2012年07月02日 拆分成年 月 日
		String date = splitString(initDateTime, "日", "index", "front"); // 日期
		String yearStr = splitString(date, "年", "index", "front"); // 年份
		String monthAndDay = splitString(date, "年", "index", "back"); // 月日

		String monthStr = splitString(monthAndDay, "月", "index", "front"); // 月
		String dayStr = splitString(monthAndDay, "月", "index", "back"); // 日

		// splitString returns "" when a separator is missing, and Integer.valueOf("") throws
		// NumberFormatException.
		int currentYear = Integer.valueOf(yearStr.trim()).intValue();
		// Calendar months are zero-based, so "07" becomes 6.
		int currentMonth = Integer.valueOf(monthStr.trim()).intValue() - 1;
		int currentDay = Integer.valueOf(dayStr.trim()).intValue();

		calendar.set(currentYear, currentMonth, currentDay);
		return calendar;
	}

	/**
	 * 截取子串
	 * 
	 * @param srcStr
	 *            源串
	 * @param pattern
	 *            匹配模式
	 * @param indexOrLast
	 * @param frontOrBack
	 * @return String
	 */
	public static String splitString(String srcStr, String pattern,
			String indexOrLast, String frontOrBack) {
		// An empty result means the pattern was not found, whichever mode is used.
		String result = "";
		int loc = -1;
		// Any value other than "index", ignoring case, searches from the end, so
		// splitString("a-b-c", "-", "last", "front") gives "a-b".
		if (indexOrLast.equalsIgnoreCase("index")) {
			loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
		} else {
			loc = srcStr.lastIndexOf(pattern); // 最后一个匹配串的位置
		}
		if (frontOrBack.equalsIgnoreCase("front")) {
			if (loc != -1)
				result = srcStr.substring(0, loc); // 截取子串
		} else {
			// The back part starts one character after the match start, so for a pattern longer
			// than one character its remaining characters stay at the front of the result.
			if (loc != -1)
				result = srcStr.substring(loc + 1, srcStr.length()); // 截取子串
		}
		return result;
	}

	/**
	 * Opens the time screen with the job id, typeName "0" and the raw day string as workDate.
	 */
	private void getLocationTime(String date_time) {
		Intent intent = new Intent(getThis(), Administration_Arrange_Time.class);
		intent.putExtra("enterpriseJobId", enterpriseJobId);
		intent.putExtra("typeName", "0");
		intent.putExtra("workDate", date_time);
		startActivity(intent);
	}

	public String getDateStop() {
		return dateStop;
	}

	public void setDateStop(String dateStop) {
		this.dateStop = dateStop;
	}

	/**
	 * The parameters are not used; the date is always read from the datePicker field, so the
	 * method works for both picker callbacks and direct calls.
	 */
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		/* 按DatePicker当前选中的日期设置日历 */
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());

		/* 将Calendar表示的时间转换成时间格式 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		dateTime = sdf.format(calendar.getTime());
		ad.setTitle(dateTime);
	}
}
