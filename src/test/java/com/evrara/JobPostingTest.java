/*
 * Robolectric tests of job management in Home_Administration_Activity, whose pager shows open jobs
 * on page 0 and closed jobs on page 1. Each test starts with jobs(), which goes from launch
 * through login to this screen. A job is posted or changed in Home_Administration_Modify_Activity,
 * whose one-field, date, time and place editors are opened with open(); their results come back
 * through back(), which also restarts the form. Changes are confirmed both in the list and on the
 * server through read(), while write() changes the server behind the app's back. The static
 * modify() and form() open and read the job form for other tests too.
 */
package com.evrara;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.evrara.activity.Home_Administration_Activity;
import com.evrara.activity.Home_Administration_Modify_Activity;
import com.evrara.activity.Home_Administration_Modify_Add_Location;
import com.evrara.activity.Home_Administration_Modify_Location;
import com.evrara.activity.Home_Administration_Modify_Time;
import com.evrara.activity.Home_Administration_Modify_TimeNum;
import com.evrara.adapter.Administration_Conduct_Adapter;
import com.evrara.bean.Administration_Conduct;
import com.evrara.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class JobPostingTest extends JobScreens {

	/** Job 1: the open tab pulls down to refresh and up for the next page; the closed tab lists the closed job. */
	@Test
	public void browse() {
		Home_Administration_Activity a = jobs().get();
		// Waiting for the first load keeps the later checks from passing on an empty list.
		waitUntil(() -> shown(page(a, 0)).contains("超市促销员|"));
		assertTrue(shown(page(a, 0)).contains("餐厅服务员|"));
		assertFalse(shown(page(a, 0)).contains("传单派发"));

		// Twenty new jobs are posted through the server, which the app only learns of when it
		// refreshes.
		for (int i = 1; i <= 20; i++) write("job/addOrUpd", "jobName", "临时工" + i);
		PullToRefreshListView list = page(a, 0).findViewById(R.id.pull_refresh_list);
		ListView rows = list.getRefreshableView();
		pull(list, true);
		waitUntil(() -> shown(page(a, 0)).contains("临时工20|"));
		// Pages hold 20 jobs, and the adapter holds one item more than the jobs, hence the -1.
		assertEquals(20, rows.getAdapter().getCount() - 1);
		rows.setSelection(20);
		// Pull-up only loads more once the last row is on screen.
		waitUntil(() -> rows.getLastVisiblePosition() == 20);
		pull(list, false);
		// 22 is the 20 new jobs plus 超市促销员 and 餐厅服务员, which the second page brings in.
		waitUntil(() -> rows.getAdapter().getCount() - 1 == 22);
		rows.setSelection(22);
		// Scrolling to the last row lays out 餐厅服务员, which shown() can only read once it is a child
		// of the list.
		waitUntil(() -> shown(page(a, 0)).contains("餐厅服务员|"));

		a.findViewById(R.id.ll_close).performClick();
		waitUntil(() -> shown(page(a, 1)).contains("传单派发|"));
		assertFalse(shown(page(a, 1)).contains("超市促销员"));
		// The closed tab's rows carry no share control.
		assertFalse("closed jobs are not shared", shown(page(a, 1)).contains("分享"));
	}

	/** Both tabs: a failed load keeps or empties the list as it should and ends the pull. */
	@Test
	public void failedLoads() {
		Home_Administration_Activity a = jobs().get();
		waitUntil(() -> shown(page(a, 0)).contains("超市促销员|"));
		// The open and the closed tab use the same path, but each tab's list is tested on its own.
		failedLoads(page(a, 0).findViewById(R.id.pull_refresh_list), "job/queryByCondition", "超市促销员");
		click(a, R.id.ll_close);
		waitUntil(() -> shown(page(a, 1)).contains("传单派发|"));
		failedLoads(page(a, 1).findViewById(R.id.pull_refresh_list), "job/queryByCondition", "传单派发");
	}

	/** Job 2: every field through its editor, then 发布; the job is in the open tab and on the server. */
	@Test
	public void post() throws Exception {
		// The controller is kept so the list can be restarted after the form closes.
		ActivityController<Home_Administration_Activity> jobs = jobs();
		Home_Administration_Activity a = jobs.get();
		waitUntil(() -> shown(page(a, 0)).contains("超市促销员|"));
		click(a, R.id.mine_title_editor);
		ActivityController<Home_Administration_Modify_Activity> form = open(Home_Administration_Modify_Activity.class);
		Home_Administration_Modify_Activity m = form.get();
		edit(form, R.id.rl_job_name, "仓库理货员");
		edit(form, R.id.rl_job_person, "5");
		edit(form, R.id.rl_job_treatment, "25");
		// Each choice field opens a list popup, and pick() taps the named entry in it.
		click(m, R.id.rl_job_type);
		pick("仓库分拣");
		click(m, R.id.rl_job_money);
		pick("元/小时");
		click(m, R.id.rl_job_wage);
		pick("周结");
		click(m, R.id.rl_job_settlement);
		pick("银行转账");

		click(m, R.id.rl_job_time);
		Home_Administration_Modify_Time t = open(Home_Administration_Modify_Time.class).get();
		// The dates are given as days from today, so the expected text is built with day() on the
		// same days.
		date(t, R.id.text_job_start_time, 1);
		date(t, R.id.text_job_end_time, 5);
		click(t, R.id.mine_title_editor);
		// back() passes the editor's result to the form and brings the form to the front.
		back(form, t);
		click(m, R.id.rl_job_time_num);
		Home_Administration_Modify_TimeNum h = open(Home_Administration_Modify_TimeNum.class).get();
		time(h, R.id.text_job_start_time, 8, 30);
		time(h, R.id.text_job_end_time, 17, 0);
		click(h, R.id.mine_title_editor);
		back(form, h);
		click(m, R.id.rl_job_location);
		Home_Administration_Modify_Location l = open(Home_Administration_Modify_Location.class).get();
		click(l, R.id.text_job_city);
		pick("上海市");
		click(l, R.id.text_job_area);
		pick("浦东新区");
		type(l, R.id.ed_job_location, "上海市浦东新区世纪大道100号");
		click(l, R.id.mine_title_editor);
		back(form, l);
		click(m, R.id.tv_job_submit);
		// Submitting without job content is refused with a toast, and the form stays open.
		waitToast("请输入工作内容");
		assertFalse(m.isFinishing());
		type(m, R.id.ed_job_content, "货物上架与盘点");
		// The treatment shows with 元 appended, and the time fields show their ranges joined by ~.
		assertEquals("仓库理货员|5|25元|仓库分拣|元/小时|周结|银行转账|" + day(1) + "~" + day(5) + "|08:30~17:00|上海市浦东新区世纪大道100号", form(m));

		click(m, R.id.tv_job_submit);
		waitToast("职位发布成功");
		assertTrue(m.isFinishing());
		// Restarting the list's controller makes it reload, which brings in the new job.
		jobs.pause().stop().restart().start().resume();
		waitUntil(() -> shown(page(a, 0)).contains("仓库理货员|"));
		// The first item of the open-job reply is taken as the new job; its id is used to fetch
		// the detail.
		JSONObject job = new JSONObject(read("job/queryByCondition", "psotFlag", 1)).getJSONArray("items").getJSONObject(0);
		JSONObject d = new JSONObject(read("job/jobDetail", "enterpriseJobId", job.getLong("enterpriseJobId")));
		StringBuilder got = new StringBuilder();
		for (String k : "markId salary salaryStandardID payCycleID payStyleID recruitNum locationCodeId baiduLatitude timeStart dateStart dateStop".split(" "))
			got.append(d.getString(k)).append('|');
		// The server stores dates without dashes, so the expected days drop them.
		assertEquals("1104|25|1201|1302|1402|5|310115|0.0|08:30|" + day(1).replace("-", "") + "|" + day(5).replace("-", "") + "|", got.toString());
	}

	/** Job 3: 修改 prefills the form from the job's detail; the changes show in the list and on the server. */
	@Test
	public void edit() throws Exception {
		ActivityController<Home_Administration_Activity> jobs = jobs();
		Home_Administration_Activity a = jobs.get();
		ActivityController<Home_Administration_Modify_Activity> form = modify(a, "餐厅服务员");
		Home_Administration_Modify_Activity m = form.get();
		// The form is filled from the job's detail: the ten fields, including a date range from
		// ten days ago to twenty days ahead.
		assertEquals("餐厅服务员|10|20元|服务员|元/小时|日结|现金|" + day(-10) + "~" + day(20) + "|09:00~17:00|张江路100号", form(m));
		assertEquals("负责点餐、上菜与餐桌整理。", text(m, R.id.ed_job_content));
		edit(form, R.id.rl_job_name, "餐厅领班");
		edit(form, R.id.rl_job_treatment, "22.5");
		click(m, R.id.tv_job_submit);
		waitToast("职位修改成功");
		assertTrue(m.isFinishing());
		jobs.pause().stop().restart().start().resume();
		waitUntil(() -> shown(page(a, 0)).contains("餐厅领班|"));
		JSONObject d = new JSONObject(read("job/jobDetail", "enterpriseJobId", 21));
		// The salary keeps its decimal exactly, and the fields that were not edited (start date,
		// latitude) are unchanged.
		assertEquals("22.5|" + day(-10).replace("-", "") + "|31.2000", d.getString("salary") + "|" + d.getString("dateStart") + "|" + d.getString("baiduLatitude"));
	}

	/** Job 4: 更多地点 lists the job's places; a new one is added, then deleted; a place with shifts ahead stays. */
	@Test
	public void places() throws Exception {
		Home_Administration_Activity a = jobs().get();
		// On the modify form, the title editor button opens the job's place list.
		click(modify(a, "餐厅服务员").get(), R.id.mine_title_editor);
		ActivityController<Home_Administration_Modify_Add_Location> places = open(Home_Administration_Modify_Add_Location.class);
		View p = places.get().findViewById(R.id.list_modify_location);
		waitUntil(() -> shown(p).contains("浦东新区|张江路100号|徐汇区|漕溪北路200号|"));
		// The place the form shows has no delete icon.
		assertEquals(View.GONE, row(p, R.id.text_detailed_location, "张江路100号").findViewById(R.id.delete_img).getVisibility());

		click(places.get(), R.id.mine_title_editor);
		Home_Administration_Modify_Location l = open(Home_Administration_Modify_Location.class).get();
		click(l, R.id.text_job_city);
		pick("上海市");
		click(l, R.id.text_job_area);
		pick("静安区");
		type(l, R.id.ed_job_location, "威海路500号");
		click(l, R.id.mine_title_editor);
		// The new place is added when the editor returns, hence the toast after back().
		back(places, l);
		waitToast("地点添加成功");
		waitUntil(() -> shown(p).contains("静安区|威海路500号|"));

		row(p, R.id.text_detailed_location, "漕溪北路200号").findViewById(R.id.delete_img).performClick();
		// Deleting a place that still has shifts is refused, and the place stays.
		waitToast("该地点还有排班，不能删除");
		row(p, R.id.text_detailed_location, "威海路500号").findViewById(R.id.delete_img).performClick();
		waitToast("删除成功");
		waitUntil(() -> !shown(p).contains("威海路500号"));
		assertTrue(shown(p).contains("漕溪北路200号"));
		// The server no longer lists the deleted place and still lists the refused one.
		String left = read("jobPlace/queryJobLocation", "enterpriseJobId", 21);
		assertTrue(left.contains("漕溪北路200号") && !left.contains("威海路500号"));
	}

	/** Job 5: 关闭 moves a job to the closed tab, 开启 back; closing a job already closed elsewhere is refused. */
	@Test
	public void openClose() {
		Home_Administration_Activity a = jobs().get();
		// tap() returns the label before the click: 关闭 on the open tab.
		assertEquals("关闭", tap(a, 0, "超市促销员", R.id.text_wrok_start));
		waitToast("职位已关闭");
		// The closed job leaves the open tab without a manual refresh.
		waitUntil(() -> row(page(a, 0), R.id.text_wrok_position, "超市促销员") == null);
		click(a, R.id.ll_close);
		waitUntil(() -> shown(page(a, 1)).contains("超市促销员|"));
		assertEquals("开启", tap(a, 1, "传单派发", R.id.text_wrok_start));
		waitToast("职位已开启");
		waitUntil(() -> row(page(a, 1), R.id.text_wrok_position, "传单派发") == null);
		click(a, R.id.ll_conduct);
		waitUntil(() -> shown(page(a, 0)).contains("传单派发|"));

		// Job 21 is closed on the server while this screen still lists it as open.
		write("job/setJobStatus", "enterpriseJobId", 21, "postFlag", 2);
		tap(a, 0, "餐厅服务员", R.id.text_wrok_start);
		waitToast("职位已是关闭状态");
		// A refusal leaves the row where it was.
		assertNotNull(row(page(a, 0), R.id.text_wrok_position, "餐厅服务员"));
	}

	/** Back from another screen on the closed tab: the pager stays on it, with its tab lit, and lists it afresh. */
	@Test
	public void backOnTheClosedTab() {
		ActivityController<Home_Administration_Activity> jobs = jobs();
		Home_Administration_Activity a = jobs.get();
		click(a, R.id.ll_close);
		waitUntil(() -> shown(page(a, 1)).contains("传单派发|"));
		write("job/setJobStatus", "enterpriseJobId", 21, "postFlag", 2);
		// Restarting the list as if returning from another screen must not send the pager back to
		// page 0.
		jobs.pause().stop().restart().start().resume();
		waitUntil(() -> shown(page(a, 1)).contains("餐厅服务员|"));
		assertEquals(1, ((ViewPager) a.findViewById(R.id.vp)).getCurrentItem());
		// view_close being visible is how the closed tab shows as selected.
		assertEquals(View.VISIBLE, a.findViewById(R.id.view_close).getVisibility());
	}

	/** 开启咨询 and 开启 with no reply from the server: the list and its adapter stay in step. A row view reused for a job the user may change has its buttons enabled. */
	@Test
	public void noReplyAndRecycledRows() {
		Home_Administration_Activity a = jobs().get();
		// With the path down, the request gets no reply.
		server().down.add("enterinfo/addOrDelGroup");
		tap(a, 0, "超市促销员", R.id.text_wrok_hunxing);
		drain();
		ListView open = find(page(a, 0), ListView.class);
		// The ListView's count must match its adapter's count, so the list never sees its data
		// change without being told.
		assertEquals(open.getAdapter().getCount(), open.getCount());
		click(a, R.id.ll_close);
		waitUntil(() -> shown(page(a, 1)).contains("传单派发|"));
		server().down.add("job/setJobStatus");
		tap(a, 1, "传单派发", R.id.text_wrok_start);
		drain();
		ListView closed = find(page(a, 1), ListView.class);
		assertEquals(closed.getAdapter().getCount(), closed.getCount());
		List<Administration_Conduct> rows = new ArrayList<Administration_Conduct>();
		// Both rows are closed jobs; the first may not be changed and the second may, and the view
		// made for row 0 is reused for row 1.
		for (boolean may : new boolean[] {false, true}) {
			Administration_Conduct c = new Administration_Conduct();
			c.setPostFlag("2");
			c.setObjModify(may);
			rows.add(c);
		}
		Administration_Conduct_Adapter adapter = new Administration_Conduct_Adapter(a, rows);
		View v = adapter.getView(1, adapter.getView(0, null, null), null);
		assertTrue(v.findViewById(R.id.text_wrok_start).isEnabled() && v.findViewById(R.id.text_wrok_modify).isEnabled());
	}

	/** Job 6: 开启咨询 / 关闭咨询 flip at once; the open group is in the chat tab's list. */
	@Test
	public void chatGroup() {
		Home_Administration_Activity a = jobs().get();
		assertEquals("开启咨询", tap(a, 0, "超市促销员", R.id.text_wrok_hunxing));
		// The label flips as soon as the tap is handled, before the server's toast.
		assertEquals("关闭咨询", label(a, "超市促销员", R.id.text_wrok_hunxing));
		waitToast("咨询已开启");
		assertEquals("关闭咨询", tap(a, 0, "餐厅服务员", R.id.text_wrok_hunxing));
		// Closing the consult group asks for confirmation first.
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("开启咨询", label(a, "餐厅服务员", R.id.text_wrok_hunxing));
		waitToast("咨询已关闭");
		// main is the main screen left open by jobs(); its chat tab lists only the job whose group
		// is open.
		click(main, R.id.rl_dialogue);
		waitUntil(() -> main.findViewById(R.id.list_dialogue) != null && shown(main.findViewById(R.id.list_dialogue)).contains("超市促销员|"));
		assertFalse(shown(main.findViewById(R.id.list_dialogue)).contains("餐厅服务员"));
	}

	/** Job 7: the share icon's popup hands the job's share text and link to the share stand-in. */
	@Test
	public void share() throws Exception {
		Home_Administration_Activity a = jobs().get();
		tap(a, 0, "超市促销员", R.id.rl_shared);
		// The share icon opens a popup, and its WeChat entry starts the share.
		View pop = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.text_share_wechat).performClick();
		waitToast("取消分享");
		JSONObject s = new JSONObject(read("job/queryByCondition", "psotFlag", 1)).getJSONArray("items").getJSONObject(0).getJSONObject("jobShare");
		// The first log line under the ShareSDK tag must name the platform and carry the job's
		// title, content, link and picture from jobShare.
		assertEquals("Wechat: " + s.getString("title") + " | " + s.getString("content") + " | " + s.getString("linkUrl") + " | " + s.getString("picUrl"),
				ShadowLog.getLogsForTag("ShareSDK").get(0).msg);
	}

	/** The date screen as the form opens it for a new job: a date past the other one moves the other one along. */
	@Test
	public void datesKeepOrder() {
		// type "0" opens the date screen as it is opened for a new job.
		Intent i = new Intent().putExtra("type", "0");
		Home_Administration_Modify_Time t = launch(Home_Administration_Modify_Time.class, i);
		date(t, R.id.text_job_start_time, 10);
		date(t, R.id.text_job_end_time, 3);
		// An end date (day 3) set before the start date (day 10) pulls the start back to day 3.
		assertEquals(day(3), text(t, R.id.text_job_start_time));
		click(t, R.id.text_job_start_time);
		assertEquals("the start picker opens on the start shown", day(3), pickerDay());
		dialogButton(AlertDialog.BUTTON_NEGATIVE);
		date(t, R.id.text_job_start_time, 6);
		// A start date (day 6) set past the end date (day 3) pushes the end to day 6.
		assertEquals(day(6), text(t, R.id.text_job_end_time));
		click(t, R.id.text_job_end_time);
		assertEquals("the end picker opens on the end shown", day(6), pickerDay());
		dialogButton(AlertDialog.BUTTON_NEGATIVE);
		click(t, R.id.mine_title_editor);
		// Confirming returns result code 3, with both dates in the result intent.
		assertEquals(3, shadowOf(t).getResultCode());
		assertEquals(day(6) + "~" + day(6), shadowOf(t).getResultIntent().getStringExtra("jobStartTime") + "~"
				+ shadowOf(t).getResultIntent().getStringExtra("jobEndTime"));
	}

	/** 修改 on the open tab's row of this job; waits for the form to fill. */
	static ActivityController<Home_Administration_Modify_Activity> modify(Home_Administration_Activity a, String job) {
		// drain() lets pending loads finish so the job's row is laid out.
		drain();
		row(page(a, 0), R.id.text_wrok_position, job).findViewById(R.id.text_wrok_modify).performClick();
		ActivityController<Home_Administration_Modify_Activity> form = open(Home_Administration_Modify_Activity.class);
		// The form has finished filling from the detail once the name field shows the job's name.
		waitUntil(() -> text(form.get(), R.id.text_job_name).equals(job));
		return form;
	}

	static String form(Activity m) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] {R.id.text_job_name, R.id.text_job_person, R.id.text_job_treatment, R.id.text_job_type, R.id.text_job_money,
				R.id.text_job_wage, R.id.text_job_settlement, R.id.text_job_time, R.id.text_job_time_num, R.id.text_job_location})
			sb.append(sb.length() > 0 ? "|" : "").append(text(m, id));
		return sb.toString();
	}
}
