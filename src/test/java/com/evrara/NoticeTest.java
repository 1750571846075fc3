/*
 * Drives three kinds of user notice under Robolectric and checks each by the toast it leaves.
 * Custom push payloads go to the push agent's message handler and to its notification-click
 * handler. Broadcasts are sent while the splash is alive and again after it is destroyed. A single
 * back press is sent on the main and login screens. The splash test compares ShadowToast's running
 * count to show that nothing is toasted after destroy.
 */
package com.evrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.evrara.activity.Login_Activity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Push notices, the map SDK's broadcasts on the splash, and the first back press on the main and login screens. */
public class NoticeTest extends AppTest {

	@Test
	public void pushedCustomMessageShowsAsToast() {
		Application app = RuntimeEnvironment.getApplication();
		UMessage msg = new UMessage();
		msg.custom = "今日有新的报名";
		// One UMessage is reused, and its custom text is replaced before the second handler gets
		// it, so the two toasts can be told apart.
		PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, msg);
		waitToast("今日有新的报名");
		msg.custom = "订单已结算";
		PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);
		waitToast("订单已结算");
	}

	@Test
	public void splashShowsMapSdkErrorsUntilDestroyed() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class)).setup();
		// Only the action string is set on these intents; no extras are attached.
		app.sendBroadcast(new Intent("network error"));
		waitToast("网络出错");
		app.sendBroadcast(new Intent("permission check error"));
		waitToast("key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
		splash.destroy();
		// The count is taken after destroy, so an unchanged count below means the later broadcast
		// produced no toast.
		int shown = ShadowToast.shownToastCount();
		app.sendBroadcast(new Intent("network error"));
		// The condition is already true; the call only gives the broadcast its turn before the
		// count is compared.
		waitUntil(() -> true);
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void firstBackOnMainOrLoginAsksAgain() {
		// 第二次按返回键会调用System.exit，这里只按一次
		for (Activity screen : new Activity[] { launch(MainFragment.class, null), launch(Login_Activity.class, null) }) {
			// Started activities and toasts are cleared for each screen, so the first screen's
			// results cannot satisfy the second screen's checks.
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			ShadowToast.reset();
			// DOWN and then UP are dispatched, making one full key press.
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			waitToast("再按一次退出程序");
			assertFalse(screen.isFinishing());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
	}
}
