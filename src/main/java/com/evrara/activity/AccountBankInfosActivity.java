/*
 * Shows the bank-transfer details for remittance. initView binds the title and three account
 * TextViews. init starts one background GET to the bank-info endpoint, and its callback copies the
 * reply's title, accountName, accountCode and accountBank values into those views. The callback
 * writes to the fields that initView assigns, so the views must be bound before the reply arrives.
 * A failed or empty reply is only logged, so the views keep whatever the layout gives them.
 */
package com.evrara.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.base.BaseActivity;
import com.evrara.http.AppHttpClientUtil;

import org.json.JSONObject;

public class AccountBankInfosActivity extends BaseActivity {

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.account_bankinfos_activity;
	}

	@Override
	public void initView() {
		((TextView)findViewById(R.id.header_title)).setText("银行汇款");
		title = (TextView) findViewById(R.id.title);
		accountName = (TextView) findViewById(R.id.accountName);
		accountCode = (TextView) findViewById(R.id.accountCode);
		accountBank = (TextView) findViewById(R.id.accountBank);
	}

	@Override
	public void init() {
		getData();
	}
	
	public void goBack(View v){
		finish();
		// Finishing first and then overriding the transition makes this screen slide out to the
		// right as the previous one slides in from the left.
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	private void getData() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String uri = Constant.BASE_URL + "common/queryBankInfos";
				return AppHttpClientUtil.sendGet(uri, null);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					// Skipping a cancelled task avoids touching views after the request has been
					// abandoned.
					if (!isCancelled()) {
						// A null or empty reply is thrown into the catch below and only printed.
						// optString fills missing keys with an empty string rather than failing.
						if (result != null && result != "") {
							JSONObject j = new JSONObject(result);
							title.setText(j.optString("title"));
							accountName.setText(j.optString("accountName"));
							accountCode.setText(j.optString("accountCode"));
							accountBank.setText(j.optString("accountBank"));
						} else {
							throw new RuntimeException("newArrange/naJobList 返回数据为null");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	
	private TextView accountName;
	
	private TextView accountCode;
	
	private TextView accountBank;
	
	private TextView title;
}
