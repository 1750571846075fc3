/*
 * Checks the user's current password before the login phone can be changed. initView shows the
 * stored phone number. Tapping the verification button MD5-hashes the typed password and posts it
 * to the checkPassword endpoint in an AsyncTask. If the reply's "common" field is "1", the screen
 * opens Setting_User_Replacement_New with the hash under the "userPassword" extra and closes
 * itself. Any other reply shows a failure toast.
 */
package com.evrara.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.base.BaseActivity;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.Md5Util;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Setting_User_Replacement extends BaseActivity implements
		View.OnClickListener {
	private ImageView img_phone_authentication;
	private TextView text_phone_authentication;
	private TextView text_user_phone;
	private TextView tv_verification;
	private EditText ed_user_password;
	/**
	 * MD5 hash of the typed password. onClick sets it before getUserVerification runs, and the
	 * background task and the next screen both read it.
	 */
	private String userPassword;

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.setting_user_replacement;
	}

	@Override
	public void initView() {
		View include_head = findViewById(R.id.include_head);
		TextView header_title = (TextView) include_head
				.findViewById(R.id.header_title);
		header_title.setText("更换帐号");
		View include_user_title = findViewById(R.id.include_user_title);
		img_phone_authentication = (ImageView) include_user_title
				.findViewById(R.id.img_phone_authentication);
		text_phone_authentication = (TextView) include_user_title
				.findViewById(R.id.text_phone_authentication);
		// Colors this step's label blue and swaps its icon in the shared title include; the second
		// screen does the same for its own step.
		text_phone_authentication.setTextColor(getResources().getColor(
				R.color.blue));
		img_phone_authentication
				.setBackgroundResource(R.drawable.img_user_registered_phone2);
		text_user_phone = (TextView) findViewById(R.id.text_user_phone);
		tv_verification = (TextView) findViewById(R.id.tv_verification);
		tv_verification.setOnClickListener(this);
		ed_user_password = (EditText) findViewById(R.id.ed_user_password);
		// The phone shown here comes from UserPreferencesUtil and is read-only on this screen.
		text_user_phone.setText(UserPreferencesUtil.getUserPhone());
	}

	@Override
	public void init() {

	}

	public void goBack(View v) {
		finish();
		// overridePendingTransition is called right after finish so the reversed slide applies to
		// this exit.
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_verification:
			// Input is trimmed first, so whitespace-only input counts as empty, and surrounding
			// spaces are not part of the hashed password.
			if (!ed_user_password.getText().toString().trim().equals("")) {
				userPassword = Md5Util.getMD5String(ed_user_password.getText()
						.toString().trim());
				getUserVerification();
			} else {
				ToastShow.showToast(getThis(), "请输入密码");
			}
			break;
		}
	}

	/**
	 * 用户验证
	 */
	private void getUserVerification() {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				final String url = Constant.BASE_URL + "adminuser/checkPassword";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("password", userPassword);
				// Runs off the main thread; a null result is ignored in onPostExecute, so no toast
				// appears.
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String json) {
				try {
					if (isCancelled()) {
						return;
					}
					if (json != null) {
						JSONObject jsonObject = new JSONObject(json);
						// optString returns an empty string when the key is missing, so a reply
						// without "common" takes the failure branch.
						String code = jsonObject.optString("common");
						if (code.equals("1")) {
							Intent intent = new Intent(getThis(),
									Setting_User_Replacement_New.class);
							Bundle bundle = new Bundle();
							// The hashed value, not the plain text, is forwarded; the next screen
							// sends it as oldPassword.
							bundle.putString("userPassword", userPassword);
							intent.putExtras(bundle);
							startActivity(intent);
							// Finishing here means pressing back on the next screen does not
							// return to this check.
							finish();
						} else {
							ToastShow.showToast(getThis(), "验证失败");
						}
					}

				} catch (Exception e) {
					// Unparseable JSON is only printed, and the user sees no message.
					e.printStackTrace();
				}
			}
		};
		task.execute();
	}
}
