/*
 * Collects a feedback message plus an email and/or phone number and posts them to the server's
 * complaint endpoint. initView binds the fields and attaches mTextWatcher, which keeps a character
 * counter in sync with the opinion box and trims input beyond maxLength. onClick checks
 * connectivity, requires a non-empty opinion and at least one contact value, validates whichever
 * contact values are present, and then calls getFeedbackSubmit. Its background task sends the form
 * and closes the screen once the server answers with common equal to "1". user_email and
 * user_phonenum are set in onClick and read later by that task on its worker thread.
 */
package com.evrara.activity;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
 * 用户反馈
 * 
 */
public class Setting_User_Feedback extends BaseActivity implements View.OnClickListener{

	private TextView text_number,tv_submit;
	private EditText ed_opinion,ed_user_email,ed_user_phonenum;
	/**
	 * The watcher enforces this limit, but the counter text hard-codes 1000 on its own, so
	 * changing one does not change the other.
	 */
	private int maxLength = 1000;//最大字数
	/**
	 * Trimmed contact values from the latest submit tap; doInBackground reads these fields, not
	 * the EditTexts.
	 */
	private String user_email="";
	private String user_phonenum="";

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.setting_user_feedback;
	}

	@Override
	public void initView() {
		TextView header_title=(TextView) findViewById(R.id.include_head).findViewById(R.id.header_title);
		header_title.setText("用户反馈");
		ed_opinion = (EditText) findViewById(R.id.ed_opinion);//意见框
		ed_user_email = (EditText) findViewById(R.id.ed_user_email);
		ed_user_phonenum = (EditText) findViewById(R.id.ed_user_phonenum);
		text_number = (TextView) findViewById(R.id.text_number);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		ed_opinion.addTextChangedListener(mTextWatcher);
		
	}

	 //EditText监听器
    TextWatcher mTextWatcher = new TextWatcher() {
             
     private CharSequence temp;//监听前的文本
     private int selectionStart;
     private int selectionEnd;


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                          int after) {
            // Holds a reference to the edited text; afterTextChanged compares its length with
            // maxLength.
            temp = s;
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                          int count) {		
        	text_number.setText(s+"/1000");
        }


        @Override
        public void afterTextChanged(Editable s) {
        	// The counter shows the current length over the limit; for example, 37 characters give
        	// "37/1000".
        	int number = s.length();
        	text_number.setText(number+"/1000");
            /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
            selectionStart = ed_opinion.getSelectionStart();
            selectionEnd = ed_opinion.getSelectionEnd();
            if (temp.length() > maxLength) {
            	ed_opinion.setFocusable(false);
            	ed_opinion.setFocusableInTouchMode(false);//失去焦点
                // Removes the character before the cursor along with any selected text, writes the
                // shortened text back to the field and restores the cursor to the saved end
                // position.
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionEnd;
                ed_opinion.setText(s);
                ed_opinion.setSelection(tempSelection);
            }
        }
    };
	@Override
	public void init() {
	
	}

	public void goBack(View view) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit://提交反馈
			// All validation runs only when a connection is present; offline, the user gets the
			// busy toast and nothing else.
			if(NetworkRequest.isConnectingToInternet(getThis())){
				user_email = ed_user_email.getText().toString().trim();
				user_phonenum = ed_user_phonenum.getText().toString().trim();
				String opinion = ed_opinion.getText().toString().trim();
				if(opinion.length()==0){
					ToastShow.showToast(getThis(), "请填写您的意见");
					break;
				}
				// Both contact fields empty stops the submit; one of them is enough.
				if(user_email.equals("") && user_phonenum.equals("")){
            		ToastShow.showToast(getThis(), "请输入邮箱或者电话");
            		break;	
				}
				// When a phone number is given it must pass isMobile, and an email given with it
				// must pass isEmail; the submit happens inside this branch, and its break keeps
				// the email branch below from sending a second time.
				if(!user_phonenum.equals("")){
					if(!RegularUtil.isMobile(user_phonenum)){
	            		ToastShow.showToast(getThis(), "请输入正确的手机号");
	            		break;
	            	}
					if(!user_email.equals("")){
						if(!RegularUtil.isEmail(user_email)){
		            		ToastShow.showToast(getThis(), "请输入正确的邮箱");
		            		break;
		            	}
					getFeedbackSubmit();
					break;
					}else{
						getFeedbackSubmit();
						break;
					}
				}
				// Reached only when the phone field is empty, so in practice this branch checks
				// the email alone and then submits.
				if(!user_email.equals("")){
					if(!RegularUtil.isEmail(user_email)){
	            		ToastShow.showToast(getThis(), "请输入正确的邮箱");
	            		break;
	            	}
					if(!user_phonenum.equals("")){
						if(!RegularUtil.isMobile(user_phonenum)){
		            		ToastShow.showToast(getThis(), "请输入正确的手机号");
		            		break;
		            	}
					getFeedbackSubmit();
					break;
					}else{
						getFeedbackSubmit();
					}
				}
				

			}else{
				ToastShow.showToast(getThis(), "系统或网络繁忙");
			}
			
			break;

		default:
			break;
		}
		
	}
	
	//获取服务器 提交用户反馈
		private void getFeedbackSubmit() {
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					// typeId and entityId are fixed at 1 and content is a fixed label; the opinion
					// text is read from the EditText again on the worker thread and trimmed.
					String url = Constant.BASE_URL + "person/userComplaint";
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("typeId", 1);
					param.put("adminUserId",UserPreferencesUtil.getAdminUserId());
					param.put("content",  "意见反馈");
					param.put("description",  ed_opinion.getText().toString().trim());
					param.put("email",  user_email);
					param.put("mobile",  user_phonenum);
					param.put("entityId",  1);
					return AppHttpClientUtil.sendPost(url, param);
				}
				@Override
				protected void onPostExecute(String result) {
					try {
						// A cancelled task or a null reply shows nothing; only common "1" toasts
						// the server's content message and closes the screen. Any other reply
						// leaves the form open without a message, and JSON errors are caught and
						// printed.
						if (!isCancelled() && result != null) {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.optString("common").equals("1")) {
								ToastShow.showToast(getThis(), jsonObject.optString("content"));
								finish();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.execute();
		}

}
