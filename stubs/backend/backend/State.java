// Stand-in for the app's backend server: the data it keeps in memory, seeded from seed.json.
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/** 服务端数据。种子中的日期是相对今天的天数，载入时换成 yyyyMMdd */
class State {
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

	static class Admin {
		long adminUserId, enterpriseInfoId;
		String loginName, passWord, paymentPassword = "", adminUserName = "", typeId = "1", huanxinUserName = "", deviceToken = "", deviceType = "";
	}

	static class Ent {
		long enterpriseInfoId;
		String enterpriseName = "", licenseCode = "", contactName = "", contactMobile = "", contactPhone = "", enterpriseDesc = "",
				enterpriseFlag = "1", checkFlag = "0", checkReason = "", postFlag = "0", updateFlag = "0", obj = "1",
				picUrl = "", nickName = "", licenseUrl = "", identityUrl1 = "", identityUrl2 = "", identityUrl3 = "", accountBalance = "0.00";
	}

	static class Dict { long id; String name, code, typeId; }

	static class City { String id, name; List<Area> item = new ArrayList<>(); }

	static class Area { String id, name; }

	static class Person {
		long personalInfoId;
		int age;
		String personalName, mobile, identityCard, sex, degreeName, huanxinUserName;
	}

	static class Job {
		long enterpriseJobId, enterpriseInfoId;
		String jobName = "", markId = "", salary = "0", salaryStandardId = "", payCycleId = "", payStyleId = "", recruitNum = "",
				locationId = "", locationDetail = "", baiduLongitude = "", baiduLatitude = "", jobDesc = "", jobRequire = "",
				timeStart = "09:00", timeStop = "18:00", dateStart = "", dateStop = "", postFlag = "1", deleteFlag = "0",
				huanxinGroupId = "", updateDate = "";
		Integer startDay, stopDay;
	}

	static class Place {
		long enterpriseJobplaceId, enterpriseJobId;
		String locationId = "", locationDetail = "", baiduLongitude = "", baiduLatitude = "", defaultFlag = "0", status = "1";
	}

	/** 申请 (personalJobJd)：postStatus 1 申请 / 3 录用 / 4 预约 */
	static class App {
		long personalJobJd, personalInfoId, enterpriseJobId;
		String postStatus = "1", mark = "", applyDate = "";
		Integer day;
	}

	/** 排班与考勤 */
	static class Work {
		long personalWorkId, personalInfoId, enterpriseJobId, enterpriseJobplaceId, orderId;
		String workDate, startTime, stopTime, deleteFlag = "0", startFlag = "", stopFlag = "", startDate = "", stopDate = "";
		int startDistance, stopDistance;
		Integer day;
	}

	/** 工资单：flag 1 未支付 / 2 已支付待评价 / 3 已评价 */
	static class Order {
		long enterpriseOrderId, enterpriseJobId, personalInfoId, enterpriseInfoId;
		String orderDate = "", flag = "1", evalSum = "", evalTarget1 = "", evalTarget2 = "", evalTarget3 = "", evalDesc = "", evaDate = "";
		List<Line> lines = new ArrayList<>();
		Integer day, evalDay;
	}

	/** 工资单的一行，即结算时的一个班次；salaryStandard 为计薪单位 (小时、天) */
	static class Line {
		long personalWorkId;
		String workDate, salary, salaryStandard, money;
		double hours, daySalary;
	}

	static class Ledger {
		long id, enterpriseInfoId;
		String accountName, accountDate, accountMoney, accountBalance;
		Integer day;
		String time;
	}

	static class Recharge {
		long onlineReceivedId, enterpriseInfoId;
		String totalFee, payType, typeName = "微信", createDate, outTradeNo, resultCode = "未支付";
		Integer day;
		String time;
	}

	String version = "1.0", dbVersion, updateContent = "", forceUpdate = "0", wxAppId = "", wxPartnerId = "";
	Map<String, String> bank = new HashMap<>();
	List<Admin> admins = new ArrayList<>();
	List<Ent> enterprises = new ArrayList<>();
	List<Dict> dataCode = new ArrayList<>();
	List<City> location = new ArrayList<>();
	List<Person> persons = new ArrayList<>();
	List<Job> jobs = new ArrayList<>();
	List<Place> places = new ArrayList<>();
	List<App> applications = new ArrayList<>();
	List<Work> works = new ArrayList<>();
	List<Order> orders = new ArrayList<>();
	List<Ledger> ledger = new ArrayList<>();
	List<Recharge> recharges = new ArrayList<>();
	transient List<Map<String, String>> feedback = new ArrayList<>();
	transient Map<String, Long> sessions = new HashMap<>();
	/** 验证码，键为 手机号#tag */
	transient Map<String, String> codes = new HashMap<>();
	transient long nextId = 1000;

	/** 读 seed.json：系统属性 backend.seed 或工程根目录下的路径，否则类路径 */
	static State load() {
		try {
			Path p = Paths.get(System.getProperty("backend.seed", "stubs/backend/backend/seed.json"));
			String text;
			if (Files.exists(p)) {
				text = Files.readString(p);
			} else {
				try (InputStream in = State.class.getResourceAsStream("seed.json")) {
					if (in == null) throw new IOException("seed.json not found (run from the project root or set -Dbackend.seed)");
					text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
			}
			State s = new Gson().fromJson(text, State.class);
			s.seed();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void seed() {
		if (dbVersion == null) dbVersion = version;
		for (Job j : jobs) {
			if (j.startDay != null) j.dateStart = day(j.startDay);
			if (j.stopDay != null) j.dateStop = day(j.stopDay);
			if (j.updateDate.isEmpty()) j.updateDate = LocalDate.now().plusDays(j.startDay == null ? 0 : j.startDay).toString();
		}
		for (App a : applications) if (a.day != null) a.applyDate = LocalDate.now().plusDays(a.day).toString();
		for (Work w : works) {
			if (w.day != null) w.workDate = day(w.day);
			if (w.startTime == null) w.startTime = job(w.enterpriseJobId).timeStart;
			if (w.stopTime == null) w.stopTime = job(w.enterpriseJobId).timeStop;
		}
		for (Order o : orders) {
			if (o.day != null) o.orderDate = LocalDate.now().plusDays(o.day).toString();
			if (o.evalDay != null) o.evaDate = LocalDate.now().plusDays(o.evalDay) + " 18:00";
			for (Work w : works) if (w.orderId == o.enterpriseOrderId) o.lines.add(line(w));
		}
		for (Ledger l : ledger) if (l.day != null) l.accountDate = day(l.day) + l.time;
		for (Recharge r : recharges) {
			if (r.day != null) r.createDate = LocalDate.now().plusDays(r.day) + " " + r.time;
			if (r.outTradeNo == null) r.outTradeNo = r.createDate.replaceAll("\\D", "") + r.onlineReceivedId;
		}
	}

	// ---- 查找 ----

	long nextId() { return nextId++; }

	Admin adminByLogin(String loginName) { return admins.stream().filter(a -> a.loginName.equals(loginName)).findFirst().orElse(null); }

	Admin adminOf(Ent e) { return admins.stream().filter(a -> a.enterpriseInfoId == e.enterpriseInfoId).findFirst().orElse(null); }

	Ent ent(long id) { return enterprises.stream().filter(e -> e.enterpriseInfoId == id).findFirst().orElse(null); }

	Job job(long id) { return jobs.stream().filter(j -> j.enterpriseJobId == id && "0".equals(j.deleteFlag)).findFirst().orElse(null); }

	Place place(long id) { return places.stream().filter(p -> p.enterpriseJobplaceId == id).findFirst().orElse(null); }

	Person person(long id) { return persons.stream().filter(p -> p.personalInfoId == id).findFirst().orElse(null); }

	App app(long id) { return applications.stream().filter(a -> a.personalJobJd == id).findFirst().orElse(null); }

	Work work(long id) { return works.stream().filter(w -> w.personalWorkId == id && "0".equals(w.deleteFlag)).findFirst().orElse(null); }

	Order order(long id) { return orders.stream().filter(o -> o.enterpriseOrderId == id).findFirst().orElse(null); }

	List<Place> placesOf(Job j) {
		return places.stream().filter(p -> p.enterpriseJobId == j.enterpriseJobId && "1".equals(p.status))
				.sorted((a, b) -> b.defaultFlag.compareTo(a.defaultFlag)).collect(Collectors.toList());
	}

	Place defaultPlace(Job j) { return placesOf(j).stream().filter(p -> "1".equals(p.defaultFlag)).findFirst().orElse(null); }

	/** 职位的有效排班，按日期与人员排序 */
	List<Work> worksOf(Job j) {
		return works.stream().filter(w -> w.enterpriseJobId == j.enterpriseJobId && "0".equals(w.deleteFlag))
				.sorted((a, b) -> a.workDate.equals(b.workDate) ? Long.compare(a.personalInfoId, b.personalInfoId) : a.workDate.compareTo(b.workDate))
				.collect(Collectors.toList());
	}

	/** 录用的人员，按 id 排序 */
	List<Person> hired(Job j) {
		return applications.stream().filter(a -> a.enterpriseJobId == j.enterpriseJobId && "3".equals(a.postStatus))
				.map(a -> person(a.personalInfoId)).filter(Objects::nonNull)
				.sorted((a, b) -> Long.compare(a.personalInfoId, b.personalInfoId)).collect(Collectors.toList());
	}

	String dict(String typeId, String code) {
		return dataCode.stream().filter(d -> d.typeId.equals(typeId) && d.code.equals(code)).map(d -> d.name).findFirst().orElse("");
	}

	/** 区域 id 的 {区名, 市名} */
	String[] area(String locationId) {
		for (City c : location) for (Area a : c.item) if (a.id.equals(locationId)) return new String[] {a.name, c.name};
		return new String[] {"", ""};
	}

	String address(Place p) { return p == null ? "" : area(p.locationId)[0] + p.locationDetail; }

	// ---- 日期、工时与金额 ----

	static String day(int offset) { return LocalDate.now().plusDays(offset).format(DAY); }

	static String today() { return LocalDate.now().format(DAY); }

	static String now(String pattern) { return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern)); }

	/** 已过去的日期不可再改 */
	static boolean past(String yyyyMMdd) { return yyyyMMdd.compareTo(today()) < 0; }

	/** "9:5"、"09:05" 等换成 HH:mm，不是时间时给 def */
	static String hm(String v, String def) {
		String[] p = v.trim().split(":");
		try {
			return p.length == 2 ? LocalTime.of(Integer.parseInt(p[0]), Integer.parseInt(p[1])).toString() : def;
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** 签到到签退的小时数，一位小数；未签完为 0 */
	static BigDecimal hours(Work w) {
		if (!"1".equals(w.startFlag) || !"1".equals(w.stopFlag)) return BigDecimal.ZERO.setScale(1);
		long min = LocalTime.parse(w.startDate).until(LocalTime.parse(w.stopDate), ChronoUnit.MINUTES);
		return BigDecimal.valueOf(min).divide(BigDecimal.valueOf(60), 1, RoundingMode.HALF_UP);
	}

	static BigDecimal num(String v) {
		try {
			return new BigDecimal(v.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

	/** 班次的工资：计薪标准按小时时为 工时×薪资，否则 (按天) 为薪资 */
	Line line(Work w) {
		Job j = job(w.enterpriseJobId);
		Line l = new Line();
		BigDecimal h = hours(w), salary = num(j.salary);
		BigDecimal m = dict("12", j.salaryStandardId).contains("小时") ? h.multiply(salary) : salary;
		l.personalWorkId = w.personalWorkId;
		l.workDate = w.workDate;
		l.hours = h.doubleValue();
		l.salary = j.salary;
		l.salaryStandard = dict("12", j.salaryStandardId).replace("元/", "");
		l.money = money(m);
		l.daySalary = Double.parseDouble(l.money);
		return l;
	}

	static String sum(List<Line> lines) {
		return money(lines.stream().map(l -> new BigDecimal(l.money)).reduce(BigDecimal.ZERO, BigDecimal::add));
	}

	static void set(Object o, String field, String value) {
		try {
			o.getClass().getDeclaredField(field).set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(field, e);
		}
	}
}
