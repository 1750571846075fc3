/*
 * Lists the enterprise's jobs requested with psotFlag 2 from job/queryByCondition, 20 per page,
 * with pull-to-refresh at both ends. The enterprise id is read from UserPreferencesUtil, and each
 * response's obj value is written back there and decides whether rows are marked modifiable.
 * Fetching starts only when the fragment becomes visible: getListData sets the page, and
 * getAdministrationClose runs the request in an AsyncTask and fills the data list that the adapter
 * reads. A page-0 response clears the list first, while later pages append. Every row built here
 * is marked not shared.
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

public class Home_Administration_Close extends BaseFragment{
	private View loading_bg;
	private View nodata;
	/**
	 * Shared with the adapter and changed only in place, so notifyDataSetChanged redraws it.
	 */
	private List<Administration_Conduct> data = new ArrayList<Administration_Conduct>();
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Turns true on the first pull-up and is never reset here, which stops later empty responses
	 * from showing the empty view.
	 */
	private boolean flag;
	private Administration_Conduct_Adapter adapter;
	/**
	 * Zero-based page index read by the background request.
	 */
	private int currentPageNum = 0;
	/**
	 * Boxed and null until a response carries obj "1" or "2"; any other obj keeps the value from
	 * the previous response.
	 */
	private Boolean objModify;

	@Override
	public View initView(LayoutInflater inflater) {
		// Only views and the adapter are set up; the first request comes from setUserVisibleHint.
		View view = inflater.inflate(R.layout.home_administration_conduct, null);
		loading_bg = view.findViewById(R.id.loading);
		nodata = view.findViewById(R.id.nodata);
		// Retry from page 0 when the empty view is tapped.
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
	    // Only the load-more end gets the custom pull and release labels.
	    mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label2));
	    mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label2));
	    mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 0; pull-up marks flag and asks for the next page.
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
		return view;
	}
	/***
	 * 获取列表数据
	 */
	protected void getListData(boolean isFirstClear) {
	    // Example: refresh sends page 0, then pull-ups send 1, 2, 3; the page is fixed before the
	    // task reads it.
	    if(!isFirstClear){
	        currentPageNum ++;
	    }else{
	        currentPageNum = 0;
	    }
	    //网络请求获取数据
	    getAdministrationClose();
	}
	
	private void getAdministrationClose() {
		new AsyncTask<Void, Void, String>(){
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "job/queryByCondition";
				Map<String,Object> param = new HashMap<String,Object>();
				param.put("enterpriseInfoId", UserPreferencesUtil.getEnterpriseId());
				// psotFlag 2 is the only request value that differs from
				// Home_Administration_Conduct, which sends 1.
				param.put("psotFlag", 2);
				param.put("pageNum", currentPageNum);
				param.put("pageSize", 20);
				return AppHttpClientUtil.sendGet(url, param);
			}
		@Override
		protected void onPostExecute(String result) {
			// Every failure, including an empty result, ends in the catch, which shows the empty
			// view and stops the refresh animation.
			try {
				if(!isCancelled()){
					// Clearing before the null check means a failed refresh empties the list.
					if (currentPageNum == 0){//之前是个下拉刷新,清除数据
						data.clear();
					}
					if(result == null || result.isEmpty()){
						throw new RuntimeException("job/queryByCondition 返回数据为null");
					}
					//处理数据
					JSONObject json = new JSONObject(result);
					// obj is saved before any item is parsed, so it is stored even if a later item
					// fails.
					UserPreferencesUtil.setUserOBJ(json.optString("obj"));
					// Example: obj "1" sets objModify true, "2" sets it false, and any other value
					// leaves it as the previous response set it.
					if (json.optString("obj").equals("1")) {//可操作
						objModify = true;
					}else if (json.optString("obj").equals("2")) {//不可操作
						objModify = false;
					}
					JSONArray items = json.optJSONArray("items");
					// opt getters fill missing fields with 0, NaN or an empty string rather than
					// failing.
					for (int i = 0; i < items.length(); i++) {
						Administration_Conduct c = new Administration_Conduct();
						JSONObject optjson = items.optJSONObject(i);
						c.setEnterpriseInfoId(optjson.optLong("enterpriseInfoId"));
						c.setEnterpriseName(optjson.optString("enterpriseName"));
						c.setEnterpriseJobId(optjson.optLong("enterpriseJobId"));
						c.setJobName(optjson.optString("jobName"));
						c.setJobType(optjson.optString("jobType"));
						c.setJobCity(optjson.optString("jobCity"));
						c.setPostFlag(optjson.optString("postFlag"));
						c.setDeleteFlag(optjson.optString("deleteFlag"));
						c.setRecruitNum(optjson.optString("recruitNum"));
						c.setSalary(optjson.optDouble("salary"));
						c.setSalaryStandard(optjson.optString("salaryStandard"));
						c.setPayCycleId(optjson.optString("payCycleId"));
						c.setHuanxinGroupId(optjson.optString("huanxinGroupId"));
						c.setPostCount(optjson.optLong("postCount"));
						c.setUpdateDate(optjson.optString("updateDate"));
						// Rows from this list are marked not shared, while the conduct list passes
						// true.
						c.setShared(false);
						// Every row of one response carries the same objModify value.
						c.setObjModify(objModify);
						// Every item needs a jobShare object. Without one, parsing stops in the
						// catch block, which keeps the rows already added.
						JSONObject jobShare = optjson.optJSONObject("jobShare");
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
					// Shown only for an empty response while no pull-up has happened yet.
					if (flag == false&&items.length() == 0) {//啥数据都木有
						loading_bg.setVisibility(View.GONE);
					   nodata.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				loading_bg.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				e.printStackTrace();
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
		// Each time the fragment becomes visible it reloads from page 0, dropping extra pages.
		if (isVisibleToUser) {
			getListData(true);
		}
	}
}
