/*
 * Shows a paged, pull-to-refresh list of applicants for one job, loaded from the
 * enterinfo/getAllPersonById endpoint. enterpriseJobId goes into every request, so setJobId should
 * be called before the fragment first becomes visible, since that is what starts the first fetch.
 * initView only builds the views, binds the adapter to the shared data list and shows the loading
 * view. getListData picks the page number, and getAdministrationApply runs the request in an
 * AsyncTask and fills data on the main thread. A page-0 response replaces the rows, and later
 * pages append to them.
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
import com.evrara.adapter.Administration_Apply_Adapter;
import com.evrara.base.BaseFragment;
import com.evrara.bean.Administration_Apply;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.pulltorefresh.PullToRefreshBase;
import com.evrara.pulltorefresh.PullToRefreshListView;
import com.evrara.utils.LogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home_Administration_Apply_Fragment extends BaseFragment{
	
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Shared by reference with the adapter; it is only cleared and appended in place, so
	 * notifyDataSetChanged is enough to redraw it.
	 */
	private List<Administration_Apply> data = new ArrayList<Administration_Apply>();
	private Administration_Apply_Adapter adapter;
	private View loading;
	/**
	 * Zero-based page sent as pageNum: a refresh resets it to 0 and each load-more adds one.
	 */
	private int currentPageNum = 0;
	private View nodata;
	/**
	 * Set to true on the first pull-up and never cleared in this class; once true, an empty
	 * response no longer brings up the empty view.
	 */
	private boolean flag;
	/**
	 * Boxed Long, so it stays null until setJobId runs.
	 */
	private Long enterpriseJobId;
	
	
	@Override
    public View initView(LayoutInflater inflater) {
        // No request starts here; the loading view shown below stays until the first response,
        // which setUserVisibleHint triggers.
        View view = inflater.inflate(R.layout.home_administration_apply_fragment, null);
        loading = view.findViewById(R.id.loading);
        nodata = view.findViewById(R.id.nodata);
        // Tapping the empty-state view retries from page 0.
        nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.setVisibility(View.VISIBLE);
                getListData(true);
            }
        });
        mPullRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
        //两方向都能刷新
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Arguments (false, true) change the labels on the load-more end only; the pull-down end
        // keeps its defaults.
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label2));
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label2));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The visible end decides the action: the pull-down end reloads from page 0, and
                // the other end marks flag and requests the next page.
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
                // Item clicks are only logged.
                LogManager.getLogger().d("list item click id:%s, position:%s", id, position);
            }

        });
        loading.setVisibility(View.VISIBLE);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        adapter = new Administration_Apply_Adapter(getActivity(), data);
        actualListView.setAdapter(adapter);
        return view;
    }
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs every time the fragment becomes visible, so returning to it discards any extra
		// pages already loaded.
		if (isVisibleToUser) {
			getListData(true);
		}
	}
	
	/***
     * 获取列表数据
     */
    protected void getListData(boolean isFirstClear) {
        // The page is chosen here, before the task starts, because doInBackground reads
        // currentPageNum; for example, a refresh sends 0, two pull-ups then send 1 and 2, and
        // another refresh goes back to 0.
        if(!isFirstClear){
            currentPageNum ++;
        }else{
            currentPageNum = 0;
        }
        //网络请求获取数据
        getAdministrationApply();
    }

    private void getAdministrationApply() {
    	new AsyncTask<Void,Void,String>(){
    		@Override
    		protected String doInBackground(Void... params) {
    			String url = Constant.BASE_URL + "enterinfo/getAllPersonById";
    			Map<String,Object> param = new HashMap<String,Object>();
    			param.put("enterpriseJobId", enterpriseJobId);
    			// postStatus is fixed at 1 and pageSize at 10 rows.
    			param.put("postStatus", 1);
    			param.put("pageNum", currentPageNum);
    			param.put("pageSize", "10");
    			return AppHttpClientUtil.sendGet(url, param);
    		}
    		@Override
    		protected void onPostExecute(String result) {
    			// A null or empty result, bad JSON or a failed row all end in the catch, which
    			// hides loading, shows the empty view and stops the refresh animation.
    			try {
					if(!isCancelled()){
						// The clear runs before the result is checked, so a failed page-0 load
						// leaves an empty list under the empty view.
						if (currentPageNum == 0){//之前是个下拉刷新,清除数据
							data.clear();
						}
						if(result == null || result.isEmpty()){
							throw new RuntimeException("enterinfo/getAllPersonById 返回数据为null");
						}
						//处理数据
						JSONObject json = new JSONObject(result);
						JSONArray items = json.optJSONArray("items");
						// opt getters return defaults (0 or an empty string) for missing keys, so
						// a sparse item still becomes a row.
						for (int i = 0; i < items.length(); i++) {
							JSONObject optjson = items.optJSONObject(i);
							Administration_Apply aa = new Administration_Apply();
							aa.setPersonalJobJd(optjson.optLong("personalJobJd"));
							aa.setPersonalInfoId(optjson.optLong("personalInfoId"));
							aa.setPersonalName(optjson.optString("personalName"));
							aa.setMobile(optjson.optString("mobile"));
							aa.setIdentityCard(optjson.optString("identityCard"));
							aa.setPostStatus(optjson.optString("postStatus"));
							aa.setHuanxinUserName(optjson.optString("huanxinUserName"));
							aa.setMark(optjson.optString("mark"));
							aa.setApplyDate(optjson.optString("applyDate"));
							data.add(aa);
						}
						
						loading.setVisibility(View.GONE);
	                    nodata.setVisibility(View.GONE);
	                    adapter.notifyDataSetChanged();
	                    mPullRefreshListView.onRefreshComplete();
	                    
						// Example: a first load returning zero items with flag false shows the
						// empty view; the same empty page after any pull-up keeps it hidden.
						if (flag == false&&items.length() == 0) {//啥数据都木有
							loading.setVisibility(View.GONE);
	                        nodata.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					loading.setVisibility(View.GONE);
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
	
	public void setJobId(long jobid) {
		// Only stores the id; the next fetch picks it up.
		this.enterpriseJobId = jobid;
	}
}
