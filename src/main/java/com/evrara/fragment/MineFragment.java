/*
 * Account tab: sets the header to 账户 with no back button, wires four rows to open other screens
 * and shows the enterprise account balance. Each row opens its screen only when NetworkRequest
 * reports a connection; otherwise a busy toast appears. On every onStart while online, the
 * fragment either fetches the balance with the stored enterprise id when login headers are saved,
 * or opens Login_Activity when they are not. When offline, onStart does neither.
 */
package com.evrara.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.activity.AccountBankInfosActivity;
import com.evrara.activity.AccountDetailedActivity;
import com.evrara.activity.Login_Activity;
import com.evrara.activity.Login_UserPassword;
import com.evrara.base.BaseFragment;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.NetworkRequest;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;
import com.evrara.wxapi.AccountOnLineActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout layout_onLine;
	private LinearLayout layout_bank;
	private LinearLayout layout_screet;
	private LinearLayout account_detailed;
	/**
	 * Filled only by getData; it keeps its previous text when a fetch fails.
	 */
	private TextView text_account_balance;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.mine_fragment, null);
		TextView header_title = (TextView) view.findViewById(R.id.header_title);
		header_title.setText("账户");
		ImageView img_back = (ImageView) view.findViewById(R.id.img_back);
		img_back.setVisibility(View.GONE);
		layout_onLine = (LinearLayout) view.findViewById(R.id.layout_onLine);
		layout_onLine.setOnClickListener(this);
		layout_bank = (LinearLayout) view.findViewById(R.id.layout_bank);
		layout_bank.setOnClickListener(this);
		layout_screet = (LinearLayout) view.findViewById(R.id.layout_screet);
		layout_screet.setOnClickListener(this);
		account_detailed = (LinearLayout) view
				.findViewById(R.id.account_detailed);
		account_detailed.setOnClickListener(this);
		text_account_balance = (TextView) view
				.findViewById(R.id.text_account_balance);
		return view;
	}

	@Override
	public void initData() {
	}

	/**
	 * Every case uses the same guard: it starts the screen only when connected and shows a toast
	 * otherwise; ids that are not listed are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_onLine:
			if (NetworkRequest.isConnectingToInternet(getActivity())) {
				Intent mIntent = new Intent(getActivity(),
						AccountOnLineActivity.class);
				startActivity(mIntent);
			} else {
				ToastShow.showToast(getActivity(), "系统或网络繁忙");
			}
			break;
		case R.id.layout_bank:

			if (NetworkRequest.isConnectingToInternet(getActivity())) {
				Intent mIntent = new Intent(getActivity(),
						AccountBankInfosActivity.class);
				startActivity(mIntent);
			} else {
				ToastShow.showToast(getActivity(), "系统或网络繁忙");
			}
			break;

		case R.id.layout_screet:
			if (NetworkRequest.isConnectingToInternet(getActivity())) {
				Intent mIntent = new Intent(getActivity(),
						Login_UserPassword.class);
				Bundle b = new Bundle();
				// Passes tag 2 in the extras for Login_UserPassword to read; this is the only row
				// that sends extras.
				b.putInt("tag", 2);
				mIntent.putExtras(b);
				startActivity(mIntent);
			} else {
				ToastShow.showToast(getActivity(), "系统或网络繁忙");
			}
			break;

		case R.id.account_detailed:
			if (NetworkRequest.isConnectingToInternet(getActivity())) {
				Intent mIntent = new Intent(getActivity(),
						AccountDetailedActivity.class);
				startActivity(mIntent);
			} else {
				ToastShow.showToast(getActivity(), "系统或网络繁忙");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Requests the account for the enterprise id held in UserPreferencesUtil and writes its
	 * balance into text_account_balance; only onStart calls it.
	 */
	private void getData() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "enterAccount/getAccountById";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseInfoId",
						UserPreferencesUtil.getEnterpriseId());
				return AppHttpClientUtil.sendGet(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled()) {
						// A null or empty body is thrown so that the catch handles it; errors are
						// only printed, and the balance text stays as it was.
						if (result == null || result == "") {
							throw new RuntimeException("newArrange/naJobList 返回数据为null");
						}
						JSONObject response = new JSONObject(result);
						// optString yields an empty string when accountBalance is missing, so the
						// label then reads just "¥ "; for example, a balance of 12.50 shows as ¥
						// 12.50.
						String accountBalance = response
								.optString("accountBalance");
						text_account_balance.setText("¥ " + accountBalance);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * Runs on every start, so the balance is fetched again each time the fragment is started, such
	 * as on return from a screen opened above. Non-blank login headers lead to the fetch; null or
	 * whitespace-only headers open the login screen, and no connection skips both.
	 */
	@Override
	public void onStart() {
		if (NetworkRequest.isConnectingToInternet(getActivity())) {
			if (UserPreferencesUtil.getUserLoginHeaders() != null
					&& UserPreferencesUtil.getUserLoginHeaders().trim()
							.length() > 0) {
				getData();
			} else {
				Intent mIntent = new Intent(getActivity(), Login_Activity.class);
				startActivity(mIntent);
			}
		}
		// The superclass call comes after the fetch has been started or the login screen launched.
		super.onStart();
	}
}
