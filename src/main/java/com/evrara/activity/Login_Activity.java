/*
 * Handles phone-and-password login. It also opens Login_UserPassword for registration or a
 * forgotten password, and exits the app on a quick double press of back. A login tap is checked
 * for network and non-empty fields, then the button is disabled and getLogin posts the credentials
 * off the UI thread. A reply with "common" equal to "1" stores the user's ids, phone and chat user
 * name and opens MainFragment; every other outcome re-enables the button and shows a toast.
 */
package com.evrara.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.MainFragment;
import com.evrara.R;
import com.evrara.base.ActivityManager;
import com.evrara.base.BaseActivity;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.Md5Util;
import com.evrara.utils.NetworkRequest;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Login_Activity extends BaseActivity implements View.OnClickListener{
	
	private EditText ed_login_phone;
	private EditText ed_login_password;
	private TextView tv_login;
	private TextView tv_registered;
	private TextView tv_password;
	
	/**
	 * Captured in onClick and later saved as the user's phone once login succeeds.
	 */
	private String phone;
	private String password;
	private int tag;
	
	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.login_activity;
	}

	@Override
	public void initView() {
		ed_login_phone = (EditText) findViewById(R.id.ed_login_phone);
		ed_login_password = (EditText) findViewById(R.id.ed_login_password);
		
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_login.setOnClickListener(this);
		
		tv_registered = (TextView) findViewById(R.id.tv_registered);
		tv_registered.setOnClickListener(this);
		
		tv_password = (TextView) findViewById(R.id.tv_password);
		tv_password.setOnClickListener(this);
	}

	@Override
	public void init() {
		// Runs ActivityManager.finishAll() when the login screen is set up.
		ActivityManager.finishAll();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login://登录
			if(NetworkRequest.isConnectingToInternet(getThis())){
				phone = ed_login_phone.getText().toString().trim();
				password = ed_login_password.getText().toString().trim();
				if(phone.equals("")){
					ToastShow.showToast(getThis(), "请输入帐号");
					return;
				}
				if(password.equals("")){
					ToastShow.showToast(getThis(), "请输入密码");
					return;
				}
				tv_login.setEnabled(false);
				getLogin();
			}else{
				ToastShow.showToast(getThis(), "系统或网络繁忙");
			}
			break;
		case R.id.tv_registered:
			if(NetworkRequest.isConnectingToInternet(getThis())){
				Intent intent = new Intent(getThis(), Login_UserPassword.class);
				Bundle b = new Bundle();
				// Login_UserPassword receives tag 1 here and tag 3 for a forgotten password.
				b.putInt("tag", 1);
				intent.putExtras(b);
				startActivity(intent);
			}else{
				ToastShow.showToast(getThis(), "系统或网络繁忙");
			}
			break;
		case R.id.tv_password://忘记密码
			if(NetworkRequest.isConnectingToInternet(getThis())){
				Intent intent = new Intent(getThis(), Login_UserPassword.class);
				Bundle bundle = new Bundle();
				bundle.putInt("tag", 3);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				ToastShow.showToast(getThis(), "系统或网络繁忙");
			}
			break;
		}
	}
	
	private void getLogin(){
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url=Constant.BASE_URL + "enterinfo/login";
				Map<String,Object> param=new HashMap<String, Object>();
				param.put("userName", ed_login_phone.getText().toString().trim());
				// Only the MD5 of the trimmed password is sent, never the plain text.
				String md5Password = Md5Util.getMD5String(ed_login_password.getText().toString().trim());
				param.put("passWord", md5Password);
				// deviceType is sent as the string "1", and the stored push token is passed along.
				param.put("automaticLogin", 1);
				param.put("deviceToken", UserPreferencesUtil.getUserPhoneToken());
				param.put("deviceType", "1");
				return AppHttpClientUtil.sendPost(url, param);
			}
			
			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled()) {
						if(result != null){
							JSONObject jsonobject=new JSONObject(result);
							// A failure reply is turned into an exception so the catch below
							// re-enables the button and shows the generic wrong-credentials toast.
							if(!jsonobject.optString("common").equals("1")){//登录失败的回复
								throw new RuntimeException(jsonobject.optString("content"));
							}
							jsonobject.optString("adminUserName");//用户名
							jsonobject.optString("typeId");
							UserPreferencesUtil.setAdminUserId(jsonobject.optLong("adminUserId"));
							UserPreferencesUtil.setUserPhone(phone);
							UserPreferencesUtil.setEnterpriseId(jsonobject.optLong("enterpriseInfoId"));
							String huanxinUserName = jsonobject.optString("huanxinUserName");//环信用户名
							UserPreferencesUtil.setHXUserName(huanxinUserName);
							
							Long adminUserId = jsonobject.optLong("adminUserId");
							Long enterpriseInfoId = jsonobject.optLong("enterpriseInfoId");
							// The same two ids stored just above are also passed to saveUserId.
							UserPreferencesUtil.saveUserId(adminUserId, enterpriseInfoId);
							//跳转到第二个页面
				  		    ToastShow.showToast(getThis(), "登录成功");
							Intent intent = new Intent(getThis(), MainFragment.class);
							startActivity(intent);
							getThis().finish();
							tv_login.setEnabled(true);
						}else{
							tv_login.setEnabled(true);
							ToastShow.showToast(getThis(), "系统或网络繁忙");
						}
					}
				} catch (Exception e) {
					tv_login.setEnabled(true);
					ToastShow.showToast(getThis(), "登录失败！请输入正确帐号密码");
					e.printStackTrace();
				}
			}
		}.execute();
	}
	
	/**
	 * 登录页面点击两次退出程序
	 */
	private static long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode== KeyEvent.KEYCODE_BACK) {
			// Example: exitTime 0 and a press at 10000 ms gives a gap of 10000 over 2000, so only
			// the time is recorded; a second press at 11500 ms gives 1500 and exits.
			if (System.currentTimeMillis() - exitTime > 2000) {
				exitTime = System.currentTimeMillis();
				ToastShow.showToast(getThis(), "再按一次退出程序");
			} else {
				// Brings up the home screen before the process is ended.
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);
				System.exit(0);
			}
			// Back presses skip the super handler, so back never simply closes this screen.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
