/*
 * Lists the work locations attached to one job and lets the user add another. initView reads the
 * job id and name from the intent extras and binds the adapter to data. Each onStart queries
 * jobPlace/queryJobLocation with the job id, the stored enterprise id and status "1", then
 * rebuilds data from the reply's "list". The header button opens
 * Home_Administration_Modify_Location, and because onStart refetches, returning here reloads the
 * list.
 */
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
		// The id is kept in a field because both the query and the add-location extras use it.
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
		// Runs on every start, including the return from the add-location screen.
		getDataModify();
	}
	@Override
	public void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_title_editor:
			Intent intent = new Intent(getThis(), Home_Administration_Modify_Location.class);
			Bundle bundle = new Bundle();
			// Extras for the add screen: type "0", locationType "1", and the job id as a long.
			bundle.putString("type", "0");
			bundle.putString("locationType", "1");
			bundle.putLong("enterpriseJobId", enterpriseJobId);
			intent.putExtras(bundle);
			startActivity(intent);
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
					// A null reply returns before data.clear(), so the rows already shown stay.
					if(result == null) return;
					// data is cleared before parsing. If parsing fails, the catch redraws whatever
					// rows were added before the failure.
					data.clear();
					LogManager.getLogger().d("网络请求:%s", result);
					// A reply without "list" yields null, so length() throws and the catch shows
					// an empty list.
					JSONArray locationList = new JSONObject(result).optJSONArray("list");
					for (int i = 0; i < locationList.length(); i++) {
						Administration_Location location = new Administration_Location();
						JSONObject object=locationList.optJSONObject(i);
						// optLong gives 0 for a missing id field, and optString gives "".
						location.setId(object.optLong("id"));
						location.setAddress(object.optString("address"));
						location.setLocationDetail(object.optString("locationDetail"));
						location.setLocationName(object.optString("locationName"));
						location.setParentLocationName(object.optString("parentLocationName"));
						location.setEnterpriseJobplaceId(object.optLong("enterpriseJobplaceId"));
						location.setDefaultDlag(object.optString("defaultDlag"));
						data.add(location);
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
