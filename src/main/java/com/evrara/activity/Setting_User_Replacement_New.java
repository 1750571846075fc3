/*
 * Second step of changing the login phone: the user enters a new phone, an SMS code and a new
 * password. The code button checks the phone with RegularUtil.isMobile and requests a code; on
 * success a Timer drives a 60-second countdown through the handler. Submit validates all three
 * fields, hashes the new password and posts it to resetLoginName together with the old phone from
 * preferences and the hashed old password passed in by Setting_User_Replacement. On success it
 * calls logout, which clears the chat session and stored profile data and opens Login_Activity.
 * onDestroy cancels any running timer.
 */
package com.evrara.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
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
import com.evrara.utils.RegularUtil;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Setting_User_Replacement_New extends BaseActivity implements
		View.OnClickListener {
	private ImageView img_phone_account;
	private TextView text_phone_account;
	private TextView text_code;
	private TextView tv_submit;
	private EditText ed_user_phone;
	private EditText ed_user_code;
	private EditText ed_user_new_password;
	private String user_phone;
	private String code;
	private Timer timer;
	private String user_code;
	private String new_password;
	private String userPassword;
	/**
	 * Counter for the resend countdown, decremented on the Timer thread; each value is delivered
	 * as Message.what.
	 */
	int secondsLeft = 60;

	/**
	 * Greys out and disables the code button, resets the counter and cancels any earlier timer, so
	 * two timers never decrement the same counter.
	 */
	private void getSendCode() {
		text_code.setBackgroundResource(R.drawable.shape_login_grey);
		secondsLeft = 60;
		text_code.setEnabled(false);
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Post-decrement sends the current value and then lowers it: the first tick, with
				// no delay, sends 60, then 59, and so on; the tick after 60 seconds sends 0. Views
				// are updated through the handler because this runs off the main thread.
				handler.sendEmptyMessage(secondsLeft--);
			}
		}, 0, 1000);
	}

	// Counts down the resend button once per second
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A value of 0 ends the countdown: the button is restored and re-enabled, and the
			// timer is cancelled so negative values are never sent.
			if (msg.what == 0) {
				text_code.setEnabled(true);
				text_code.setText("发送验证码");
				text_code.setBackgroundResource(R.drawable.shape_login);
				timer.cancel();
			} else {
				// Every other value shows the remaining seconds on the button.
				text_code.setText(msg.what + "秒");
			}
		};
	};

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.setting_user_replacement_new;
	}

	@Override
	public void initView() {
		View include_head = findViewById(R.id.include_head);
		TextView header_title = (TextView) include_head
				.findViewById(R.id.header_title);
		header_title.setText("更换账号");
		View include_user_title = findViewById(R.id.include_user_title);
		img_phone_account = (ImageView) include_user_title
				.findViewById(R.id.img_phone_account);
		text_phone_account = (TextView) include_user_title
				.findViewById(R.id.text_phone_account);
		text_phone_account.setTextColor(getResources().getColor(R.color.blue));
		img_phone_account
				.setBackgroundResource(R.drawable.img_user_registered_code2);
		// This value is already hashed by the first screen and is sent unchanged as oldPassword.
		userPassword = getThis().getIntent().getExtras()
				.getString("userPassword");
		ed_user_phone = (EditText) findViewById(R.id.ed_user_phone);
		ed_user_code = (EditText) findViewById(R.id.ed_user_code);
		ed_user_new_password = (EditText) findViewById(R.id.ed_user_new_password);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		text_code = (TextView) findViewById(R.id.text_code);
		text_code.setOnClickListener(this);
	}

	@Override
	public void init() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			// Checks run in order (phone format, code, new password), and the first failure shows
			// a toast and stops.
			if (RegularUtil.isMobile(ed_user_phone.getText().toString().trim())) {
				if (ed_user_code.getText().toString().trim().equals("")) {
					ToastShow.showToast(getThis(), "验证码不能为空");
				} else {
					if (ed_user_new_password.getText().toString().trim()
							.equals("")) {
						ToastShow.showToast(getThis(), "密码不能为空");
					} else {
						user_phone = ed_user_phone.getText().toString().trim();
						// The new password is hashed the same way the first screen hashes the old
						// one.
						new_password = Md5Util.getMD5String(ed_user_new_password
								.getText().toString().trim());
						user_code = ed_user_code.getText().toString().trim();
						getReplacementSubmit();
					}
				}
			} else {
				ToastShow.showToast(getThis(), "请输入正确的手机号");
			}
			break;
		// Requesting a code only needs a valid phone; the code and password fields are not read.
		case R.id.text_code:
			if (RegularUtil.isMobile(ed_user_phone.getText().toString().trim())) {
				getPhoneCode();
			} else {
				ToastShow.showToast(getThis(), "请输入正确的手机号");
			}
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getPhoneCode() {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				final String url = Constant.BASE_URL + "regcode/getcode";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("phoneNum", ed_user_phone.getText().toString().trim());
				param.put("typeId", 1);
				param.put("tag", 4);
				// This request uses sendGet, while the other requests here use sendPost.
				return AppHttpClientUtil.sendGet(url, param);
			}

			@Override
			protected void onPostExecute(String json) {
				try {
					if (isCancelled()) {
						return;
					}
					if (json != null) {
						JSONObject jsonObject = new JSONObject(json);
						String code = jsonObject.optString("common");
						if (code.equals("1")) {
							ToastShow.showToast(getThis(),
									jsonObject.optString("content"));
							// The countdown starts only on success; on failure the server's
							// content is shown and the button stays enabled for a retry.
							getSendCode();
						} else {
							ToastShow.showToast(getThis(),
									jsonObject.optString("content"));
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		task.execute();
	}

	/**
	 * 更换帐号回调
	 */
	private void getReplacementSubmit() {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				final String url = Constant.BASE_URL + "adminuser/resetLoginName";
				Map<String, Object> param = new HashMap<String, Object>();
				// The old login name is the phone kept in preferences, the same one shown on the
				// first screen.
				param.put("oldLoginName", UserPreferencesUtil.getUserPhone());
				param.put("newLoginName", user_phone);
				param.put("oldPassword", userPassword);
				param.put("newPassword", new_password);
				param.put("typeId", 1);
				param.put("regCode", user_code);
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
						String code = jsonObject.optString("common");
						if (code.equals("1")) {
							// A success starts the logout; the server's content toast is shown
							// whether or not the change succeeded.
							getBackLogin();
						}
						ToastShow
								.showToast(getThis(), jsonObject.optString("content"));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		task.execute();
	}

	/**
	 * 退出
	 */
	private void getBackLogin() {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				final String url = Constant.BASE_URL + "enterinfo/logout";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("adminUserId", UserPreferencesUtil.getAdminUserId());
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String json) {
				try {
					if (isCancelled()) {
						return;
					}
					if (json == null || json == "") {
						// A missing reply is thrown and then caught below, so the user stays on
						// this screen with no message.
						throw new RuntimeException(
								"enterinfo/logout 返回数据为null");
					}
					JSONObject jsonObject = new JSONObject(json);
					String code = jsonObject.optString("common");
					if (code.equals("1")) {
						// The chat session, stored login headers, name and picture are cleared
						// before Login_Activity opens, so the user must sign in with the new
						// phone.
						EMChatManager.getInstance().logout();
						UserPreferencesUtil.isUserLoginHeaders("");
						UserPreferencesUtil.cleanPersonName();
						UserPreferencesUtil.cleanPic();
						startActivity(new Intent(getThis(), Login_Activity.class));
						finish();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		task.execute();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so it no longer posts countdown messages after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	public void goBack(View v) {
		finish();
		// Same reversed slide exit as the first screen.
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}
}
