/*
 * Second step of the verification flow: shows the phone number passed in, runs a 60-second resend
 * countdown, and checks the code the user enters. initView finds the views and starts the
 * countdown; init reads tag and phone and fills the views, so it depends on initView having run
 * first. The resend button restarts the countdown and calls getCode against regcode/getcode. The
 * confirm button calls getUserCode, which sends the code to regcode/checkRegCode. On success it
 * passes tag, phone and code to Login_UserPassword_Code_Password and finishes.
 */
package com.evrara.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.base.BaseActivity;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.NetworkRequest;
import com.evrara.utils.ToastShow;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/** 
* @explain 用户状态输入验证码页面 
* 
*/
public class Login_UserPassword_Code extends BaseActivity implements View.OnClickListener{

	private int tag;// 1.注册 2.设置支付密码 3.忘记密码
	private String phone;// 手机号
	/**
	 * Set in onClick on the UI thread, read by getUserCode's background task, and forwarded to the
	 * password screen.
	 */
	private String code;//用户验证码
	
	private TextView header_title;//标题
	private EditText ed_user_code;// 验证码
	private TextView text_user_send_code;// 重新获取验证码
	private TextView text_user_code;// 确认提交
	private TextView text_user_code2;// 输入验证码
	private TextView text_user_code1;// 手机号
	private TextView text_user_phone;// 手机号
	
	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.login_user_password_code;
	}
	
	//初始化
	@Override
	public void initView() {
		header_title = (TextView) this.findViewById(R.id.include_head).findViewById(R.id.header_title);//标题
		
		View include_user_title = this.findViewById(R.id.include_user_title);
		
		text_user_code2 = (TextView) include_user_title.findViewById(R.id.text_user_code2);//输入验证码
		text_user_code1 = (TextView) include_user_title.findViewById(R.id.text_user_code1);//手机号
		text_user_code2.setTextColor(getResources().getColor(R.color.blue));
		ImageView img_user_code2 = (ImageView) include_user_title.findViewById(R.id.img_user_code2);
		img_user_code2.setBackgroundResource(R.drawable.img_user_registered_code2);
		
		ed_user_code = (EditText) this.findViewById(R.id.ed_user_code);//验证码
		text_user_code = (TextView) this.findViewById(R.id.text_user_code);//确认提交
		
		text_user_code.setOnClickListener(this);//确认提交
		
		text_user_send_code = (TextView) this.findViewById(R.id.text_user_send_code);// 重新获取验证码
		text_user_send_code.setOnClickListener(this);//重新获取验证码
		text_user_phone = (TextView) this.findViewById(R.id.text_user_phone);//手机号
		
		// Only the countdown starts here; no code is requested, because arriving here implies the
		// previous screen already got a successful send.
		if(NetworkRequest.isConnectingToInternet(getThis())){
			getSendCode();
		}
		
	}
	
	/**
	 * Decremented on the Timer thread and handed to the handler as msg.what.
	 */
	int secondsLeft = 60;
	
	//获取验证哦按钮
	private void getSendCode(){
		text_user_send_code.setBackgroundResource(R.drawable.shape_login_grey);
		// Reset on every call, so a resend restarts the count; the button stays disabled until the
		// handler receives 0.
		secondsLeft = 60;
		text_user_send_code.setEnabled(false);
		
		// Each call creates a new Timer. The task runs immediately (delay 0) and then every 1000
		// ms, so messages carry 60, 59, … and 0 arrives about 60 s later.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Post-decrement sends the current value before lowering it. The Handler was
				// constructed with the activity, so the message is processed on the main thread,
				// where views may be touched.
				handler.sendEmptyMessage(secondsLeft--);
			}
		}, 0, 1000);
	}
	
	private Timer timer;
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A value of 0 ends the countdown: the button is re-enabled, its label and background
			// are restored, and the timer is cancelled so no negative values are posted.
			if(msg.what==0){
				text_user_send_code.setEnabled(true);
				text_user_send_code.setText("重新获取验证码");
				text_user_send_code.setBackgroundResource(R.drawable.shape_login);
				timer.cancel();
			}else{
				// For example, what 45 displays "45秒".
				text_user_send_code.setText(msg.what+"秒");
			}
		};
		
	};
	
	
	//获取验证码
	private void getCode() {
		// Requests a fresh code for the same phone and tag. Unlike the first screen, success only
		// shows a toast and stays on this screen.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "regcode/getcode";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("phoneNum", phone);
				param.put("typeId", 1);//短信平台类型
				param.put("tag", tag);//1.注册  2.设置支付密码 3.忘记密码
				String json = AppHttpClientUtil.sendGet(url, param);
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (isCancelled())
						return;
					if (result != null) {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.optString("common").equals("1")) {
							
							ToastShow.showToast(getThis(), "验证码发送成功");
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
	
	//初始化数据
	@Override
	public void init() {
		// Requires a non-null extras Bundle. A missing "tag" gives 0, which matches none of the
		// three branches, so the header and button text stay as laid out.
		tag = getThis().getIntent().getExtras().getInt("tag");
		if(tag==2){//设置支付密码
			header_title.setText("设置支付密码");
			
			text_user_code1.setText("输入账号");
			text_user_code.setText("验证");
		}
		if(tag==1){//注册
			header_title.setText("注册");
			
			text_user_code.setText("确认提交");
		}
		if(tag==3){//忘记密码
			header_title.setText("忘记密码");
			
			text_user_code.setText("验证");
		}
		
		phone = getThis().getIntent().getExtras().getString("phone");
		
		text_user_phone.setText(phone);;//手机号
	}
	
	//其他 点击事件的其他可以在这里写
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_user_code://确认提交
			if(NetworkRequest.isConnectingToInternet(getThis())){
				code = ed_user_code.getText().toString().trim();//用户验证码
				// The code is trimmed first, so input made only of spaces counts as empty and
				// sends no request.
				if(!code.equals("")){
					getUserCode();
				}else{
					ToastShow.showToast(getThis(), "请输入验证码");
				}
			}else{
				ToastShow.showToast(getThis(), "系统或网络繁忙");
			}
			break;
		case R.id.text_user_send_code://重新获取验证码
			if(NetworkRequest.isConnectingToInternet(getThis())){
				getSendCode();
				getCode();
			}else{
				ToastShow.showToast(getThis(), "系统或网络繁忙");
			}
			
			break;
		}
	}
	
	//验证码检验
	private void getUserCode() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "regcode/checkRegCode";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("phoneNum", phone);
				param.put("typeId", 1);//短信平台类型
				param.put("tag", tag);//1.注册  2.设置支付密码 3.忘记密码
				param.put("regCode", code);//用户验证码
				String json = AppHttpClientUtil.sendGet(url, param);
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (isCancelled())
						return;
					if (result != null) {
						JSONObject jsonObject = new JSONObject(result);
						// The verified code is forwarded because each endpoint on the next screen
						// sends it again as regCode.
						if (jsonObject.optString("common").equals("1")) {//successful
							
							Intent intent = new Intent(getThis(),Login_UserPassword_Code_Password.class);
							
							Bundle b = new Bundle();
							
							b.putInt("tag", tag);//1.注册  2.设置支付密码 3.忘记密码
							b.putString("phone", phone);
							b.putString("code", code);
							intent.putExtras(b);
							startActivity(intent);
							finish();
						}
						// Runs after the success branch as well, so the server's "content" is
						// toasted on both outcomes.
						ToastShow.showToast(getThis(), jsonObject.optString("content"));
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
