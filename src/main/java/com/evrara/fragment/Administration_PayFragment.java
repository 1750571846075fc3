/*
 * Lists the orders for one job, paged and pull-to-refresh, from the order/orderList endpoint. The
 * job id and a num value come from the fragment arguments; num is sent as the flag parameter and
 * passed to the adapter. Each successful response builds a new adapter over the shared PayList and
 * sets it on the list, and a failure shows the nodata view. Tapping a row opens the order detail
 * screen unless num is 1, passing the row's order id, num and the job id.
 */
package com.evrara.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrara.R;
import com.evrara.activity.Administration_PayItemDetial;
import com.evrara.adapter.Administration_payAdapter;
import com.evrara.base.BaseFragment;
import com.evrara.bean.PayBean;
import com.evrara.constant.Constant;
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

public class Administration_PayFragment extends BaseFragment {
	/**
	 * Read from the "num" argument. It is sent as flag, passed to the adapter, and when it is 1,
	 * tapping a row does nothing.
	 */
	private int mNum;
	/**
	 * Overwritten for each parsed item, so after parsing it holds the last item's id.
	 */
	private long enterpriseOrderId;
	private Long enterpriseJobId;
	private int currentPageNum;// 当前页数
	private PullToRefreshListView mPullRefreshListView;
	private Administration_payAdapter adapter;
	private View loading;
	private List<PayBean> PayList = new ArrayList<PayBean>();
	private View nodata;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.administration_payfragment, null);
		// getArguments() must be non-null, so the fragment has to be created with arguments;
		// Bundle.getLong returns 0 when the key is absent.
		mNum = getArguments().getInt("num");
		enterpriseJobId = getArguments().getLong("enterpriseJobId");
		loading = view.findViewById(R.id.loading);
		nodata = view.findViewById(R.id.nodata);
		nodata.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				getListData(true);
			}
		});
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_pull_label2));
		mPullRefreshListView
				.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						getString(R.string.pull_to_refresh_release_label2));
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						if (mPullRefreshListView.isHeaderShown()) {
							String label = DateFormat.format(
									"yyyy-MM-dd kk:mm:ss",
									System.currentTimeMillis()).toString();
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// Do work to refresh the list here.
							getListData(true);
						} else {
							getListData(false);
						}
					}
				});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				LogManager.getLogger().d("list item click id:%s, position:%s",
						id, position);
				// Positions are offset by one from PayList, so position 1 maps to index 0.
				if (position >= 0) {
					if (mNum != 1) {
						Intent intent = new Intent(Administration_PayFragment.this.getActivity(),Administration_PayItemDetial.class);
						intent.putExtra("enterpriseOrderId", PayList.get(position - 1).getEnterpriseOrderId());
						intent.putExtra("mNum", mNum);
						intent.putExtra("enterpriseJobId", enterpriseJobId);
						startActivity(intent);
					}
				}
			}
		});
		return view;
	}
	
	protected void getListData(boolean isFirstClear) {
		if (!isFirstClear) {
			// Pull-up advances one page; for example, pageNum 0 becomes 1 and the next 10 rows are
			// appended.
			currentPageNum++;
		} else {
			currentPageNum = 0;
		}
		getData();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to this screen always reloads page 0.
		loading.setVisibility(View.VISIBLE);
		getListData(true);
	}
	@Override
	public void initData() {

	}

	public void getData() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... arg0) {
				String url = Constant.BASE_URL + "order/orderList";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseJobId", enterpriseJobId);
				param.put("pageNum", currentPageNum);
				param.put("pageSize", 10);
				param.put("flag", mNum);
				return AppHttpClientUtil.sendGet(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (isCancelled())
						return;

					// Page 0 replaces the list; later pages append to it.
					if (currentPageNum == 0) {
						PayList.clear();
					}
					if (result == null||result.isEmpty()) {
						throw new RuntimeException("newArrange/naJobList 返回数据为null");
					}
					JSONObject json = new JSONObject(result);
					// getJSONArray throws when "items" is missing, which lands in the catch and
					// shows nodata.
					JSONArray items = json.getJSONArray("items");

					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.getJSONObject(i);
						PayBean payBean = new PayBean();
						payBean.setDays(item.optInt("days"));
						payBean.setMoney(item.optString("money"));
						payBean.setOrderDate(item.optString("orderDate"));
						payBean.setPersonalName(item.optString("personalName"));
						enterpriseOrderId = item.optLong("enterpriseOrderId");
						payBean.setEnterpriseOrderId(enterpriseOrderId);
						PayList.add(payBean);
					}
					// A new adapter is built and set on every successful page, including appended
					// ones, over the same PayList.
					ListView actualListView = mPullRefreshListView.getRefreshableView();
					adapter = new Administration_payAdapter(getActivity(),
							mNum, PayList);
					actualListView.setAdapter(adapter);
					View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.nodata, null);
					actualListView.setEmptyView(emptyView);
					loading.setVisibility(View.GONE);
					nodata.setVisibility(View.GONE);
					mPullRefreshListView.onRefreshComplete();
				} catch (Exception e) {
					// On failure the nodata view shows even when earlier pages are still in
					// PayList.
					e.printStackTrace();
					loading.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					// The adapter is built only by a first successful response.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					mPullRefreshListView.onRefreshComplete();
				}
			}

		}.execute();

	}

}
