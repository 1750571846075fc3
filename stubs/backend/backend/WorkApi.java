// Stand-in for the app's backend server: the management tab's jobs, shifts (排班) and attendance (考勤).
package backend;

import static backend.Server.fail;
import static backend.Server.m;
import static backend.Server.ok;

import backend.Server.Req;
import backend.State.Job;
import backend.State.Person;
import backend.State.Place;
import backend.State.Work;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** 管理页的职位、排班与考勤；过去日期的排班不能再改 */
class WorkApi {
	static final String WEEK = "一二三四五六日";

	static void routes(Map<String, Server.Api> r) {
		r.put("newArrange/naJobList", WorkApi::jobList);
		r.put("newArrange/naJobListPerson", WorkApi::byPerson);
		r.put("newArrange/naJobListLocation", WorkApi::byPlace);
		r.put("newArrange/naHireGetPersonWorkByPerson", WorkApi::worksOfPerson);
		r.put("newArrange/naHireGetPersonWorkByTime", WorkApi::worksOfDay);
		r.put("newArrange/naDeletePersonalWork", WorkApi::delete);
		r.put("newArrange/naWorkPersonList", WorkApi::placeDay);
		r.put("newArrange/naPersonWorkDetail", WorkApi::detail);
		r.put("newArrange/naAddPersonWork", WorkApi::add);
		r.put("newArrange/naUpdateWorkPlace", WorkApi::update);
		r.put("enterinfo/attendanceRecord", WorkApi::attendance);
		r.put("newArrange/naAttendanceLocationInfo", WorkApi::attendanceInfo);
		r.put("enterinfo/updateWorkAttendance", WorkApi::sign);
	}

	static String flag(String workDate) { return State.past(workDate) ? "0" : "1"; }

	/** 会话企业的职位 (postFlag 过滤)；postCount 为录用人数 */
	static Object jobList(Req q) {
		long e = q.ent().enterpriseInfoId;
		String flag = q.has("postFlag") ? q.s("postFlag") : "1";
		List<Object> items = q.st.jobs.stream().filter(j -> j.enterpriseInfoId == e && "0".equals(j.deleteFlag) && (flag.isEmpty() || flag.equals(j.postFlag)))
				.sorted((a, b) -> Long.compare(b.enterpriseJobId, a.enterpriseJobId))
				.map(j -> {
					Place d = q.st.defaultPlace(j);
					return m("enterpriseJobId", j.enterpriseJobId, "jobName", j.jobName, "timeStart", j.timeStart, "timeStop", j.timeStop,
							"dateStart", j.dateStart, "dateStop", j.dateStop, "defaultEnterprisePlaceId", d == null ? 0 : d.enterpriseJobplaceId,
							"placeCount", String.valueOf(q.st.placesOf(j).size()), "postCount", String.valueOf(q.st.hired(j).size()));
				}).collect(Collectors.toList());
		return m("common", "1", "items", q.page(items));
	}

	/** startDate 起的三天；obj 为 yyyyMMdd周X */
	static List<String> days(Req q) {
		LocalDate d = LocalDate.parse(q.date("startDate"), State.DAY);
		List<String> r = new ArrayList<>();
		for (int i = 0; i < 3; i++) r.add(d.plusDays(i).format(State.DAY));
		return r;
	}

	static List<String> obj(List<String> days) {
		return days.stream().map(d -> d + "周" + WEEK.charAt(LocalDate.parse(d, State.DAY).getDayOfWeek().getValue() - 1)).collect(Collectors.toList());
	}

	static Work workOf(List<Work> works, long person, String day) {
		return works.stream().filter(w -> w.personalInfoId == person && w.workDate.equals(day)).findFirst().orElse(null);
	}

	/** 录用人员三天的地点 */
	static Object byPerson(Req q) {
		Job j = q.st.job(q.id("enterpriseJobId"));
		if (j == null) return fail("职位不存在");
		List<String> days = days(q);
		List<Work> works = q.st.worksOf(j);
		List<Object> items = q.st.hired(j).stream().map(p -> {
			Map<String, Object> row = m("enterpriseJobId", j.enterpriseJobId, "personalInfoId", p.personalInfoId, "personalName", p.personalName);
			Work first = workOf(works, p.personalInfoId, days.get(0));
			row.put("personalWorkId", first == null ? 0 : first.personalWorkId);
			for (int i = 0; i < 3; i++) {
				Work w = workOf(works, p.personalInfoId, days.get(i));
				row.put("day" + (i + 1), w == null ? "" : q.st.address(q.st.place(w.enterpriseJobplaceId)));
			}
			return row;
		}).collect(Collectors.toList());
		return m("common", "1", "obj", obj(days), "items", q.page(items));
	}

	/** 各地点三天的人数 */
	static Object byPlace(Req q) {
		Job j = q.st.job(q.id("enterpriseJobId"));
		if (j == null) return fail("职位不存在");
		List<String> days = days(q);
		List<Work> works = q.st.worksOf(j);
		List<Object> items = q.st.placesOf(j).stream().map(p -> {
			Map<String, Object> row = m("enterpriseJobId", j.enterpriseJobId, "enterpriseJobplaceId", p.enterpriseJobplaceId,
					"address", q.st.address(p), "deleteFlag", "0");
			for (int i = 0; i < 3; i++) {
				String d = days.get(i);
				row.put("day" + (i + 1), String.valueOf(works.stream().filter(w -> w.enterpriseJobplaceId == p.enterpriseJobplaceId && w.workDate.equals(d)).count()));
			}
			return row;
		}).collect(Collectors.toList());
		return m("common", "1", "obj", obj(days), "items", q.page(items));
	}

	static Map<String, Object> row(Req q, Work w) {
		Person p = q.st.person(w.personalInfoId);
		return m("personalWorkId", w.personalWorkId, "personalInfoId", w.personalInfoId, "personalName", p.personalName,
				"enterpriseJobplaceId", w.enterpriseJobplaceId, "address", q.st.address(q.st.place(w.enterpriseJobplaceId)),
				"workDate", w.workDate, "startTime", w.startTime, "stopTime", w.stopTime, "updateFlag", flag(w.workDate));
	}

	/** 一个人今天起的排班 (按人员删除排班) */
	static Object worksOfPerson(Req q) {
		Job j = q.st.job(q.id("enterpriseJobId"));
		Person p = q.st.person(q.id("personalInfoId"));
		if (j == null || p == null) return fail("无相关信息");
		return m("common", "1", "personalName", p.personalName, "mobile", p.mobile, "identityCard", p.identityCard,
				"works", q.st.worksOf(j).stream().filter(w -> w.personalInfoId == p.personalInfoId && !State.past(w.workDate))
						.map(w -> row(q, w)).collect(Collectors.toList()));
	}

	/** 一天的排班 (按日期删除排班) */
	static Object worksOfDay(Req q) {
		Job j = q.st.job(q.id("enterpriseJobId"));
		if (j == null) return fail("无相关信息");
		String d = q.date("workDate");
		return m("common", "1", "updateFlag", flag(d),
				"workList", q.st.worksOf(j).stream().filter(w -> w.workDate.equals(d)).map(w -> row(q, w)).collect(Collectors.toList()));
	}

	static Object delete(Req q) {
		List<Work> ws = q.list("personalWorkIds").stream().map(id -> q.st.work(State.num(id).longValue())).filter(w -> w != null).collect(Collectors.toList());
		if (ws.isEmpty()) return fail("请选择要删除的排班");
		if (ws.stream().anyMatch(w -> State.past(w.workDate))) return fail("不能删除已过去的排班");
		if (ws.stream().anyMatch(w -> w.orderId != 0)) return fail("已结算的排班不能删除");
		ws.forEach(w -> w.deleteFlag = "1");
		return ok("删除成功");
	}

	/** 一个地点一天的人员 */
	static Object placeDay(Req q) {
		Place p = q.st.place(q.id("enterpriseJobplaceId"));
		if (p == null) return fail("地点不存在");
		String d = q.date("workDate");
		Job j = q.st.job(p.enterpriseJobId);
		List<Work> ws = q.st.worksOf(j).stream().filter(w -> w.enterpriseJobplaceId == p.enterpriseJobplaceId && w.workDate.equals(d)).collect(Collectors.toList());
		return m("common", "1", "address", q.st.address(p), "start_time", ws.isEmpty() ? j.timeStart : ws.get(0).startTime,
				"stop_time", ws.isEmpty() ? j.timeStop : ws.get(0).stopTime, "work_date", d,
				"personalNames", ws.stream().map(w -> q.st.person(w.personalInfoId).personalName).collect(Collectors.joining(",")));
	}

	/** 调班页：这个人这天的排班与职位的地点 (当前地点带 personalWorkId) */
	static Object detail(Req q) {
		Job j = q.st.job(q.id("enterpriseJobId"));
		if (j == null) return fail("职位不存在");
		String d = q.date("workDate");
		Work w = workOf(q.st.worksOf(j), q.id("personalInfoId"), d);
		String wid = w == null ? "" : String.valueOf(w.personalWorkId);
		return m("common", "1", "startTime", w == null ? "" : w.startTime, "defauleStartTime", j.timeStart,
				"stopTime", w == null ? "" : w.stopTime, "defauleStopTime", j.timeStop, "updateFlag", flag(d), "personalWorkId", wid,
				"list", q.st.placesOf(j).stream().map(p -> m("enterpriseJobplaceId", p.enterpriseJobplaceId, "address", q.st.address(p),
						"personalWorkId", w != null && w.enterpriseJobplaceId == p.enterpriseJobplaceId ? wid : "")).collect(Collectors.toList()));
	}

	static Place activePlace(Req q, Job j) {
		Place p = q.st.place(q.id("enterpriseJobplaceId"));
		return p != null && "1".equals(p.status) && p.enterpriseJobId == j.enterpriseJobId ? p : null;
	}

	/** 每个人 × 每个日期排一个班 (personalInfoIds、workDates 可为逗号列表)；已有的跳过 */
	static Object add(Req q) {
		Job j = q.st.job(q.id("enterpriseJobId"));
		if (j == null) return fail("职位不存在");
		Place p = activePlace(q, j);
		if (p == null) return fail("请选择地点");
		List<String> persons = q.list("personalInfoIds"), dates = q.list("workDates").stream().map(d -> d.length() > 8 ? d.substring(0, 8) : d).collect(Collectors.toList());
		if (persons.isEmpty() || dates.isEmpty()) return fail("请选择人员和日期");
		if (dates.stream().anyMatch(d -> !d.matches("\\d{8}"))) return fail("日期不正确");
		if (dates.stream().anyMatch(State::past)) return fail("不能给已过去的日期排班");
		List<Work> works = q.st.worksOf(j);
		int added = 0;
		for (String person : persons) {
			long pid = State.num(person).longValue();
			if (q.st.person(pid) == null) return fail("人员不存在");
			for (String d : dates) {
				if (workOf(works, pid, d) != null) continue;
				Work w = new Work();
				w.personalWorkId = q.st.nextId();
				w.personalInfoId = pid;
				w.enterpriseJobId = j.enterpriseJobId;
				w.enterpriseJobplaceId = p.enterpriseJobplaceId;
				w.workDate = d;
				w.startTime = State.hm(q.s("startTime"), j.timeStart);
				w.stopTime = State.hm(q.s("stopTime"), j.timeStop);
				q.st.works.add(w);
				added++;
			}
		}
		return added == 0 ? fail("所选人员在所选日期已有排班") : ok("排班成功");
	}

	/** 把排班换到另一个地点并改时间 */
	static Object update(Req q) {
		Work w = q.st.work(q.id("personalWorkId"));
		if (w == null) return fail("排班不存在");
		if (State.past(w.workDate)) return fail("不能修改已过去的排班");
		if (w.orderId != 0) return fail("已结算的排班不能修改");
		Place p = activePlace(q, q.st.job(w.enterpriseJobId));
		if (p == null) return fail("请选择地点");
		w.enterpriseJobplaceId = p.enterpriseJobplaceId;
		w.startTime = State.hm(q.s("startTime"), w.startTime);
		w.stopTime = State.hm(q.s("stopTime"), w.stopTime);
		return ok("调班成功");
	}

	/** placeId 不属于职位时用默认地点 */
	static long placeId(Req q, Job j, String key) {
		long id = q.id(key);
		return q.st.placesOf(j).stream().anyMatch(p -> p.enterpriseJobplaceId == id) ? id : q.st.defaultPlace(j) == null ? 0 : q.st.defaultPlace(j).enterpriseJobplaceId;
	}

	/** 考勤：职位的地点 (defaultFlag 1 为当前地点) 与该地点该日的人员 */
	static Object attendance(Req q) {
		Job j = q.st.job(q.id("enterpriseJobId"));
		if (j == null) return fail("职位不存在");
		long pid = placeId(q, j, "placeId");
		String d = q.date("jobDate");
		return m("common", "1",
				"placeList", q.st.placesOf(j).stream().map(p -> m("id", p.enterpriseJobplaceId, "enterpriseJobplaceId", p.enterpriseJobplaceId,
						"address", q.st.address(p), "defaultFlag", p.enterpriseJobplaceId == pid ? "1" : "0")).collect(Collectors.toList()),
				"personalList", q.st.worksOf(j).stream().filter(w -> w.enterpriseJobplaceId == pid && w.workDate.equals(d)).map(w -> m(
						"personalWorkId", w.personalWorkId, "personalInfoId", w.personalInfoId, "personalName", q.st.person(w.personalInfoId).personalName,
						"address", q.st.address(q.st.place(pid)), "enterpriseJobplaceId", pid, "jobName", j.jobName,
						"jobStartTime", w.startTime, "jobStopTime", w.stopTime, "startFlag", w.startFlag, "startDate", w.startDate,
						"stopFlag", w.stopFlag, "stopDate", w.stopDate, "updateFlag", Integer.parseInt(flag(w.workDate)),
						"hours", State.hours(w).doubleValue())).collect(Collectors.toList()));
	}

	/** 考勤详情：签到标志为整数 */
	static Object attendanceInfo(Req q) {
		Job j = q.st.job(q.id("enterpriseJobId"));
		if (j == null) return fail("职位不存在");
		long pid = placeId(q, j, "enterpriseJobplaceId");
		String d = q.date("workDate");
		return m("common", "1", "personList", q.st.worksOf(j).stream().filter(w -> w.enterpriseJobplaceId == pid && w.workDate.equals(d)).map(w -> {
			Person p = q.st.person(w.personalInfoId);
			return m("personalWorkId", w.personalWorkId, "personalName", p.personalName, "mobile", p.mobile,
					"picUrl", q.url("img/p" + p.personalInfoId + ".png"), "sex", "男".equals(p.sex) ? 1 : 2,
					"startFlag", "1".equals(w.startFlag) ? 1 : 0, "startDate", w.startDate, "startDistance", w.startDistance,
					"stopFlag", "1".equals(w.stopFlag) ? 1 : 0, "stopDate", w.stopDate, "stopDistance", w.stopDistance,
					"hours", State.hours(w).doubleValue());
		}).collect(Collectors.toList()));
	}

	/** postType 1 签到、2 签退 (须先签到)；时间 HH:mm 在 startDate/stopDate */
	static Object sign(Req q) {
		Work w = q.st.work(q.id("personalWorkId"));
		if (w == null) return fail("排班不存在");
		if (State.past(w.workDate)) return fail("不能修改已过去的考勤");
		if (w.orderId != 0) return fail("已结算的排班不能修改考勤");
		String type = q.s("postType");
		String t = State.hm(q.s(type.equals("2") ? "stopDate" : "startDate"), null);
		if (t == null) return fail("请选择时间");
		if (type.equals("1")) {
			if ("1".equals(w.stopFlag) && t.compareTo(w.stopDate) > 0) return fail("签到时间不能晚于签退时间");
			w.startFlag = "1";
			w.startDate = t;
			return ok("签到成功");
		}
		if (!type.equals("2")) return fail("操作不正确");
		if (!"1".equals(w.startFlag)) return fail("请先完成签到再执行签退");
		if (t.compareTo(w.startDate) < 0) return fail("签退时间不能早于签到时间");
		w.stopFlag = "1";
		w.stopDate = t;
		return ok("签退成功");
	}
}
