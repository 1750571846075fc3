/*
 * Shows the result of an identity check, either personal or enterprise, from values passed in the
 * launching intent. initView reads the extras, fills the name and licence-code rows and shows
 * either the enterprise or the personal layout. getData then sets the status text and image from
 * checkFlag. On failure a button reopens Home_Authentication_Activity with the same details.
 */
package com.evrara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.base.BaseActivity;

public class Home_Authentication_Type extends BaseActivity implements View.OnClickListener {

	private TextView text_user_name, text_person_id, text_ex_name, text_ex_id, text_authentication_examine, text_authentication;
	private ImageView img_authentication_examine;
	private String checkFlag, licenseCode, enterpriseFlag, enterpriseName, checkReason;

	@Override
	protected BaseActivity getThis() {
		return Home_Authentication_Type.this;
	}

	@Override
	protected int getId() {
		return R.layout.home_authentication_type;
	}

	@Override
	public void initView() {
		// The extras must contain checkFlag, because its value is dereferenced. When it is empty,
		// none of the five fields are read and all stay null.
		if (!getThis().getIntent().getExtras().getString("checkFlag").equals("")) {
			checkFlag = getThis().getIntent().getExtras().getString("checkFlag");
			licenseCode = getThis().getIntent().getExtras().getString("licenseCode");
			enterpriseFlag = getThis().getIntent().getExtras().getString("enterpriseFlag");
			enterpriseName = getThis().getIntent().getExtras().getString("enterpriseName");
			checkReason = getThis().getIntent().getExtras().getString("checkReason");
		}
		View include_head = findViewById(R.id.include_head);
		TextView header_title = (TextView) include_head.findViewById(R.id.header_title);
		header_title.setText("认证结果");

		img_authentication_examine = (ImageView) findViewById(R.id.img_authentication_examine);
		text_authentication_examine = (TextView) findViewById(R.id.text_authentication_examine);

		text_authentication = (TextView) findViewById(R.id.text_authentication);
		text_authentication.setOnClickListener(this);

		text_user_name = (TextView) findViewById(R.id.text_user_name);
		text_person_id = (TextView) findViewById(R.id.text_person_id);

		text_ex_name = (TextView) findViewById(R.id.text_ex_name);
		text_ex_name.setText(enterpriseName);

		text_ex_id = (TextView) findViewById(R.id.text_ex_id);
		text_ex_id.setText(licenseCode);

		// Both the personal and the enterprise rows show the same enterpriseName and licenseCode;
		// only one row is visible.
		text_user_name.setText(enterpriseName);
		text_person_id.setText(licenseCode);

		LinearLayout layout_person = (LinearLayout) findViewById(R.id.layout_person);
		LinearLayout layout_ex = (LinearLayout) findViewById(R.id.layout_ex);
		// Only enterpriseFlag "1" shows the enterprise layout; any other value, null included,
		// shows the personal one.
		if ("1".equals(enterpriseFlag)) {
			layout_ex.setVisibility(View.VISIBLE);
			layout_person.setVisibility(View.GONE);
		} else {
			layout_ex.setVisibility(View.GONE);
			layout_person.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void init() {
		getData();
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void goBack(View view) {
		finish();
		// 设置窗口进出动画效果
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// checkFlag "1" means under review, "2" success and "3" failure. Any other value leaves
		// the text and image untouched. This needs the views bound by initView.
		if ("1".equals(checkFlag)) {
			text_authentication_examine.setText("认证审核中");
			img_authentication_examine.setBackgroundResource(R.drawable.img_authentication_examine_ing);
		} else if ("2".equals(checkFlag)) {
			text_authentication_examine.setText("认证成功");
			img_authentication_examine.setBackgroundResource(R.drawable.img_authentication_examine_success);
		} else if ("3".equals(checkFlag)) {
			// Only the failure state shows the re-authenticate button and appends checkReason to
			// the message.
			text_authentication.setVisibility(View.VISIBLE);
			text_authentication_examine.setText("认证失败:" + checkReason);
			img_authentication_examine.setBackgroundResource(R.drawable.img_authentication_examine_failure);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_authentication:
			// Passes the current type, code and name on, then finishes so this result screen is
			// not left behind the new one.
			Intent intent = new Intent(getThis(), Home_Authentication_Activity.class);
			Bundle bundle = new Bundle();
			bundle.putString("enterpriseFlag", enterpriseFlag);
			bundle.putString("licenseCode", licenseCode);
			bundle.putString("enterpriseName", enterpriseName);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		}
	}

}
