/*
 * Runs the enterprise job-management screen: a two-page ViewPager holding the conduct and close
 * fragments, tab headers above it, and a header button for posting a job. On creation it checks
 * the stored login headers. With none it sends the user to login and finishes; otherwise it
 * queries job/queryByCondition in the background and stores the reply's "obj" flag through
 * UserPreferencesUtil. onStart builds the pager once, and on later starts re-sends the visible
 * hint to the current page. onClick reads that stored flag back, so the post-job button acts only
 * after a reply of "1" has been saved.
 */
package com.evrara.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.adapter.ViewPagerAdapter;
import com.evrara.fragment.Home_Administration_Close;
import com.evrara.fragment.Home_Administration_Conduct;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.UserPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Home_Administration_Activity extends FragmentActivity implements View.OnClickListener{

	private TextView text_conduct,text_close,mine_title_editor;
	private View view_conduct,view_close;
	private ArrayList<Fragment> fragments;
	private RelativeLayout ll_conduct,ll_close;
	private Home_Administration_Conduct administration_Conduct;
	private Home_Administration_Close administration_Close;
	private ViewPager viewpager ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_administration_activity);
		initView();
	}

	public void initView() {
		View include_head=findViewById(R.id.include_head);
		TextView title = (TextView) include_head.findViewById(R.id.header_title);
		title.setText("职位管理");
		mine_title_editor = (TextView) include_head.findViewById(R.id.mine_title_editor);
		mine_title_editor.setText("发职位");
		mine_title_editor.setVisibility(View.VISIBLE);
		mine_title_editor.setTextColor(getResources().getColor(R.color.blue));
		mine_title_editor.setOnClickListener(this);
		ll_conduct = (RelativeLayout) findViewById(R.id.ll_conduct);
		ll_conduct.setOnClickListener(this);
		ll_close = (RelativeLayout) findViewById(R.id.ll_close);
		ll_close.setOnClickListener(this);
		text_conduct=(TextView) findViewById(R.id.text_conduct);
		text_close=(TextView) findViewById(R.id.text_close);
		view_conduct = findViewById(R.id.view_conduct);
		view_close = findViewById(R.id.view_close);
		// A null or whitespace-only header string counts as logged out. finish() inside onCreate
		// skips onStart, so the pager is never built on that path.
		if(UserPreferencesUtil.getUserLoginHeaders()!=null&&UserPreferencesUtil.getUserLoginHeaders().trim().length()>0){
			getAdministration();
		}else{
			Intent intent=new Intent(getApplicationContext(), Login_Activity.class);
			startActivity(intent);
			finish();
			
		}
		
	}
	
	
	private void getAdministration() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "job/queryByCondition";
				Map<String, Object> param=new HashMap<String, Object>();
				// pageNum 1 with pageSize 1 asks for a single record, and onPostExecute reads only
				// the "obj" field of the reply.
				param.put("enterpriseInfoId", UserPreferencesUtil.getEnterpriseId());
				param.put("psotFlag", 1);
				param.put("pageNum", 1);
				param.put("pageSize", 1);
				return AppHttpClientUtil.sendGet(url,param);
			}
			@Override
			protected void onPostExecute(String result) {
				try{
					if (isCancelled()) return;
					// The exception lands in the catch below, which only logs, so the header
					// button keeps the visibility set in initView.
					if(result == null || result == "") throw new RuntimeException("job/queryByCondition 返回数据为null");
					JSONObject jsonObject=new JSONObject(result);
					// The value is stored whatever it is; onClick later compares it with "1".
					UserPreferencesUtil.setUserOBJ(jsonObject.optString("obj"));
					// "2" hides the post-job button. Any other value leaves it visible, though
					// onClick still opens the modify screen only for "1".
					if(jsonObject.optString("obj").equals("2")){
						
						mine_title_editor.setVisibility(View.GONE);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

		}.execute();

	}
	@Override
	protected void onStart() {
		super.onStart();
		// 页面只建一次，回到本页时刷新当前页
		if (viewpager == null) {
			getFragmentAdministration();
		} else {
			// fragments and viewpager are assigned together in getFragmentAdministration, so
			// fragments is non-null here and index 0 or 1 matches the pager's current page.
			fragments.get(viewpager.getCurrentItem()).setUserVisibleHint(true);
		}
	}
	
	private void getFragmentAdministration() {
		// 重建界面时沿用已恢复的页面
		if (administration_Conduct == null) {
			administration_Conduct = new Home_Administration_Conduct();
		}
		if (administration_Close == null) {
			administration_Close = new Home_Administration_Close();
		}
		fragments = new ArrayList<Fragment>();
		fragments.add(administration_Conduct);
		fragments.add(administration_Close);
		viewpager = (ViewPager) findViewById(R.id.vp);
		viewpager.setOffscreenPageLimit(0);
		viewpager.setCurrentItem(0);
		viewpager.setAdapter(new ViewPagerAdapter(
				getSupportFragmentManager(), fragments));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setcolor();
				switch (position) {
				case 0:
					text_conduct.setTextColor(getResources().getColor(R.color.blue));
					view_conduct.setVisibility(View.VISIBLE);
					break;
				case 1:
					text_close.setTextColor(getResources().getColor(R.color.blue));
					view_close.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	/**
	 * Resets both tabs to the unselected look; onPageSelected calls it before highlighting one
	 * tab.
	 */
	protected void setcolor() {
		text_conduct.setTextColor(getResources().getColor(R.color.black));
		text_close.setTextColor(getResources().getColor(R.color.black));
		view_close.setVisibility(View.GONE);
		view_conduct.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		// Tab taps only move the pager. When the page actually changes, onPageSelected repaints
		// the tabs.
		switch (v.getId()) {
		case R.id.ll_conduct:
			viewpager.setCurrentItem(0);
			break;
		case R.id.ll_close:
			viewpager.setCurrentItem(1);
			break;
		case R.id.mine_title_editor:
			// The flag comes from getAdministration's reply, so a tap before that reply arrives
			// sees whatever value was stored earlier. Both extras are passed as strings.
			if(UserPreferencesUtil.getUserOBJ().equals("1")){
				Intent intent=new Intent(getApplicationContext(), Home_Administration_Modify_Activity.class);
				intent.putExtra("modifyType", "1");
				intent.putExtra("postFlag", "1");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Finishes and sets the slide-to-right exit animation for this close.
	 */
	public void goBack(View v){
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (administration_Conduct == null && fragment instanceof Home_Administration_Conduct) {
			administration_Conduct = (Home_Administration_Conduct) fragment;
		} else if (administration_Close == null && fragment instanceof Home_Administration_Close) {
			administration_Close = (Home_Administration_Close) fragment;
		}
	}
}
