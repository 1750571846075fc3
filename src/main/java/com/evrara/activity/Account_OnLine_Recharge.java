/*
 * Starts a WeChat Pay recharge for an amount the user types. A tap on the pay button checks the
 * network and the amount format, then posts the amount to the unified-order endpoint in the
 * background. If the reply's common value is "1", the payment fields are read from it. If the
 * installed WeChat supports a high enough API level, getWechatPay builds a PayReq, sends it
 * through the IWXAPI and closes the activity. init must create the api before a reply arrives,
 * because both the version check and sendReq use it.
 */
package com.evrara.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.base.BaseActivity;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.NetworkRequest;
import com.evrara.utils.RegularUtil;
import com.evrara.utils.ToastShow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Account_OnLine_Recharge extends BaseActivity implements View.OnClickListener {
	private EditText ed_money;
	private LinearLayout ll_recharge;
	private ImageView img_recharge;
	private TextView text_recharge_pay;
	
	/**
	 * Created in init and then used by both the reply handler and getWechatPay.
	 */
	private IWXAPI api;
	
	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.account_online_recharge;
	}

	@Override
	public void initView() {
		View view = findViewById(R.id.include_head);
		TextView tv = (TextView) view.findViewById(R.id.header_title);
		tv.setText("在线充值");
		
		ed_money = (EditText) findViewById(R.id.ed_money);
		ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
		ll_recharge.setOnClickListener(this);
		img_recharge = (ImageView) findViewById(R.id.img_recharge);
		text_recharge_pay = (TextView) findViewById(R.id.text_recharge_pay);
		text_recharge_pay.setOnClickListener(this);
	}

	@Override
	public void init() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_recharge_pay:
			// The request is sent only when the device is online and RegularUtil.isMoney accepts
			// the trimmed amount. Each failed check only shows a toast.
			if(NetworkRequest.isConnectingToInternet(getThis())) {
				if(RegularUtil.isMoney(ed_money.getText().toString().trim())) {
					getRechargePay();
				}else {
					ToastShow.showToast(getThis(), "请输入准确金额");
				}
			}else {
				ToastShow.showToast(getThis(), "系统或网络繁忙");
			}
			break;
		}
	}
	
	private void getRechargePay() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String uri = Constant.BASE_URL + "onlineReceived/generateUnifiedOrder";
				
				Map<String, Object> paramMap = new HashMap<String, Object>();
				// The same trimmed text that was validated is sent as payMoney, along with fixed
				// payType and optionFlag values.
				paramMap.put("payMoney", ed_money.getText().toString().trim());
				paramMap.put("payType", "3");
				paramMap.put("optionFlag", "1");
				
				String data = AppHttpClientUtil.sendPost(uri, paramMap);
				return data;
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled()) {
						// A null or empty reply is thrown into the catch and only printed, so the
						// user sees no toast in that case.
						if(result != null && result != "") {
							JSONObject jb = new JSONObject(result);
							// On success the pay button is disabled so the order cannot be
							// submitted again while the payment is handed off.
							if(jb.optString("common").equals("1")) {
								text_recharge_pay.setEnabled(false);
								String timestamp = jb.optString("timestamp");
								
								String partnerid = jb.optString("partnerid");
								
								String noncestr = jb.optString("noncestr");
								
								final String id = jb.optString("onlineReceivedId");
								
								String pid = jb.optString("prepayid");
								
								String packge = jb.optString("package");
								
								String appid = jb.optString("appid");
								
								String paySign = jb.optString("paySign");
								
								// 微信支付所需的最低SDK版本
								boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
								
								if(isPaySupported) {
									getWechatPay(appid, timestamp, partnerid, noncestr, pid, packge, paySign);
								}else {
									ToastShow.showToast(getThis(), "当前微信版本不支持微信支付");
								}
							}
							// The server's content message is shown for every parsed reply,
							// whether or not the order succeeded.
							ToastShow.showToast(getThis(), jb.optString("content"));
						}else {
							throw new RuntimeException("onlineReceived/generateUnifiedOrder 返回的数据为null");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	
	/**
	 * Copies the server-signed order fields into a PayReq unchanged. The server's package value
	 * goes into packageValue, and the signature must match these exact values.
	 */
	protected void getWechatPay(String appid,String timestamp,String partnerid,String noncestr,String pid,String packge,String paySign) {
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;//商户号
		req.prepayId = pid;
		req.packageValue = packge;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.sign = paySign;
		// sendReq hands the request to WeChat. This activity then re-enables the button and
		// finishes at once, without waiting for a payment result.
		api.sendReq(req);
		text_recharge_pay.setEnabled(true);
		// 结束Activity
		finish();
	}
	
	public void goBack(View v) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
}
