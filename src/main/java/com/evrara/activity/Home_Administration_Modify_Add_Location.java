package com.evrara.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.adapter.Administration_Location_Adapter;
import com.evrara.base.BaseActivity;
import com.evrara.bean.Administration_Location;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.LogManager;
import com.evrara.utils.UserPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home_Administration_Modify_Add_Location extends BaseActivity implements View.OnClickListener {

	private long enterpriseJobId;
	private ListView list_modify_location;
	private List<Administration_Location> data = new ArrayList<Administration_Location>();
	private Administration_Location_Adapter adapter;

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.home_administration_modify_add_location;
	}

	@Override
	public void initView() {
		enterpriseJobId = getIntent().getExtras().getLong("enterpriseJobId");
		String jobName = getIntent().getExtras().getString("jobName");
		View include_head = findViewById(R.id.include_head);
		TextView title = (TextView) include_head.findViewById(R.id.header_title);
		title.setText(jobName);

		TextView mine_title_editor = (TextView) include_head.findViewById(R.id.mine_title_editor);
		mine_title_editor.setText("新增地点");
		mine_title_editor.setVisibility(View.VISIBLE);
		mine_title_editor.setOnClickListener(this);
		mine_title_editor.setTextColor(getResources().getColor(R.color.blue));
		list_modify_location = (ListView) findViewById(R.id.list_modify_location);
		adapter = new Administration_Location_Adapter(getThis(), data);
		list_modify_location.setAdapter(adapter);
	}
	@Override
	protected void onStart() {
		super.onStart();
		getDataModify();
	}
	@Override
	public void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_title_editor:
			Intent intentjobeale = new Intent(getThis(), Home_Administration_Modify_Location.class);
			Bundle bundlejobealte = new Bundle();
			bundlejobealte.putString("type", "0");
			bundlejobealte.putString("locationType", "1");
			bundlejobealte.putLong("enterpriseJobId", enterpriseJobId);
			intentjobeale.putExtras(bundlejobealte);
			startActivity(intentjobeale);
			break;
		default:
			break;
		}
	}

	private void getDataModify() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "jobPlace/queryJobLocation";
				Map<String, Object> param=new HashMap<String, Object>();
				param.put("enterpriseJobId", enterpriseJobId);
				param.put("enterpriseInfoId", UserPreferencesUtil.getEnterpriseId());
				param.put("status", "1");
				return AppHttpClientUtil.sendGet(url,param);
			}
			@Override
			protected void onPostExecute(String result) {
				try{
					if (isCancelled()) return;
					if(result == null) return;
					data.clear();
					LogManager.getLogger().d("网络请求:%s", result);
					JSONArray Arrangelist = new JSONObject(result).optJSONArray("list");
					for (int i = 0; i < Arrangelist.length(); i++) {
						Administration_Location administration_apply = new Administration_Location();
						JSONObject person=Arrangelist.optJSONObject(i);
						administration_apply.setId(person.optLong("id"));
						administration_apply.setAddress(person.optString("address"));
						administration_apply.setLocationDetail(person.optString("locationDetail"));
						administration_apply.setLocationName(person.optString("locationName"));
						administration_apply.setParentLocationName(person.optString("parentLocationName"));
						administration_apply.setEnterpriseJobplaceId(person.optLong("enterpriseJobplaceId"));
						administration_apply.setDefaultDlag(person.optString("defaultDlag"));
						data.add(administration_apply);
					}
					adapter.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
					adapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}
	public void goBack(View v) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
}
