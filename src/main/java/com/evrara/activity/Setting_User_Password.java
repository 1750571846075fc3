/*
 * First step of changing the password. The user re-enters the current password, which is
 * MD5-hashed and posted to a check endpoint. When the server answers with common "1", the screen
 * opens Setting_User_Password_New, passes the same hash under "user_password" and closes itself;
 * the server's content message is toasted in either case. initView also styles the shared step
 * header so that the first step is highlighted.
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

/**
 * 修改密码，，----确认原密码
 * 
 * 
 */
public class Setting_User_Password extends BaseActivity implements
		View.OnClickListener {

	private ImageView img_phone_authentication, img_phone_account;
	private TextView text_phone_authentication, text_phone_account,
			text_user_phone, tv_verification,text_content;
	private EditText ed_user_password;
	private String user_password;

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.setting_user_replacement_password;
	}

	@Override
	public void initView() {

		View include_user_title = findViewById(R.id.include_user_title);
		TextView header_title = (TextView) findViewById(R.id.include_head)
				.findViewById(R.id.header_title);
		header_title.setText("修改密码");
		img_phone_authentication = (ImageView) include_user_title
				.findViewById(R.id.img_phone_authentication);
		img_phone_account = (ImageView) include_user_title
				.findViewById(R.id.img_phone_account);
		text_phone_authentication = (TextView) include_user_title
				.findViewById(R.id.text_phone_authentication);
		text_phone_account = (TextView) include_user_title
				.findViewById(R.id.text_phone_account);
		// The same header layout is reused by both password screens; here the first label turns
		// blue and gets the phone2 icon to mark the current step.
		text_phone_authentication.setText("输入当前密码");
		text_phone_account.setText("设置新密码");
		text_phone_authentication.setTextColor(getResources().getColor(
				R.color.blue));
		img_phone_authentication
				.setBackgroundResource(R.drawable.img_user_registered_phone2);
		text_user_phone = (TextView) findViewById(R.id.text_user_phone);
		// Shows the stored phone number so the user can see which account is being changed.
		text_user_phone.setText(UserPreferencesUtil.getUserPhone());
		ed_user_password = (EditText) findViewById(R.id.ed_user_password);
		tv_verification = (TextView) findViewById(R.id.tv_verification);
		tv_verification.setOnClickListener(this);

	}

	@Override
	public void init() {
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_verification:// 验证

			// Empty or whitespace-only input stops here; otherwise the trimmed text is hashed into
			// user_password before the request starts, because the background task reads that
			// field.
			if (!ed_user_password.getText().toString().trim().equals("")) {
				user_password = Md5Util.getMD5String(ed_user_password
						.getText().toString().trim());
				getModifyPassword();
			} else {
				ToastShow.showToast(getThis(), "请输入旧密码");
			}
			break;

		default:
			break;
		}

	}

	// 获取服务器密码校验的接口
	private void getModifyPassword() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "adminuser/checkPassword";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("password", user_password);
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled() && result != null) {
						JSONObject jsonObject = new JSONObject(result);
						// Only a confirmed match moves on, since the next screen sends this hash
						// as oldPassword to the update endpoint.
						if (jsonObject.optString("common").equals("1")) {
							Intent intent = new Intent(getThis(),
									Setting_User_Password_New.class);
							Bundle bundle = new Bundle();
							// This key must match the one Setting_User_Password_New reads in
							// initView.
							bundle.putString("user_password", user_password);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}
						// Runs whether or not common is "1", so the server's message is shown on
						// success and on failure.
						ToastShow.showToast(getThis(),
								jsonObject.optString("content"));
					}

				} catch (Exception e) {
					// A null reply shows nothing; a malformed reply is caught here and only
					// printed.
					e.printStackTrace();
				}
			}
		}.execute();
	}

	public void goBack(View view) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}
}
