/*
 * Lists a job's unsettled workers with their days, hours and pay, totals the pay, and settles them
 * all in one request. init shows the loading view and fetches the list, and the reply fills data,
 * the total text and the empty view. The settle button checks the network, then posts the job and
 * enterprise ids; a common of "1" calls init again so the list reloads.
 */
package com.evrara.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.adapter.Administration_Settlement_Adapter;
import com.evrara.base.BaseActivity;
import com.evrara.bean.SettlementBean;
import com.evrara.constant.Constant;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.NetworkRequest;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 结算：未结算的人员工时和工资，结算后生成发薪单
 */
public class Administration_Settlement extends BaseActivity implements View.OnClickListener {
	private long enterpriseJobId;
	private View loading, nodata;
	private TextView text_total;
	/**
	 * Shared with the adapter, so it is cleared and refilled in place.
	 */
	private List<SettlementBean> data = new ArrayList<SettlementBean>();
	private Administration_Settlement_Adapter adapter;

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.administration_settlement;
	}

	@Override
	public void initView() {
		enterpriseJobId = getIntent().getExtras().getLong("enterpriseJobId");
		TextView header_title = (TextView) findViewById(R.id.include_head).findViewById(R.id.header_title);
		header_title.setText(getIntent().getExtras().getString("jobName"));
		loading = findViewById(R.id.loading);
		nodata = findViewById(R.id.nodata);
		// The empty view doubles as a retry button: tapping it runs init again.
		nodata.setOnClickListener(this);// 重新加载
		text_total = (TextView) findViewById(R.id.text_total);
		TextView tv_settlement = (TextView) findViewById(R.id.tv_settlement);
		tv_settlement.setOnClickListener(this);
		ListView list_settlement = (ListView) findViewById(R.id.list_settlement);
		adapter = new Administration_Settlement_Adapter(getThis(), data);
		list_settlement.setAdapter(adapter);
	}

	@Override
	public void init() {
		loading.setVisibility(View.VISIBLE);
		getSettlementList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata:
			init();
			break;
		case R.id.tv_settlement:// 结算
			// Settlement is posted straight away after the network check, with no confirmation
			// step.
			if (NetworkRequest.isConnectingToInternet(getThis())) {
				addOrder();
			} else {
				ToastShow.showToast(getThis(), "系统或网络繁忙");
			}
			break;
		}
	}

	/**
	 * order/settlementList 未结算列表
	 */
	private void getSettlementList() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "order/settlementList";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseJobId", enterpriseJobId);
				return AppHttpClientUtil.sendGet(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (isCancelled()) {
						return;
					}
					if (result == null || "".equals(result)) {
						throw new RuntimeException("order/settlementList 返回数据为null");
					}
					// getJSONArray, unlike optJSONArray, throws when items is missing, so such a
					// reply ends in the catch and shows the empty view.
					JSONArray array = new JSONObject(result).getJSONArray("items");
					data.clear();
					// Summed as BigDecimal from the money strings so decimals add exactly, e.g.
					// "12.50" and "7.25" give 19.75; a missing or non-numeric money value throws
					// and the page shows the empty view.
					BigDecimal total = BigDecimal.ZERO;
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.optJSONObject(i);
						SettlementBean bean = new SettlementBean();
						bean.setName(object.optString("name"));
						bean.setDays(object.optInt("days"));
						bean.setHours(object.optString("hours"));
						bean.setMoney(object.optString("money"));
						total = total.add(new BigDecimal(object.optString("money")));
						data.add(bean);
					}
					adapter.notifyDataSetChanged();
					// toPlainString keeps the figure out of exponent notation.
					text_total.setText("合计:￥" + total.toPlainString());
					loading.setVisibility(View.GONE);
					// An empty list shows the empty view, which the user can tap to reload.
					nodata.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
				} catch (Exception e) {
					loading.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * order/addOrder 结算，生成发薪单
	 */
	private void addOrder() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "order/addOrder";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseJobId", enterpriseJobId);
				param.put("enterpriseInfoId", UserPreferencesUtil.getEnterpriseId());
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (isCancelled()) {
						return;
					}
					if (result == null || "".equals(result)) {
						throw new RuntimeException("order/addOrder 返回数据为null");
					}
					JSONObject jsonObject = new JSONObject(result);
					// The server's content text is shown for any reply that parses, whether or not
					// settlement succeeded.
					ToastShow.showToast(getThis(), jsonObject.optString("content"));
					if ("1".equals(jsonObject.optString("common"))) {
						init();// 已结算的人员不再列出
					}
				} catch (Exception e) {
					ToastShow.showToast(getThis(), "系统或网络繁忙");
					e.printStackTrace();
				}
			}
		}.execute();
	}

	public void goBack(View view) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
}
