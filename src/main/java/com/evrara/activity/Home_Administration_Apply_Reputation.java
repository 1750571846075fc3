/*
 * Shows one applicant's profile and the evaluations left for them. The activity is started with
 * the applicant's id and name under the PERSONALINFOID and PERSONALNAME keys. initView binds the
 * list adapter to the data list, and each onStart calls enterinfo/getPersonEval and refills that
 * list with one bean per evalList entry. The request runs in doInBackground, while views and the
 * list are changed only in onPostExecute on the main thread.
 */
package com.evrara.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.adapter.Home_Administration_Apply_Reputation_Adapter;
import com.evrara.base.BaseActivity;
import com.evrara.bean.Administration_Apply_ReputationBean;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home_Administration_Apply_Reputation extends BaseActivity {

	/**
	 * Extra keys callers must use to pass the applicant's id (as a long) and display name.
	 */
	public static final String PERSONALINFOID="personalInfoId";
	public static final String PERSONALNAME="personalName";
	private long personalInfoId;
	private String personalName;
	private ListView list_apply_reputation;
	private TextView text_apply_sex,text_apply_age,text_apply_education;
	private Home_Administration_Apply_Reputation_Adapter adapter;
	/**
	 * Owned by the activity and handed to the adapter by reference. Changes to it must be followed
	 * by notifyDataSetChanged.
	 */
	private List<Administration_Apply_ReputationBean> data=new ArrayList<Administration_Apply_ReputationBean>();
	public void goBack(View v){
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
	}
	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.home_administration_apply_reputation;
	}

	@Override
	public void initView() {
		// getLong gives 0 if the id extra is missing; that 0 is then sent as personalInfoId.
		personalInfoId=getIntent().getExtras().getLong(PERSONALINFOID);
		personalName=getIntent().getExtras().getString(PERSONALNAME);
		TextView title=(TextView) findViewById(R.id.include_head).findViewById(R.id.header_title);
		title.setText(personalName);
		text_apply_sex=(TextView) findViewById(R.id.text_apply_sex);
		text_apply_age=(TextView) findViewById(R.id.text_apply_age);
		text_apply_education=(TextView) findViewById(R.id.text_apply_education);
		list_apply_reputation=(ListView) findViewById(R.id.list_apply_reputation);
		adapter=new Home_Administration_Apply_Reputation_Adapter(getThis(), data);
		list_apply_reputation.setAdapter(adapter);
	}

	@Override
	public void init() {
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Fetches on every start, so coming back to this screen reloads the profile and
		// evaluations.
		getData();
	}
	private void getData() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "enterinfo/getPersonEval";
				Map<String, Object> param=new HashMap<String, Object>();
				param.put("personalInfoId", personalInfoId);
				return AppHttpClientUtil.sendGet(url,param);
			}
			@Override
			protected void onPostExecute(String result) {
				try{
					if (isCancelled()) return;
					// The thrown exception goes to the catch below, which refreshes the list and
					// shows the busy toast.
					if(result == null || result == "") throw new RuntimeException("newArrange/naJobList 返回数据为null");
					JSONObject jsonObject=new JSONObject(result);
					// optString returns "" for a missing key, so a label then shows only its
					// prefix.
					text_apply_sex.setText("性别: "+jsonObject.optString("sex"));
					text_apply_age.setText("年龄: "+jsonObject.optString("age"));
					text_apply_education.setText("学历: "+jsonObject.optString("degreeName"));
					// optJSONArray returns null if "evalList" is missing. data is still cleared,
					// then length() throws, and the catch redraws the now-empty list.
					JSONArray optEvalList = jsonObject.optJSONArray("evalList");
					// reloaded on every onStart, so drop the previous entries
					data.clear();
					for (int i = 0; i < optEvalList.length(); i++) {
						Administration_Apply_ReputationBean bean=new Administration_Apply_ReputationBean();
						JSONObject optJSONObject = optEvalList.optJSONObject(i);
						bean.setCreateDate(optJSONObject.optString("createDate"));
						bean.setEvalDesc(optJSONObject.optString("evalDesc"));
						bean.setEvalSum(optJSONObject.optString("evalSum"));
						bean.setJobName(optJSONObject.optString("jobName"));
						bean.setEvalTarget1(optJSONObject.optString("evalTarget1"));
						bean.setEvalTarget2(optJSONObject.optString("evalTarget2"));
						bean.setEvalTarget3(optJSONObject.optString("evalTarget3"));
						data.add(bean);
					}
					adapter.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
					// Redraws the list from data as it stands after a failed parse, whether empty
					// or partly filled.
					adapter.notifyDataSetChanged();
					ToastShow.showToast(getThis(), "系统或网络繁忙");
				}
			}
		}.execute();
	}
}
