/*
 * Shows a pull-to-refresh list of applicant records for one enterprise job, loaded page by page
 * from the enterinfo/getAllPersonById endpoint with postStatus 3. setJobId supplies the job id
 * that every request sends. The list restarts at page 0 when the fragment becomes visible, when
 * the empty view is tapped or on a pull-down, and a pull-up asks for the next page. getListData
 * sets the shared currentPageNum, and an AsyncTask reads it off the UI thread to build the
 * request. The task reads it again in onPostExecute to decide whether to clear the list, then
 * appends the parsed rows and refreshes the adapter.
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

public class Home_Administration_Employment_Fragment extends BaseFragment {

	/**
	 * Empty or error placeholder; tapping it shows the spinner and reloads from page 0.
	 */
	private View nodata;
	private View loading;
	private Administration_Apply_Adapter adapter;
	/**
	 * Zero-based page index sent as pageNum; getListData writes it, and both the background
	 * request and its callback read it.
	 */
	private int currentPageNum = 0;
	/**
	 * Rows gathered across pages; the adapter is built from this list in initView and is told of
	 * every change through notifyDataSetChanged.
	 */
	private List<Administration_Apply> data = new ArrayList<Administration_Apply>();
	private Administration_Apply apply = new Administration_Apply();
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Set to true on the first pull-up and never set back to false in this class; while it is
	 * false, an empty response shows the nodata view.
	 */
	private boolean flag;
	/**
	 * Job whose applicants are listed; null until setJobId is called, and sent as enterpriseJobId
	 * on every request.
	 */
	private Long enterpriseJobId;

	@Override
	public View initView(LayoutInflater inflater) {
		View contentView = inflater.inflate(
				R.layout.home_administration_apply_fragment, null);
		loading = contentView.findViewById(R.id.loading);
		nodata = contentView.findViewById(R.id.nodata);
		nodata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				getListData(true);
			}
		});

		mPullRefreshListView = (PullToRefreshListView) contentView
				.findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down for a refresh and pull-up for the next page; the (false, true)
		// proxy arguments pick the end loading layout, so only the footer labels change.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView
				.getLoadingLayoutProxy(false, true)
				.setPullLabel(
						getString(R.string.pull_to_refresh_pull_label2));
		mPullRefreshListView
				.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						getString(R.string.pull_to_refresh_release_label2));

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A shown header means a pull-down, which stamps the last-updated time and
						// reloads page 0; otherwise the pull came from the footer and loads the
						// next page.
						if (mPullRefreshListView.isHeaderShown()) {
							String label = DateFormat.format(
									"yyyy-MM-dd kk:mm:ss",
									System.currentTimeMillis()).toString();
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							getListData(true);
						} else {
							flag = true;
							getListData(false);
						}
					}
				});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogManager.getLogger().d("list item click id:%s, position:%s",
						id, position);
			}
		});
		// The spinner stays visible until the first response hides it in onPostExecute.
		loading.setVisibility(View.VISIBLE);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		adapter = new Administration_Apply_Adapter(getActivity(), data);
		actualListView.setAdapter(adapter);
		return contentView;
	}

	/**
	 * Each time the fragment becomes visible to the user, the list is reloaded from page 0.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			getListData(true);
		}
	}

	@Override
	public void initData() {
	}

	/**
	 * true resets to page 0 and false advances one page; for example, two pull-ups after a fresh
	 * load go 0 to 1 to 2, and a pull-down returns to 0. Old rows stay on screen until the page-0
	 * response arrives and clears them.
	 */
	protected void getListData(boolean isFirstClear) {
		if (!isFirstClear) {
			currentPageNum++;
		} else {
			currentPageNum = 0;
		}
		getAdministrationEmployment();
	}

	private void getAdministrationEmployment() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Query: this job, postStatus 3, pageNum from the shared field, and pageSize 10,
				// which is sent as a string.
				String url = Constant.BASE_URL + "enterinfo/getAllPersonById";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseJobId", enterpriseJobId);
				param.put("postStatus", 3);
				param.put("pageNum", currentPageNum);
				param.put("pageSize", "10");
				return AppHttpClientUtil.sendGet(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled()) {
						// currentPageNum is read here at callback time, not captured when the
						// request was built; page 0 drops earlier pages before the new rows are
						// appended.
						if (currentPageNum == 0) {
							data.clear();
						}

						// A null or empty body becomes an exception, so the catch below shows the
						// nodata view.
						if (result == null || result == "") {
							throw new RuntimeException("enterinfo/getAllPersonById 返回数据为null");
						}
						// optJSONArray returns null when items is missing or is not an array, and
						// array.length() then throws into the catch.
						JSONArray array = new JSONObject(result)
								.optJSONArray("items");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.optJSONObject(i);
							Administration_Apply apply = new Administration_Apply();
							// Missing fields default to 0 for optLong and to an empty string for
							// optString, so each object item still yields a row; a non-object
							// element leaves object null and throws into the catch.
							apply.setPersonalJobJd(object
									.optLong("personalJobJd"));
							apply.setPersonalInfoId(object
									.optLong("personalInfoId"));
							apply.setPersonalName(object
									.optString("personalName"));
							apply.setMobile(object.optString("mobile"));
							apply.setIdentityCard(object
									.optString("identityCard"));
							apply.setPostStatus(object.optString("postStatus"));
							apply.setHuanxinUserName(object
									.optString("huanxinUserName"));
							apply.setMark(object.optString("mark"));
							apply.setApplyDate(object.optString("applyDate"));
							data.add(apply);
						}
						loading.setVisibility(View.GONE);
						nodata.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();
						// Only before any pull-up does an empty response turn the nodata view back
						// on, right after it was hidden above.
						if (flag == false) {
							if (array.length() == 0) {
								loading.setVisibility(View.GONE);
								nodata.setVisibility(View.VISIBLE);
							}
						}
					}
				} catch (Exception e) {
					// On any failure, including a null body from a network error, the spinner is
					// hidden, nodata is shown and the refresh animation ends. Rows already in data
					// are kept unless the page-0 clear above had already run.
					loading.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					mPullRefreshListView.onRefreshComplete();
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * Call this before the first load; the value is read each time a request is built.
	 */
	public void setJobId(long id) {
		this.enterpriseJobId = id;
	}
}
