/*
 * Shows a paged, pull-to-refresh list of job postings from the newArrange/naJobList endpoint,
 * opening the login screen instead when no login headers are stored. Pulling down reloads page 0,
 * and pulling up requests the next page and appends it. getListData sets currentPageNum;
 * getAdministration reads it when building the request and again when the result arrives, to
 * decide whether to clear data. The adapter renders the shared data list. The loading and nodata
 * views are toggled on each result, and tapping nodata retries from page 0.
 */
package com.evrara.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.activity.Login_Activity;
import com.evrara.adapter.AdministrationAdapter;
import com.evrara.base.BaseFragment;
import com.evrara.bean.Administration;
import com.evrara.constant.Constant;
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

public class AdministrationFragment extends BaseFragment {
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Zero-based page index sent as pageNum. It is read both when a request is built and when its
	 * result is handled.
	 */
	private int currentPageNum = 0;
	/**
	 * Handed to the adapter once in initView and then cleared and refilled in place, so the
	 * adapter always keeps the same list reference.
	 */
	private List<Administration> data = new ArrayList<Administration>();
	private AdministrationAdapter adapter;
	/**
	 * Set to true by the first pull-up and not reset anywhere in this class; after that, an empty
	 * page no longer brings up the nodata view.
	 */
	private boolean flag;
	private View loading;
	private View nodata;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.administration_fragment, null);
		((TextView)view.findViewById(R.id.header_title)).setText("管理");
		((ImageView)view.findViewById(R.id.img_back)).setVisibility(View.GONE);
		nodata = view.findViewById(R.id.nodata);
		// Tapping the no-data view retries from page 0 with the spinner shown.
		nodata.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				getListData(true);
			}
		});
		loading = view.findViewById(R.id.loading);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// BOTH allows pulling down from the top and pulling up from the bottom.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The (false, true) proxy addresses only the end (bottom) loading layout, so these labels
		// apply to the pull-up gesture.
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel(getString(R.string.pull_to_refresh_pull_label2));
		mPullRefreshListView
				.getLoadingLayoutProxy(false, true).setReleaseLabel(
						getString(R.string.pull_to_refresh_release_label2));
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A visible header means the gesture was a pull-down, which reloads; otherwise it
				// was a pull-up for the next page.
				if (mPullRefreshListView.isHeaderShown()) {
					// kk is the hour of day from 1 to 24.
					String label = DateFormat.format("yyyy-MM-dd kk:mm:ss",
							System.currentTimeMillis()).toString();
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// Do work to refresh the list here.
					getListData(true);
				} else {
					flag=true;
					getListData(false);
				}
			}
		});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				LogManager.getLogger().d("list item click id:%s, position:%s", id, position);
			}
		});
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		adapter = new AdministrationAdapter(getActivity(), data);
		actualListView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Without stored login headers the list is not fetched and the login screen opens instead.
		// With them, every start reloads page 0.
		if(UserPreferencesUtil.getUserLoginHeaders()!=null&&UserPreferencesUtil.getUserLoginHeaders().trim().length()>0){
			loading.setVisibility(View.VISIBLE);
			getListData(true);
		}else{
			Intent intent=new Intent(getActivity(), Login_Activity.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * true resets to page 0; false advances by one. For example, after pages 0 and 1 a pull-up
	 * requests pageNum 2.
	 */
	protected void getListData(boolean isFirstClear) {
		if (!isFirstClear) {
			currentPageNum++;
		} else {
			currentPageNum = 0;
		}
		getAdministration();

	}

	@Override
	public void initData() {

	}

	private void getAdministration() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "newArrange/naJobList";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("pageNum", currentPageNum);
				// Pages hold 10 rows each; postFlag is sent as the fixed string "1".
				param.put("pageSize", 10);
				param.put("postFlag", "1");
				return AppHttpClientUtil.sendGet(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (isCancelled())
						return;
					// Clearing happens before the body is checked, so a failed page-0 reload
					// leaves the list empty while nodata shows.
					if (currentPageNum == 0) {
						data.clear();
					}
					// An empty or null body is thrown into the catch below, which shows the no-data
					// view. A failed later page keeps the rows already loaded.
					if (result == null||result.isEmpty()) {
						throw new RuntimeException("newArrange/naJobList 返回数据为null");
					}
					JSONObject json = new JSONObject(result);
					// optJSONArray gives null when "items" is missing; items.length() then throws,
					// and the catch below shows nodata.
					JSONArray items = json.optJSONArray("items");
					for (int i = 0; i < items.length(); i++) {
						Administration administration = new Administration();
						JSONObject item = items.optJSONObject(i);
						administration.setEnterpriseJobId(item.optLong("enterpriseJobId"));
						administration.setJobName(item.optString("jobName"));
						administration.setTimeStart(item.optString("timeStart"));
						administration.setTimeStop(item.optString("timeStop"));
						administration.setDateStart(item.optString("dateStart"));
						administration.setDateStop(item.optString("dateStop"));
						administration.setDefaultEnterprisePlaceId(item.optLong("defaultEnterprisePlaceId"));
						administration.setPlaceCount(item.optString("placeCount"));
						administration.setPostCount(item.optString("postCount"));
						data.add(administration);
					}
					loading.setVisibility(View.GONE);
					nodata.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					// Call onRefreshComplete when the list has been refreshed.
					mPullRefreshListView.onRefreshComplete();
					// The empty-result check runs only while no pull-up has happened, so an empty
					// first page shows nodata.
					if(!flag){
						if(items.length()==0){
							loading.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					loading.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					mPullRefreshListView.onRefreshComplete();
				}
			}
		}.execute();
	}

}
