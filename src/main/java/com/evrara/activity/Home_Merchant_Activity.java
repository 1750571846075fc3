/*
 * Lets a merchant view, edit and submit its business details in one of two forms: an enterprise
 * form and a personal form. At start, getData fetches the saved record and fills both forms from
 * the same fields. It locks the name and licence fields when the record's flags say so, and
 * selects the form named by enterpriseFlag. The save button copies the visible form into shared
 * string fields, validates them and posts them through getEnterprise. On a success reply,
 * getcheckFlag either opens the authentication screen or closes this one.
 */
package com.evrara.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.base.BaseActivity;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.NetworkRequest;
import com.evrara.utils.RegularUtil;
import com.evrara.utils.ToastShow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Home_Merchant_Activity extends BaseActivity implements View.OnClickListener{
	
	private EditText ed_enterprise,ed_license,ed_contact,ed_work_phone,ed_introduction,ed_user_name,ed_person_id,
	   ed_contact_phone,ed_person_contact,ed_person_contact_phone;
	private TextView text_information,text_consultation,text_preservation;
	private LinearLayout ll_enterprise,ll_person;
	/**
	 * These fields are shared by the click handler, the validators, the background task and
	 * getcheckFlag. checkFlag and enterpriseFlag stay null until getData's reply is handled.
	 */
	private String enterprise,license,contact,contact_phone,work_phone,introduction,enterpriseFlag,checkFlag;
	/**
	 * Marks which form is showing: 1 for enterprise and 2 for personal. It is also sent to the
	 * server as enterpriseFlag.
	 */
	private int type=1;
	
	@Override
	protected int getId() {
		return R.layout.home_merchant_activity;
	}

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	public void initView() {
		View include_head = findViewById(R.id.include_head);
		TextView header_title = (TextView) include_head.findViewById(R.id.header_title);
		header_title.setText("商家信息");
		
		text_information = (TextView) findViewById(R.id.text_information);
		text_information.setOnClickListener(this);
		text_consultation = (TextView) findViewById(R.id.text_consultation);
		text_consultation.setOnClickListener(this);
		text_preservation = (TextView) findViewById(R.id.text_preservation);
		text_preservation.setOnClickListener(this);
		
		ed_license = (EditText) findViewById(R.id.ed_license);
		ed_contact = (EditText) findViewById(R.id.ed_contact);
		ed_contact_phone = (EditText) findViewById(R.id.ed_contact_phone);
		ed_work_phone = (EditText) findViewById(R.id.ed_work_phone);
		ed_introduction = (EditText) findViewById(R.id.ed_introduction);
		ed_person_id = (EditText) findViewById(R.id.ed_person_id);
		ed_person_contact = (EditText) findViewById(R.id.ed_person_contact);
		ed_person_contact_phone = (EditText) findViewById(R.id.ed_person_contact_phone);
		
		ed_enterprise = (EditText) findViewById(R.id.ed_enterprise);
		ed_user_name = (EditText) findViewById(R.id.ed_user_name);
		
		ll_enterprise = (LinearLayout) findViewById(R.id.ll_enterprise);
		ll_person = (LinearLayout) findViewById(R.id.ll_person);
	}

	@Override
	public void init() {
		// getData runs asynchronously, so the forms start empty until its reply arrives.
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_information:
			getInformation();
			break;
		case R.id.text_consultation:
			getConsultation();
			break;
		case R.id.text_preservation:
			// The fields are read and validated only when the device reports a connection;
			// otherwise only a toast is shown.
			if(NetworkRequest.isConnectingToInternet(getThis())){
				if(type == 1){
					enterprise = ed_enterprise.getText().toString().trim();
					license = ed_license.getText().toString().trim();
					contact = ed_contact.getText().toString().trim();
					contact_phone = ed_contact_phone.getText().toString().trim();
					work_phone = ed_work_phone.getText().toString().trim();
					introduction = ed_introduction.getText().toString().trim();
				    // In the personal branch, work_phone and introduction keep whatever they held
				    // before, but getEnterprise sends them only when type is 1.
				    getJudgeEnterprise();
				}else if(type == 2){
					enterprise = ed_user_name.getText().toString().trim();
					license = ed_person_id.getText().toString().trim();
					contact = ed_person_contact.getText().toString().trim();
					contact_phone = ed_person_contact_phone.getText().toString().trim();
					getJudgePerson();
				}else{
					getcheckFlag();
				}
			}else{
				ToastShow.showToast(getThis(), "网络或系统繁忙");
			}
			break;
		}
	}
	
	private void getConsultation(){
		// Setting type to 2 makes the next save read and validate the personal form instead of the
		// enterprise form.
		type=2;
		text_consultation.setBackgroundResource(R.drawable.img_consultation_yes);
		text_consultation.setTextColor(getResources().getColor(R.color.white));
		
		text_information.setBackgroundResource(R.drawable.img_information_no);
		text_information.setTextColor(getResources().getColor(R.color.blue));
		
		ll_enterprise.setVisibility(View.GONE);
		ll_person.setVisibility(View.VISIBLE);
	}
	
	private void getInformation(){
		type=1;
		text_information.setBackgroundResource(R.drawable.img_information_yes3);
		text_information.setTextColor(getResources().getColor(R.color.white));
		
		text_consultation.setBackgroundResource(R.drawable.img_consultation_no3);
		text_consultation.setTextColor(getResources().getColor(R.color.blue));
		
		ll_person.setVisibility(View.GONE);
		ll_enterprise.setVisibility(View.VISIBLE);
	}
	
	//判断个人
	private void getJudgePerson(){
		// The checks run in order, and only the first failure shows a toast. Nothing is submitted
		// unless every check passes.
		if(enterprise.equals("")){
			ToastShow.showToast(getThis(),"请输入名称");
		}else if(license.equals("") || !RegularUtil.IsIdentity(license)){
			ToastShow.showToast(getThis(),"请输入正确身份证号");
		}else if(contact.equals("")){
			ToastShow.showToast(getThis(),"请输入联系人");
		}else if(contact_phone.equals("") || !RegularUtil.isMobile(contact_phone)){
			ToastShow.showToast(getThis(),"请输入正确联系人手机号");
		}else{
			getEnterprise();
		}
	}
	
	//判断企业
	private void getJudgeEnterprise(){
		if(enterprise.equals("")){
			ToastShow.showToast(getThis(),"请输入公司名称");
		}else if(license.equals("")){
			// The licence number is checked only for emptiness, with no pattern check.
			ToastShow.showToast(getThis(),"请输入正确营业执照号");
		}else if(contact.equals("")){
			ToastShow.showToast(getThis(),"请输入联系人姓名");
		}else if(contact_phone.equals("") || !RegularUtil.isMobile(contact_phone)){
			ToastShow.showToast(getThis(),"请输入正确联系人手机号");
		}else if(work_phone.equals("")){
			ToastShow.showToast(getThis(),"请输入办公电话");
		}else{
			getEnterprise();
		}
	}
	
	
	//提交商家信息
	private void getEnterprise(){
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// The shared fields are read when this background thread runs, not when execute is
				// called.
				String url = Constant.BASE_URL + "enterinfo/updateInfo";
				// 创建参数
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseName", enterprise);
		    	param.put("licenseCode", license);
		    	param.put("contactName", contact);
		    	param.put("contactMobile", contact_phone);
				// Example: a save from the personal form sends name, licence, contact, mobile and
				// enterpriseFlag 2, and leaves out enterpriseDesc and contactPhone.
				param.put("enterpriseFlag", type);
				if(type == 1){
					param.put("enterpriseDesc", introduction);
	    	        param.put("contactPhone", work_phone);
				}
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled()) {
						if (result != null) {
							JSONObject jsonObject = new JSONObject(result);
							// Only common equal to "1" counts as success. A null result, any other
							// value or a parse error leaves the screen unchanged with no message.
							if (jsonObject.optString("common").equals("1")) {
								ToastShow.showToast(getThis(),jsonObject.optString("content"));
								getcheckFlag();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	
	//获得商家信息
	private void getData(){
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "enterinfo/showById";
				// The record is fetched with no parameters.
				return AppHttpClientUtil.sendGet(url, null);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled()) {
						if (result != null) {
							JSONObject jsonObject = new JSONObject(result);
							
							checkFlag = jsonObject.optString("checkFlag");
							enterpriseFlag = jsonObject.optString("enterpriseFlag");
							// optString returns an empty string for a missing key, so absent
							// fields show as empty text.
							ed_enterprise.setText(jsonObject.optString("enterpriseName"));
							ed_license.setText(jsonObject.optString("licenseCode"));
							ed_contact.setText(jsonObject.optString("contactName"));
							ed_contact_phone.setText(jsonObject.optString("contactMobile"));
							ed_work_phone.setText(jsonObject.optString("contactPhone"));
							ed_introduction.setText(jsonObject.optString("enterpriseDesc"));
							
							// The personal form is filled from the same keys as the enterprise
							// form, so either form shows the saved values once selected.
							ed_user_name.setText(jsonObject.optString("enterpriseName"));
							ed_person_id.setText(jsonObject.optString("licenseCode"));
							ed_person_contact.setText(jsonObject.optString("contactName"));
							ed_person_contact_phone.setText(jsonObject.optString("contactMobile"));
							// A checkFlag of 1 or 2, or an updateFlag of 1, locks the identity
							// fields. Calling getModify twice has the same effect as calling it
							// once.
							if(checkFlag.equals("1") || checkFlag.equals("2") ){
							   getModify();
						    }
							if(jsonObject.optString("updateFlag").equals("1")){
								getModify();
							}
							
							// An enterpriseFlag of "1" selects the enterprise form; any other
							// value, including an empty one, selects the personal form. This also
							// sets type, so a later save validates the form that is showing.
							if(enterpriseFlag.equals("1")){
								getInformation();
							}else{
								getConsultation();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	
	/**
	 * Blocks switching between forms and makes the name and licence fields read-only in both
	 * forms. The contact, phone and description fields stay editable.
	 */
	private void getModify(){
		text_information.setClickable(false);
		text_consultation.setClickable(false);
		ed_enterprise.setFocusable(false);
		ed_enterprise.setFocusableInTouchMode(false);
		ed_license.setFocusable(false);
		ed_license.setFocusableInTouchMode(false);
		
		ed_user_name.setFocusable(false);
		ed_user_name.setFocusableInTouchMode(false);
		ed_person_id.setFocusable(false);
		ed_person_id.setFocusableInTouchMode(false);
	}
	
	/**
	 * The transition is set right after finish so that it applies to this exit.
	 */
	public void goBack(View view) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	
	/*判断认证状态，是去店铺认证页面,或者退出*/
	private void getcheckFlag(){
		// A checkFlag of "0" or "3" opens Home_Authentication_Activity; any other value just
		// closes this screen.
		if(checkFlag.equals("0") || checkFlag.equals("3")){
			Intent intent = new Intent(getThis(),Home_Authentication_Activity.class);
			Bundle bundle = new Bundle();
			// type is sent as a string. Example: a personal save passes "2", along with the
			// licence and name that were just submitted.
			bundle.putString("enterpriseFlag", type +"");
			bundle.putString("licenseCode", license);
			bundle.putString("enterpriseName", enterprise);
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishing here removes this screen, so going back from the authentication screen
			// does not return to it.
			finish();
		}else{
			finish();
		}
	}
}
