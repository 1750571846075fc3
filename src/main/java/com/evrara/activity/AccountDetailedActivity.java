/*
 * Shows a paged income and expense list with pull-to-refresh at both ends. onStart and a tap on
 * the no-data view reload from page 0. A pull-down reloads page 0, and a pull-up asks for the next
 * page. getListData sets currentPageNum, then getData fetches 15 records for that page. Its
 * callback clears the shared data list on page 0, appends the parsed AccountDetailed items and
 * notifies the adapter, which wraps that same list. On failure the page counter is stepped back,
 * so the same page is requested again.
 */
package com.evrara.activity;

import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.adapter.AccountDetailedAdapter;
import com.evrara.base.BaseActivity;
import com.evrara.bean.AccountDetailed;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.pulltorefresh.PullToRefreshBase;
import com.evrara.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountDetailedActivity extends BaseActivity {

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.accountdetial;
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.header_title)).setText("收支明细");
		loading = findViewById(R.id.loading);
		nodata = findViewById(R.id.nodata);
		// Tapping the no-data placeholder acts as a retry that starts again from the first page.
		nodata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				getListData(true);
			}
		});
		// 下拉刷新控件。。。
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		// The (false, true) proxy sets the pull and release labels for the end loader used when
		// pulling up.
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label2));
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label2));
		
		
		// 监听事件
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// isHeaderShown tells a pull-down, which refreshes from page 0 and stamps the
				// update time, from a pull-up, which loads the next page.
				if(mPullRefreshListView.isHeaderShown()) {
	        		String label = DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString(); 
	        		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label); 
					getListData(true); 
				}else {
					// flag is set on the first pull-up and never cleared. After that, an empty
					// page no longer switches to the no-data view, even on a later page-0 reload.
					flag = true;
					getListData(false);
				}
			}
		});
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		adapter = new AccountDetailedAdapter(this, data);
		actualListView.setAdapter(adapter);
	}

	@Override
	public void init() {

	}

	@Override
	protected void onStart() {
		// onStart runs each time the activity becomes visible, so coming back to it discards the
		// loaded pages and reloads page 0.
		super.onStart();
		loading.setVisibility(View.VISIBLE);
		getListData(true);
	}

	/**
	 * 加载列表数据，bool为true时从第一页重新加载，否则加载下一页
	 */
	protected void getListData(boolean bool) {
		// Example: with currentPageNum at 2, a pull-up requests page 3, while a refresh sets it to
		// 0. The numbering is zero-based.
		if (!bool) {
			currentPageNum = currentPageNum + 1;
		} else {
			currentPageNum = 0;
		}
		getData();
	}

	public void goBack(View v) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	private void getData() {

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {

				String uri = Constant.BASE_URL + "enterAccount/accountList";
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("pageNum", currentPageNum);
				paramMap.put("pageSize", 15);
				return AppHttpClientUtil.sendGet(uri, paramMap);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled()) {
						// The list is cleared before the reply is checked, so a failed page-0 load
						// leaves the list empty and the catch shows the no-data view.
						if (currentPageNum == 0) {
							data.clear();
						}
						if (result != null && result != "") {

							JSONObject jb = new JSONObject(result);
							JSONArray items = jb.optJSONArray("items");
							// If the reply has no items array, optJSONArray gives null and the
							// length call throws. That failure lands in the catch.
							for (int i = 0; i < items.length(); i++) {
								AccountDetailed account = new AccountDetailed();
								JSONObject js = items.optJSONObject(i);
								account.setAccountName(js.optString("accountName"));
								account.setAccountDate(js.optString("accountDate"));
								// optDouble yields NaN when a key is missing, so a record without
								// an amount still gets added.
								account.setAccountBalance(js.optDouble("accountBalance"));
								account.setAccountMoney(js.optDouble("accountMoney"));
								AccountDetailedActivity.this.data.add(account);
							}
							loading.setVisibility(View.GONE);
							nodata.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
							mPullRefreshListView.onRefreshComplete();
							if (!flag && items.length() == 0) {
								loading.setVisibility(View.GONE);
								nodata.setVisibility(View.VISIBLE);
							}
						} else {
							throw new RuntimeException("newArrange/naJobList 返回数据为null");
						}
					}
				} catch (Exception e) {
					// Any failure hides the spinner, shows the no-data view and ends the refresh
					// animation so the list can be pulled again.
					loading.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					mPullRefreshListView.onRefreshComplete();
					if (currentPageNum > 0) {
						currentPageNum = currentPageNum - 1;//这一页没加载到，下次上拉重新加载这一页
					}
					e.printStackTrace();
				}
			}
		}.execute();
	}

	private View loading;

	private View nodata;

	private PullToRefreshListView mPullRefreshListView;

	private int currentPageNum;

	private AccountDetailedAdapter adapter;

	/**
	 * The adapter holds this same list instance, so it must be changed in place rather than
	 * reassigned. Otherwise the adapter would stop seeing updates.
	 */
	private List<AccountDetailed> data = new ArrayList<AccountDetailed>();

	private boolean flag;
}
