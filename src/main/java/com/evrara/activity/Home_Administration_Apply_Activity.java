/*
 * Shows the candidates for one job across three ViewPager pages: apply, employment and reserve.
 * Each page is a fragment given the job id from the launching intent. initView reads jobName and
 * enterpriseJobId from the intent extras, builds the fragments and the pager, and wires the tab
 * headers. A tap moves the pager, and a page change recolors the tabs. init is empty.
 */
package com.evrara.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.adapter.ViewPagerAdapter;
import com.evrara.fragment.Home_Administration_Apply_Fragment;
import com.evrara.fragment.Home_Administration_Employment_Fragment;
import com.evrara.fragment.Home_Administration_Reserve_Fragment;

import java.util.ArrayList;

public class Home_Administration_Apply_Activity extends FragmentActivity implements View.OnClickListener{

	private TextView text_apply,text_employment,text_reserve;
	private String jobName;
	private View view_apply,view_employment,view_reserve;
	private RelativeLayout ll_apply,ll_employment,ll_reserve;
	private ArrayList<Fragment> fragments;
	private Home_Administration_Apply_Fragment administration_Apply_Fragment;
	private Home_Administration_Employment_Fragment administration_Employment_Fragment;
	private Home_Administration_Reserve_Fragment administration_Reserve_Fragment;
	private long enterpriseJobId;
	private ViewPager viewpager ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_administration_apply_activity);
		initView();
		init();
	}

	private void initView() {
		// getExtras() must be non-null, so the launching intent has to carry extras. getLong
		// returns 0 if "enterpriseJobId" is absent, and that 0 is then passed to every fragment.
		jobName=getIntent().getExtras().getString("jobName");
		enterpriseJobId=getIntent().getExtras().getLong("enterpriseJobId");
		TextView title=(TextView) findViewById(R.id.include_head).findViewById(R.id.header_title);
		title.setText(jobName);
		text_apply=(TextView) findViewById(R.id.text_apply);
		text_employment=(TextView) findViewById(R.id.text_employment);
		text_reserve=(TextView) findViewById(R.id.text_reserve);
		
		view_apply=findViewById(R.id.view_apply);
		view_employment=findViewById(R.id.view_employment);
		view_reserve=findViewById(R.id.view_reserve);
		
		ll_apply=(RelativeLayout) findViewById(R.id.ll_apply);
		ll_apply.setOnClickListener(this);
		ll_employment=(RelativeLayout) findViewById(R.id.ll_employment);
		ll_employment.setOnClickListener(this);
		ll_reserve=(RelativeLayout) findViewById(R.id.ll_reserve);
		ll_reserve.setOnClickListener(this);
		
		// The fragments are created anew on every onCreate, and each receives the job id through
		// setJobId before the adapter gets the list.
		fragments=new ArrayList<Fragment>();
		administration_Apply_Fragment=new Home_Administration_Apply_Fragment();
		administration_Apply_Fragment.setJobId(enterpriseJobId);
		administration_Employment_Fragment=new Home_Administration_Employment_Fragment();
		administration_Employment_Fragment.setJobId(enterpriseJobId);
		administration_Reserve_Fragment=new Home_Administration_Reserve_Fragment();
		administration_Reserve_Fragment.setJobId(enterpriseJobId);
		fragments.add(administration_Apply_Fragment);
		fragments.add(administration_Employment_Fragment);
		fragments.add(administration_Reserve_Fragment);
		viewpager = (ViewPager) findViewById(R.id.vp);
		viewpager.setCurrentItem(0);
		viewpager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Clears all three tabs, then highlights the selected one. For example, position 2
				// turns text_reserve blue and shows view_reserve.
				setcolor();
				switch (position) {
				case 0:
					text_apply.setTextColor(getResources().getColor(R.color.blue));
					view_apply.setVisibility(View.VISIBLE);
					break;
				case 1:
					text_employment.setTextColor(getResources().getColor(R.color.blue));
					view_employment.setVisibility(View.VISIBLE);
					break;
				case 2:
					text_reserve.setTextColor(getResources().getColor(R.color.blue));
					view_reserve.setVisibility(View.VISIBLE);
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
	 * Puts all three tabs in the unselected look: black label and hidden underline.
	 */
	protected void setcolor() {
		text_apply.setTextColor(getResources().getColor(R.color.black));
		view_apply.setVisibility(View.GONE);
		text_employment.setTextColor(getResources().getColor(R.color.black));
		view_employment.setVisibility(View.GONE);
		text_reserve.setTextColor(getResources().getColor(R.color.black));
		view_reserve.setVisibility(View.GONE);
	}

	private void init() {
		
	}
	/**
	 * Finishes and sets the slide-to-right exit animation for this close.
	 */
	public void goBack(View v){
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
	}

	@Override
	public void onClick(View v) {
		// Each header maps to a fixed page index: 0 apply, 1 employment, 2 reserve. The
		// page-change listener then recolors the tabs.
		switch (v.getId()) {
		case R.id.ll_apply:
			viewpager.setCurrentItem(0);
			break;
		case R.id.ll_employment:
			viewpager.setCurrentItem(1);
			break;
		case R.id.ll_reserve:
			viewpager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
	
}
