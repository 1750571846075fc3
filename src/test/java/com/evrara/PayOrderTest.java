/*
 * Exercises the 发薪 screen of job 21 against the test server: its three tabs and their paging,
 * deleting an unpaid order behind a confirm dialog, paying it with the payment password, and
 * evaluating a paid order. Each list row is read by flattening its visible TextViews into one
 * '|'-joined string, so waitTab and waitRows compare a whole tab as a single text. Server state is
 * read back directly over HTTP through AppHttpClientUtil. Tests that pay set the payment password
 * that way before opening the details screen. Expected dates are built relative to today with
 * day().
 */
package com.evrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.activity.AccountDetailedActivity;
import com.evrara.activity.Administration_Pay;
import com.evrara.activity.Administration_PayItemDetial;
import com.evrara.activity.Administration_Settlement_Details_Content;
import com.evrara.activity.Home_Administration_Apply_Reputation;
import com.evrara.constant.Constant;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.pulltorefresh.PullToRefreshListView;
import com.evrara.utils.Md5Util;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Pay orders of job 21 (发薪): the three tabs and their pages, delete, paying with the payment password, evaluating.
 * Seed: 201 unpaid (王芳, 2 days, 250.00), 202 paid (李娜), 203 evaluated (张伟); balance 1000.00.
 */
public class PayOrderTest extends AppTest {
	/**
	 * Used both to request the SMS code and to read that code back from the server.
	 */
	static final String PHONE = "13800000000";

	/** The management row's 发薪, as AdministrationAdapter starts it. */
	static Administration_Pay openPay() {
		Intent i = new Intent();
		// 21L keeps the extra a long rather than an int.
		i.putExtra("enterpriseJobId", 21L);
		i.putExtra("jobName", "餐厅服务员");
		i.putExtra("type", "1");
		return launch(Administration_Pay.class, i);
	}

	/** The list of the tab on show (hidden tabs' fragments stay in the container). */
	static ListView shown(Activity a) {
		ViewGroup c = (ViewGroup) a.findViewById(R.id.classification_content);
		// Scans from the last child backwards, so if several were visible the later one would win;
		// throws when none is visible.
		for (int i = c.getChildCount() - 1; i >= 0; i--) {
			if (c.getChildAt(i).getVisibility() == View.VISIBLE) {
				// The pull-to-refresh wrapper is unwrapped to its inner ListView, which holds the
				// header and the adapter.
				return ((PullToRefreshListView) c.getChildAt(i).findViewById(R.id.pull_refresh_list)).getRefreshableView();
			}
		}
		throw new AssertionError("no tab shown");
	}

	/** The texts of the list's rows (after the list's header), "|" between fields, "\n" between rows. */
	static String rows(ListView l) {
		StringBuilder s = new StringBuilder();
		// Starts after the header rows and runs over the adapter's remaining positions. Each row
		// ends in '\n', and a null or empty adapter gives the empty string, so an empty tab
		// compares equal to "".
		for (int p = l.getHeaderViewsCount(); l.getAdapter() != null && p < l.getAdapter().getCount(); p++) {
			// Each row is built fresh with a null convertView, so the text reflects the adapter's
			// data now, not the views on screen.
			texts(l.getAdapter().getView(p, null, l), s);
			s.append('\n');
		}
		return s.toString();
	}

	static void texts(View v, StringBuilder s) {
		// Invisible or gone views are dropped together with their children, which is how rows that
		// hide their buttons (tab 3) end at the amount.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			// Buttons extend TextView, so their labels are taken here and their contents are not
			// descended into.
			s.append(((TextView) v).getText()).append('|');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), s);
			}
		}
	}

	/** Waits until the tab on show lists these rows. */
	static void waitTab(Activity a, String expected) {
		// shown(a) is evaluated again on every poll, so a tab switch made just before the call is
		// picked up once its fragment is visible.
		waitUntil(() -> rows(shown(a)).equals(expected));
	}

	/** Waits until the list shows these rows. */
	static void waitRows(ListView l, String expected) {
		waitUntil(() -> rows(l).equals(expected));
	}

	static void clickInRow(ListView l, int position, int id) {
		// position counts the list header, so the first order is position 1. The click goes to a
		// child of a freshly built row view.
		l.getAdapter().getView(position, null, l).findViewById(id).performClick();
	}

	static AlertDialog dialog() {
		// Only the most recent dialog is kept, so call this after the click that opens the wanted
		// dialog.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Sets the payment password the way Mine → 支付密码 ends: an SMS code (tag 2), then enterinfo/setRechargePwd. */
	static void setPayPassword(String password) {
		// One map serves both posts, so the second call still carries phoneNum and tag next to
		// regCode and paymentPassword.
		Map<String, Object> p = new HashMap<>();
		p.put("phoneNum", PHONE);
		p.put("tag", "2");
		AppHttpClientUtil.sendPost(Constant.BASE_URL + "regcode/getcode", p);
		// Takes the code the server issued for PHONE, standing in for reading the SMS.
		p.put("regCode", server().lastCode(PHONE));
		// The password is sent as its Md5Util digest, not in plain text.
		p.put("paymentPassword", Md5Util.getMD5String(password));
		// A reply containing "common":"1" counts as success.
		assertTrue(AppHttpClientUtil.sendPost(Constant.BASE_URL + "enterinfo/setRechargePwd", p).contains("\"common\":\"1\""));
	}

	static String get(String path) {
		return AppHttpClientUtil.sendGet(Constant.BASE_URL + path, null);
	}

	static String day(int offset) {
		// ISO yyyy-MM-dd; for example day(-3) is three days before today, which is the format the
		// rows show.
		return LocalDate.now().plusDays(offset).toString();
	}

	/**
	 * The unpaid tab holds only order 201, and its row ends with the 结算 and 删除 buttons.
	 */
	static final String TAB1 = "王芳|共2天|" + day(-3) + "|¥250.00|结算|删除|\n";

	/** Tab 1's 结算 on order 201. */
	static Administration_Settlement_Details_Content openDetails() {
		Administration_Pay a = openPay();
		waitTab(a, TAB1);
		clickInRow(shown(a), 1, R.id.pay);
		return next(Administration_Settlement_Details_Content.class);
	}

	/** 支付, then the password into the dialog and 确定. */
	static void pay(Activity d, String password) {
		// Each call opens a new password dialog, so dialog() returns the one just opened. The text
		// goes into its field and the positive button is pressed.
		click(d, R.id.tv_pay);
		AlertDialog dialog = dialog();
		((TextView) dialog.findViewById(R.id.ed_pay_password)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void listsTheThreeTabsAndDeletesAnUnpaidOrderAfterTheConfirm() {
		Administration_Pay a = openPay();
		waitTab(a, TAB1);
		// layout_middle switches to the paid tab, layout_right to the evaluated tab, and
		// layout_left back to the unpaid tab.
		click(a, R.id.layout_middle);
		waitTab(a, "李娜|共2天|" + day(-5) + "|¥320.00|去评价|\n");
		click(a, R.id.layout_right);
		waitTab(a, "张伟|共3天|" + day(-7) + "|¥480.00|\n");
		click(a, R.id.layout_left);
		waitTab(a, TAB1);
		clickInRow(shown(a), 1, R.id.text_delete);
		// Cancelling first shows the negative button leaves the order on the server.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// flag=1 lists the unpaid orders of the job.
		assertTrue(get("order/orderList?enterpriseJobId=21&flag=1").contains("王芳"));
		clickInRow(shown(a), 1, R.id.text_delete);
		assertEquals("确定要删除当前订单?", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("删除成功");
		// Once the only unpaid order is deleted, the tab's rows read as the empty string.
		waitTab(a, "");
		assertFalse(get("order/orderList?enterpriseJobId=21&flag=1").contains("王芳"));
	}

	@Test
	public void payingTakesTheBalanceAddsALedgerLineAndMovesTheOrderToTab2() {
		// The password is stored on the server before the details screen opens, so the dialog's
		// entry can be matched.
		setPayPassword("135790");
		Administration_Settlement_Details_Content d = openDetails();
		// ¥250.00 is the sum of the two day lines below: 8.0 h × ¥20 = 160.00 plus 4.5 h × ¥20 =
		// 90.00.
		assertEquals("合计:￥250.00", text(d, R.id.text_total));
		waitRows((ListView) d.findViewById(R.id.list_details),
				day(-5) + "|￥20/小时|8.0小时|合计￥160.00|\n" + day(-4) + "|￥20/小时|4.5小时|合计￥90.00|\n");
		pay(d, "135790");
		waitToast("支付成功");
		assertTrue(d.isFinishing());
		// The pay screen is still open under the finished details screen, and after payment its
		// unpaid tab is empty.
		Administration_Pay a = Administration_Pay.activityInstance;
		waitTab(a, "");
		click(a, R.id.layout_middle);
		// The paid tab keeps 李娜 first and adds 王芳 after her, now with 去评价.
		waitTab(a, "李娜|共2天|" + day(-5) + "|¥320.00|去评价|\n王芳|共2天|" + day(-3) + "|¥250.00|去评价|\n");
		AccountDetailedActivity s = launch(AccountDetailedActivity.class, null);
		ListView l = ((PullToRefreshListView) s.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// startsWith because the new ledger line comes first, ahead of the seeded recharge line:
		// 1000.00 − 250 = 750.0.
		waitUntil(() -> rows(l).startsWith("支付工资-王芳|" + day(0) + "|-250.0|余额:750.0|\n银行汇款充值|"));
		MainFragment m = login();
		click(m, R.id.rl_setting);
		// The settings tab shows the balance with two decimals (750.00), while the ledger line
		// shows 750.0.
		waitUntil(() -> text(m, R.id.text_account_balance).equals("¥ 750.00"));
	}

	@Test
	public void aWrongPasswordOrTooSmallABalancePaysNothing() throws Exception {
		// The seeded balance becomes 100.00, as the end of the test confirms, which is below the
		// 250.00 order.
		reseed("license1.png\", \"accountBalance\": \"1000.00\"", "license1.png\", \"accountBalance\": \"100.00\"");
		setPayPassword("135790");
		Administration_Settlement_Details_Content d = openDetails();
		// Five digits fails the length check. 246802 is the wrong password. Only the right
		// password reaches the balance check.
		pay(d, "13579");
		waitToast("密码为六位数字");
		pay(d, "246802");
		waitToast("支付密码错误");
		pay(d, "135790");
		waitToast("账户余额不足");
		assertFalse(d.isFinishing());
		// Nothing has moved: the balance, the unpaid order and the ledger are still as seeded.
		assertTrue(get("enterAccount/getAccountById").contains("\"accountBalance\":\"100.00\""));
		assertTrue(get("order/orderList?enterpriseJobId=21&flag=1").contains("王芳"));
		// split gives one more piece than there are matches, so 4 pieces less one means the ledger
		// still has only its seeded entries.
		assertEquals(4, get("enterAccount/accountList").split("accountName").length - 1);
	}

	@Test
	public void anEvaluationMovesTheOrderToTab3ReadOnlyAndIntoTheWorkersReputation() {
		Administration_Pay a = openPay();
		click(a, R.id.layout_middle);
		waitTab(a, "李娜|共2天|" + day(-5) + "|¥320.00|去评价|\n");
		ListView tab2 = shown(a);
		// Position 1 again skips the header; clicking the item opens the evaluation detail.
		tab2.performItemClick(tab2.getAdapter().getView(1, null, tab2), 1, 1);
		Administration_PayItemDetial e = next(Administration_PayItemDetial.class);
		assertEquals("待评价", text(e, R.id.header_title));
		waitUntil(() -> text(e, R.id.normalmoney).equals("¥320.0"));
		// The middle overall choice is what reads back as 中评 on the evaluated order.
		click(e, R.id.layout_middle);
		click(e, R.id.big_iv3);
		click(e, R.id.big_iv9);
		click(e, R.id.big_iv12);
		type(e, R.id.editText, "做事细心，偶尔迟到。");
		click(e, R.id.button);
		waitToast("评价成功");
		assertTrue(e.isFinishing());
		waitTab(a, "");
		click(a, R.id.layout_right);
		// 张伟 comes first, then 李娜, and neither row has a button.
		waitTab(a, "张伟|共3天|" + day(-7) + "|¥480.00|\n李娜|共2天|" + day(-5) + "|¥320.00|\n");
		ListView tab3 = shown(a);
		// Position 2 is 李娜, the second order after the header.
		tab3.performItemClick(tab3.getAdapter().getView(2, null, tab3), 2, 2);
		Administration_PayItemDetial r = next(Administration_PayItemDetial.class);
		assertEquals("已评价", text(r, R.id.header_title));
		// An evaluated order opens read-only, with the submit button gone.
		assertEquals(View.GONE, r.findViewById(R.id.button).getVisibility());
		waitUntil(() -> text(r, R.id.evaluation).equals("中评"));
		assertEquals("做事细心，偶尔迟到。", text(r, R.id.evalDesc));
		Intent i = new Intent();
		// 12L is the worker record of 李娜, whose reputation list should now contain the new
		// evaluation.
		i.putExtra("personalInfoId", 12L);
		i.putExtra("personalName", "李娜");
		Home_Administration_Apply_Reputation p = launch(Home_Administration_Apply_Reputation.class, i);
		ListView l = (ListView) p.findViewById(R.id.list_apply_reputation);
		waitUntil(() -> rows(l).contains("中评") && rows(l).contains("评价:做事细心，偶尔迟到。"));
	}

	/** Scores tapped while the order is still loading are the ones sent. */
	@Test
	public void scoresTappedBeforeTheOrderLoadsAreKept() throws Exception {
		Administration_Pay a = openPay();
		click(a, R.id.layout_middle);
		waitTab(a, "李娜|共2天|" + day(-5) + "|¥320.00|去评价|\n");
		// Going by this test's doc comment, the order load stays pending until the latch is
		// counted down, so the taps below land before the order arrives.
		CountDownLatch hold = hold();
		ListView tab2 = shown(a);
		tab2.performItemClick(tab2.getAdapter().getView(1, null, tab2), 1, 1);
		Administration_PayItemDetial e = next(Administration_PayItemDetial.class);
		click(e, R.id.layout_left);
		click(e, R.id.big_iv2);
		click(e, R.id.big_iv7);
		click(e, R.id.big_iv13);
		hold.countDown();
		// Waiting for the amount ensures the load has finished before the evaluation is submitted.
		waitUntil(() -> text(e, R.id.normalmoney).equals("¥320.0"));
		click(e, R.id.button);
		waitToast("评价成功");
		JSONObject o = new JSONObject(get("order/orderInfo?enterpriseOrderId=202"));
		// The taps made before the load (layout_left, big_iv2, big_iv7, big_iv13) read back from
		// the server as 3|2|2|3.
		assertEquals("3|2|2|3", o.getString("evalSum") + "|" + o.getString("evalTarget1") + "|" + o.getString("evalTarget2") + "|" + o.getString("evalTarget3"));
	}

	/** Recreated (e.g. turned), the screen hides the restored tabs under the one it opens. */
	@Test
	public void aRecreatedScreenShowsOneTab() {
		// The screen is built through a controller rather than launch so that recreate() can be
		// called on it.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Administration_Pay.class);
		i.putExtra("enterpriseJobId", 21L).putExtra("jobName", "餐厅服务员").putExtra("type", "1");
		ActivityController<Administration_Pay> c = Robolectric.buildActivity(Administration_Pay.class, i).setup();
		click(c.get(), R.id.layout_middle);
		drain();
		// After recreate, c.get() returns the new activity instance.
		c.recreate();
		waitTab(c.get(), TAB1);
		ViewGroup tabs = (ViewGroup) c.get().findViewById(R.id.classification_content);
		int shown = 0;
		// The tab-2 fragment comes back in the container after recreation, so the test counts how
		// many children are visible.
		for (int k = 0; k < tabs.getChildCount(); k++) {
			shown += tabs.getChildAt(k).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	@Test
	public void aFailedLoadKeepsOrEmptiesTheTabAndEndsThePull() {
		Administration_Pay a = openPay();
		waitTab(a, TAB1);
		// The shared failed-load checks take the pull-to-refresh wrapper (the ListView's parent),
		// with 王芳 as the row to keep.
		JobScreens.failedLoads((PullToRefreshListView) shown(a).getParent(), "order/orderList", "王芳");
	}

	@Test
	public void pullUpLoadsATabsNextPage() throws Exception {
		// Ten evaluated orders (flag "3", ids 250–259, worker 14, one day ago) are put ahead of
		// the seeded ones, so 张伟 is pushed off the first page.
		StringBuilder more = new StringBuilder("\"orders\": [");
		for (int i = 0; i < 10; i++) {
			more.append("{\"enterpriseOrderId\": " + (250 + i) + ", \"enterpriseJobId\": 21, \"personalInfoId\": 14, \"enterpriseInfoId\": 1, \"flag\": \"3\", \"day\": -1},");
		}
		reseed("\"orders\": [", more.toString());
		Administration_Pay a = openPay();
		click(a, R.id.layout_right);
		// The first page holds exactly 10 rows, all of them inserted orders.
		waitUntil(() -> rows(shown(a)).split("\n").length == 10);
		assertFalse(rows(shown(a)).contains("张伟"));
		// Pulling up asks for the next page, which appends 张伟 at the end.
		AccountTest.pullUp((PullToRefreshListView) shown(a).getParent());
		waitUntil(() -> rows(shown(a)).endsWith("\n张伟|共3天|" + day(-7) + "|¥480.00|\n"));
	}
}
