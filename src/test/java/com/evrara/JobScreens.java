package com.evrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evrara.activity.Home_Administration_Activity;
import com.evrara.activity.Home_Administration_Modify_Job;
import com.evrara.activity.Login_Activity;
import com.evrara.constant.Constant;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.pulltorefresh.PullToRefreshListView;
import com.evrara.utils.UserPreferencesUtil;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps shared by the job screens' tests: the way in from the start, rows, popups, pulls, results. A tall screen shows whole lists. */
@Config(qualifiers = "h1000dp")
abstract class JobScreens extends AppTest {
	MainFragment main;

	/** A later start while logged out: splash (stores dictionaries and cities), login, then Home → sector 1 (职位管理). */
	ActivityController<Home_Administration_Activity> jobs() {
		UserPreferencesUtil.setUserFirst(false);
		launch(MainActivity.class, null);
		waitUntil(() -> UserPreferencesUtil.getObtainHomeData() != null && UserPreferencesUtil.getObtainHomeData().length() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Login_Activity l = open(Login_Activity.class).get();
		type(l, R.id.ed_login_phone, "13800000000");
		type(l, R.id.ed_login_password, "123456");
		click(l, R.id.tv_login);
		waitUntil(l::isFinishing);
		main = open(MainFragment.class).get();
		drain();
		tap(main, 1);
		return open(Home_Administration_Activity.class);
	}

	/** Opens the activity the app started last, keeping its controller. */
	static <T extends Activity> ActivityController<T> open(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		assertTrue(intent.getComponent().getClassName(), type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The child has closed: its result goes to the parent, which comes back to the front. */
	static void back(ActivityController<? extends Activity> parent, Activity child) {
		assertTrue("still open: " + child.getClass().getSimpleName(), child.isFinishing());
		shadowOf(parent.get()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		parent.pause().stop().restart().start().resume();
		waitUntil(() -> true);
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger drags the list down (refresh) or up (more) and lets go. */
	static void pull(PullToRefreshListView list, boolean down) {
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f, d = down ? 1 : -1;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_MOVE, x, y + d * 40);
		touch(list, MotionEvent.ACTION_MOVE, x, y + d * 440);
		touch(list, MotionEvent.ACTION_UP, x, y + d * 440);
	}

	/**
	 * With the list's path down, a pull-up fails but keeps the rows and ends the pull; 暂无数据's retry
	 * from page 0 fails too and empties the list. With the path back, the retry lists this row again.
	 */
	static void failedLoads(PullToRefreshListView list, String path, String row) {
		View nodata = ((View) list.getParent()).findViewById(R.id.nodata);
		drain();
		int count = list.getRefreshableView().getAdapter().getCount();
		server().down.add(path);
		AccountTest.pullUp(list);
		waitUntil(() -> nodata.getVisibility() == View.VISIBLE);
		assertFalse("still loading", texts(list).contains("正在加载"));
		assertEquals("rows kept", count, list.getRefreshableView().getAdapter().getCount());
		nodata.performClick();
		waitUntil(() -> !texts(list).contains(row));
		server().down.remove(path);
		nodata.performClick();
		waitUntil(() -> texts(list).contains(row));
	}

	/** The page of the pager at this position (FragmentPagerAdapter's tag). */
	static View page(FragmentActivity a, int pos) {
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + pos).getView();
	}

	/** The visible texts of a view, each followed by '|'. */
	static String shown(View v) {
		return texts(v).replace(" | ", "|");
	}

	/** The list row showing this text in the view with this id, or null. */
	static View row(View page, int id, String text) {
		ListView list = find(page, ListView.class);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(id);
			if (t != null && text.equals(t.getText().toString())) return list.getChildAt(i);
		}
		return null;
	}

	static <V> V find(View v, Class<V> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			V f = find(((ViewGroup) v).getChildAt(i), type);
			if (f != null) return f;
		}
		return null;
	}

	/** Taps this name in the list popup shown last. */
	static void pick(String name) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		ListView list = find(p.getContentView(), ListView.class);
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not in the popup");
	}

	/** Taps the view with this id on the job's row of the tab; returns the label it had. */
	static String tap(Home_Administration_Activity a, int tab, String job, int id) {
		drain();
		View v = row(page(a, tab), R.id.text_wrok_position, job).findViewById(id);
		String label = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		v.performClick();
		return label;
	}

	static String label(Home_Administration_Activity a, String job, int id) {
		waitUntil(() -> true);
		return ((TextView) row(page(a, 0), R.id.text_wrok_position, job).findViewById(id)).getText().toString();
	}

	/** A row of the job form opens the one-field editor; the text is typed and confirmed. */
	static void edit(ActivityController<? extends Activity> form, int rowId, String text) {
		click(form.get(), rowId);
		Activity e = open(Home_Administration_Modify_Job.class).get();
		type(e, R.id.ed_job_name, text);
		click(e, R.id.mine_title_editor);
		back(form, e);
	}

	/** Sets the date (days from today) in the date dialog of this field and confirms. */
	static void date(Activity a, int field, int days) {
		click(a, field);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		picker(DatePicker.class).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialogButton(AlertDialog.BUTTON_POSITIVE);
	}

	/** Sets the time in the time dialog of this field and confirms. */
	static void time(Activity a, int field, int hour, int minute) {
		click(a, field);
		TimePicker p = picker(TimePicker.class);
		p.setHour(hour);
		p.setMinute(minute);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
	}

	/** The date the date dialog shown last is on, yyyy-MM-dd. */
	static String pickerDay() {
		DatePicker p = picker(DatePicker.class);
		return String.format("%04d-%02d-%02d", p.getYear(), p.getMonth() + 1, p.getDayOfMonth());
	}

	static <V> V picker(Class<V> type) {
		return find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), type);
	}

	static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static void dialogButton(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		waitUntil(() -> true);
	}

	/** A later read from the server (the app's own client, with the session). */
	static String read(String path, Object... kv) {
		return AppHttpClientUtil.sendGet(Constant.BASE_URL + path, params(kv));
	}

	/** A change made elsewhere (another device) through the server. */
	static String write(String path, Object... kv) {
		return AppHttpClientUtil.sendPost(Constant.BASE_URL + path, params(kv));
	}

	private static Map<String, Object> params(Object... kv) {
		Map<String, Object> p = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) p.put((String) kv[i], kv[i + 1]);
		return p;
	}
}
