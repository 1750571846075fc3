/*
 * Robolectric tests of one job's applicants screen, reached by applicants(), which logs in through
 * jobs() and taps 查看申请 on the job's row. The screen's pager has three pages: 0 is 申请, 1 is the tab
 * under ll_employment and 2 the tab under ll_reserve. Tests find rows by name with row(), read
 * pages as '|'-joined text with shown(), and poll with waitUntil because each list loads
 * asynchronously. Some results are checked twice, on screen and by reading the server back with
 * read(), where the hired applicant is found under postStatus 3 and the reserved one under 4.
 */
package com.evrara;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.evrara.activity.Home_Administration_Activity;
import com.evrara.activity.Home_Administration_Apply_Activity;
import com.evrara.activity.Home_Administration_Apply_Reputation;
import com.evrara.adapter.Administration_Apply_Adapter;
import com.evrara.bean.Administration_Apply;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ApplicantsTest extends JobScreens {

	/** Job 8: an applicant hired and one reserved leave the 申请 tab and show in theirs; the call button dials. */
	@Test
	public void hireReserveCall() {
		Home_Administration_Apply_Activity a = applicants("餐厅服务员");
		// Both rows must be laid out first, because row() only searches the list's current
		// children and returns null for an applicant not yet shown.
		waitUntil(() -> shown(page(a, 0)).contains("刘洋|") && shown(page(a, 0)).contains("陈静|"));
		// The row is found by the text of text_name, so its own img_employment is tapped and not
		// the icon at some fixed position.
		row(page(a, 0), R.id.text_name, "刘洋").findViewById(R.id.img_employment).performClick();
		waitToast("录用成功");
		row(page(a, 0), R.id.text_name, "陈静").findViewById(R.id.img_reserve).performClick();
		waitToast("预约成功");
		// The check waits until after both toasts, so it covers both rows leaving page 0 and not
		// just the first.
		waitUntil(() -> !shown(page(a, 0)).contains("刘洋|") && !shown(page(a, 0)).contains("陈静|"));
		click(a, R.id.ll_employment);
		// 刘洋 arrives on page 1, where 张伟 was already listed, so page 1 holds both the old and the
		// newly moved applicant.
		waitUntil(() -> shown(page(a, 1)).contains("刘洋|"));
		assertTrue(shown(page(a, 1)).contains("张伟|"));
		// Reserving from page 1 must also move the applicant out of that page, not only out of 申请.
		row(page(a, 1), R.id.text_name, "李娜").findViewById(R.id.img_reserve).performClick();
		waitToast("预约成功");
		waitUntil(() -> !shown(page(a, 1)).contains("李娜|"));
		// After 李娜 leaves, the rows below her shift up a position; 刘洋's row must still end with
		// his own three marks.
		assertTrue("the marks show on the row that moved up", shown(row(page(a, 1), R.id.text_name, "刘洋")).endsWith("信誉|有经验|会收银|"));
		click(a, R.id.ll_reserve);
		waitUntil(() -> shown(page(a, 2)).contains("陈静|") && shown(page(a, 2)).contains("赵磊|"));

		// img_phone first asks for confirmation in a dialog whose message carries the applicant's
		// number.
		row(page(a, 2), R.id.text_name, "陈静").findViewById(R.id.img_phone).performClick();
		assertEquals("确定拨打电话:13900000015吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		// Only the positive button starts the call; getNextStartedActivity returns the intent it
		// started, checked as ACTION_CALL on a tel: URI.
		Intent call = shadowOf(a.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:13900000015", call.getAction() + " " + call.getData());
	}

	/** Hire on one row, then reserve on another while the first request still waits (a slow earlier request holds the queue): each goes with its own status. */
	@Test
	public void hireAndReserveBeforeEitherIsSent() throws Exception {
		Home_Administration_Apply_Activity a = applicants("餐厅服务员");
		waitUntil(() -> shown(page(a, 0)).contains("刘洋|") && shown(page(a, 0)).contains("陈静|"));
		// The two taps both happen between hold() and slow.countDown(), so the second is made
		// while the first is still waiting to be sent.
		CountDownLatch slow = hold();
		row(page(a, 0), R.id.text_name, "刘洋").findViewById(R.id.img_employment).performClick();
		// Waiting for 刘洋's row to go means row() then searches the refreshed list when it looks
		// for 陈静.
		waitUntil(() -> row(page(a, 0), R.id.text_name, "刘洋") == null);
		row(page(a, 0), R.id.text_name, "陈静").findViewById(R.id.img_reserve).performClick();
		slow.countDown();
		// drain() lets both queued requests finish before the server is read back.
		drain();
		// If both requests went out with the same status, one of these two reads would miss its
		// applicant.
		assertTrue(read("enterinfo/getAllPersonById", "enterpriseJobId", 21, "postStatus", 3, "pageNum", 0, "pageSize", 10).contains("刘洋"));
		assertTrue(read("enterinfo/getAllPersonById", "enterpriseJobId", 21, "postStatus", 4, "pageNum", 0, "pageSize", 10).contains("陈静"));
		// A row view reused for an applicant already reserved (or hired) keeps no tap of the applicant it showed.
		List<Administration_Apply> rows = new ArrayList<Administration_Apply>();
		// Three rows with statuses 1, 3 and 4, each given an empty mark, are enough to reach the
		// adapter's different row states.
		for (String status : new String[] {"1", "3", "4"}) {
			Administration_Apply r = new Administration_Apply();
			r.setPostStatus(status);
			r.setMark("");
			rows.add(r);
		}
		Administration_Apply_Adapter adapter = new Administration_Apply_Adapter(a, rows);
		// v is built for row 0 (status 1) and handed back as the recycled view for row 2 (status
		// 4), so the adapter must rebind it.
		View v = adapter.getView(0, null, null);
		adapter.getView(2, v, null).findViewById(R.id.img_reserve).performClick();
		v = adapter.getView(0, null, null);
		adapter.getView(1, v, null).findViewById(R.id.img_employment).performClick();
		// The taps on reused views must leave the adapter's list intact, still three rows.
		assertEquals(3, rows.size());
	}

	/** Job 9: a hired worker's reputation lists the evaluations with their stars. */
	@Test
	public void reputation() {
		Home_Administration_Apply_Activity a = applicants("餐厅服务员");
		click(a, R.id.ll_employment);
		// 张伟's row appears only after page 1 has loaded, so the test waits before looking it up.
		waitUntil(() -> row(page(a, 1), R.id.text_name, "张伟") != null);
		row(page(a, 1), R.id.text_name, "张伟").findViewById(R.id.img_reputation).performClick();
		// open() asserts that the reputation screen is the activity just started.
		Home_Administration_Apply_Reputation r = open(Home_Administration_Apply_Reputation.class).get();
		View list = r.findViewById(R.id.list_apply_reputation);
		waitUntil(() -> shown(list).contains("好评|"));
		String all = shown(r.getWindow().getDecorView());
		// The whole window is checked: the worker's details come first and the evaluation text
		// comes last.
		assertTrue(all, all.startsWith("张伟|性别: 男|年龄: 22|学历: 大专|餐厅服务员|好评|") && all.endsWith("|评价:工作认真，准时到岗。|"));
		View e = row(list, R.id.text_arrange_name, "餐厅服务员");
		String stars = "";
		for (int id : new int[] {R.id.reputationbar1, R.id.reputationbar2, R.id.reputationbar3})
			stars += ((RatingBar) e.findViewById(id)).getRating() + " ";
		// The three rating bars are read in order; getRating returns floats, so 5 prints as "5.0".
		assertEquals("5.0 4.0 5.0 ", stars);
	}

	/** Each tab: a failed load keeps or empties the list as it should and ends the pull. */
	@Test
	public void failedLoads() {
		Home_Administration_Apply_Activity a = applicants("餐厅服务员");
		int[] tabs = {R.id.ll_apply, R.id.ll_employment, R.id.ll_reserve};
		String[] names = {"刘洋", "张伟", "赵磊"};
		for (int i = 0; i < 3; i++) {
			// The loop index is copied into tab so the lambdas can capture it.
			int tab = i;
			click(a, tabs[tab]);
			waitUntil(() -> shown(page(a, tab)).contains(names[tab] + "|"));
			// failedLoads makes enterinfo/getAllPersonById fail on this page's list, then restores
			// it and checks that the page's known applicant comes back.
			failedLoads(page(a, tab).findViewById(R.id.pull_refresh_list), "enterinfo/getAllPersonById", names[tab]);
		}
	}

	/** 查看申请 on the open tab's row of this job. */
	Home_Administration_Apply_Activity applicants(String job) {
		// jobs() returns the job list's controller; get() gives the activity the tap is made on.
		Home_Administration_Activity jobs = jobs().get();
		tap(jobs, 0, job, R.id.text_wrok_apply);
		return open(Home_Administration_Apply_Activity.class).get();
	}
}
