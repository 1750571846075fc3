/*
 * Lets the user select and delete scheduled work entries in one of two modes, chosen by the
 * TYPENAME extra: "0" lists every entry of one job on one date, and "1" lists every entry of one
 * person in one job. initView reads the mode, shows the matching header and layout, binds the
 * matching adapter to the single list view, and starts a background GET that fills dataTime or
 * dataName. The select-all row and the adapters share selection through each adapter's static
 * getIsSelected() map and its id list. The delete button joins the selected ids into
 * personalWorkIds and posts them. Any other mode value loads nothing.
 */
package com.evrara.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.adapter.Administration_Arrange_Name_Adapter;
import com.evrara.adapter.Administration_Arrange_Time_Adapter;
import com.evrara.base.BaseActivity;
import com.evrara.bean.Administration_Arrange_TimeBean;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.DateUtils;
import com.evrara.utils.StringUtils;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按日期/人员删除排班
 *
 */
public class Administration_Arrange_Time extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Its checked state decides what the next tap on ll_arrnge_all does: if checked, the tap
	 * clears the selection, otherwise it selects every row.
	 */
	private CheckBox cb_arrnge_all;
	/**
	 * Only date mode touches this view, hiding or showing it from the response's updateFlag.
	 */
	private RelativeLayout rl_check;
	/**
	 * Only the adapter that matches typeName is created; the other stays null, so each branch
	 * below must check the mode before using one.
	 */
	private Administration_Arrange_Name_Adapter adapterName;
	private Administration_Arrange_Time_Adapter adapterTime;
	// 企业岗位Id
	private long enterpriseJobId;
	//个人信息Id
	private long personalInfoId;
	// 工作日期
	private String workDate;
	// 类型名 时间/人员
	private String typeName;
	// 个人排班Id
	private String personalWorkIds;
	// 存放时间
	private List<Administration_Arrange_TimeBean> dataTime = new ArrayList<Administration_Arrange_TimeBean>();
	// 存放人员
	private List<Administration_Arrange_TimeBean> dataName = new ArrayList<Administration_Arrange_TimeBean>();
	// 以日期删除,类型
	public static final String TYPENAME = "typeName";
	// 工作日期的键
	public static final String WORKDATE = "workDate";
	// 判断全选还是不全选
	private String type = "0";
	/**
	 * The name, phone and ID texts are filled only in person mode, from the response's top-level
	 * fields; text_date_time is set only in date mode.
	 */
	private TextView text_name,text_phone,text_user_id,text_date_time, text_arrange_time_delete;
	private ListView list_arrange_delete;
	//左边的时候布局
	private RelativeLayout rl_time;
	//右边Linearlayout布局
	private LinearLayout ll_name;
	//按时间或者姓名的社里条目
	private LinearLayout ll_arrnge_all;

	/**
	 * overridePendingTransition runs right after finish() so the slide animation applies to this
	 * exit.
	 */
	public void goBack(View v) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	/**
	 * Returned activity serves below as the Context for both adapters and for every toast.
	 */
	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.administration_arrange_time;
	}

	@Override
	public void initView() {
		TextView header_title = (TextView) findViewById(R.id.include_head)
				.findViewById(R.id.header_title);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		ll_arrnge_all = (LinearLayout) findViewById(R.id.ll_arrnge_all);
		ll_arrnge_all.setOnClickListener(this);
		text_date_time = (TextView) findViewById(R.id.text_date_time);
		list_arrange_delete = (ListView) findViewById(R.id.list_arrange_delete);
		cb_arrnge_all = (CheckBox) findViewById(R.id.cb_arrnge_all);
		text_name = (TextView) findViewById(R.id.text_name);
		text_phone = (TextView) findViewById(R.id.text_phone);
		text_user_id = (TextView) findViewById(R.id.text_user_id);
		
		text_arrange_time_delete = (TextView) findViewById(R.id.text_arrange_time_delete);
		text_arrange_time_delete.setOnClickListener(this);
		rl_check = (RelativeLayout) findViewById(R.id.rl_check);

		// The launching intent must carry an extras bundle with TYPENAME; a missing bundle throws
		// here before any view is filled.
		typeName = getIntent().getExtras().getString(TYPENAME);
		// In date mode workDate is cut to its first 8 characters, so a shorter extra throws; that
		// cut value is both formatted for display and sent as the query parameter.
		if (typeName.equals("0")) {
			// 企业岗位Id
			enterpriseJobId = getIntent().getExtras().getLong("enterpriseJobId");
			// 工作日期
			workDate = getIntent().getExtras().getString(WORKDATE)
					.substring(0, 8);
			header_title.setText("按日期删除排班");
			text_date_time.setText("日期: " + DateUtils.formatTextDate(workDate));
			rl_time.setVisibility(View.VISIBLE);
			ll_name.setVisibility(View.GONE);
			// The adapter holds the same list instance as dataTime, so the loader can clear and
			// refill the list and call notifyDataSetChanged without rebinding.
			adapterTime = new Administration_Arrange_Time_Adapter(getThis(),
					dataTime);
			list_arrange_delete.setAdapter(adapterTime);
			// The load starts only after the adapter is bound, because onPostExecute calls
			// notifyDataSetChanged on it.
			getAdministration_Arrange_Time();
		} else if (typeName.equals("1")) {
			//个人信息Id
			personalInfoId = getIntent().getExtras().getLong("personalInfoId");
			// 企业岗位Id
			enterpriseJobId = getIntent().getExtras().getLong("enterpriseJobId");
			header_title.setText("按人员删除排班");
			ll_name.setVisibility(View.VISIBLE);
			rl_time.setVisibility(View.GONE);
			adapterName = new Administration_Arrange_Name_Adapter(getThis(),
					dataName);
			list_arrange_delete.setAdapter(adapterName);

			getAdministration_Arrange_Persson();
		}
	}

	/**
	 * 按人员删除
	 */
	private void getAdministration_Arrange_Persson() {
		// Runs the GET off the UI thread, then parses on the UI thread in onPostExecute, where it
		// is safe to touch views and the shared list.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "newArrange/naHireGetPersonWorkByPerson";
				Map<String, Object> param = new HashMap<>();
				param.put("enterpriseJobId", enterpriseJobId);
				// 个人信息Id
				param.put("personalInfoId", personalInfoId);
				return AppHttpClientUtil.sendGet(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					// If the task was cancelled, the views and the list are left as they are.
					if (isCancelled()) {
						return;
					}
					// A missing response is turned into an exception so the catch skips all
					// parsing; the user then gets no toast and the list keeps its previous rows.
					if (result == null || result == "") {
						throw new RuntimeException(
								"newArrange/naHireGetPersonWorkByPerson 返回数据为null");
					}
					// Old rows are dropped before parsing, so a reload replaces the list instead
					// of appending to it.
					dataName.clear();
					JSONObject jsonObject = new JSONObject(result);
					text_name.setText(jsonObject.optString("personalName"));
					text_phone.setText(jsonObject.optString("mobile"));
					text_user_id.setText(jsonObject.optString("identityCard"));
					// If "works" is absent, the code shows the "no information" toast; if it is
					// present but empty, the list shows zero rows with no toast.
					JSONArray jsonArray = jsonObject.optJSONArray("works");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.optJSONObject(i);
							Administration_Arrange_TimeBean bean = new Administration_Arrange_TimeBean();
							bean.setAddress(jsonObject2.optString("address"));
							bean.setPersonalWorkId(jsonObject2
									.optLong("personalWorkId"));
							bean.setStartTime(jsonObject2
									.optString("startTime"));
							bean.setStopTime(jsonObject2.optString("stopTime"));
							bean.setWorkDate(jsonObject2.optString("workDate"));
							bean.setTimeBean(false);
							dataName.add(bean);
						}

						adapterName.notifyDataSetChanged();
					} else {
						ToastShow.showToast(getThis(), "无相关信息");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.execute();
	}

	/**
	 * 按时间删除的数据
	 */
	private void getAdministration_Arrange_Time() {
		// Same flow as the person loader, but the query uses the date and job, and the result goes
		// to dataTime and adapterTime.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "newArrange/naHireGetPersonWorkByTime";
				Map<String, Object> param = new HashMap<>();
				param.put("enterpriseJobId", enterpriseJobId);
				param.put("workDate", workDate);
				return AppHttpClientUtil.sendGet(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (isCancelled()) {
						return;
					}
					if (result == null || result == "") {
						throw new RuntimeException(
								"newArrange/naJobListLocation 返回数据为null");
					}
					dataTime.clear();
					JSONObject jsonObject = new JSONObject(result);
					// optString returns "" for a missing key, so rl_check is hidden only when
					// updateFlag is exactly "0" and is shown in every other case, including when
					// the key is absent.
					if (jsonObject.optString("updateFlag").equals("0")) {
						rl_check.setVisibility(View.GONE);
					} else {
						rl_check.setVisibility(View.VISIBLE);
					}
					// Each element of workList becomes one row, carrying the person's name in
					// place of the person mode's header fields.
					JSONArray jsonArray = jsonObject.optJSONArray("workList");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							Administration_Arrange_TimeBean timeBean = new Administration_Arrange_TimeBean();
							JSONObject jsonObject2 = jsonArray.optJSONObject(i);
							timeBean.setAddress(jsonObject2.optString("address"));
							timeBean.setPersonalName(jsonObject2
									.optString("personalName"));
							timeBean.setStartTime(jsonObject2
									.optString("startTime"));
							timeBean.setStopTime(jsonObject2
									.optString("stopTime"));
							timeBean.setWorkDate(jsonObject2
									.optString("workDate"));
							timeBean.setPersonalWorkId(jsonObject2
									.optLong("personalWorkId"));
							timeBean.setTimeBean(false);
							dataTime.add(timeBean);
						}
						// Notifying once after the loop repaints the list a single time for all
						// new rows.
						adapterTime.notifyDataSetChanged();
					} else {
						ToastShow.showToast(getThis(), "无相关信息");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.execute();
	}

	@Override
	public void init() {

	}

	/**
	 * Both modes follow the same steps; only the list and the adapter differ.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击全选
		case R.id.ll_arrnge_all:
			if (typeName.equals("0")) {
				// The box being checked means everything is selected now, so this tap marks every
				// position false, empties the adapter's id list and resets personalWorkIds to "".
				if (cb_arrnge_all.isChecked()) {
					for (int i = 0; i < dataTime.size(); i++) {
						Administration_Arrange_Time_Adapter.getIsSelected().put(
								i, false);
					}
					type = "0";
					adapterTime.clearAdministrationId();
					personalWorkIds = "";
					cb_arrnge_all.setChecked(false);
				} else {
					// The id list is cleared before refilling so a repeated select-all never holds
					// duplicates; for example, three rows with ids 11, 12 and 13 leave exactly
					// [11, 12, 13].
					adapterTime.clearAdministrationId();
					for (int i = 0; i < dataTime.size(); i++) {
						Administration_Arrange_Time_Adapter.getIsSelected().put(
								i, true);
						adapterTime.getAdministrationId().add(dataTime.get(i).getPersonalWorkId());
					}
					type = "1";
					cb_arrnge_all.setChecked(true);
					personalWorkIds = StringUtils.longListToString(adapterTime.getAllAdministrationId());
				}
				// Rows repaint their checkboxes from the static map just updated.
				adapterTime.notifyDataSetChanged();
			} else if (typeName.equals("1")) {
				// Person-mode version of the same toggle, working on dataName and adapterName.
				if (cb_arrnge_all.isChecked()) {
					for (int i = 0; i < dataName.size(); i++) {
						Administration_Arrange_Name_Adapter.getIsSelected()
								.put(i, false);
					}
					type = "0";
					cb_arrnge_all.setChecked(false);
					adapterName.clearAdministrationId();
					personalWorkIds = "";
				} else {
					adapterName.clearAdministrationId();
					for (int i = 0; i < dataName.size(); i++) {
						Administration_Arrange_Name_Adapter.getIsSelected()
								.put(i, true);
						adapterName.getAdministrationId().add(dataName.get(i).getPersonalWorkId());
					}
					type = "1";
					cb_arrnge_all.setChecked(true);
					personalWorkIds = StringUtils.longListToString(adapterName.getAllAdministrationId());
				}
				adapterName.notifyDataSetChanged();
			}
			break;
			//点击删除按钮
		case R.id.text_arrange_time_delete:
			// 全选时也只删勾着的（全选已把每一行放进勾选的 id）
			if (typeName.equals("0")) {
				// personalWorkIds is rebuilt from the adapter's current id list on every tap,
				// replacing any value stored by select-all.
				personalWorkIds = StringUtils
						.longListToString(adapterTime
								.getAdministrationId());
			} else if (typeName.equals("1")) {
				personalWorkIds = StringUtils.longListToString(adapterName.getAdministrationId());
			}
			// An empty joined string means no id is selected, so no request is sent and a prompt
			// toast asks the user to choose.
			if (!personalWorkIds.equals("")) {
				getDeleteWorkId();
			} else {
				ToastShow.showToast(getThis(), "请选择删除内容");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the joined ids together with the enterprise id from user preferences.
	 */
	private void getDeleteWorkId() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "newArrange/naDeletePersonalWork";
				Map<String, Object> param = new HashMap<>();
				param.put("enterpriseInfoId",
						UserPreferencesUtil.getEnterpriseId());
				param.put("personalWorkIds", personalWorkIds);
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (isCancelled()) {
						return;
					}
					if (result == null || result == "") {
						throw new RuntimeException(
								"newArrange/naDeletePersonalWork 返回数据为null");
					}
					JSONObject jsonObject = new JSONObject(result);

					// Only "common" equal to "1" closes the screen; in either case the server's
					// "content" text is shown as a toast, even after finish().
					if (jsonObject.optString("common").equals("1")) {
						finish();
					}
					ToastShow.showToast(getThis(),
							jsonObject.optString("content"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
}
