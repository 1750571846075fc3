package com.evrara;

/**
 * The app's Application under Robolectric (robolectric.properties names it). Robolectric calls
 * onTerminate after every test, and the app's onTerminate ends the process with System.exit, which
 * would end the test run; a device never calls it. Everything else is the app's own.
 */
public class TestActivityContext extends ActivityContext {
	@Override
	public void onTerminate() {
	}
}
