/*
 * Drives the account screens in Robolectric against the test server: the bank-transfer details,
 * the online recharge flow from the 账户 tab back to the order list, and the statement's paging.
 * Each test waits for AsyncTask answers with waitUntil or drain, and reads list rows through
 * PayOrderTest.rows, so expected strings follow that row format. server().down makes a named
 * endpoint fail until it is removed, which is how the failure paths are reached.
 */
package com.evrara;

import static com.evrara.PayOrderTest.day;
import static com.evrara.PayOrderTest.get;
import static com.evrara.PayOrderTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.evrara.activity.AccountBankInfosActivity;
import com.evrara.activity.AccountDetailedActivity;
import com.evrara.activity.Account_OnLine_Recharge;
import com.evrara.pulltorefresh.PullToRefreshListView;
import com.evrara.wxapi.AccountOnLineActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The 账户 tab's online recharge orders and recharge, bank transfer and statement (its balance after a payment: PayOrderTest).
 * Seed balance 1000.00, 4 ledger lines.
 */
public class AccountTest extends AppTest {

	/** Pulls the list up from its bottom and lets go. */
	static void pullUp(PullToRefreshListView v) {
		ListView l = v.getRefreshableView();
		// Selecting the last row and waiting until it is visible puts the list at its end before
		// the gesture starts.
		l.setSelection(l.getCount() - 1);
		waitUntil(() -> l.getLastVisiblePosition() == l.getCount() - 1);
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() - 10;
		// The touch goes down 10 px above the bottom, moves 40 px up, then moves to the top and
		// lifts there, so the drag spans almost the whole view height.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 40, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, 0, 0));
	}

	@Test
	public void bankTransferShowsTheAccountToPayInto() {
		AccountBankInfosActivity b = launch(AccountBankInfosActivity.class, null);
		// Waiting on the bank field lets the asynchronous load finish before the other fields are
		// read.
		waitUntil(() -> text(b, R.id.accountBank).equals("中国工商银行上海张江支行"));
		assertEquals("银行汇款充值", text(b, R.id.title));
		assertEquals("上海微工网络科技有限公司", text(b, R.id.accountName));
		assertEquals("6222 0210 0100 8888 888", text(b, R.id.accountCode));
	}

	@Test
	public void onlineRechargeChecksTheAmountListsTheUnpaidOrderAndLeavesTheBalanceAsItWas() {
		MainFragment m = login();
		click(m, R.id.rl_setting);
		waitUntil(() -> m.findViewById(R.id.layout_onLine) != null);
		click(m, R.id.layout_onLine);
		// The order list screen is built from the Intent that the click started, as the system
		// would do.
		ActivityController<AccountOnLineActivity> c = Robolectric.buildActivity(AccountOnLineActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		ListView l = ((PullToRefreshListView) c.get().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The seed holds one paid order of 1500.00.
		waitUntil(() -> rows(l).split("\n").length == 1 && rows(l).startsWith("订单状态：已支付|"));
		assertTrue(rows(l).contains("|充值金额：1500.00元|支付方式：微信支付|"));
		click(c.get(), R.id.mine_title_editor);
		Account_OnLine_Recharge r = next(Account_OnLine_Recharge.class);
		// Stopping the list screen lets the later restart run onStart, which reloads the orders.
		c.pause().stop();
		// Empty, zero, three decimals and letters are each refused with the same toast.
		for (String wrong : new String[] {"", "0", "12.345", "abc"}) {
			type(r, R.id.ed_money, wrong);
			click(r, R.id.text_recharge_pay);
			assertEquals("请输入准确金额", ShadowToast.getTextOfLatestToast());
		}
		// 下单请求失败：留在本页
		server().down.add("onlineReceived/generateUnifiedOrder");
		type(r, R.id.ed_money, "50");
		click(r, R.id.text_recharge_pay);
		// drain waits for the failed order request to answer before checking that the page stayed
		// open.
		drain();
		assertFalse(r.isFinishing());
		server().down.remove("onlineReceived/generateUnifiedOrder");
		click(r, R.id.text_recharge_pay);
		waitToast("订单已生成");
		// finish() follows the WeChat request handed to the stand-in, which never pays
		assertTrue(r.isFinishing());
		// Restarting runs onStart and a new getData, so the new order appears as a second row.
		c.restart().start().resume();
		waitUntil(() -> rows(l).split("\n").length == 2);
		// The unpaid order comes first, dated today with an eight-character time, followed by the
		// seeded paid order.
		assertTrue(rows(l).matches("订单状态：未支付\\|订单日期：" + LocalDate.now() + " [0-9:]{8}\\|充值金额：50\\.00元\\|支付方式：微信支付\\|订单编号：\\d+\\|\n订单状态：已支付\\|[^\n]*\n"));
		// The balance and the ledger count stay unchanged because the order was never paid.
		// Splitting on accountName gives one more part than the key's occurrences, so subtracting
		// 1 counts the ledger lines.
		assertTrue(get("enterAccount/getAccountById").contains("\"accountBalance\":\"1000.00\""));
		assertEquals(4, get("enterAccount/accountList").split("accountName").length - 1);
	}

	@Test
	public void theStatementShowsTheRunningBalanceAndPullUpLoadsMore() throws Exception {
		// 14 older lines (+100, −100, …) before the seed's 4, so 18 in all: 15 on the first page
		StringBuilder older = new StringBuilder("\"ledger\": [");
		for (int i = 0; i < 14; i++) {
			// Line i gets id 400+i and day i-40. Even i is a +100.00 transfer leaving 100.00, and
			// odd i is a -100.00 payroll line leaving 0.00. Each object ends with a comma, so the
			// last one joins onto the seed's first ledger entry.
			older.append(String.format("{\"id\": %d, \"enterpriseInfoId\": 1, \"accountName\": \"%s\", \"day\": %d, \"time\": \"120000\", "
					+ "\"accountMoney\": \"%s\", \"accountBalance\": \"%s\"},", 400 + i, i % 2 == 0 ? "银行汇款充值" : "支付工资-张伟", i - 40,
					i % 2 == 0 ? "100.00" : "-100.00", i % 2 == 0 ? "100.00" : "0.00"));
		}
		reseed("\"ledger\": [", older.toString());
		AccountDetailedActivity s = launch(AccountDetailedActivity.class, null);
		PullToRefreshListView v = (PullToRefreshListView) s.findViewById(R.id.pull_refresh_list);
		ListView l = v.getRefreshableView();
		waitUntil(() -> rows(l).split("\n").length == 15);
		// The newest seed lines come first: +300 leaving 1000, then -320 leaving 700.
		assertTrue(rows(l).startsWith("银行汇款充值|" + day(-3) + "|+300.0|余额:1000.0|\n支付工资-李娜|" + day(-5) + "|-320.0|余额:700.0|\n"));
		// 上拉失败：已加载的行留着，刷新结束，再上拉时加载的还是这一页
		server().down.add("enterAccount/accountList");
		pullUp(v);
		drain();
		// A failed pull-up keeps the 15 rows already loaded.
		assertEquals(15, rows(l).split("\n").length);
		server().down.remove("enterAccount/accountList");
		pullUp(v);
		// The second pull-up loads the remaining 3 rows, making 18.
		waitUntil(() -> rows(l).split("\n").length == 18);
		// The two oldest generated lines close the list: i=1 at day -39, then i=0 at day -40.
		assertTrue(rows(l).endsWith("支付工资-张伟|" + day(-39) + "|-100.0|余额:0.0|\n银行汇款充值|" + day(-40) + "|+100.0|余额:100.0|\n"));
	}
}
