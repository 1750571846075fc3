/*
 * Walks the app from launch through the guide, registration, login, password reset and the
 * phone-code chain. It also provides helpers other tests import statically: splash, passCode,
 * twice, logIn, title and tab. passCode drives the two code screens and returns the password
 * screen, which twice then fills and submits. logIn reports success or failure instead of
 * asserting it, so one login screen can be checked for both outcomes in turn.
 */
package com.evrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrara.activity.Home_Authentication_Type;
import com.evrara.activity.Login_Activity;
import com.evrara.activity.Login_UserPassword;
import com.evrara.activity.Login_UserPassword_Code;
import com.evrara.activity.Login_UserPassword_Code_Password;
import com.evrara.utils.UserPreferencesUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start and the account jobs: first run, register, log in, forgot password, and the rules they rest on. */
public class StartAndAccountTest extends AppTest {

	/** Launches MainActivity as the launcher does and lets the 3-second splash run out. */
	static void splash() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity a = launch(MainActivity.class, launcher);
		// The main looper's clock is advanced three seconds so the delayed step runs, and the
		// splash is expected to close itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitUntil(a::isFinishing);
	}

	/** From a Login_UserPassword screen: asks for a code, enters the one the server sent, and opens the password screen. */
	static Login_UserPassword_Code_Password passCode(Login_UserPassword first, String phone) {
		// The same text_user_code id is the request button on the first screen and the submit
		// button on the code screen. Each step waits for the previous screen to finish before
		// taking the next.
		click(first, R.id.text_user_code);
		waitUntil(first::isFinishing);
		Login_UserPassword_Code code = next(Login_UserPassword_Code.class);
		assertEquals(phone, text(code, R.id.text_user_phone));
		// The code typed is the last one the server recorded for this phone.
		type(code, R.id.ed_user_code, server().lastCode(phone));
		click(code, R.id.text_user_code);
		waitUntil(code::isFinishing);
		return next(Login_UserPassword_Code_Password.class);
	}

	/** Enters the password twice and confirms. */
	static void twice(Activity a, String password) {
		type(a, R.id.ed_user_password1, password);
		type(a, R.id.ed_user_password2, password);
		click(a, R.id.text_user_registered);
	}

	/** Logs in on this login screen; true when it opens the main screen, false when it shows the failure and stays. */
	static boolean logIn(Login_Activity a, String phone, String password) {
		// Clearing toasts first keeps a toast from an earlier step from being taken as this
		// login's result.
		ShadowToast.reset();
		type(a, R.id.ed_login_phone, phone);
		type(a, R.id.ed_login_password, password);
		click(a, R.id.tv_login);
		waitUntil(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		if (!a.isFinishing()) {
			assertEquals("登录失败！请输入正确帐号密码", ShadowToast.getTextOfLatestToast());
			// On failure the login button must be enabled again so the user can retry.
			assertTrue(a.findViewById(R.id.tv_login).isEnabled());
			return false;
		}
		next(MainFragment.class);
		return true;
	}

	/** The title of the shown screen or tab. */
	static String title(Activity a) {
		return title(a.getWindow().getDecorView());
	}

	private static String title(View v) {
		// Searches depth first and returns the first shown header_title, or null if none is shown.
		// isShown skips headers inside hidden tabs, so the visible tab's title wins.
		if (v.getId() == R.id.header_title && v.isShown()) {
			return ((TextView) v).getText().toString();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = title(((ViewGroup) v).getChildAt(i));
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Taps a tab of the main screen and lets it show. */
	static void tab(MainFragment main, int id) {
		click(main, id);
		// Idling runs the queued UI work so the new tab is on screen before callers read it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstRunShowsGuideStoresDictionariesAndOpensMain() {
		splash();
		GuideActivity guide = next(GuideActivity.class);
		// The dictionaries are stored while the guide is up. Waiting for the area list shows the
		// request has come back.
		waitUntil(() -> UserPreferencesUtil.getObtainHomeData().contains("浦东新区"));
		assertTrue(UserPreferencesUtil.getObtainHomeType().contains("服务员"));
		assertTrue(UserPreferencesUtil.getObtainHomeTime().contains("元/小时"));
		for (String list : new String[] {UserPreferencesUtil.getObtainHomeMoneyTime(), UserPreferencesUtil.getObtainHomeMoneyType(),
				UserPreferencesUtil.getObtainHomeEducation(), UserPreferencesUtil.getObtainHomeMoneyPay()}) {
			// Each of the other four lists must contain an entry whose typeId starts with 1.
			assertTrue(list, list.contains("\"typeId\":\"1"));
		}
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		View last = null;
		// Of the guide's pages, the one with a click listener is the last, which enters the app.
		// Last is left null if no page has a listener.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				last = pager.getChildAt(i);
			}
		}
		last.performClick();
		assertTrue(guide.isFinishing());
		next(MainFragment.class);
		// logged out: home pushes login; a later start skips the guide
		next(Login_Activity.class);
		splash();
		// The second launch goes straight to login, which shows the first run was recorded.
		next(Login_Activity.class);
	}

	@Test
	public void registerThenLogInWithTheNewAccount() {
		Login_Activity login = launch(Login_Activity.class, null);
		click(login, R.id.tv_registered);
		Login_UserPassword first = next(Login_UserPassword.class);
		assertEquals("注册", text(first, R.id.header_title));
		type(first, R.id.ed_user_phone, "13900000001");
		Login_UserPassword_Code_Password pw = passCode(first, "13900000001");
		twice(pw, "abc123");
		waitToast("注册成功");
		assertTrue(pw.isFinishing());
		Login_Activity again = next(Login_Activity.class);
		// A wrong password must fail before the right one succeeds on the same screen.
		assertFalse(logIn(again, "13900000001", "abc124"));
		assertTrue(logIn(again, "13900000001", "abc123"));
	}

	@Test
	public void logInShowsTheEnterpriseAndFourTabs() throws Exception {
		Login_Activity login = launch(Login_Activity.class, null);
		click(login, R.id.tv_login);
		// Empty account and empty password are refused with immediate toasts, before any request.
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.ed_login_phone, "13800000000");
		click(login, R.id.tv_login);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertFalse(logIn(login, "13800000000", "654321"));
		// 请求失败：提示，登录按钮可再点
		server().down.add("enterinfo/login");
		ShadowToast.reset();
		click(login, R.id.tv_login);
		// With the login path down, a network toast appears and the button stays usable.
		waitToast("系统或网络繁忙");
		assertTrue(login.findViewById(R.id.tv_login).isEnabled());
		server().down.remove("enterinfo/login");
		// common 为 0 的 JSON 回复（这里是服务器出错时的回复）不算登录
		reseed("\"passWord\": \"e14fcd72fc01736928c70c08a0328de5\"", "\"passWord\": null");
		assertFalse(logIn(login, "13800000000", "123456"));
		server().reset();
		// Empty headers show the failed attempts stored no session.
		assertEquals("", UserPreferencesUtil.getUserLoginHeaders());
		ShadowToast.reset();
		type(login, R.id.ed_login_password, "123456");
		click(login, R.id.tv_login);
		waitUntil(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		MainFragment main = next(MainFragment.class);
		// home sector 2 (authentication) carries the enterprise from showById
		waitUntil(() -> {
			// The tap on home sector 2 is retried inside waitUntil until an activity start is
			// queued.
			tap(main, 2);
			return shadowOf(main).peekNextStartedActivity() != null;
		});
		Intent auth = shadowOf(main).getNextStartedActivity();
		assertEquals(Home_Authentication_Type.class.getName(), auth.getComponent().getClassName());
		assertEquals("上海好味餐饮管理有限公司", auth.getStringExtra("enterpriseName"));
		// The authentication screen receives the enterprise name and checkFlag "2" as string
		// extras.
		assertEquals("2", auth.getStringExtra("checkFlag"));
		tab(main, R.id.rl_setting);
		assertEquals("账户", title(main));
		// The account tab shows the balance with a ¥ sign and two decimals.
		waitUntil(() -> text(main, R.id.text_account_balance).equals("¥ 1000.00"));
		tab(main, R.id.rl_administration);
		assertEquals("管理", title(main));
		tab(main, R.id.rl_dialogue);
		assertEquals("对话", title(main));
		tab(main, R.id.rl_home);
		assertEquals("微工商家版", title(main));
		// All four tabs were opened while logged in, so none of them may have pushed login.
		assertNull("a tab asked for login", shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordSetsANewOne() {
		Login_Activity login = launch(Login_Activity.class, null);
		click(login, R.id.tv_password);
		Login_UserPassword first = next(Login_UserPassword.class);
		assertEquals("忘记密码", text(first, R.id.header_title));
		type(first, R.id.ed_user_phone, "13800000000");
		Login_UserPassword_Code_Password pw = passCode(first, "13800000000");
		twice(pw, "654321");
		waitToast("密码修改成功");
		Login_Activity again = next(Login_Activity.class);
		// After the reset the old password fails and the new one works.
		assertFalse(logIn(again, "13800000000", "123456"));
		assertTrue(logIn(again, "13800000000", "654321"));
	}

	@Test
	public void codeChainRejectsBadInput() {
		// The register screen is launched directly with tag 1 to test its checks in isolation.
		Intent register = new Intent().putExtra("tag", 1);
		Login_UserPassword first = launch(Login_UserPassword.class, register);
		// Ten digits fail the phone check before any request.
		type(first, R.id.ed_user_phone, "1390000000");
		click(first, R.id.text_user_code);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(first, R.id.ed_user_phone, "13900000002");
		// The agreement row is a toggle: the first click unticks the agreement, and the second
		// click ticks it again.
		click(first, R.id.ll_user_protocol);
		click(first, R.id.text_user_code);
		assertEquals("请勾选微工协议", ShadowToast.getTextOfLatestToast());
		type(first, R.id.ed_user_phone, "13800000000");
		click(first, R.id.ll_user_protocol);
		click(first, R.id.text_user_code);
		waitToast("该手机号已注册");
		assertFalse(first.isFinishing());
		// An already-registered number is refused by the server with no code recorded for it, and
		// the screen stays open.
		assertNull(server().lastCode("13800000000"));

		type(first, R.id.ed_user_phone, "13900000002");
		click(first, R.id.text_user_code);
		waitUntil(first::isFinishing);
		Login_UserPassword_Code code = next(Login_UserPassword_Code.class);
		click(code, R.id.text_user_code);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		String right = server().lastCode("13900000002");
		// The typed code is picked to differ from the right one whatever that code is.
		type(code, R.id.ed_user_code, right.equals("000000") ? "000001" : "000000");
		click(code, R.id.text_user_code);
		waitToast("验证码错误");
		assertFalse(code.isFinishing());

		// The password screen is launched with the phone and the right code, so only its own
		// checks are tested.
		Intent withCode = new Intent().putExtra("tag", 1).putExtra("phone", "13900000002").putExtra("code", right);
		Login_UserPassword_Code_Password pw = launch(Login_UserPassword_Code_Password.class, withCode);
		click(pw, R.id.text_user_registered);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(pw, R.id.ed_user_password1, "abc123");
		click(pw, R.id.text_user_registered);
		assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
		type(pw, R.id.ed_user_password2, "abc124");
		click(pw, R.id.text_user_registered);
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(pw.isFinishing());
		// nothing was registered
		assertFalse(logIn(launch(Login_Activity.class, null), "13900000002", "abc123"));
	}

	@Test
	public void failedDictionaryRequestAndBackOnTheSplash() throws Exception {
		// the dictionary request fails: the splash, the guide and the main screen go on and store nothing
		reseed("\"dbVersion\": \"1.0\"", "\"dbVersion\": \"1.1\"");
		server().down.add("common/locationAndDataCode");
		splash();
		GuideActivity guide = next(GuideActivity.class);
		drain();
		assertFalse(guide.isFinishing());
		MainFragment main = launch(MainFragment.class, null);
		drain();
		assertFalse(main.isFinishing());
		// The screens stay open, and the type dictionary stays empty.
		assertEquals("", UserPreferencesUtil.getObtainHomeType());

		// Back during the 3-second delay: no screen opens after the splash is left
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		left.get().onBackPressed();
		assertTrue(left.get().isFinishing());
		// The splash is taken through its full teardown before the three seconds run out.
		// Advancing the clock afterwards must start nothing.
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
