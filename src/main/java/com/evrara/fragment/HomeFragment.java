/*
 * Home screen with a fan-shaped menu whose segments 1 to 3 open job management, identity
 * verification and merchant info, plus a header button that opens settings. getData fetches the
 * enterprise profile from enterinfo/showById and stores its status flags, name and license code in
 * fields that the menu click handler reads. It runs in onStart when login headers exist (otherwise
 * login opens) and again in every onResume. When logged in, a start followed by a resume sends two
 * requests. The avatar URL and nickname also go into static fields and user preferences.
 */
package com.evrara.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.activity.Home_Administration_Activity;
import com.evrara.activity.Home_Authentication_Activity;
import com.evrara.activity.Home_Authentication_Type;
import com.evrara.activity.Home_Merchant_Activity;
import com.evrara.activity.Home_Setting_Activity;
import com.evrara.activity.Login_Activity;
import com.evrara.base.BaseFragment;
import com.evrara.constant.Constant;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.ui.FanshapedView;
import com.evrara.utils.NetworkRequest;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;


import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Static, so they hold the last fetched profile values for the whole process and can be read
	 * without an instance of this fragment.
	 */
	public static String pic;
	public static String personName;
	private LinearLayout ll_home;
	private FanshapedView fv_home;
	/**
	 * enterpriseName and licenseCode start empty, so segment 2 shows the "complete merchant info"
	 * toast until a profile with both values arrives.
	 */
	private String checkFlag, enterpriseName = "", licenseCode = "";
	private String enterpriseFlag;
	private String checkReason;
	private RelativeLayout mine_title_editor;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.home_fragment, null);
		((TextView) view.findViewById(R.id.header_title)).setText("微工商家版");
		mine_title_editor = (RelativeLayout) view.findViewById(R.id.rl);
		mine_title_editor.setOnClickListener(this);
		mine_title_editor.setVisibility(View.VISIBLE);
		((ImageView) view.findViewById(R.id.img_back)).setVisibility(View.GONE);
		ll_home = (LinearLayout) view.findViewById(R.id.ll_home);
		fv_home = (FanshapedView) view.findViewById(R.id.fv_home);
		fv_home.setBackgroundResource(R.drawable.img_home_all_information);
		fv_home.setFanshapedClicke(new FanshapedView.FanshapedClicke() {

			@Override
			public void itemClick(int index) {
				// The network check comes first, so no segment opens while offline.
				if (!NetworkRequest.isConnectingToInternet(getActivity())) {
					ToastShow.showToast(getActivity(), "系统或网络繁忙");
				} else {
					switch (index) {
					case 1:
						// postFlag is null before the first response and "1" only after
						// verification, so job management stays blocked until then.
						if ("1".equals(postFlag)) {
							Intent intent_administration = new Intent(
									getActivity(), Home_Administration_Activity.class);
							startActivity(intent_administration);
						} else {
							ToastShow.showToast(getActivity(), "身份认证之后才能进行职位管理");
						}

						break;
					case 2:
						// "".endsWith(licenseCode) is true only for an empty code, so this
						// requires both name and license code to be non-empty.
						if (!"".equals(enterpriseName)
								&& !"".endsWith(licenseCode)) {
							// "0" opens the verification form; any other flag opens the status
							// screen, which also receives checkReason.
							if (checkFlag.equals("0")) {
								Intent intent_authentication = new Intent(
										getActivity(),
										Home_Authentication_Activity.class);
								Bundle b = new Bundle();
								b.putString("enterpriseFlag", enterpriseFlag);
								b.putString("licenseCode", licenseCode);
								b.putString("enterpriseName", enterpriseName);
								intent_authentication.putExtras(b);
								startActivity(intent_authentication);
							} else {
								Intent intent_authentication_type = new Intent(
										getActivity(),
										Home_Authentication_Type.class);
								Bundle b = new Bundle();
								b.putString("checkFlag", checkFlag);
								b.putString("licenseCode", licenseCode);
								b.putString("enterpriseName", enterpriseName);
								b.putString("enterpriseFlag", enterpriseFlag);
								b.putString("checkReason", checkReason);
								intent_authentication_type.putExtras(b);
								startActivity(intent_authentication_type);
							}
						} else {
							ToastShow.showToast(getActivity(), "请先完善商家信息后再进行身份认证");
						}
						break;
					// Merchant info opens without any profile check.
					case 3:
						Intent intent_merchant = new Intent(getActivity(),
								Home_Merchant_Activity.class);
						startActivity(intent_merchant);
						break;

					default:
						break;
					}
				}
			}
		});
		return view;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onStart() {
		if(UserPreferencesUtil.getUserLoginHeaders()!=null&&UserPreferencesUtil.getUserLoginHeaders().trim().length()>0){
			getData();
		}else{
			Intent intent=new Intent(getActivity(), Login_Activity.class);
			startActivity(intent);
		}
		super.onStart();
	}
	

	/**
	 * Written only by getData and read by segment 1 of the menu.
	 */
	private String postFlag;

	private void getData() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "enterinfo/showById";
				// Passes no query parameters; the profile to fetch is not chosen by any value sent
				// here.
				return AppHttpClientUtil.sendGet(url, null);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (isCancelled())
						return;
					// A null body leaves every field with its previous value.
					if (result != null) {
						JSONObject json = new JSONObject(result);
						checkFlag = json.optString("checkFlag");
						postFlag = json.optString("postFlag");
						enterpriseName = json.optString("enterpriseName");
						json.optString("contactName");
						enterpriseFlag = json.optString("enterpriseFlag");
						licenseCode = json.optString("licenseCode");
						checkReason = json.optString("checkReason");
						pic = json.optString("picUrl");
						personName = json.optString("nickName");
						// Stored values are cleared and then rewritten with the values just
						// fetched; optString gives "" for a missing key, so a missing value is
						// saved as "".
						UserPreferencesUtil.cleanPersonName();
						UserPreferencesUtil.cleanPic();
						UserPreferencesUtil.setPic(pic);
						UserPreferencesUtil.setPersonName(personName);
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}.execute();

	}

	@Override
	public void onResume() {
		super.onResume();
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's rl area opens the settings screen.
		case R.id.rl:// 设置
			startActivity(new Intent(getActivity(), Home_Setting_Activity.class));
			break;
		}

	}
}
