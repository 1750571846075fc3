/*
 * Robolectric tests of the 管理 screens for job 21 (餐厅服务员): signing workers in and out, settling
 * their hours, and the pay orders that settling creates. Each screen is launched directly with the
 * extras built by job(). Results are read through texts(), which joins a view's visible texts with
 * " | ", and the tests wait on those texts or on toasts because every list loads asynchronously.
 * Hours signed on the sign screen feed the settlement screen, and settling feeds the pay screen,
 * so signInAndOut and settleIntoPayOrders each follow data from one screen to the next.
 */
package com.evrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evrara.activity.Administration_Pay;
import com.evrara.activity.Administration_Settlement;
import com.evrara.activity.Administration_Sign;

import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 管理 tab: attendance (签到) and settlement (结算) of a job, and the pay orders settling makes. */
public class AttendanceTest extends WorkTest {
	/**
	 * The place addresses are taken from ScheduleTest, so both tests expect the same addresses.
	 */
	static final String A31 = ScheduleTest.A31, A32 = ScheduleTest.A32;

	/** The extras the 管理 tab's row buttons put. */
	static Intent job() {
		// The id goes in as a long (21L); a screen that reads it as a long would not find an int
		// extra.
		return new Intent().putExtra("enterpriseJobId", 21L).putExtra("jobName", "餐厅服务员");
	}

	static Administration_Settlement settlement() {
		Administration_Settlement a = launch(Administration_Settlement.class, job());
		// The loading view turns GONE once the first load ends, so callers can read texts at once.
		waitUntil(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
		return a;
	}

	@Test
	public void signInAndOut() {
		// defaultEnterprisePlaceId picks the place shown first; text_place then reads A31.
		Administration_Sign s = launch(Administration_Sign.class, job().putExtra("defaultEnterprisePlaceId", 31L));
		waitText(s, "王芳");
		assertEquals(A31, text(s, R.id.text_place));
		// 张伟 already signed in at 08:05, so his row offers only 签退, followed by the sign-in time
		// and the next person.
		assertTrue(texts(s).contains("张伟 | 09:00~17:00 | " + A31 + " | 签退 | 签到： | 08:05 | 李娜"));
		View wang = row(decor(s), "王芳");
		// Signing out before signing in is refused, and only a toast shows.
		tap(wang, "签退");
		waitToast("请先完成签到再执行签退");
		tap(wang, "签到");
		pickTime(8, 30);
		waitToast("签到成功");
		waitText(s, "王芳 | 09:00~17:00 | " + A31 + " | 签退 | 签到： | 08:30 | ");
		// The row is looked up again, because the list reloads after signing in and the old view
		// may now hold another person.
		tap(row(decor(s), "王芳"), "签退");
		pickTime(17, 0);
		waitToast("签退成功");
		waitText(s, "王芳 | 09:00~17:00 | " + A31 + " | 签到： | 08:30 | 签退： | 17:00 | ");
		// 签到详情：工时由两次时间算出
		click(s, R.id.layout_right);
		// The hours come from the two times: 08:30 to 17:00 is 8.5 hours, and 李娜's 08:55 to 17:05
		// is 8 h 10 min, about 8.17, shown as 8.2.
		waitText(s, "王芳 | 女 | 13900000013 | 签到： | 08:30 | 签退： | 17:00 | 8.5小时");
		assertTrue(texts(s).contains("李娜 | 女 | 13900000012 | 签到： | 08:55 | 距离： | 35米 | 签退： | 17:05 | 距离： | 50米 | 8.2小时"));
		// 另一个地点、另一天
		click(s, R.id.place);
		// The place chooser is a popup window, so its content is read from the latest popup and
		// not from the activity.
		View places = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		waitUntil(() -> texts(places).contains(A32));
		pick(places, A32);
		click(s, R.id.rl_time);
		pickDate(1);
		// On the other date 李娜 has no sign-in, so her detail row shows 未签到.
		waitText(s, "李娜 | 女 | 13900000012 | 签到： | 未签到");
		click(s, R.id.layout_left);
		// Back on the list view, the second place's shifts show under A32 with both 签到 and 签退
		// available.
		waitText(s, "李娜 | 09:00~17:00 | " + A32 + " | 签到 | 签退 | 王芳 | 09:00~17:00 | " + A32);
		assertEquals(A32, text(s, R.id.text_place));
		// 签好的班进结算
		waitText(settlement(), "王芳 | 共1天 | 8.5小时 | ￥170.00");
	}

	/** A new date empties the person list at once, while its request is still on the way. */
	@Test
	public void aNewDateEmptiesThePersonsAtOnce() {
		Administration_Sign s = launch(Administration_Sign.class, job().putExtra("defaultEnterprisePlaceId", 31L));
		waitText(s, "王芳");
		CountDownLatch hold = hold();
		click(s, R.id.rl_time);
		pickDate(1);
		// The layout request and the 100 ms idle let the list redraw while the held request is
		// still pending.
		s.findViewById(R.id.pull_refresh_list).requestLayout();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// 王芳 must already be gone before the request for the new date is released.
		assertFalse(texts(s).contains("王芳"));
		hold.countDown();
		// The held request is released and drained so that nothing is left running after the test.
		drain();
	}

	/** A row view the list recycles for another person shows that person's own state, not the last one's. */
	@Test
	public void recycledRowsShowTheirOwnPerson() {
		Administration_Sign s = launch(Administration_Sign.class, job().putExtra("defaultEnterprisePlaceId", 31L));
		waitText(s, "王芳");
		click(s, R.id.rl_time);
		// On a past date every row shows 不可修改.
		pickDate(-1);
		waitText(s, "不可修改");
		// This row view belongs to the past date and is kept to be rebound below.
		View past = row(decor(s), "张伟");
		click(s, R.id.rl_time);
		pickDate(0);
		waitText(s, "王芳");
		View wang = row(decor(s), "王芳");
		// 昨天签好、不可修改的一行拿来给今天未签的人
		assertEquals(texts(wang), rebind(past, wang));
		// The rebound row must still work for 王芳's own sign-in.
		tap(wang, "签到");
		pickTime(8, 30);
		waitToast("签到成功");
		// 签到详情：李娜那一行（有距离、有工时）拿来给签到无距离、未签退的王芳
		click(s, R.id.layout_right);
		waitText(s, "王芳 | 女 | 13900000013 | 签到： | 08:30 | 签退：");
		wang = row(decor(s), "王芳");
		assertEquals(texts(wang), rebind(row(decor(s), "李娜"), wang));
	}

	@Test
	public void settleIntoPayOrders() {
		Administration_Settlement a = settlement();
		// The job pays ￥20 an hour: 8.0 h gives ￥160.00, 8.2 h gives ￥164.00, and the total is
		// ￥324.00.
		assertEquals("餐厅服务员 | 张伟 | 共1天 | 8.0小时 | ￥160.00 | 李娜 | 共1天 | 8.2小时 | ￥164.00 | 合计:￥324.00 | 结算 | ", texts(a));
		click(a, R.id.tv_settlement);
		waitToast("结算成功");
		// After settling, nodata shows because there is nothing left to settle.
		waitUntil(() -> a.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertTrue(!texts(a).contains("张伟"));
		// 发薪的第一页（待结算）列出新的工资单
		Administration_Pay p = launch(Administration_Pay.class, job().putExtra("type", "1"));
		// The new pay orders are dated today, listed 李娜 first, each with the amount settled for
		// that person.
		waitText(p, "李娜 | 共1天 | " + LocalDate.now() + " | ¥164.00 | 结算 | 删除 | 张伟 | 共1天 | " + LocalDate.now() + " | ¥160.00");
		// 再结算：没有可结算的
		click(a, R.id.tv_settlement);
		waitToast("暂无可结算的记录");
	}
}
