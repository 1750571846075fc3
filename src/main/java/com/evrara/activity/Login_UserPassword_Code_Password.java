/*
 * Final step of the verification flow: collects a password twice, validates it, and submits it by
 * POST to an endpoint chosen by tag: enterinfo/regist for 1, enterinfo/reset for 3,
 * enterinfo/setRechargePwd for 2. Each request sends the phone, the Md5Util hash of the password,
 * and the regCode verified on the previous screen. After a successful registration or reset, the
 * phone is stored in UserPreferencesUtil, Login_Activity is opened and this screen finishes. After
 * a successful payment-password setup, the screen only finishes.
 */
package com.evrara.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.base.BaseActivity;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.Md5Util;
import com.evrara.utils.NetworkRequest;
import com.evrara.utils.RegularUtil;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 
* @explain 用户状态设置密码页面 
* 
*/
public class Login_UserPassword_Code_Password extends BaseActivity	implements View.OnClickListener{

	private int tag;// 1.注册 2.设置支付密码 3.忘记密码
	private String phone;// 手机号
	/**
	 * Both passwords are read on the UI thread in getUserRegistered, and the background tasks then
	 * use password2.
	 */
	private String password1;//用户密码第一遍
	private String password2;//用户密码第二遍
	private String code;//用户验证码
	
	private TextView header_title;//标题
	private EditText ed_user_password1;//密码
	private EditText ed_user_password2;//密码
	private TextView text_user_registered;//确认
	private TextView text_user_code3;// 密码
	private TextView text_user_code1;// 手机号
	
	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.login_user_password_code_password;
	}
	
	//初始化
	@Override
	public void initView() {
		header_title = (TextView) this.findViewById(R.id.include_head).findViewById(R.id.header_title);//标题
		
		View include_user_title = this.findViewById(R.id.include_user_title);
		
		text_user_code3 = (TextView) include_user_title.findViewById(R.id.text_user_code3);//密码
		text_user_code1 = (TextView) include_user_title.findViewById(R.id.text_user_code1);//手机号
		text_user_code3.setTextColor(getResources().getColor(R.color.blue));
		ImageView img_user_code3 = (ImageView) include_user_title.findViewById(R.id.img_user_code3);
		img_user_code3.setBackgroundResource(R.drawable.img_user_registered_password2);
		
		text_user_registered = (TextView) this.findViewById(R.id.text_user_registered);// 确认
		text_user_registered.setOnClickListener(this);//确认
		ed_user_password1 = (EditText) this.findViewById(R.id.ed_user_password1);//密码
		ed_user_password2 = (EditText) this.findViewById(R.id.ed_user_password2);//密码
		
		
	}
	
	//初始化数据
	@Override
	public void init() {
		tag = getThis().getIntent().getExtras().getInt("tag");
		if(tag==2){//设置支付密码
			header_title.setText("设置支付密码");
			
			text_user_code1.setText("输入账号");
			
			((TextView)findViewById(R.id.tishi)).setVisibility(View.VISIBLE);
			
			// For tag 2 both fields become numeric password inputs and the tishi hint is shown,
			// matching the six-digit rule checked on submit.
			ed_user_password1.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			ed_user_password2.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			
		}
		if(tag==1){//注册
			header_title.setText("注册");
		}
		if(tag==3){//忘记密码
			header_title.setText("忘记密码");
		}
		
		// Both values come from the extras written by the code screen after a successful check.
		phone = getThis().getIntent().getExtras().getString("phone");
		code = getThis().getIntent().getExtras().getString("code");
	}
	
	//其他 点击事件的其他可以在这里写
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_user_registered:
			if(NetworkRequest.isConnectingToInternet(getThis())){
				getUserRegistered();
			}else{
				ToastShow.showToast(getThis(), "系统或网络繁忙");
			}
			break;
		}
	}
	
	//注册 确认提交
	private void getUserRegistered() {
		password1 = ed_user_password1.getText().toString().trim();
		password2 = ed_user_password2.getText().toString().trim();
		// Checks run in order: first field empty, second field empty, fields differ. For example,
		// "abc" and "abd" pass the first two checks and show the mismatch toast; only matching
		// non-empty input reaches the tag dispatch.
		if(password1.equals("")){
			ToastShow.showToast(getThis(), "请输入密码");
		}else if(password2.equals("")){
			ToastShow.showToast(getThis(), "请输入确认密码");
		}else if(!password1.equals(password2)){
			ToastShow.showToast(getThis(), "两次密码不一致");
		}else{
			if(tag==1){//注册
				getRegistered();
			}else if(tag==3){//忘记密码
				getUserPassword();
			}else if(tag==2){//设置支付密码
				//验证6位数字
				if(RegularUtil.isSixNum(password2)){
					setRechargePwd();//链接设置密码
				}else{
					ToastShow.showToast(this, "密码为六位数字");
				}
			}
		}
		
	}
	
	//注册
	private void getRegistered() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "enterinfo/regist";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("phoneNum", phone);//电话号码
				// Only password2 is hashed and sent; it equals password1 after the checks in
				// getUserRegistered.
				param.put("passWord",Md5Util.getMD5String(password2));//密码
				param.put("regCode", code);//验证码
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (isCancelled())
						return;
					if (result != null) {
						JSONObject jsonObject = new JSONObject(result);
						// Any response other than "common" "1", or a null result, leaves the user
						// on this screen without a message.
						if (jsonObject.optString("common").equals("1")) {
							
							ToastShow.showToast(getThis(), "注册成功");
							UserPreferencesUtil.setUserPhone(phone);
							getLogin();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	
	//忘记密码
	private void getUserPassword() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "enterinfo/reset";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("phoneNum", phone);//电话号码
				param.put("passWord",Md5Util.getMD5String(password2));//密码
				param.put("regCode", code);//验证码
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (isCancelled())
						return;
					if (result != null) {
						JSONObject jsonObject = new JSONObject(result);
						// Same handling as registration except for the toast text: success stores
						// the phone and returns to login.
						if (jsonObject.optString("common").equals("1")) {
							
							ToastShow.showToast(getThis(), "密码修改成功");
							UserPreferencesUtil.setUserPhone(phone);
							getLogin();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	
	/** 
	* @Title: getLogin 
	* @Description: 返回登录 
	*/
	protected void getLogin() {
		// The new password screen is finished, so back from Login_Activity does not return to it.
		Intent intent = new Intent(getThis(),Login_Activity.class);
		startActivity(intent);
		finish();
	}
	
	//设置支付密码 
	private void setRechargePwd() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "enterinfo/setRechargePwd";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("phoneNum",phone);
				// This endpoint takes the hash under "paymentPassword" rather than the "passWord"
				// key the other two endpoints use.
				param.put("paymentPassword",Md5Util.getMD5String(password2));
				param.put("regCode", code);
				String json = AppHttpClientUtil.sendPost(url, param);
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (isCancelled()){
						return;
					}
					if (result != null) {
						JSONObject jsonObject = new JSONObject(result);
						// Both branches toast the server's "content"; only success also finishes
						// this screen.
						if (jsonObject.optString("common").equals("1")) {
							
							ToastShow.showToast(getThis(), jsonObject.optString("content"));
							finish();
						}else{
							ToastShow.showToast(getThis(), jsonObject.optString("content"));
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	
	/**
	 * Layout onClick handler signature; closes the screen with a left-to-right slide.
	 */
	public void goBack(View view){
		this.finish();
		overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
	}
}
