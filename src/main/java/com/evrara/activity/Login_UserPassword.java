/*
 * First step of a phone-verification flow that serves registration, payment-password setup and
 * password reset, selected by the integer "tag" extra (1, 2 or 3). initView reads the tag and
 * adapts the header and visible layouts. Tapping the get-code text validates the input and calls
 * getCode, which sends a GET to regcode/getcode off the main thread. When the response's "common"
 * is "1", tag and phone are forwarded to Login_UserPassword_Code and this screen finishes;
 * otherwise the server's "content" is toasted. For tag 2 the phone comes from UserPreferencesUtil
 * rather than the edit field.
 */
package com.evrara.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.base.BaseActivity;
import com.evrara.http.AppHttpClientUtil;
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
public class Login_UserPassword extends BaseActivity implements View.OnClickListener{
	
	private TextView phoneNumText;
	
	/**
	 * Decides every branch in this screen, is sent to the server as the "tag" parameter, and is
	 * forwarded unchanged to the next screen.
	 */
	private int tag;//1.注册  2.设置支付密码 3.忘记密码
	
	private EditText ed_user_phone;//手机号
	private TextView text_user_code;//获取验证码
	private LinearLayout ll_user_protocol;//微工协议
	private ImageView img_user_protocol;//选择微工协议
	/**
	 * Starts at "1", so the agreement counts as accepted until the user taps the row; it is only
	 * checked when tag is 1.
	 */
	private String protocol = "1";//选择微工协议状态 1为true  0为false
	private TextView text_web_view;//微工平台用户协议
	private TextView text_user_code1;//手机号
	private ImageView img_user_code1;

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.login_user_password;
	}
	
	//初始化
	@Override
	public void initView() {
		// The launching Intent must carry a Bundle, or getExtras() returns null. If the "tag" key
		// is absent, getInt yields 0, none of the branches below match, and no header text is set.
		tag = getThis().getIntent().getExtras().getInt("tag");
		
		TextView header_title = (TextView) this.findViewById(R.id.include_head).findViewById(R.id.header_title);//标题
		phoneNumText = (TextView) this.findViewById(R.id.phoneNum);
		View include_user_title = this.findViewById(R.id.include_user_title);
		
		text_user_code1 = (TextView) include_user_title.findViewById(R.id.text_user_code1);//手机号
		text_user_code1.setTextColor(getThis().getResources().getColor(R.color.blue));
		img_user_code1 = (ImageView) include_user_title.findViewById(R.id.img_user_code1);
		img_user_code1.setBackgroundResource(R.drawable.img_user_registered_phone2);
		ll_user_protocol = (LinearLayout) this.findViewById(R.id.ll_user_protocol);
		ll_user_protocol.setOnClickListener(this);//点击微工协议
		img_user_protocol = (ImageView) this.findViewById(R.id.img_user_protocol);//选择微工协议
		ed_user_phone = (EditText) this.findViewById(R.id.ed_user_phone);//手机号
		text_user_code = (TextView) this.findViewById(R.id.text_user_code);//获取验证码
		text_web_view = (TextView) this.findViewById(R.id.text_web_view);
		
		text_user_code.setOnClickListener(this);//获取验证码
		text_web_view.setOnClickListener(this);//注册文本
		
		// Tag 2 hides the phone-entry layout and shows layout_tag2 with the stored phone number
		// instead. Tags 1 and 3 keep the editable phone field.
		if(tag==1){//注册
			header_title.setText("注册");
		}else if(tag==2){//设置支付密码
			header_title.setText("设置支付密码");
			
			text_user_code1.setText("输入账号");
			ll_user_protocol.setVisibility(View.GONE);
			
			findViewById(R.id.layout).setVisibility(View.GONE);
			findViewById(R.id.layout_tag2).setVisibility(View.VISIBLE);
			phoneNumText.setText(UserPreferencesUtil.getUserPhone());
			
			
		}else if(tag==3){//忘记密码
			header_title.setText("忘记密码");
			ll_user_protocol.setVisibility(View.GONE);
		}
		
	}
	
	//初始化数据
	@Override
	public void init() {
		
	}
	
	//其他 点击事件的其他可以在这里写
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_user_code://获取验证码
			if(NetworkRequest.isConnectingToInternet(getThis())){
				// Tag 2 needs no phone validation because the stored number is used. Only this
				// branch makes the text unclickable; onPostExecute clickable again.
				if(tag==2){//设置支付密码
					getCode();
					text_user_code.setClickable(false);
				}else if(RegularUtil.isMobile(ed_user_phone.getText().toString().trim())){//用户手机号
					if(tag==1){//注册
						if(protocol.equals("1")){
							getCode();
						}else{
							ToastShow.showToast(getThis(), "请勾选微工协议");
						}
					}else{
						getCode();
					}
					
				}else{
					ToastShow.showToast(getThis(), "请输入正确的手机号");
				}
				
			}else{
				ToastShow.showToast(getThis(), "系统或网络繁忙");
			}
			break;
		case R.id.ll_user_protocol://协议
			// Toggles the flag between "0" and "1" and swaps the checkbox image; img_arrange_list2
			// goes with the accepted state "1".
			if(protocol.equals("0")){
				protocol = "1";
				img_user_protocol.setBackgroundResource(R.drawable.img_arrange_list2);
			}else{
				protocol = "0";
				img_user_protocol.setBackgroundResource(R.drawable.img_arrange_list1);
			}
			break;
		case R.id.text_web_view:
			if(NetworkRequest.isConnectingToInternet(getThis())){
				Intent intent = new Intent(getThis(),Setting_User_Help.class);
				
				Bundle data = new Bundle();
				// Setting_User_Help reads its title and URL from these bundle keys; the URL is
				// taken from UserPreferencesUtil.
				data.putString(Setting_User_Help.KEY_TITLE_IN_BUNDLE, "微工平台用户协议");
				data.putString(Setting_User_Help.KEY_URL_IN_BUNDLE, UserPreferencesUtil.getUserProtocol());
				intent.putExtras(data);
				
				startActivity(intent);
			}else{
				ToastShow.showToast(getThis(), "系统或网络繁忙");
			}
			break;
		}
	}
	
	//获取验证码
	private void getCode() {
		// doInBackground performs the HTTP call off the UI thread, and onPostExecute handles the
		// result back on the UI thread.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "regcode/getcode";
				Map<String, Object> param = new HashMap<String, Object>();
				// The phone is chosen the same way in onPostExecute, so the next screen receives
				// the number the code was sent to.
				if(tag==2){//设置支付密码
					param.put("phoneNum", UserPreferencesUtil.getUserPhone());
				}else{
					param.put("phoneNum", ed_user_phone.getText().toString().trim());
				}
				param.put("typeId", 1);
				param.put("tag", tag);//1.注册  2.设置支付密码 3.忘记密码
				String json = AppHttpClientUtil.sendGet(url, param);
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					// A cancelled task returns before the get-code text is clickable again.
					if (isCancelled())
						return;
					text_user_code.setClickable(true);//请求结束，可再次获取验证码
					// A null result leaves the screen unchanged and shows no message.
					if (result != null) {
						JSONObject jsonObject = new JSONObject(result);
						// optString returns "" for a missing key, so a response without "common"
						// goes to the else branch and toasts "content".
						if (jsonObject.optString("common").equals("1")) {
							Intent intent = new Intent(getThis(),Login_UserPassword_Code.class);
							
							Bundle b = new Bundle();
							b.putInt("tag", tag);//1.注册  2.设置支付密码 3.忘记密码
							if(tag==2){//设置支付密码
								b.putString("phone", UserPreferencesUtil.getUserPhone());
							}else{
								b.putString("phone", ed_user_phone.getText().toString().trim());
							}
							intent.putExtras(b);
							startActivity(intent);
							// Finishing here removes this screen, so pressing back on the code
							// screen does not return to it.
							finish();
							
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
	
	/**
	 * Public with a single View parameter, the signature a layout onClick attribute requires.
	 * Finishes and plays a left-to-right slide.
	 */
	public void goBack(View view){
		this.finish();
		overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
	}
}
