/*
 * Shows the app's about screen. initView binds the header title and four tappable rows, with this
 * activity as their click listener, and init then fills the version row from the installed version
 * name. onClick routes each tap by view id: two rows open web pages through a VIEW intent, the
 * support row asks for confirmation before placing a call, and the chat row does nothing.
 */
package com.evrara.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.base.BaseActivity;
import com.evrara.utils.AppUtil;

/**
 * 关于
 *
 */
public class Setting_User_About extends BaseActivity implements View.OnClickListener {

	/**
	 * Only text_version is display-only; the other four rows are wired to onClick in initView.
	 */
	private TextView text_version,text_about_kfphone,text_about_weixin,text_about_weibo,text_about_url;
	/**
	 * Held in a field so the dialog from the latest getPhone call stays reachable; each tap on the
	 * support row builds a new dialog.
	 */
	private AlertDialog callPhoneDialog;
	
	 
	private TextView header_title;
	private View include;
	private TextView tvTitle;

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.setting_user_about;
	}

    @Override
	public void initView() {
    	include=findViewById(R.id.include_head);
    	header_title=(TextView) include.findViewById(R.id.header_title);
    	header_title.setText("关于");
		text_about_url=(TextView) findViewById(R.id.text_about_url);
		text_about_url.setOnClickListener(this);
		text_about_weibo=(TextView) findViewById(R.id.text_about_weibo);
		text_about_weibo.setOnClickListener(this);
		text_about_weixin=(TextView) findViewById(R.id.text_about_weixin);
		text_about_weixin.setOnClickListener(this);
		text_about_kfphone=(TextView) findViewById(R.id.text_about_kfphone);
		text_about_kfphone.setOnClickListener(this);
		text_version=(TextView) findViewById(R.id.text_version);
	}

	@Override
	public void init() {
		// Needs text_version already bound by initView, otherwise setText throws; for a version
		// name of 1.2.0 the row reads " v1.2.0", with a leading space.
		String name = AppUtil.getAppVersionName(getThis());
		text_version.setText(" v"+name);
	}

	/**
	 * Closes the screen; overridePendingTransition is called right after finish so the slide-back
	 * animation applies to this exit.
	 */
	public void goBack(View view) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_about_url:
			Intent intent1 = new Intent();
            // This literal is the value of Intent.ACTION_VIEW, so the system picks a browser or
            // other URL handler; startActivity throws ActivityNotFoundException if none is
            // installed.
            intent1.setAction("android.intent.action.VIEW");    
            Uri content_url = Uri.parse("http://www.company.example");   
            intent1.setData(content_url);  
            startActivity(intent1);
			break;
		case R.id.text_about_weibo:
			Intent intent2 = new Intent();
            intent2.setAction("android.intent.action.VIEW");    
            Uri content_url2 = Uri.parse("http://weibo.com/examplecompany");   
            intent2.setData(content_url2);  
            startActivity(intent2);
			break;
		case R.id.text_about_weixin:
			break;
		case R.id.text_about_kfphone:
			getPhone("400-000-0000");
			break;

		default:
			break;
		}
	}
	
	/**
	 * The number is dialed only when the positive button is pressed; strPhone is final so the
	 * anonymous listener can capture it.
	 */
	public void getPhone(final String strPhone) {

		callPhoneDialog = new AlertDialog.Builder(getThis())
				.setMessage("确定拨打电话:" + strPhone + "吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								 // 直接拨打电话
									Intent intent = new Intent();
									// ACTION_CALL places the call directly instead of opening the
									// dialer, and it needs the CALL_PHONE permission or
									// startActivity throws a SecurityException.
									intent.setAction(Intent.ACTION_CALL);
									intent.setData(Uri.parse("tel:" + strPhone));
									startActivity(intent);
							}
						})
				.setNegativeButton("取消", null).create(); // 创建对话框,取消监听器默认为空
		// Touching outside the dialog does not dismiss it, so the user has to answer with one of
		// the two buttons.
		callPhoneDialog.setCanceledOnTouchOutside(false);
		callPhoneDialog.show(); // 显示对话框
	}
}
