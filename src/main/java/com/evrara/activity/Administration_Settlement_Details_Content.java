/*
 * Shows one pay order's per-day hours and pay, and pays the order with a six-digit password.
 * initView takes the order id and a ready-made total from the intent, and init loads the day rows
 * into the shared list. The pay button opens a password dialog; its OK checks the format and the
 * network before payOrder posts the order id, the Md5Util result of the password and the
 * enterprise id. On a common of "1" it refreshes an open Administration_Pay page and closes
 * itself.
 */
package com.evrara.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.adapter.Administration_Settlement_Details_Adapter;
import com.evrara.base.BaseActivity;
import com.evrara.bean.Administration_Details_Bean;
import com.evrara.constant.Constant;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.Md5Util;
import com.evrara.utils.NetworkRequest;
import com.evrara.utils.RegularUtil;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发薪单：结算明细和支付
 */
public class Administration_Settlement_Details_Content extends BaseActivity implements View.OnClickListener {
	private long enterpriseOrderId;// 发薪单id
	private List<Administration_Details_Bean> data = new ArrayList<Administration_Details_Bean>();
	private Administration_Settlement_Details_Adapter adapter;

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.administration_settlement_details_content;
	}

	@Override
	public void initView() {
		// An absent extra gives 0, which is still sent to the server as the order id.
		enterpriseOrderId = getIntent().getLongExtra("enterpriseOrderId", 0);
		TextView header_title = (TextView) findViewById(R.id.include_head).findViewById(R.id.header_title);
		header_title.setText("结算详情");
		TextView text_total = (TextView) findViewById(R.id.text_total);
		// The total is shown as passed in; it is not summed from the rows loaded below.
		text_total.setText("合计:￥" + getIntent().getStringExtra("settlement_money"));
		TextView tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		ListView list_details = (ListView) findViewById(R.id.list_details);
		adapter = new Administration_Settlement_Details_Adapter(getThis(), data);
		list_details.setAdapter(adapter);
	}

	@Override
	public void init() {
		getDetails();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay:// 支付
			showPasswordDialog();
			break;
		}
	}

	/**
	 * order/orderInfo 每天的工时和工资
	 */
	private void getDetails() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "order/orderInfo";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseOrderId", enterpriseOrderId);
				return AppHttpClientUtil.sendGet(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (isCancelled()) {
						return;
					}
					if (result == null || "".equals(result)) {
						throw new RuntimeException("order/orderInfo 返回数据为null");
					}
					// getJSONArray throws if list is missing; the catch only logs, so the rows
					// stay as they were.
					JSONArray array = new JSONObject(result).getJSONArray("list");
					data.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.optJSONObject(i);
						Administration_Details_Bean bean = new Administration_Details_Bean();
						bean.setWorkDate(object.optString("workDate"));
						bean.setSalary(object.optString("salary"));
						bean.setSalaryStandard(object.optString("salaryStandard"));
						bean.setHours(object.optString("hours"));
						bean.setMoney(object.optString("money"));
						data.add(bean);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * 输入6位数字支付密码
	 */
	private void showPasswordDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_pay_password, null);
		final EditText ed_pay_password = (EditText) view.findViewById(R.id.ed_pay_password);
		new AlertDialog.Builder(getThis()).setTitle("请输入支付密码").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// The dialog closes after this runs whatever the outcome, so after a bad
					// password or a lost connection the user must tap pay again.
					public void onClick(DialogInterface dialog, int which) {
						String password = ed_pay_password.getText().toString().trim();
						// Format is checked first, then connectivity; only input that passes both
						// is sent.
						if (!RegularUtil.isSixNum(password)) {
							ToastShow.showToast(getThis(), "密码为六位数字");
						} else if (!NetworkRequest.isConnectingToInternet(getThis())) {
							ToastShow.showToast(getThis(), "系统或网络繁忙");
						} else {
							payOrder(password);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * order/payOrder 支付发薪单，密码以MD5发送
	 */
	private void payOrder(final String password) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "order/payOrder";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseOrderId", enterpriseOrderId);
				// Only the Md5Util result goes into the request; the typed password itself is not
				// sent.
				param.put("paymentPassword", Md5Util.getMD5String(password));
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
						throw new RuntimeException("order/payOrder 返回数据为null");
					}
					JSONObject jsonObject = new JSONObject(result);
					// 密码错误或余额不足时只提示，留在本页
					ToastShow.showToast(getThis(), jsonObject.optString("content"));
					if ("1".equals(jsonObject.optString("common"))) {
						// 发薪页开着时刷新未支付的发薪单
						if (Administration_Pay.activityInstance != null
								&& !Administration_Pay.activityInstance.isFinishing()) {
							Administration_Pay.activityInstance.setTabSelection(1);
						}
						// Finishing only on common "1" keeps the page open for another try after a
						// rejected payment.
						finish();
					}
				} catch (Exception e) {
					// Reached for an empty or unparsable reply.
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
