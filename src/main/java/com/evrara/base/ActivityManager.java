package com.evrara.base;

import java.util.Stack;

import android.app.Activity;

/**
 * 需要统一关闭的界面栈。只关闭显式加入的界面，不是所有 BaseActivity：
 * Login_Activity.init() 与 MainFragment 切换 tab 时都会调用 finishAll()，不能关掉调用者自己
 */
public class ActivityManager {

	private static final Stack<Activity> activityStack = new Stack<Activity>();

	/**
	 * 加入界面，之后由 finishAll() 关闭
	 */
	public static void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 关闭栈中所有界面并清空
	 */
	public static void finishAll() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
