// Stand-in for the app's backend server: jobs, job places, applicants and their evaluations.
package backend;

import static backend.Server.fail;
import static backend.Server.m;
import static backend.Server.ok;

import backend.Server.Req;
import backend.State.App;
import backend.State.Ent;
import backend.State.Job;
import backend.State.Order;
import backend.State.Person;
import backend.State.Place;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** 职位、工作地点、申请人 */
class JobApi {
	static final String[] JOB_KEYS = {"jobName", "markId", "salaryStandardId", "payCycleId", "payStyleId", "recruitNum", "locationId",
			"locationDetail", "baiduLongitude", "baiduLatitude", "jobDesc", "jobRequire", "timeStart", "timeStop", "dateStart", "dateStop"};

	static void routes(Map<String, Server.Api> r) {
		r.put("job/queryByCondition", JobApi::queryByCondition);
		r.put("job/jobDetail", JobApi::jobDetail);
		r.put("job/addOrUpd", JobApi::addOrUpd);
		r.put("job/setJobStatus", JobApi::setJobStatus);
		r.put("enterinfo/addOrDelGroup", JobApi::addOrDelGroup);
		r.put("jobPlace/queryJobLocation", JobApi::queryJobLocation);
		r.put("jobPlace/addJobLocation", JobApi::addJobLocation);
		r.put("jobPlace/deletedJobLocation", JobApi::deletedJobLocation);
		r.put("enterinfo/getAllPersonById", JobApi::persons);
		r.put("enterinfo/setPJStatus", JobApi::setPJStatus);
		r.put("enterinfo/getPersonEval", JobApi::personEval);
	}

	/** 企业的职位，按 psotFlag (或 postFlag) 分进行中 1 / 已关闭 2 */
	static Object queryByCondition(Req q) {
		Ent e = q.ent();
		String flag = q.has("psotFlag") ? q.s("psotFlag") : q.s("postFlag");
		List<Object> items = q.st.jobs.stream()
				.filter(j -> j.enterpriseInfoId == e.enterpriseInfoId && "0".equals(j.deleteFlag) && (flag.isEmpty() || flag.equals(j.postFlag)))
				.sorted(Comparator.comparingLong((Job j) -> j.enterpriseJobId).reversed())
				.map(j -> m("enterpriseInfoId", e.enterpriseInfoId, "enterpriseName", e.enterpriseName, "enterpriseJobId", j.enterpriseJobId,
						"jobName", j.jobName, "jobType", q.st.dict("11", j.markId), "jobCity", q.st.area(j.locationId)[0], "postFlag", j.postFlag,
						"deleteFlag", j.deleteFlag, "recruitNum", j.recruitNum, "salary", j.salary, "salaryStandard", q.st.dict("12", j.salaryStandardId),
						"payCycleId", j.payCycleId, "huanxinGroupId", j.huanxinGroupId,
						"postCount", q.st.applications.stream().filter(a -> a.enterpriseJobId == j.enterpriseJobId).count(),
						"updateDate", j.updateDate, "jobShare", m("title", j.jobName, "content", j.salary + q.st.dict("12", j.salaryStandardId) + " " + j.jobDesc,
								"linkUrl", q.url("page/job" + j.enterpriseJobId + ".html"), "picUrl", q.url("img/job" + j.enterpriseJobId + ".png"))))
				.collect(Collectors.toList());
		return m("common", "1", "obj", e.obj, "items", q.page(items));
	}

	static Object jobDetail(Req q) {
		Job j = q.st.job(q.id("enterpriseJobId"));
		if (j == null) return fail("职位不存在");
		String[] area = q.st.area(j.locationId);
		return m("common", "1", "enterpriseJobId", j.enterpriseJobId, "jobName", j.jobName, "markId", j.markId, "jobType", q.st.dict("11", j.markId),
				"salary", j.salary, "salaryStandardID", j.salaryStandardId, "salaryStandard", q.st.dict("12", j.salaryStandardId),
				"payCycleID", j.payCycleId, "payCycle", q.st.dict("13", j.payCycleId), "payStyleID", j.payStyleId, "payStyle", q.st.dict("14", j.payStyleId),
				"recruitNum", j.recruitNum, "locationCodeId", j.locationId, "jobCity", area[0], "jobCityParent", area[1],
				"locationDetail", j.locationDetail, "baiduLongitude", j.baiduLongitude, "baiduLatitude", j.baiduLatitude,
				"timeStart", j.timeStart, "timeStop", j.timeStop, "dateStart", j.dateStart, "dateStop", j.dateStop,
				"jobDesc", j.jobDesc, "jobRequire", j.jobRequire, "postFlag", j.postFlag, "huanxinGroupId", j.huanxinGroupId);
	}

	/** 没有 enterpriseJobId 时新建职位及其默认地点，否则修改职位与默认地点 */
	static Object addOrUpd(Req q) {
		boolean add = q.id("enterpriseJobId") == 0;
		Job j = add ? new Job() : q.st.job(q.id("enterpriseJobId"));
		if (j == null) return fail("职位不存在");
		if (add && q.s("jobName").trim().isEmpty()) return fail("请输入职位名称");
		for (String k : JOB_KEYS) if (q.has(k)) State.set(j, k, q.s(k).trim());
		if (q.has("salary")) j.salary = q.s("salary").trim();
		j.dateStart = j.dateStart.replace("-", "");
		j.dateStop = j.dateStop.replace("-", "");
		j.timeStart = State.hm(j.timeStart, j.timeStart);
		j.timeStop = State.hm(j.timeStop, j.timeStop);
		j.updateDate = State.now("yyyy-MM-dd");
		Place p = add ? new Place() : q.st.defaultPlace(j);
		if (add) {
			j.enterpriseJobId = q.st.nextId();
			j.enterpriseInfoId = q.ent().enterpriseInfoId;
			j.postFlag = q.s("enterprisePostFlag").equals("2") ? "2" : "1";
			q.st.jobs.add(j);
			p.enterpriseJobplaceId = q.st.nextId();
			p.enterpriseJobId = j.enterpriseJobId;
			p.defaultFlag = "1";
			q.st.places.add(p);
		}
		if (p != null) {
			p.locationId = j.locationId;
			p.locationDetail = j.locationDetail;
			p.baiduLongitude = j.baiduLongitude;
			p.baiduLatitude = j.baiduLatitude;
		}
		return ok(add ? "职位发布成功" : "职位修改成功");
	}

	/** postFlag 1 开启 / 2 关闭；已是该状态时答 0 */
	static Object setJobStatus(Req q) {
		Job j = q.st.job(q.id("enterpriseJobId"));
		String v = q.s("postFlag");
		if (j == null) return fail("职位不存在");
		if (!v.equals("1") && !v.equals("2")) return fail("状态不正确");
		if (v.equals(j.postFlag)) return fail(v.equals("1") ? "职位已是开启状态" : "职位已是关闭状态");
		j.postFlag = v;
		j.updateDate = State.now("yyyy-MM-dd");
		return ok(v.equals("1") ? "职位已开启" : "职位已关闭");
	}

	/** groupFlag 1 开启咨询群 / 2 关闭 */
	static Object addOrDelGroup(Req q) {
		Job j = q.st.job(q.id("enterpriseJobId"));
		if (j == null) return fail("职位不存在");
		boolean open = q.s("groupFlag").equals("1");
		if (open && j.huanxinGroupId.isEmpty()) j.huanxinGroupId = String.valueOf(100000000L + q.st.nextId());
		if (!open) j.huanxinGroupId = "";
		return ok(open ? "咨询已开启" : "咨询已关闭");
	}

	static Object queryJobLocation(Req q) {
		Job j = q.st.job(q.id("enterpriseJobId"));
		if (j == null) return m("common", "1", "list", List.of());
		return m("common", "1", "list", q.st.placesOf(j).stream().map(p -> {
			String[] area = q.st.area(p.locationId);
			return m("id", p.enterpriseJobplaceId, "enterpriseJobplaceId", p.enterpriseJobplaceId, "address", q.st.address(p),
					"locationDetail", p.locationDetail, "locationName", area[0], "parentLocationName", area[1],
					"defaultDlag", p.defaultFlag, "defaultFlag", p.defaultFlag);
		}).collect(Collectors.toList()));
	}

	static Object addJobLocation(Req q) {
		Job j = q.st.job(q.id("enterpriseJobId"));
		if (j == null) return fail("职位不存在");
		if (q.st.area(q.s("locationId"))[0].isEmpty()) return fail("请选择区域");
		if (q.s("locationDetail").trim().isEmpty()) return fail("请输入详细地址");
		Place p = new Place();
		p.enterpriseJobplaceId = q.st.nextId();
		p.enterpriseJobId = j.enterpriseJobId;
		p.locationId = q.s("locationId");
		p.locationDetail = q.s("locationDetail").trim();
		p.baiduLongitude = q.s("baiduLongitude");
		p.baiduLatitude = q.s("baiduLatitude");
		q.st.places.add(p);
		return ok("地点添加成功");
	}

	/** 默认地点与今后还有排班的地点不能删 */
	static Object deletedJobLocation(Req q) {
		Place p = q.st.place(q.id("enterpriseJobplaceId"));
		if (p == null || !"1".equals(p.status)) return fail("地点不存在");
		if ("1".equals(p.defaultFlag)) return fail("默认地点不能删除");
		if (q.st.works.stream().anyMatch(w -> w.enterpriseJobplaceId == p.enterpriseJobplaceId && "0".equals(w.deleteFlag) && !State.past(w.workDate)))
			return fail("该地点还有排班，不能删除");
		p.status = "0";
		return ok("删除成功");
	}

	/** 职位的申请人，postStatus 1 申请 / 3 录用 / 4 预约 */
	static Object persons(Req q) {
		long job = q.id("enterpriseJobId");
		String status = q.s("postStatus");
		List<Object> items = q.st.applications.stream().filter(a -> a.enterpriseJobId == job && a.postStatus.equals(status)).map(a -> {
			Person p = q.st.person(a.personalInfoId);
			return m("personalJobJd", a.personalJobJd, "personalInfoId", p.personalInfoId, "personalName", p.personalName, "mobile", p.mobile,
					"identityCard", p.identityCard, "postStatus", a.postStatus, "huanxinUserName", p.huanxinUserName, "mark", a.mark,
					"applyDate", a.applyDate, "picUrl", q.url("img/p" + p.personalInfoId + ".png"));
		}).collect(Collectors.toList());
		return m("common", "1", "items", q.page(items));
	}

	static Object setPJStatus(Req q) {
		App a = q.st.app(q.id("personalJobJd"));
		String v = q.s("postStatus");
		if (a == null) return fail("申请不存在");
		if (!v.equals("1") && !v.equals("3") && !v.equals("4")) return fail("状态不正确");
		a.postStatus = v;
		return ok(v.equals("3") ? "录用成功" : v.equals("4") ? "预约成功" : "操作成功");
	}

	/** 人员资料与已评价工资单上的评价 */
	static Object personEval(Req q) {
		Person p = q.st.person(q.id("personalInfoId"));
		if (p == null) return fail("人员不存在");
		List<Object> evals = q.st.orders.stream().filter(o -> o.personalInfoId == p.personalInfoId && "3".equals(o.flag))
				.sorted(Comparator.comparing((Order o) -> o.evaDate).reversed())
				.map(o -> m("jobName", OrderApi.jobName(q, o.enterpriseJobId),
						"createDate", o.evaDate, "evalSum", o.evalSum, "evalTarget1", o.evalTarget1, "evalTarget2", o.evalTarget2,
						"evalTarget3", o.evalTarget3, "evalDesc", o.evalDesc))
				.collect(Collectors.toList());
		return m("common", "1", "personalInfoId", p.personalInfoId, "personalName", p.personalName, "sex", p.sex, "age", String.valueOf(p.age),
				"degreeName", p.degreeName, "picUrl", q.url("img/p" + p.personalInfoId + ".png"), "evalList", evals);
	}
}
