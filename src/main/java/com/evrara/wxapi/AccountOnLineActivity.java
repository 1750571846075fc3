/*
 * Lists the user's online recharge orders in a pull-to-refresh list and opens the recharge screen
 * from the title bar. onStart reloads the list each time the screen starts, so a new order shows
 * after returning from recharging. Pull-to-refresh and tapping the empty view run the same
 * getData. getData fetches orderList in an AsyncTask, refills the shared data list and notifies
 * the adapter, while loading and nodata show the screen's state.
 */
package com.evrara.wxapi;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.activity.Account_OnLine_Recharge;
import com.evrara.adapter.OnLineDetialAdapter;
import com.evrara.base.BaseActivity;
import com.evrara.bean.OnLineDetial;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.pulltorefresh.PullToRefreshBase;
import com.evrara.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线充值订单
 */
public class AccountOnLineActivity extends BaseActivity {

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.accountdetial;
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.header_title)).setText("在线充值");
		TextView recharge = (TextView) findViewById(R.id.mine_title_editor);
		recharge.setText("充值");
		recharge.setVisibility(View.VISIBLE);
		recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getThis(), Account_OnLine_Recharge.class));
			}
		});
		loading = findViewById(R.id.loading);
		nodata = findViewById(R.id.nodata);
		nodata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				getData();
			}
		});
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});
		// The adapter keeps this list instance, so getData must change data in place rather than
		// assign a new list.
		adapter = new OnLineDetialAdapter(this, data);
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
	}

	@Override
	public void init() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads on every start, including when the screen comes back after the recharge screen
		// closes.
		loading.setVisibility(View.VISIBLE);
		getData();
	}

	public void goBack(View v) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	private void getData() {

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String uri = Constant.BASE_URL + "onlineReceived/orderList";
				return AppHttpClientUtil.sendGet(uri, new HashMap<String, Object>());
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					// A cancelled task leaves the views as they are.
					if (!isCancelled()) {
						if (result != null && !result.isEmpty()) {
							// Clearing first makes each load replace the list instead of appending
							// to it.
							data.clear();
							// optJSONArray returns null when items is missing. items.length() then
							// throws, and the catch shows nodata.
							JSONArray items = new JSONObject(result).optJSONArray("items");
							for (int i = 0; i < items.length(); i++) {
								JSONObject js = items.optJSONObject(i);
								OnLineDetial order = new OnLineDetial();
								order.setResultCode(js.optString("resultCode"));
								order.setCreateDate(js.optString("createDate"));
								order.setTotalFee(js.optString("totalFee"));
								order.setTypeName(js.optString("typeName"));
								order.setOutTradeNo(js.optString("outTradeNo"));
								data.add(order);
							}
							loading.setVisibility(View.GONE);
							// nodata shows only when the server returned an empty items array.
							nodata.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
							adapter.notifyDataSetChanged();
							mPullRefreshListView.onRefreshComplete();
						} else {
							// A null or empty response is sent into the catch, so it shows the
							// same empty state as a parse error.
							throw new RuntimeException("onlineReceived/orderList 返回数据为null");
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

	private View loading;

	private View nodata;

	private PullToRefreshListView mPullRefreshListView;

	private OnLineDetialAdapter adapter;

	private List<OnLineDetial> data = new ArrayList<OnLineDetial>();
}
