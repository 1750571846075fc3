/*
 * Drives the management tab's job list and one job's arrange screens against the test server,
 * checking what each screen shows and that changes made on one screen appear when the schedule is
 * opened again. schedule() launches the arrange screen for one job and waits for its rows, cells()
 * reads one worker's row, and move() steps the three visible day columns. A test that arranges,
 * dispatches, changes or deletes shifts confirms the result by calling schedule() again, which
 * launches a new screen that reloads from the server.
 */
package com.evrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evrara.activity.Administration_Arrange;
import com.evrara.activity.Administration_Arrange_Adjustment;
import com.evrara.activity.Administration_Arrange_Location;
import com.evrara.activity.Administration_Arrange_Next;
import com.evrara.activity.Administration_Arrange_Time;
import com.evrara.pulltorefresh.PullToRefreshListView;

import java.time.LocalDate;

import org.junit.Test;

/** 管理 tab: jobs in work, the schedule, arranging, dispatching/changing a day, deleting shifts, a place's day. */
public class ScheduleTest extends WorkTest {
	/**
	 * The job's two workplace addresses. Day cells, place rows and shift rows all show them, so
	 * the expected strings are built from these constants.
	 */
	static final String A31 = "浦东新区张江路100号", A32 = "徐汇区漕溪北路200号";

	/** The schedule as the 管理 tab's 排班 opens it. */
	static Administration_Arrange schedule() {
		// The date window from day(-10) to day(20) brackets every day the tests reach, from
		// yesterday to three days ahead, so moving the columns never leaves it.
		Intent i = new Intent().putExtra("enterpriseJobId", 21L).putExtra("dateStart", day(-10)).putExtra("dateStop", day(20))
				.putExtra("timeStart", "09:00").putExtra("timeStop", "17:00").putExtra("jobname", "餐厅服务员");
		Administration_Arrange a = launch(Administration_Arrange.class, i);
		// Waiting for a worker's name means the schedule has loaded and its rows are bound, so
		// callers can read cells straight away.
		waitText(a, "张伟");
		return a;
	}

	/** A person's three day cells as the schedule shows them. */
	static String cells(Administration_Arrange a, String name) {
		// As the assertions show, the result is the name followed by one entry per visible day,
		// each ending in " | ", with 暂无数据 for a day without a shift.
		return texts(row(decor(a), name));
	}

	/** Moves the schedule one day forward (or back) and waits for the new columns. */
	static void move(Administration_Arrange a, int id, int firstDay) {
		click(a, id);
		// Checking for a worker row as well as the header date keeps callers from reading cells
		// before the list is filled again. Example: moving right from today passes firstDay 1.
		waitUntil(() -> text(a, R.id.text_location1).startsWith(day(firstDay)) && find(decor(a), "张伟") != null);
	}

	@Test
	public void jobsInWork() {
		MainFragment main = login();
		click(main, R.id.rl_administration);
		waitText(main, "餐厅服务员");
		View job = row(decor(main), "餐厅服务员");
		// The job row packs shift time, head count and number of places into one summary line.
		assertTrue(texts(job), texts(job).contains("时间:09:00~17:00 | 人员:3人 | 地点:2个"));
		assertTrue(texts(main).contains("超市促销员"));
		// A closed job is expected to be left out of the list, while open jobs of this enterprise
		// are shown.
		assertFalse("closed job listed", texts(main).contains("传单派发"));
		tap(job, "排班");
		Administration_Arrange a = next(Administration_Arrange.class);
		waitText(a, "张伟");
		assertEquals("餐厅服务员", text(a, R.id.header_title));
	}

	@Test
	public void failedLoads() {
		MainFragment main = login();
		click(main, R.id.rl_administration);
		waitText(main, "餐厅服务员");
		// The pull-to-refresh list is reached as the grandparent of a job row and handed to the
		// shared failed-load check with the request path and the row text.
		JobScreens.failedLoads((PullToRefreshListView) row(decor(main), "餐厅服务员").getParent().getParent(), "newArrange/naJobList", "餐厅服务员");
	}

	@Test
	public void scheduleByPersonAndPlaceOverThreeDays() {
		Administration_Arrange a = schedule();
		// The first column holds the date followed by a CRLF break, and only the first ten
		// characters are compared.
		assertEquals(day(0) + "\r\n", text(a, R.id.text_location1).substring(0, 10));
		assertTrue(text(a, R.id.text_location3).startsWith(day(2)));
		// Today's view covers days 0 to 2: this worker is at A31, A31 and A32. After one step
		// right the columns cover days 1 to 3, and day 3 has no shift.
		assertEquals("张伟 | " + A31 + " | " + A31 + " | " + A32 + " | ", cells(a, "张伟"));
		move(a, R.id.ll_right_time, 1);
		assertEquals("张伟 | " + A31 + " | " + A32 + " | 暂无数据 | ", cells(a, "张伟"));
		// Two steps left land on yesterday. The second worker has nothing yesterday and A31 today.
		move(a, R.id.ll_left_time, 0);
		move(a, R.id.ll_left_time, -1);
		assertTrue(cells(a, "李娜").startsWith("李娜 | 暂无数据 | " + A31));
		// 选日期
		click(a, R.id.text_current_time);
		pickDate(2);
		LocalDate d = LocalDate.now().plusDays(2);
		waitUntil(() -> text(a, R.id.text_location1).startsWith(day(2)));
		// After picking a date the first column jumps to it, and the header shows that date in 年月日
		// form with zero-padded month and day.
		assertEquals(String.format("%d年%02d月%02d日", d.getYear(), d.getMonthValue(), d.getDayOfMonth()), text(a, R.id.text_current_time));
		waitText(a, "张伟 | " + A32 + " | 暂无数据");
		// 按地点
		click(a, R.id.rl_administration_location);
		// In the by-place view each place row shows a head count for each of the three visible
		// days. From day 2 on, A31 has 2 people and A32 has 1, and nothing is arranged on days 3
		// and 4.
		waitText(a, A31 + " | 2 | 0 | 0");
		assertTrue(text(a, R.id.text_persson1).startsWith(day(2)));
		assertTrue(texts(a).contains(A32 + " | 1 | 0 | 0"));
	}

	@Test
	public void whoWorksAtAPlaceOnADate() {
		Administration_Arrange a = schedule();
		click(a, R.id.rl_administration_location);
		// From today the A31 row reads 3 | 1 | 2, which are the head counts for days 0, 1 and 2.
		// Tapping the 3 opens the people working there on day 0.
		waitText(a, A31 + " | 3 | 1 | 2");
		tap(row(decor(a), A31), "3");
		Administration_Arrange_Location l = next(Administration_Arrange_Location.class);
		waitText(l, "张伟");
		// The detail page repeats the address, the job's shift time and the schedule's current
		// date, then lists the workers.
		assertEquals("人员详情 | 地址:" + A31 + " | 时间:09:00~17:00 | 日期:" + text(a, R.id.text_current_time) + " | 张伟 | 李娜 | 王芳 | ", texts(l));
	}

	@Test
	public void arrangeWorkers() {
		Administration_Arrange a = schedule();
		click(a, R.id.mine_title_editor);
		Administration_Arrange_Next n = next(Administration_Arrange_Next.class);
		// drain lets the arrange screen bind before its fields are read. The start time is preset
		// to the job's 09:00.
		drain();
		assertEquals("09:00", text(n, R.id.text_left_time));
		click(n, R.id.rl_persson);
		// The worker picker is a dialog, so the test waits until it shows the last worker before
		// ticking two names in it.
		waitUntil(() -> dialog() != null && find(dialog().getWindow().getDecorView(), "王芳") != null);
		tap(dialog().getWindow().getDecorView(), "张伟");
		tap(dialog().getWindow().getDecorView(), "王芳");
		confirm();
		assertTrue(texts(n), texts(n).contains("张伟 | 王芳"));
		click(n, R.id.rl_date);
		pickDate(3);
		click(n, R.id.rl_right_time);
		pickTime(16, 30);
		click(n, R.id.tv_submint);
		// Submitting before a place is chosen is refused, even though workers, date and end time
		// are set.
		waitToast("请选择地点");
		click(n, R.id.rl_location);
		// The second item of the place dialog is A32, which the screen then shows as the chosen
		// place.
		shadowOf(dialog()).clickOnItem(1);
		assertEquals(A32, text(n, R.id.text_location));
		click(n, R.id.tv_submint);
		waitToast("排班成功");
		assertTrue(n.isFinishing());
		a = schedule();
		move(a, R.id.ll_right_time, 1);
		// With the columns on days 1 to 3, the last cell is day 3. The two arranged workers now
		// have A32 there, and the unpicked one is still empty.
		assertTrue(cells(a, "张伟").endsWith(A32 + " | "));
		assertTrue(cells(a, "李娜").endsWith("暂无数据 | "));
		assertTrue(cells(a, "王芳").endsWith(A32 + " | "));
		// 按日期删除的页面列出新排的班
		click(a, R.id.text_location3);
		Administration_Arrange_Time t = next(Administration_Arrange_Time.class);
		// The new shifts list the job's start time with the picked end time, 09:00~16:30.
		waitText(t, "王芳 | 09:00~16:30 | " + A32);
		assertTrue(texts(t).contains("张伟 | 09:00~16:30 | " + A32));
	}

	@Test
	public void dispatchOrChangeADay() {
		Administration_Arrange a = schedule();
		// With the columns on days 1 to 3, tap picks the cell in the worker's row that shows the
		// given text.
		move(a, R.id.ll_right_time, 1);
		// 有班的一天：当前地点已选；手机返回键离开
		tap(row(decor(a), "李娜"), A32);
		Administration_Arrange_Adjustment j = next(Administration_Arrange_Adjustment.class);
		waitText(j, A31);
		// When a day already has a shift, its place is preticked on the adjustment page. Back
		// leaves the page without a request.
		assertTrue(first(row(decor(j), A32), CheckBox.class).isChecked());
		j.onBackPressed();
		// 空的一天：派工，未选地点
		tap(row(decor(a), "张伟"), "暂无数据");
		j = next(Administration_Arrange_Adjustment.class);
		waitText(j, A31);
		assertFalse(first(row(decor(j), A32), CheckBox.class).isChecked());
		// On an empty day nothing is ticked, so submitting first gives the place prompt.
		click(j, R.id.tv_submint);
		waitToast("请选择地点");
		pick(decor(j), A32);
		click(j, R.id.rl_left_time);
		pickTime(10, 0);
		click(j, R.id.tv_submint);
		waitToast("排班成功");
		assertTrue(j.isFinishing());
		// 有班的一天：换地点和时间
		tap(row(decor(a), "李娜"), A32);
		j = next(Administration_Arrange_Adjustment.class);
		waitText(j, A31);
		pick(decor(j), A31);
		click(j, R.id.rl_right_time);
		pickTime(18, 0);
		click(j, R.id.tv_submint);
		waitToast("调班成功");
		a = schedule();
		move(a, R.id.ll_right_time, 1);
		// The first worker's day 3 now holds the dispatched A32 shift. The second worker's day 1
		// changed from A32 to A31.
		assertEquals("张伟 | " + A31 + " | " + A32 + " | " + A32 + " | ", cells(a, "张伟"));
		assertEquals("李娜 | " + A31 + " | " + A31 + " | 暂无数据 | ", cells(a, "李娜"));
		click(a, R.id.text_location1);
		waitText(next(Administration_Arrange_Time.class), "李娜 | 09:00~18:00 | " + A31);
		// 过去的一天：锁定
		move(a, R.id.ll_left_time, 0);
		move(a, R.id.ll_left_time, -1);
		tap(row(decor(a), "张伟"), A31);
		j = next(Administration_Arrange_Adjustment.class);
		waitText(j, A32);
		// A hidden submit button means a shift on a past day can be viewed but not saved.
		assertEquals(View.GONE, j.findViewById(R.id.tv_submint).getVisibility());
	}

	/** After 全选 on and off, a ticked row stays ticked (and is deleted) when the list binds it again, as on scrolling back. */
	@Test
	public void tickKeptWhenTheRowIsBoundAgain() {
		Administration_Arrange a = schedule();
		// With today's columns, text_location2 is day 1, so this opens day 1's shift list.
		click(a, R.id.text_location2);
		Administration_Arrange_Time t = next(Administration_Arrange_Time.class);
		waitText(t, "王芳");
		tap(t, "全选");
		tap(t, "全选");
		tap(t, "李娜");
		View li = row(decor(t), "李娜");
		// Binding the row again to its own view stands in for the list recycling it. The tick set
		// after 全选 was cleared must survive.
		rebind(li, li);
		assertTrue(first(li, CheckBox.class).isChecked());
		// Only the second worker's day-1 shift is deleted; the cells checked at the end confirm
		// this.
		click(t, R.id.text_arrange_time_delete);
		waitToast("删除成功");
		// 按人员
		tap(row(decor(a), "王芳"), "王芳");
		t = next(Administration_Arrange_Time.class);
		waitText(t, "13900000013");
		tap(t, "全选");
		tap(t, "全选");
		// The first row of this worker's own shift list is ticked by clicking its ll_name area
		// rather than the name text.
		View r = ((ListView) t.findViewById(R.id.list_arrange_delete)).getChildAt(0);
		r.findViewById(R.id.ll_name).performClick();
		rebind(r, r);
		assertTrue(first(r, CheckBox.class).isChecked());
		a = schedule();
		// Only day 1 was emptied: the per-person list was ticked but not deleted, so the other
		// days keep their shifts.
		assertEquals("李娜 | " + A31 + " | 暂无数据 | " + A31 + " | ", cells(a, "李娜"));
	}

	@Test
	public void deleteShiftsByDateOrPerson() {
		Administration_Arrange a = schedule();
		// 按日期：未勾选，再勾一个
		click(a, R.id.text_location2);
		Administration_Arrange_Time t = next(Administration_Arrange_Time.class);
		waitText(t, "王芳");
		// Pressing delete with nothing ticked gives a prompt and sends no delete.
		click(t, R.id.text_arrange_time_delete);
		waitToast("请选择删除内容");
		tap(t, "李娜");
		click(t, R.id.text_arrange_time_delete);
		waitToast("删除成功");
		// 全选后去掉一个
		click(a, R.id.text_location3);
		t = next(Administration_Arrange_Time.class);
		waitText(t, "王芳");
		// On day 2, 全选 ticks every row and the tap then unticks the first worker, so everyone
		// else's day-2 shift is deleted.
		tap(t, "全选");
		tap(t, "张伟");
		click(t, R.id.text_arrange_time_delete);
		waitToast("删除成功");
		// 按人员：全选
		tap(row(decor(a), "王芳"), "王芳");
		t = next(Administration_Arrange_Time.class);
		waitText(t, "13900000013");
		assertEquals("王芳", text(t, R.id.text_name));
		// 全选 in the per-person list deletes every shift that worker has.
		tap(t, "全选");
		click(t, R.id.text_arrange_time_delete);
		waitToast("删除成功");
		a = schedule();
		// The first worker kept all shifts. The second lost day 1 (ticked alone) and day 2 (全选).
		// The third lost everything through the per-person delete.
		assertEquals("张伟 | " + A31 + " | " + A31 + " | " + A32 + " | ", cells(a, "张伟"));
		assertEquals("李娜 | " + A31 + " | 暂无数据 | 暂无数据 | ", cells(a, "李娜"));
		assertEquals("王芳 | 暂无数据 | 暂无数据 | 暂无数据 | ", cells(a, "王芳"));
		// 过去的一天：全选和删除都不显示
		move(a, R.id.ll_left_time, -1);
		click(a, R.id.text_location1);
		t = next(Administration_Arrange_Time.class);
		waitText(t, "张伟");
		// rl_check holds the 全选 and delete controls, so one GONE check covers both.
		assertEquals(View.GONE, t.findViewById(R.id.rl_check).getVisibility());
	}
}
