/*
 * Base for every screen fragment: the platform calls onCreateView, which returns the view initView
 * builds, and later onActivityCreated, which runs initData, so subclasses can load data knowing
 * their views already exist.
 */
package com.evrara.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有 Fragment 的基类：onCreateView 返回 initView(inflater)，界面建好后调用 initData()
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	/**
	 * 初始化控件，返回 Fragment 的界面
	 */
	public abstract View initView(LayoutInflater inflater);

	/**
	 * 加载数据
	 */
	public abstract void initData();
}
