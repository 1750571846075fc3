/*
 * Covers settings flows that go through the test server: the agreement and help web pages, the
 * update dialog when the served version changes, setting a payment password through the phone-code
 * chain, and logging out. A failing request is tested by adding its path to server().down,
 * checking the screen stays usable, then removing the path and repeating the step. reseed replaces
 * a piece of the served data so a test can change what the server answers.
 */
package com.evrara;

import static com.evrara.StartAndAccountTest.passCode;
import static com.evrara.StartAndAccountTest.tab;
import static com.evrara.StartAndAccountTest.title;
import static com.evrara.StartAndAccountTest.twice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.evrara.activity.Home_Setting_Activity;
import com.evrara.activity.Login_Activity;
import com.evrara.activity.Login_UserPassword;
import com.evrara.activity.Login_UserPassword_Code_Password;
import com.evrara.activity.Setting_User_Help;
import com.evrara.constant.Constant;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.DownloadDialog;
import com.evrara.utils.Md5Util;
import com.evrara.utils.UserPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The agreement and help pages, the update prompt, the payment password and logging out. */
public class SettingsAndSessionTest extends AppTest {

	/** The page a help screen loads, checked against what the server serves there. */
	static void assertPage(Setting_User_Help help, String title, String path, String text) {
		assertEquals(title, text(help, R.id.header_title));
		// The URL is taken from the WebView's last load and then fetched with sendGet. This proves
		// the page really exists on the server with the expected text, beyond a matching path.
		String url = shadowOf((WebView) help.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertTrue(url, url.endsWith(path));
		assertTrue(AppHttpClientUtil.sendGet(url, null).contains(text));
	}

	@Test
	public void agreementAndHelpOpenTheServersPages() {
		// logged out after the guide: the main screen fetches the version info and pushes login
		MainFragment main = launch(MainFragment.class, null);
		Login_Activity login = next(Login_Activity.class);
		// A non-empty stored protocol shows the version info has arrived, which the agreement page
		// needs.
		waitUntil(() -> !UserPreferencesUtil.getUserProtocol().isEmpty());
		click(login, R.id.tv_registered);
		click(next(Login_UserPassword.class), R.id.text_web_view);
		assertPage(next(Setting_User_Help.class), "微工平台用户协议", "page/protocol.html", "用户协议");
		// Main is finished so the logged-in half starts from a new main screen.
		main.finish();

		main = login();
		click(main, R.id.rl);
		click(next(Home_Setting_Activity.class), R.id.rl_user_help);
		assertPage(next(Setting_User_Help.class), "帮助", "page/help.html", "帮助");
	}

	@Test
	public void updatePromptShowsOnlyWhenTheServerVersionDiffers() throws Exception {
		login();
		waitUntil(() -> !UserPreferencesUtil.getUserHelp().isEmpty());
		// Right after login, with the app's version matching the served one, no dialog of any kind
		// is shown.
		assertNull(ShadowDialog.getLatestDialog());

		// Changing the served version from 1.0 to 1.1 makes it differ from the app's. A new main
		// screen fetches it and shows a DownloadDialog with the served notes.
		reseed("\"version\": \"1.0\"", "\"version\": \"1.1\"");
		launch(MainFragment.class, null);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(R.id.text_download_content)).getText().toString().contains("优化排班与考勤"));
	}

	@Test
	public void paymentPasswordIsSetByCode() {
		MainFragment main = login();
		Map<String, Object> pay = new HashMap<>();
		pay.put("enterpriseOrderId", 201);
		// The payment password is sent as the MD5 hex of the digits.
		pay.put("paymentPassword", Md5Util.getMD5String("135790"));
		// Paying before a password is set must be refused by the server. The same request at the
		// end succeeds, which shows the new password reached the server.
		assertTrue(AppHttpClientUtil.sendPost(Constant.BASE_URL + "order/payOrder", pay).contains("请先设置支付密码"));

		tab(main, R.id.rl_setting);
		click(main, R.id.layout_screet);
		Login_UserPassword first = next(Login_UserPassword.class);
		assertEquals("设置支付密码", text(first, R.id.header_title));
		assertEquals("13800000000", text(first, R.id.phoneNum));
		// 验证码请求失败：按钮可再点
		server().down.add("regcode/getcode");
		click(first, R.id.text_user_code);
		drain();
		// After the failed code request the code button must stay clickable so the user can ask
		// again.
		assertTrue(first.findViewById(R.id.text_user_code).isClickable());
		server().down.remove("regcode/getcode");
		Login_UserPassword_Code_Password pw = passCode(first, "13800000000");
		twice(pw, "13579");
		// Five digits fail the six-digit rule, and the toast is read at once without waiting.
		assertEquals("密码为六位数字", ShadowToast.getTextOfLatestToast());
		twice(pw, "135790");
		waitToast("支付密码设置成功");
		assertTrue(pw.isFinishing());
		assertTrue(AppHttpClientUtil.sendPost(Constant.BASE_URL + "order/payOrder", pay).contains("支付成功"));
	}

	@Test
	public void logOutEndsTheSessionAndTheTabsAskForLogin() throws Exception {
		MainFragment main = login();
		tab(main, R.id.rl_dialogue);
		assertEquals("对话", title(main));
		// Fetching groups must succeed while logged in, so the failure after logout can be pinned
		// on the logout.
		EMGroupManager.getInstance().getGroupsFromServer();
		tab(main, R.id.rl_home);
		click(main, R.id.rl);
		Home_Setting_Activity settings = next(Home_Setting_Activity.class);
		assertEquals("退出当前帐号[13800000000]", text(settings, R.id.text_user_back));
		// 退出请求失败：留在设置页，可再点
		server().down.add("enterinfo/logout");
		click(settings, R.id.text_user_back);
		drain();
		assertFalse(settings.isFinishing());
		// After the failed logout request the settings screen stays open with its logout row
		// enabled.
		assertTrue(settings.findViewById(R.id.text_user_back).isEnabled());
		server().down.remove("enterinfo/logout");
		click(settings, R.id.text_user_back);
		waitUntil(settings::isFinishing);
		next(Login_Activity.class);
		try {
			// The chat SDK call must throw once logged out, which shows logout ended the chat
			// session too.
			EMGroupManager.getInstance().getGroupsFromServer();
			fail("the chat is still logged in");
		} catch (EaseMobException expected) {
		}

		main = launch(MainFragment.class, null);
		next(Login_Activity.class);
		for (int tab : new int[] {R.id.rl_dialogue, R.id.rl_administration, R.id.rl_setting}) {
			tab(main, tab);
			next(Login_Activity.class);
			// Each tab must push exactly one login screen, so nothing else may be queued after it.
			// Main itself stays open.
			assertNull("more than one login", shadowOf(main).getNextStartedActivity());
		}
		assertFalse(main.isFinishing());
	}
}
