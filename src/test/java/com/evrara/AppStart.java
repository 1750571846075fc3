package com.evrara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evrara.utils.UserPreferencesUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start, run by the README's start command (not part of the test run, as its name has no
 * Test suffix): MainActivity launched inside Robolectric, its host here, the way the launcher does,
 * against the backend replacement. It prints the screen reached after the 3-second splash on a
 * first run, on a later run while logged out, and on a later run while logged in.
 */
public class AppStart extends AppTest {

	@Test
	public void start() {
		System.out.println("[start] backend: " + server().baseUrl());
		System.out.println("[start] first run: " + describe(startFromLauncher()));
		UserPreferencesUtil.setUserFirst(false);
		System.out.println("[start] logged out: " + describe(startFromLauncher()));
		login();
		System.out.println("[start] logged in: " + describe(startFromLauncher()));
	}

	/** Launches MainActivity as the launcher does, lets the splash run out and opens the next screen. */
	private static Activity startFromLauncher() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitUntil(() -> splash.get().isFinishing());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
		waitUntil(() -> true);
		return screen;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The screen's class and the texts it shows. */
	private static String describe(Activity screen) {
		return screen.getClass().getSimpleName() + " | " + texts(screen);
	}
}
