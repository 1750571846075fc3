// Stand-in for the app's backend server: settling shifts into pay orders, paying, evaluating.
package backend;

import static backend.Server.fail;
import static backend.Server.m;
import static backend.Server.ok;

import backend.Server.Req;
import backend.State.Admin;
import backend.State.Ent;
import backend.State.Job;
import backend.State.Ledger;
import backend.State.Line;
import backend.State.Order;
import backend.State.Work;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/** 工资单：1 未支付、2 已支付待评价、3 已评价 */
class OrderApi {
	static void routes(Map<String, Server.Api> r) {
		r.put("order/orderList", OrderApi::orderList);
		r.put("order/orderInfo", OrderApi::orderInfo);
		r.put("order/delOrder", OrderApi::delOrder);
		r.put("order/settlementList", OrderApi::settlementList);
		r.put("order/addOrder", OrderApi::addOrder);
		r.put("order/payOrder", OrderApi::payOrder);
		r.put("creditEvaluation/addEval", OrderApi::addEval);
	}

	static String name(Req q, long person) { return q.st.person(person).personalName; }

	static String jobName(Req q, long job) { return q.st.jobs.stream().filter(j -> j.enterpriseJobId == job).map(j -> j.jobName).findFirst().orElse(""); }

	static Object orderList(Req q) {
		long job = q.id("enterpriseJobId");
		String flag = q.s("flag");
		List<Object> items = q.st.orders.stream().filter(o -> o.enterpriseJobId == job && o.flag.equals(flag))
				.sorted((a, b) -> Long.compare(b.enterpriseOrderId, a.enterpriseOrderId))
				.map(o -> m("enterpriseOrderId", o.enterpriseOrderId, "personalInfoId", o.personalInfoId, "personalName", name(q, o.personalInfoId),
						"jobName", jobName(q, o.enterpriseJobId), "days", o.lines.size(), "money", State.sum(o.lines), "orderDate", o.orderDate, "orderFlag", o.flag))
				.collect(Collectors.toList());
		return m("common", "1", "items", q.page(items));
	}

	/** 工资单详情；list 每行带 salaryStandard (单位：小时、天) 与 money */
	static Object orderInfo(Req q) {
		Order o = q.st.order(q.id("enterpriseOrderId"));
		if (o == null) return fail("订单不存在");
		String sum = State.sum(o.lines);
		return m("common", "1", "enterpriseOrderId", o.enterpriseOrderId, "personalInfoId", o.personalInfoId, "personalName", name(q, o.personalInfoId),
				"jobName", jobName(q, o.enterpriseJobId), "orderDate", o.orderDate, "orderFlag", o.flag, "days", o.lines.size(), "money", sum, "sumMoney", sum,
				"evalSum", o.evalSum, "evalTarget1", o.evalTarget1, "evalTarget2", o.evalTarget2, "evalTarget3", o.evalTarget3,
				"evalDesc", o.evalDesc, "evaDate", o.evaDate, "list", o.lines);
	}

	/** 删未支付的工资单，其班次可再结算 */
	static Object delOrder(Req q) {
		Order o = q.st.order(q.id("enterpriseOrderId"));
		if (o == null) return fail("订单不存在");
		if (!o.flag.equals("1")) return fail("只能删除未支付的订单");
		q.st.works.forEach(w -> {
			if (w.orderId == o.enterpriseOrderId) w.orderId = 0;
		});
		q.st.orders.remove(o);
		return ok("删除成功");
	}

	/** 可结算的班次 (已签到且已签退、未删、未进工资单)，按人员 */
	static Map<Long, List<Work>> settleable(Req q, Job j) {
		return q.st.worksOf(j).stream().filter(w -> "1".equals(w.startFlag) && "1".equals(w.stopFlag) && w.orderId == 0)
				.collect(Collectors.groupingBy(w -> w.personalInfoId, TreeMap::new, Collectors.toList()));
	}

	static Object settlementList(Req q) {
		Job j = q.st.job(q.id("enterpriseJobId"));
		if (j == null) return fail("职位不存在");
		List<Object> items = new ArrayList<>();
		settleable(q, j).forEach((person, ws) -> {
			List<Line> lines = ws.stream().map(q.st::line).collect(Collectors.toList());
			items.add(m("personalInfoId", person, "name", name(q, person), "days", ws.size(),
					"hours", lines.stream().map(l -> BigDecimal.valueOf(l.hours)).reduce(BigDecimal.ZERO, BigDecimal::add).doubleValue(),
					"money", State.sum(lines)));
		});
		return m("common", "1", "items", items);
	}

	/** 每人一张未支付的工资单 */
	static Object addOrder(Req q) {
		Job j = q.st.job(q.id("enterpriseJobId"));
		if (j == null) return fail("职位不存在");
		Map<Long, List<Work>> all = settleable(q, j);
		if (all.isEmpty()) return fail("暂无可结算的记录");
		all.forEach((person, ws) -> {
			Order o = new Order();
			o.enterpriseOrderId = q.st.nextId();
			o.enterpriseJobId = j.enterpriseJobId;
			o.enterpriseInfoId = j.enterpriseInfoId;
			o.personalInfoId = person;
			o.orderDate = State.now("yyyy-MM-dd");
			for (Work w : ws) {
				o.lines.add(q.st.line(w));
				w.orderId = o.enterpriseOrderId;
			}
			q.st.orders.add(o);
		});
		return ok("结算成功");
	}

	/** 凭支付密码从余额付一张未支付的工资单 */
	static Object payOrder(Req q) {
		Order o = q.st.order(q.id("enterpriseOrderId"));
		if (o == null) return fail("订单不存在");
		if (!o.flag.equals("1")) return fail("该订单已支付");
		Ent e = q.st.ent(o.enterpriseInfoId);
		Admin a = q.session() != null ? q.session() : q.st.adminOf(e);
		if (a.paymentPassword.isEmpty()) return fail("请先设置支付密码");
		if (!a.paymentPassword.equalsIgnoreCase(q.s("paymentPassword"))) return fail("支付密码错误");
		BigDecimal money = new BigDecimal(State.sum(o.lines)), balance = State.num(e.accountBalance);
		if (balance.compareTo(money) < 0) return fail("账户余额不足");
		e.accountBalance = State.money(balance.subtract(money));
		Ledger l = new Ledger();
		l.id = q.st.nextId();
		l.enterpriseInfoId = e.enterpriseInfoId;
		l.accountName = "支付工资-" + name(q, o.personalInfoId);
		l.accountDate = State.now("yyyyMMddHHmmss");
		l.accountMoney = State.money(money.negate());
		l.accountBalance = e.accountBalance;
		q.st.ledger.add(l);
		o.flag = "2";
		return ok("支付成功");
	}

	/** 评价已支付的工资单 (2→3)；评价也出现在人员的信誉里 */
	static Object addEval(Req q) {
		Order o = q.st.order(q.id("enterpriseOrderId"));
		if (o == null) return fail("订单不存在");
		if (!o.flag.equals("2")) return fail("该订单不能评价");
		if (!q.s("evalSum").matches("[123]")) return fail("请选择好评、中评或差评");
		o.evalSum = q.s("evalSum");
		o.evalTarget1 = q.s("evalTarget1").matches("[1-5]") ? q.s("evalTarget1") : "5";
		o.evalTarget2 = q.s("evalTarget2").matches("[1-5]") ? q.s("evalTarget2") : "5";
		o.evalTarget3 = q.s("evalTarget3").matches("[1-5]") ? q.s("evalTarget3") : "5";
		o.evalDesc = q.s("evalDesc").trim();
		o.evaDate = State.now("yyyy-MM-dd HH:mm");
		o.flag = "3";
		return ok("评价成功");
	}
}
