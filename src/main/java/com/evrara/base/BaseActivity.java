package com.evrara.base;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 所有界面的基类：onCreate 中依次 setContentView(getId())、initView()、init()
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * 存活的界面，onCreate 时加入，onDestroy 时移除，供 finishAll() 使用
	 */
	private static final List<BaseActivity> activities = new ArrayList<BaseActivity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activities.add(this);
		setContentView(getId());
		// initView 必须先于 init，子类的 init 会用到 initView 里取到的控件
		initView();
		init();
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}

	/**
	 * 关闭所有存活的界面
	 */
	public static void finishAll() {
		// 复制一份再遍历，finish 之后 onDestroy 会修改原列表
		for (BaseActivity activity : new ArrayList<BaseActivity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 新版 SDK 的 findViewById 是泛型方法，showAtLocation(findViewById(..), ..) 会在 View 与 IBinder
	 * 两个重载之间产生歧义；这里按擦除后的签名覆盖，返回 View
	 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	protected abstract BaseActivity getThis();

	/**
	 * @return 界面布局 id
	 */
	protected abstract int getId();

	/**
	 * 初始化控件
	 */
	public abstract void initView();

	/**
	 * 初始化数据
	 */
	public abstract void init();
}
