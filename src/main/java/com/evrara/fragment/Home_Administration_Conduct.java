/*
 * Lists the enterprise's jobs requested with psotFlag 1 from job/queryByCondition, 20 per page,
 * with pull-to-refresh at both ends. It requests page 0 as soon as the view is built and again
 * each time the fragment becomes visible. getListData sets the page, and getAdministrationConduct
 * sends the request in an AsyncTask and fills the data list that the adapter shows. A page-0
 * response replaces the rows and later pages add to them. The response's obj value is kept in a
 * field, saved to UserPreferencesUtil and turned into the objModify flag that each row of that
 * response carries; each row is also marked shared.
 */
package com.evrara.fragment;

import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.adapter.Administration_Conduct_Adapter;
import com.evrara.base.BaseFragment;
import com.evrara.bean.Administration_Conduct;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.pulltorefresh.PullToRefreshBase;
import com.evrara.pulltorefresh.PullToRefreshListView;
import com.evrara.utils.LogManager;
import com.evrara.utils.UserPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home_Administration_Conduct extends BaseFragment {
	/**
	 * The adapter holds this same list, so it is only cleared and appended in place.
	 */
	private List<Administration_Conduct> data = new ArrayList<Administration_Conduct>();
	private Administration_Conduct_Adapter adapter;
	private PullToRefreshListView mPullRefreshListView;
	private View loading_bg,nodata;
	/**
	 * Becomes true on the first pull-up and stays true, so empty later responses never show the
	 * empty view.
	 */
	private boolean flag;
	/**
	 * Raw obj from the latest response.
	 */
	private String obj;
	/**
	 * Null until an obj of "1" or "2" arrives; other values keep the previous setting.
	 */
	private Boolean objModify;
	/**
	 * Zero-based page index, read by the background request.
	 */
	private int currentPageNum = 0;
	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.home_administration_conduct, null);
		loading_bg = view.findViewById(R.id.loading);
		nodata = view.findViewById(R.id.nodata);
		// Tapping the empty view retries from page 0.
		nodata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading_bg.setVisibility(View.VISIBLE);
				getListData(true);
			}
		});
		mPullRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
		//两方向都能刷新
	    mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	    // Arguments (false, true) restrict the custom labels to the load-more end.
	    mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label2));
	    mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label2));
	    mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 0; pull-up marks flag and fetches the next page.
                if (mPullRefreshListView.isHeaderShown()) {//下拉刷新
                    // Do work to refresh the list here.
                    String label = DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString();
                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                    getListData(true);
                } else {//上拉加载更多
                    flag = true;
                    getListData(false);
                }
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are only logged.
                LogManager.getLogger().d("list item click id:%s, position:%s", id, position);
            }

        });
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        adapter = new Administration_Conduct_Adapter(getActivity(), data);
        actualListView.setAdapter(adapter);
        loading_bg.setVisibility(View.VISIBLE);
        // Both this call and setUserVisibleHint can request page 0; each page-0 response clears
        // data before adding, so the later one replaces the earlier instead of doubling the rows.
        getListData(true);
		return view;
	}
	
	protected void getListData(boolean isFirstClear) {
	    // Example: a refresh sends 0, then two pull-ups send 1 and 2; the page must be set before
	    // the task reads it.
	    if(!isFirstClear){
	        currentPageNum ++;
	    }else{
	        currentPageNum = 0;
	    }
	    //网络请求获取数据
	    getAdministrationConduct();
	}

	/**
	 * Uses whatever currentPageNum holds, so a direct call repeats the current page and, past page
	 * 0, appends its rows again.
	 */
	public void getAdministrationConduct() {
		new AsyncTask<Void,Void,String>(){
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "job/queryByCondition";
				Map<String,Object> param = new HashMap<String,Object>();
				param.put("enterpriseInfoId", UserPreferencesUtil.getEnterpriseId());
				// psotFlag 1 separates this list from Home_Administration_Close, which sends 2.
				param.put("psotFlag", 1);
				param.put("pageNum", currentPageNum);
				param.put("pageSize", 20);
				return AppHttpClientUtil.sendGet(url, param);
			}
			@Override
			protected void onPostExecute(String result) {
				// An empty result, bad JSON or a failed item all land in the catch, which prints
				// the trace and then shows the empty view and ends the refresh.
				try {
					if(!isCancelled()){
						// The clear precedes the null check, so a failed refresh leaves the list
						// empty.
						if (currentPageNum == 0){//之前是个下拉刷新,清除数据
							data.clear();
						}
						if(result == null || result.isEmpty()){
							throw new RuntimeException("job/queryByCondition 返回数据为null");
						}
						//处理数据
						JSONObject jsonObject = new JSONObject(result);
						JSONArray items = jsonObject.optJSONArray("items");
						// optString returns a non-null default for a missing key, so both equals
						// checks run without a null check and neither matches.
						obj = jsonObject.optString("obj");
						UserPreferencesUtil.setUserOBJ(obj);
						if (obj.equals("1")) {//可操作
							objModify = true;
						}else if (obj.equals("2")) {//不可操作
							objModify = false;
						}
						// Missing fields get opt defaults (0, NaN or an empty string) rather than
						// stopping the loop.
						for (int i = 0; i < items.length(); i++) {
							Administration_Conduct c = new Administration_Conduct();
							JSONObject json = items.optJSONObject(i);
							c.setEnterpriseInfoId(json.optLong("enterpriseInfoId"));
							c.setEnterpriseName(json.optString("enterpriseName"));
							c.setEnterpriseJobId(json.optLong("enterpriseJobId"));
							c.setJobName(json.optString("jobName"));
							c.setJobType(json.optString("jobType"));
							c.setJobCity(json.optString("jobCity"));
							c.setPostFlag(json.optString("postFlag"));
							c.setDeleteFlag(json.optString("deleteFlag"));
							c.setRecruitNum(json.optString("recruitNum"));
							c.setSalary(json.optDouble("salary"));
							c.setSalaryStandard(json.optString("salaryStandard"));
							c.setPayCycleId(json.optString("payCycleId"));
							c.setHuanxinGroupId(json.optString("huanxinGroupId"));
							c.setPostCount(json.optLong("postCount"));
							c.setUpdateDate(json.optString("updateDate"));
							// Rows here are marked shared, while the close list passes false.
							c.setShared(true);
							// Every row in one response gets the same objModify.
							c.setObjModify(objModify);
							// Every item needs a jobShare object. Otherwise parsing stops in the
							// catch block, which keeps the rows already added.
							JSONObject jobShare = json.optJSONObject("jobShare");
							c.setTitle(jobShare.optString("title"));
							c.setContent(jobShare.optString("content"));
							c.setLinkUrl(jobShare.optString("linkUrl"));
							c.setPicUrl(jobShare.optString("picUrl"));
							data.add(c);
						}
						loading_bg.setVisibility(View.GONE);
						nodata.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();
						// Example: a first load with zero items and no pull-up yet shows the empty
						// view; after a pull-up, an empty page leaves it hidden.
						if (flag == false&&items.length() == 0) {//啥数据都木有
							loading_bg.setVisibility(View.GONE);
						   nodata.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					loading_bg.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					mPullRefreshListView.onRefreshComplete();
				}
			}
		}.execute();
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads page 0 on each visibility, discarding extra pages.
		if (isVisibleToUser) {
			getListData(true);
		}
	}
}
