package com.evrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrara.activity.Login_Activity;
import com.evrara.constant.Constant;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/**
 * Base of the screen tests: one backend replacement per JVM (Constant.BASE_URL points at it),
 * its seed reloaded before each test, and small steps for driving the real screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static Server server;

	/** Starts the backend replacement once and points evrara.base.url at it. */
	public static synchronized Server server() {
		if (server == null) {
			server = Server.start(0);
			System.setProperty("evrara.base.url", server.baseUrl());
		}
		return server;
	}

	@Before
	public void resetServer() {
		drain();
		server().reset();
		assertEquals("Constant.BASE_URL was read before the server started", server.baseUrl(), Constant.BASE_URL);
	}

	/** Reloads the server's seed with one text replaced (e.g. a smaller balance). */
	public static void reseed(String from, String to) throws Exception {
		String seed = Files.readString(Paths.get("stubs/backend/backend/seed.json"));
		assertTrue(seed.contains(from));
		Path tmp = Files.createTempFile("seed", ".json");
		Files.writeString(tmp, seed.replace(from, to));
		System.setProperty("backend.seed", tmp.toString());
		try {
			server().reset();
		} finally {
			System.clearProperty("backend.seed");
			Files.delete(tmp);
		}
	}

	/** Runs the main looper until the condition holds (AsyncTasks answer from real threads). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until every AsyncTask started so far has answered (they run one after another). */
	public static void drain() {
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitUntil(done::get);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Holds back the AsyncTasks started from now on (they run one after another) until the latch is counted down. */
	public static CountDownLatch hold() {
		CountDownLatch hold = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		return hold;
	}

	/** Waits until a toast with this text shows. */
	public static void waitToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs in through the login screen as the seeded enterprise; returns the main screen it opens. */
	public static MainFragment login() {
		Login_Activity a = launch(Login_Activity.class, null);
		type(a, R.id.ed_login_phone, "13800000000");
		type(a, R.id.ed_login_password, "123456");
		click(a, R.id.tv_login);
		waitUntil(a::isFinishing);
		return next(MainFragment.class);
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		if (intent == null) {
			intent = new Intent();
		}
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Launches the activity that the app started last, the way the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps a sector of Home's fan: 1 jobs (top), 2 authentication (right), 3 merchant info (left). */
	public static void tap(Activity main, int sector) {
		View fan = main.findViewById(R.id.fv_home);
		float r = fan.getWidth() / 4f, x = fan.getWidth() / 2f + (sector == 1 ? 0 : sector == 2 ? r : -r);
		float y = fan.getHeight() / 2f + (sector == 1 ? -r : r / 2);
		long t = SystemClock.uptimeMillis();
		fan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		fan.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
	}

	/** The visible texts of a view tree, one " | " apart. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		return sb.toString();
	}

	public static String texts(Activity a) {
		return texts(decor(a));
	}

	public static View decor(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
