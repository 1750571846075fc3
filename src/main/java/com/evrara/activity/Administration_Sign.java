/*
 * An Android screen that shows the sign records for one job, with two tabs that switch between two
 * pull-to-refresh lists. The first list, and the places, come from the attendanceRecord endpoint.
 * The second tab lists per-person details from naAttendanceLocationInfo. A popup picks a place and
 * a date dialog picks the day; each choice changes defaultEnterprisePlaceId or date and then
 * reloads. Every request runs in an AsyncTask whose onPostExecute refills the shared lists on the
 * main thread and rebuilds an adapter. The requests depend on enterpriseJobId, currentTime and
 * defaultEnterprisePlaceId, which initView sets.
 */
package com.evrara.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.adapter.AdministrationPersonSignAdapter;
import com.evrara.adapter.AdministrationPersonSignDetialAdapter;
import com.evrara.adapter.Administration_AddressAdapter;
import com.evrara.base.BaseActivity;
import com.evrara.bean.Address;
import com.evrara.bean.DetialPerson;
import com.evrara.bean.Person;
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

public class Administration_Sign extends BaseActivity implements View.OnClickListener,DatePicker.OnDateChangedListener{
	private TextView tv_left;
	private TextView tv_right;
	private LinearLayout left;
	private LinearLayout right;
	private View v1;
	private View v2;
	/**
	 * Job id read from the launching intent and sent with every request.
	 */
	private Long enterpriseJobId;
	/**
	 * Place id sent with every request; it starts from the intent and is replaced when a place is
	 * picked in the popup.
	 */
	private long defaultEnterprisePlaceId;
	private TextView text_place;
	private TextView text_time;
	/**
	 * Places parsed by getDate and shown in the place popup; emptied on each getDate load with
	 * currentPageNum 0.
	 */
	private List<Address> address_listList = new ArrayList<Address>();
	/**
	 * Rows of the first tab, shared by getDate and getCheckDate, which both rebuild adapter over
	 * this same list.
	 */
	private List<Person> person_listList = new ArrayList<Person>();
	/**
	 * Rows of the detail tab, filled only by getDetialDate.
	 */
	private List<DetialPerson> detialPerson_listList = new ArrayList<DetialPerson>();
	private RelativeLayout place;
	private PopupWindow popupWindow;
	private ListView listview;
	private PullToRefreshListView mPullRefreshListView;
	private PullToRefreshListView pull_refresh_list_detial;
	private AdministrationPersonSignAdapter adapter;
	private AdministrationPersonSignDetialAdapter adapter_detial;
	/**
	 * Only reset to 0 by the handlers shown, so every load clears its list before adding the new
	 * rows.
	 */
	private int currentPageNum = 0;
	/**
	 * True until a date is confirmed in the dialog; while true, requests send currentTime and the
	 * first list refreshes through getDate, otherwise through getCheckDate with date.
	 */
	private boolean isFirst = true;
	private boolean isChose = false;
	private RelativeLayout time;
	/**
	 * Today's value from DateUtils.getCurrentTime, sent as-is as jobDate or workDate until a date
	 * is picked.
	 */
	private String currentTime;
	private String jobName;
	
	/**
	 * Static handle to the running screen, set in initView.
	 */
	public static Administration_Sign activityInstance = null;
	/**
	 * Becomes 2 once the right tab is opened and nothing here sets it back, so later place or date
	 * changes also reload the detail list.
	 */
	private int flag = 1;
	/**
	 * Static copy of the shown place text, set from the default place or the popup choice.
	 */
	public static String placeName;
	private DatePicker datePicker;
	/**
	 * Picked date formatted yyyy-MM-dd by onDateChanged; shown in text_time and used as the dialog
	 * title.
	 */
	private String dateTime;
	/**
	 * Date that presets the picker, derived from currentTime at start and from dateTime after each
	 * confirm.
	 */
	private String start;
	/**
	 * Picked date as a request value, built digit by digit in the dialog's OK handler.
	 */
	private String date;

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.administration_sign;
	}

	@Override
	public void initView() {
		activityInstance = this;
		enterpriseJobId = getIntent().getExtras().getLong("enterpriseJobId");
		defaultEnterprisePlaceId = getIntent().getExtras().getLong("defaultEnterprisePlaceId");
		jobName = getIntent().getExtras().getString("jobName");
		TextView header_title = (TextView) findViewById(R.id.include_head).findViewById(R.id.header_title);
		header_title.setText(jobName);
		
		place = (RelativeLayout) findViewById(R.id.place);
		place.setOnClickListener(this);
		time = (RelativeLayout) findViewById(R.id.rl_time);
		time.setOnClickListener(this);
		left = (LinearLayout) findViewById(R.id.layout_left);
		left.setOnClickListener(this);
		right = (LinearLayout) findViewById(R.id.layout_right);
		right.setOnClickListener(this);
		
		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);
		tv_left = (TextView) findViewById(R.id.text_left);
		tv_right = (TextView) findViewById(R.id.text_right);
		text_place = (TextView) findViewById(R.id.text_place);
		text_time = (TextView) findViewById(R.id.text_time);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pull_refresh_list_detial = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_detial);
		pull_refresh_list_detial.setVisibility(View.GONE);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list_detial.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label2));
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label2));
		pull_refresh_list_detial.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label2));
		pull_refresh_list_detial.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label2));
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The header and footer branches do the same load; only a header pull also stamps
				// the last-updated label. Before a date is picked, getListData reloads the places
				// too; afterwards getCheckDate reloads only people, for the picked date.
				if (mPullRefreshListView.isHeaderShown()) {
					String label = DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString();
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					if(isFirst){
						getListData(true);
					}else{
						getCheckDate();
					}
					
				} else {
					if(isFirst){
						getListData(true);
					}else{
						getCheckDate();
					}
				}
			}
		});
		pull_refresh_list_detial.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Either pull direction reloads the detail list from scratch, because
				// getDetialData(true) resets currentPageNum to 0.
				if (pull_refresh_list_detial.isHeaderShown()) {
					String label = DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString();
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					getDetialData(true);
				} else {
					getDetialData(true);
				}
			}
		});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogManager.getLogger().d("list item click id:%s, position:%s", id, position);
			}
		});
		currentTime = DateUtils.getCurrentTime();
		// currentTime must be at least eight characters, read as four year digits, two month
		// digits and two day digits; they are joined with hyphens only for display, while
		// currentTime itself is sent unchanged.
		String currentTime_text = new StringBuilder().append(currentTime.substring(0,4)).append("-").append(currentTime.substring(4,6)).append("-").append(currentTime.substring(6,8)).toString();
		text_time.setText(currentTime_text);
		start = DateUtils.formatTextDate(currentTime);
	}

	@Override
	public void init() {
	    getDate();
	}
	/**
	 * Closes the screen with a slide animation.
	 */
	public void goBack(View view){
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	
	/**
	 * Builds a new popup each time over address_listList, so it shows whatever getDate last
	 * parsed.
	 */
	private void showPopwindow() {
    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.administration_sign_popwindow,null);
        listview = (ListView) view.findViewById(R.id.listview);
        Administration_AddressAdapter addressAdapter = new Administration_AddressAdapter(this, address_listList);
		listview.setAdapter(addressAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isChose = true;
				// The chosen id becomes the place for all later requests; the people list reloads
				// at once, and the detail list does too if the right tab has been opened.
				defaultEnterprisePlaceId = address_listList.get(position).getId();
				getCheckDate();
				if(flag==2){
					getDetialDate();
				}
				text_place.setText(address_listList.get(position).getLocationDetail());
				placeName = address_listList.get(position).getLocationDetail();
				popupWindow.dismiss();
			}
		});
    	// Focus, outside touch and a background drawable together let a tap outside the popup
    	// close it; the popup drops down under the place row.
    	popupWindow = new PopupWindow(view);
    	popupWindow.setFocusable(true);
    	popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
    	popupWindow.setWidth(LayoutParams.FILL_PARENT);
    	popupWindow.setOutsideTouchable(true);
    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
    	popupWindow.showAsDropDown(place);
    	
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_time:
			getCalendarByInitData(start);
			startDateTimePickDialog(text_time);
			break;
		case R.id.layout_left:
			// The left tab swaps the underline, colors and visible list, then reloads people with
			// getCheckDate, for the picked date once one exists.
			v2.setVisibility(View.GONE);
			v1.setVisibility(View.VISIBLE);
			tv_left.setTextColor(Color.parseColor("#309FE9"));
			tv_right.setTextColor(Color.parseColor("#666667"));
			pull_refresh_list_detial.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
			getCheckDate();
			break;
		case R.id.layout_right:
			// Opening the right tab marks flag so later place or date picks refresh this list too.
			flag=2;
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.VISIBLE);
			tv_right.setTextColor(Color.parseColor("#309FE9"));
			tv_left.setTextColor(Color.parseColor("#666667"));
			mPullRefreshListView.setVisibility(View.GONE);
			pull_refresh_list_detial.setVisibility(View.VISIBLE);
			getDetialDate();
			break;
		case R.id.place:
			showPopwindow();
			break;

		default:
			break;
		}
	}
	/**
	 * A true argument restarts at page 0; otherwise currentPageNum is bumped. Either way it calls
	 * getDate, which ignores the page for the request but uses it to decide whether to clear the
	 * lists.
	 */
	protected void getListData(final boolean isFirstClear) {
		if (isFirstClear) {
			currentPageNum = 0;
		} else {
			currentPageNum++;
		}
		getDate();
	}
	/**
	 * Same paging rule as getListData, but for the detail list through getDetialDate.
	 */
	protected void getDetialData(final boolean isFirstClear) {
		if (isFirstClear) {
			currentPageNum = 0;
		} else {
			currentPageNum++;
		}
		getDetialDate();
	}
	
	/**
	 * Requests attendanceRecord for today's currentTime with first set to 1, then parses both
	 * placeList and personalList. The people list is rebuilt and the place label is set from the
	 * response.
	 */
	public void getDate(){
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
		        String url = Constant.BASE_URL + "enterinfo/attendanceRecord";
		        Map<String, Object> param = new HashMap<String, Object>();
		        param.put("enterpriseJobId", enterpriseJobId);
		        param.put("jobDate", currentTime);
		        param.put("placeId", defaultEnterprisePlaceId);
		        param.put("first", 1);

		        return AppHttpClientUtil.sendGet(url, param);
		    }

		    @Override
		    protected void onPostExecute(final String result) {
		        try {
		            if (!isCancelled()) {
		            	
		            	// With page 0 both lists are emptied first, so a reload replaces the rows
		            	// instead of appending.
		            	if(currentPageNum==0){
		            		person_listList.clear();
		            		address_listList.clear();
		            	}
		                if (result == null || result == "") {
		                    throw new RuntimeException("newArrange/naJobList 返回数据为null");
		                }
		                JSONObject jsonObject = new JSONObject(result);
		                // getJSONArray throws when the key is missing. The exception is caught
		                // below, where the cleared list is shown and the refresh is ended.
		                JSONArray jsonArray = jsonObject.getJSONArray("placeList");
		                for(int i = 0 ; i < jsonArray.length() ; i++){
		                	Address address = new Address();
		                	JSONObject jsonObject2 = jsonArray.getJSONObject(i);
		                	address.setId(jsonObject2.optLong("id"));
		                	address.setLocationDetail(jsonObject2.optString("address"));
		                	address.setDefaultFlag(jsonObject2.optString("defaultFlag"));
		                	address_listList.add(address);
		                }
		                // A place whose defaultFlag is "1" sets the label and placeName; if
		                // several are flagged the last one wins, and if none is the label keeps
		                // its old text.
		                for(int i = 0 ; i < address_listList.size() ; i++){
		                	if("1".equals(address_listList.get(i).getDefaultFlag())){
		                		text_place.setText(address_listList.get(i).getLocationDetail());
		                		placeName = address_listList.get(i).getLocationDetail();
		                	}
		                } 
		                JSONArray jsonArray2 = jsonObject.getJSONArray("personalList");
		                for(int i = 0 ; i < jsonArray2.length() ; i++){
		                	JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
		                	Person person = new Person();
		                	person.setAddress(jsonObject2.optString("address"));
		                	person.setEnterpriseJobplaceId(jsonObject2.optLong("enterpriseJobplaceId"));
		                	person.setJobName(jsonObject2.optString("jobName"));
		                	person.setJobStartTime(jsonObject2.optString("jobStartTime"));
		                	person.setJobStopTime(jsonObject2.optString("jobStopTime"));
		                	person.setPersonalName(jsonObject2.optString("personalName"));
		                	person.setPersonalWorkId(jsonObject2.optLong("personalWorkId"));
		                	person.setStartDate(jsonObject2.optString("startDate"));
		                	person.setStartFlag(jsonObject2.optString("startFlag"));
		                	person.setStopDate(jsonObject2.optString("stopDate"));
		                	person.setStopFlag(jsonObject2.optString("stopFlag"));
		                	person.setUpdateFlag(jsonObject2.optInt("updateFlag"));
		                	person_listList.add(person);
		                }
						// A fresh adapter is made on each success, and the nodata layout is set to
						// show while the list has no rows.
						ListView actualListView = mPullRefreshListView.getRefreshableView();
						adapter = new AdministrationPersonSignAdapter(Administration_Sign.this, person_listList);
						
						actualListView.setAdapter(adapter);
						View emptyView = LayoutInflater.from(Administration_Sign.this).inflate(R.layout.nodata, null);
		                actualListView.setEmptyView(emptyView);
		                mPullRefreshListView.onRefreshComplete();
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		            if (adapter != null) {
		            	adapter.notifyDataSetChanged();
		            }
		            mPullRefreshListView.onRefreshComplete();
		        }
		    }
		}.execute();
	}
	/**
	 * Reloads only personalList for the current place; unlike getDate it sends no first flag and
	 * leaves the place list untouched.
	 */
	public void getCheckDate(){
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
		        String url = Constant.BASE_URL + "enterinfo/attendanceRecord";
		        Map<String, Object> param = new HashMap<String, Object>();
		        param.put("enterpriseJobId", enterpriseJobId);
		        // After a date is confirmed, the yyyyMMdd value in date replaces today's
		        // currentTime.
		        if(isFirst==false){
		        	param.put("jobDate", date);
		        } else {
		        	param.put("jobDate", currentTime);
		        }
		        param.put("placeId",defaultEnterprisePlaceId);
		        return AppHttpClientUtil.sendGet(url, param);
		    }

		    @Override
		    protected void onPostExecute(final String result) {
		        try {
		            if (!isCancelled()) {
		            	// Only people are cleared here, so the popup keeps the places from the
		            	// last getDate.
		            	if(currentPageNum==0){
		            		person_listList.clear();
		            	}
		                if (result == null || result == "") {
		                    throw new RuntimeException("newArrange/naJobList 返回数据为null");
		                }
		                JSONObject jsonObject = new JSONObject(result);
		                JSONArray jsonArray2 = jsonObject.getJSONArray("personalList");
		                for(int i = 0 ; i < jsonArray2.length() ; i++){
		                	Person person = new Person();
		                	JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
		                	person.setAddress(jsonObject2.optString("address"));
		                	person.setEnterpriseJobplaceId(jsonObject2.optLong("enterpriseJobplaceId"));
		                	person.setJobName(jsonObject2.optString("jobName"));
		                	person.setJobStartTime(jsonObject2.optString("jobStartTime"));
		                	person.setJobStopTime(jsonObject2.optString("jobStopTime"));
		                	person.setPersonalName(jsonObject2.optString("personalName"));
		                	person.setPersonalWorkId(jsonObject2.optLong("personalWorkId"));
		                	person.setStartDate(jsonObject2.optString("startDate"));
		                	person.setStartFlag(jsonObject2.optString("startFlag"));
		                	person.setStopDate(jsonObject2.optString("stopDate"));
		                	person.setStopFlag(jsonObject2.optString("stopFlag"));
		                	person.setUpdateFlag(jsonObject2.optInt("updateFlag"));
		                	person_listList.add(person);
		                }
						ListView actualListView = mPullRefreshListView.getRefreshableView();
						adapter = new AdministrationPersonSignAdapter(Administration_Sign.this, person_listList);
						
						actualListView.setAdapter(adapter);
						View emptyView = LayoutInflater.from(Administration_Sign.this).inflate(R.layout.nodata, null);
		                actualListView.setEmptyView(emptyView);
		                mPullRefreshListView.onRefreshComplete();
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		            if (adapter != null) {
		            	adapter.notifyDataSetChanged();
		            }
		            mPullRefreshListView.onRefreshComplete();
		        }
		    }
		}.execute();
	}
	/**
	 * Shows a date-only dialog preset to start. Its OK handler writes the choice into text_time,
	 * start, date and isFirst, then reloads people and, if flag is 2, the detail list. Cancel does
	 * nothing.
	 */
	public AlertDialog startDateTimePickDialog(final TextView inputDate) {
		LinearLayout dateTimeLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		startInit(datePicker,start);

		ad = new AlertDialog.Builder(this).setTitle(start).setView(dateTimeLayout).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The arguments are not read; this refreshes dateTime from the picker before it is
				// shown and stored.
				onDateChanged(datePicker, whichButton, whichButton, whichButton);
				inputDate.setText(dateTime);
				start = DateUtils.formatTimeDate(dateTime);
				// The list is emptied and the adapter notified, so stale rows disappear while the
				// new request runs.
				person_listList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// request date as yyyyMMdd, month is 0-based in DatePicker
				if(datePicker.getMonth()+1<10 && datePicker.getDayOfMonth()<10){
					date = new StringBuilder().append(datePicker.getYear()).append("0").append(datePicker.getMonth()+1).append("0").append(datePicker.getDayOfMonth()).toString();
				}
				if(datePicker.getMonth()+1<10 && datePicker.getDayOfMonth()>=10){
					date = new StringBuilder().append(datePicker.getYear()).append("0").append(datePicker.getMonth()+1).append(datePicker.getDayOfMonth()).toString();
				}
				if(datePicker.getDayOfMonth()<10 && datePicker.getMonth()+1>=10){
					date = new StringBuilder().append(datePicker.getYear()).append(datePicker.getMonth()+1).append("0").append(datePicker.getDayOfMonth()).toString();
				}
				if(datePicker.getDayOfMonth()>=10 && datePicker.getMonth()+1>=10){
					date = new StringBuilder().append(datePicker.getYear()).append(datePicker.getMonth()+1).append(datePicker.getDayOfMonth()).toString();
				}
				
				// From here on refreshes and requests use date instead of currentTime.
				isFirst = false;
				getCheckDate();
				if(flag == 2){
					getDetialDate();
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();

		// Runs after show() has assigned ad, so the title switches from start to the picker's
		// current date in yyyy-MM-dd.
		onDateChanged(null, 0, 0, 0);
		return ad;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());	
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dateTime = sdf.format(calendar.getTime());
		ad.setTitle(dateTime);
	}

	/**
	 * The open date dialog, set in startDateTimePickDialog and retitled by onDateChanged.
	 */
	private AlertDialog ad;

	/**
	 * Sets the picker to the date parsed from datetime, or to today when datetime is null or
	 * empty; in that case start is rebuilt from the calendar's YEAR, MONTH and DAY_OF_MONTH fields
	 * joined by hyphens.
	 */
	public void startInit(DatePicker datePicker, String datetime) {
		Calendar calendar = Calendar.getInstance();
		if (datetime != null && !"".equals(datetime)) {
			calendar = getCalendarByInitData(datetime);
		} else {
			start = new StringBuilder().append(calendar.get(Calendar.YEAR)).append("-").append(calendar.get(Calendar.MONTH)).append("-").append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
		}
		// Registering this activity as the listener makes each user change call onDateChanged,
		// which keeps the dialog title in step.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
	}

	/**
	 * Parses a date string in three steps, each with splitString and the first match. It takes the
	 * text before "日", then splits it around "年" into the year and the rest, and splits the rest
	 * around "月" into the month and the day.
	 */
	private Calendar getCalendarByInitData(String initDateTime) {
		Calendar calendar = Calendar.getInstance();
		String date = splitString(initDateTime, "日", "index", "front");
		String yearStr = splitString(date, "年", "index", "front");
		String monthAndDay = splitString(date, "年", "index", "back");
		String monthStr = splitString(monthAndDay, "月", "index", "front");
		String dayStr = splitString(monthAndDay, "月", "index", "back");
		// If any piece is empty the calendar stays at now; otherwise the month is lowered by one
		// because Calendar months start at 0. Non-numeric pieces make Integer.valueOf throw.
		if (!"".equals(yearStr) && !"".equals(monthAndDay) && !"".equals(monthStr) && !"".equals(dayStr)) {
			int currentYear = Integer.valueOf(yearStr.trim()).intValue();
			int currentMonth = Integer.valueOf(monthStr.trim()).intValue() - 1;
			int currentDay = Integer.valueOf(dayStr.trim()).intValue();
			calendar.set(currentYear, currentMonth, currentDay);
		}
		return calendar;
	}

	/**
	 * Cuts srcStr at the first ("index") or last (any other value) match of pattern and returns
	 * the part before ("front") or after (any other value) it. No match returns "". For example,
	 * "12a34" with "a" gives "12" front and "34" back.
	 */
	public static String splitString(String srcStr, String pattern, String indexOrLast, String frontOrBack) {
		String result = "";
		int loc = -1;
		if (indexOrLast.equalsIgnoreCase("index")) {
			loc = srcStr.indexOf(pattern);
		} else {
			loc = srcStr.lastIndexOf(pattern);
		}
		if (frontOrBack.equalsIgnoreCase("front")) {
			if (loc != -1)
				result = srcStr.substring(0, loc);
		} else {
			if (loc != -1)
				result = srcStr.substring(loc + 1, srcStr.length());
		}
		return result;
	}

	/**
	 * Requests naAttendanceLocationInfo for the job, place and day, with signFlag 1 and an empty
	 * flushFlag, and rebuilds detialPerson_listList from personList.
	 */
	public void getDetialDate(){
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
		        String url = Constant.BASE_URL + "newArrange/naAttendanceLocationInfo";
		        Map<String, Object> param = new HashMap<String, Object>();
		        param.put("enterpriseJobId", enterpriseJobId);
		        // Uses the same date rule as getCheckDate but sends it as workDate.
		        if(isFirst==false){
		        	param.put("workDate", date);
		        } else {
		        	param.put("workDate", currentTime);
		        }
		        param.put("enterpriseJobplaceId", defaultEnterprisePlaceId);
		        param.put("signFlag", 1);
		        param.put("flushFlag", "");

		        return AppHttpClientUtil.sendGet(url, param);
		    }

		    @Override
		    protected void onPostExecute(final String result) {
		        try {
		            if (!isCancelled()) {
		            	
		            	if(currentPageNum==0){
		            		detialPerson_listList.clear();
		            	}
		                if (result == null || result == "") {
		                    throw new RuntimeException("newArrange/naAttendanceLocationInfo 返回数据为null");
		                }
		                JSONObject jsonObject = new JSONObject(result);
		                JSONArray jsonArray = jsonObject.getJSONArray("personList");
				        for(int i = 0 ; i < jsonArray.length() ; i++){
				        	DetialPerson detialPerson = new DetialPerson();
				        	JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				        	detialPerson.setHours(jsonObject2.optDouble("hours"));
				        	detialPerson.setMobile(jsonObject2.optString("mobile"));
				        	detialPerson.setPersonalName(jsonObject2.optString("personalName"));
				        	detialPerson.setPicUrl(jsonObject2.optString("picUrl"));
				        	detialPerson.setSex(jsonObject2.optInt("sex"));
				        	detialPerson.setStartDate(jsonObject2.optString("startDate"));
				        	detialPerson.setStopDate(jsonObject2.optString("stopDate"));
				        	detialPerson.setStartDistance(jsonObject2.optInt("startDistance"));
				        	detialPerson.setStopDistance(jsonObject2.optInt("stopDistance"));
				        	detialPerson.setStartFlag(jsonObject2.optInt("startFlag"));
				        	detialPerson.setStopFlag(jsonObject2.optInt("stopFlag"));
				        	detialPerson_listList.add(detialPerson);
				        }
		                // A new adapter and empty view are set only while the detail list is
		                // visible; otherwise the rows are refreshed in the list and the existing
		                // adapter is notified.
		                if(pull_refresh_list_detial.getVisibility()==View.VISIBLE){
		                	adapter_detial = new AdministrationPersonSignDetialAdapter(Administration_Sign.this, detialPerson_listList);
			                pull_refresh_list_detial.setAdapter(adapter_detial);
			                View emptyView = LayoutInflater.from(Administration_Sign.this).inflate(R.layout.nodata, null);
			                pull_refresh_list_detial.setEmptyView(emptyView);
		                }
		                
		                adapter_detial.notifyDataSetChanged();
		                // Ends the pull animation on success; the catch block below does the same
		                // on failure.
		                pull_refresh_list_detial.onRefreshComplete();
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		            if (adapter_detial != null) {
		            	adapter_detial.notifyDataSetChanged();
		            }
		            pull_refresh_list_detial.onRefreshComplete();
		        }
		    }
		}.execute();
	}
}
