/*
 * Second step of the password change. It reads the hashed current password passed by
 * Setting_User_Password, requires the new password typed twice identically, and posts the old hash
 * with the new password's MD5 hash to the update endpoint. A successful update triggers
 * getBackLogin, which calls the logout endpoint. If logout succeeds, it logs out of the chat
 * manager, clears the stored login header, name and picture, and opens Login_Activity. The
 * requests run in sequence: logout starts only from the update task's success callback.
 */
package com.evrara.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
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
 * 修改密码,设置新的密码
 * 
 * 请求后台修改用户密码的接口 / 请求完成后，还要退出登陆
 * 
 */
public class Setting_User_Password_New extends BaseActivity implements
		View.OnClickListener {

	private EditText ed_user_new_password, ed_user_old_password;
	private TextView tv_submit, text_phone_account;
	private String newPassword_one, newPassword_two, oldPassword;
	private ImageView img_phone_account;

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.setting_user_password_new;
	}

	@Override
	public void initView() {
		Bundle bundle = getThis().getIntent().getExtras();
		// Already MD5-hashed by the previous screen and sent as is, without hashing again;
		// launching this screen without extras makes bundle null and this line throws.
		oldPassword = bundle.getString("user_password");

		View include_user_title = findViewById(R.id.include_user_title);
		TextView header_title = (TextView) findViewById(R.id.include_head)
				.findViewById(R.id.header_title);
		TextView text_phone_authentication = (TextView) include_user_title
				.findViewById(R.id.text_phone_authentication);
		TextView text_phone_account = (TextView) include_user_title
				.findViewById(R.id.text_phone_account);
		text_phone_account.setText("设置新密码");
		text_phone_authentication.setText("输入当前密码");
		header_title.setText("修改密码");
		img_phone_account = (ImageView) include_user_title
				.findViewById(R.id.img_phone_account);
		// Finds the same view as text_phone_account again; the blue label and the code2 icon mark
		// the second step as active in the shared header.
		TextView text_phone_account1 = (TextView) include_user_title
				.findViewById(R.id.text_phone_account);
		text_phone_account1
				.setTextColor(getResources().getColor(R.color.blue));
		img_phone_account.setBackgroundResource(R.drawable.img_user_registered_code2);

		ed_user_new_password = (EditText) findViewById(R.id.ed_user_new_password);
		// Despite the name, this field holds the confirmation of the new password, as onClick
		// treats it.
		ed_user_old_password = (EditText) findViewById(R.id.ed_user_old_password);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);

	}

	@Override
	public void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:// 提交新设置的密码
			newPassword_one = ed_user_new_password.getText().toString().trim();// 新密码
			newPassword_two = ed_user_old_password.getText().toString().trim();// 确认密码

			// 验证数据合法性
			if (newPassword_one.equals("")) {
				ToastShow.showToast(getThis(), "新密码不能为空");
			} else if (newPassword_two.equals("")) {
				ToastShow.showToast(getThis(), "确认密码不能为空");
			} else if (!newPassword_one.equals(newPassword_two)) {
				ToastShow.showToast(getThis(), "新密码和确认密码不一致");
			} else {
				getPassword();
			}

			break;

		default:
			break;
		}

	}

	// 获取服务器 修改用户密码接口
	private void getPassword() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "adminuser/updatePwd";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("oldPassword", oldPassword);
				// newPassword_two equals newPassword_one at this point, so hashing either one
				// gives the same value.
				param.put("newPassword",
						Md5Util.getMD5String(newPassword_two));
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled() && result != null) {
						JSONObject jsonObject = new JSONObject(result);
						// Logout starts before the toast, and the toast shows the server's message
						// whether or not the update succeeded.
						if (jsonObject.optString("common").equals("1")) {
							getBackLogin();
						}
						ToastShow.showToast(getThis(),
								jsonObject.optString("content"));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * 获取服务器 用户退出登录
	 */
	private void getBackLogin() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "enterinfo/logout";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("adminUserId",
						UserPreferencesUtil.getAdminUserId());
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					// Unlike the other callbacks, a null or empty reply throws here; the exception
					// is caught below and printed, so the user stays on this screen and the local
					// session is kept.
					if (!isCancelled()) {
						if (result == null || result.isEmpty()) {
							throw new RuntimeException("enterinfo/logout 返回数据为null");
						}
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.optString("common").equals("1")) {
							// Local session data is cleared only after the server confirms the
							// logout, so a failed logout leaves the user signed in on the device.
							EMChatManager.getInstance().logout();
							UserPreferencesUtil.isUserLoginHeaders("");
							UserPreferencesUtil.cleanPersonName();
							UserPreferencesUtil.cleanPic();
							startActivity(new Intent(getThis(),
									Login_Activity.class));
							// Closes this screen after starting the login screen, so this form
							// does not stay on the back stack.
							finish();
						}

					}

				} catch (Exception e) {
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
