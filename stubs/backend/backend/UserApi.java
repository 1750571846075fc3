// Stand-in for the app's backend server: start-up data, login and codes, passwords, enterprise profile, account.
package backend;

import static backend.Server.fail;
import static backend.Server.m;
import static backend.Server.ok;

import backend.Server.Req;
import backend.State.Admin;
import backend.State.Ent;
import backend.State.Ledger;
import backend.State.Recharge;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/** 启动数据、登录注册、密码、商家信息与账户 */
class UserApi {
	static void routes(Map<String, Server.Api> r) {
		r.put("common/locationAndDataCode", q -> m("dataCode", q.st.dataCode, "location", q.st.location));
		r.put("clientVersion/versionForAndroid", q -> m("common", "1", "version", q.st.version, "content", q.st.updateContent,
				"flag", q.has("flag") ? q.s("flag") : "2", "url", q.url("files/update.apk"), "dbVersion", q.st.dbVersion,
				"forceUpdate", q.st.forceUpdate, "help", q.url("page/help.html"), "protocol", q.url("page/protocol.html")));
		r.put("enterinfo/getJoinGroups", q -> m("common", "1", "group", q.st.jobs.stream()
				.filter(j -> j.enterpriseInfoId == q.ent().enterpriseInfoId && !j.huanxinGroupId.isEmpty())
				.map(j -> m("groupname", j.jobName, "flag", "1", "groupid", j.huanxinGroupId)).collect(Collectors.toList())));
		r.put("enterinfo/login", UserApi::login);
		r.put("enterinfo/logout", q -> {
			q.st.sessions.remove(q.sid);
			return ok("退出成功");
		});
		r.put("regcode/getcode", UserApi::getCode);
		r.put("regcode/checkRegCode", q -> codeOk(q, q.s("phoneNum"), q.s("tag")) ? ok("验证成功") : fail("验证码错误"));
		r.put("enterinfo/regist", UserApi::regist);
		r.put("enterinfo/reset", q -> withCode(q, "3", a -> a.passWord = q.s("passWord").toLowerCase(), "密码修改成功"));
		r.put("enterinfo/setRechargePwd", q -> withCode(q, "2", a -> a.paymentPassword = q.s("paymentPassword").toLowerCase(), "支付密码设置成功"));
		r.put("adminuser/checkPassword", q -> q.user().passWord.equalsIgnoreCase(q.s("password")) ? ok("验证成功") : fail("密码错误"));
		r.put("adminuser/updatePwd", UserApi::updatePwd);
		r.put("adminuser/resetLoginName", UserApi::resetLoginName);
		r.put("person/userComplaint", UserApi::complaint);
		r.put("enterinfo/showById", UserApi::showById);
		r.put("enterinfo/updateInfo", UserApi::updateInfo);
		r.put("enterinfo/commitLicense", q -> {
			q.ent().checkFlag = "1";
			q.ent().checkReason = "";
			return ok("提交成功，请等待审核");
		});
		r.put("file/uploadLicenseFile", q -> upload(q, new String[] {"licenseUrl", "identityUrl1", "identityUrl2", "identityUrl3"}[(int) Math.min(3, q.id("picFlag"))]));
		r.put("file/uploadEnterPortraitClient", q -> upload(q, "picUrl"));
		r.put("enterAccount/getAccountById", q -> m("common", "1", "accountBalance", q.ent().accountBalance));
		r.put("enterAccount/accountList", UserApi::accountList);
		r.put("common/queryBankInfos", q -> {
			Map<String, Object> b = m("common", "1");
			b.putAll(q.st.bank);
			return b;
		});
		r.put("onlineReceived/generateUnifiedOrder", UserApi::unifiedOrder);
		r.put("onlineReceived/orderList", UserApi::onlineOrderList);
	}

	/** 失败时答非 JSON 的文本，登录页因此提示失败 */
	static Object login(Req q) {
		Admin a = q.st.adminByLogin(q.s("userName").trim());
		if (a == null || !a.passWord.equalsIgnoreCase(q.s("passWord"))) return "登录失败";
		a.deviceToken = q.s("deviceToken");
		a.deviceType = q.s("deviceType");
		String sid = Server.token(16);
		q.st.sessions.put(sid, a.adminUserId);
		q.setCookie = "JSESSIONID=" + sid + "; Path=/";
		return m("common", "1", "content", "登录成功", "adminUserId", a.adminUserId, "enterpriseInfoId", a.enterpriseInfoId,
				"huanxinUserName", a.huanxinUserName, "adminUserName", a.adminUserName, "typeId", a.typeId);
	}

	/** tag 1 注册、2 支付密码、3 忘记密码、4 更换帐号；验证码写进日志，不发短信 */
	static Object getCode(Req q) {
		String phone = q.s("phoneNum").trim(), tag = q.s("tag");
		if (phone.isEmpty()) return fail("请输入手机号");
		boolean known = q.st.adminByLogin(phone) != null;
		if (known && (tag.equals("1") || tag.equals("4"))) return fail("该手机号已注册");
		if (!known && (tag.equals("2") || tag.equals("3"))) return fail("该手机号未注册");
		String code = String.format("%06d", Server.RND.nextInt(1000000));
		q.st.codes.put(phone + "#" + tag, code);
		q.sv.lastCodes.put(phone, code);
		System.out.println("[backend] SMS code for " + phone + " (tag " + tag + "): " + code);
		return ok("验证码发送成功");
	}

	static boolean codeOk(Req q, String phone, String tag) {
		String c = q.st.codes.get(phone.trim() + "#" + tag);
		return c != null && c.equals(q.s("regCode").trim());
	}

	/** 凭 phoneNum 上的验证码改这个用户，用过的验证码作废 */
	static Object withCode(Req q, String tag, Consumer<Admin> change, String done) {
		String phone = q.s("phoneNum").trim();
		Admin a = q.st.adminByLogin(phone);
		if (a == null) return fail("该手机号未注册");
		if (!codeOk(q, phone, tag)) return fail("验证码错误");
		change.accept(a);
		q.st.codes.remove(phone + "#" + tag);
		return ok(done);
	}

	static Object regist(Req q) {
		String phone = q.s("phoneNum").trim();
		if (q.st.adminByLogin(phone) != null) return fail("该手机号已注册");
		if (!codeOk(q, phone, "1")) return fail("验证码错误");
		if (q.s("passWord").isEmpty()) return fail("请输入密码");
		Ent e = new Ent();
		e.enterpriseInfoId = q.st.nextId();
		e.nickName = phone;
		e.contactMobile = phone;
		e.picUrl = "img/ent" + e.enterpriseInfoId + ".png";
		q.st.enterprises.add(e);
		Admin a = new Admin();
		a.adminUserId = q.st.nextId();
		a.enterpriseInfoId = e.enterpriseInfoId;
		a.loginName = phone;
		a.passWord = q.s("passWord").toLowerCase();
		a.adminUserName = phone;
		a.huanxinUserName = "ent_" + a.adminUserId;
		q.st.admins.add(a);
		q.st.codes.remove(phone + "#1");
		return ok("注册成功");
	}

	static Object updatePwd(Req q) {
		Admin a = q.user();
		if (!a.passWord.equalsIgnoreCase(q.s("oldPassword"))) return fail("原密码错误");
		if (q.s("newPassword").isEmpty()) return fail("请输入新密码");
		a.passWord = q.s("newPassword").toLowerCase();
		return ok("密码修改成功，请重新登录");
	}

	/** 换登录帐号：旧密码、新手机号上的验证码 (tag 4)；新密码可同时改 */
	static Object resetLoginName(Req q) {
		Admin a = q.session() != null ? q.session() : q.st.adminByLogin(q.s("oldLoginName"));
		String phone = q.s("newLoginName").trim();
		if (a == null || !a.passWord.equalsIgnoreCase(q.s("oldPassword"))) return fail("原密码错误");
		if (phone.isEmpty() || q.st.adminByLogin(phone) != null) return fail("该手机号已注册");
		if (!codeOk(q, phone, "4")) return fail("验证码错误");
		a.loginName = phone;
		if (!q.s("newPassword").isEmpty()) a.passWord = q.s("newPassword").toLowerCase();
		q.st.codes.remove(phone + "#4");
		return ok("帐号修改成功，请重新登录");
	}

	static Object complaint(Req q) {
		if (q.s("description").trim().isEmpty()) return fail("请输入反馈内容");
		q.st.feedback.add(Map.of("adminUserId", q.s("adminUserId"), "content", q.s("content"), "description", q.s("description"),
				"email", q.s("email"), "mobile", q.s("mobile"), "createDate", State.now("yyyy-MM-dd HH:mm")));
		return ok("提交成功，感谢您的反馈");
	}

	static Object showById(Req q) {
		JsonObject o = Server.G.toJsonTree(q.ent()).getAsJsonObject();
		for (String k : new String[] {"picUrl", "licenseUrl", "identityUrl1", "identityUrl2", "identityUrl3"})
			o.addProperty(k, q.abs(o.get(k).getAsString()));
		o.addProperty("common", "1");
		return o;
	}

	static Object updateInfo(Req q) {
		Ent e = q.ent();
		for (String k : new String[] {"enterpriseName", "licenseCode", "contactName", "contactMobile", "contactPhone", "enterpriseDesc"})
			if (q.has(k)) State.set(e, k, q.s(k).trim());
		if (q.s("enterpriseFlag").equals("1") || q.s("enterpriseFlag").equals("2")) e.enterpriseFlag = q.s("enterpriseFlag");
		return ok("保存成功");
	}

	/** 保存上传的图片，在 upload/ 下提供，地址记在企业的 field 上 */
	static Object upload(Req q, String field) {
		if (q.file == null || q.file.length == 0) return fail("请选择图片");
		Ent e = q.ent();
		String name = field + "_" + e.enterpriseInfoId + "_" + q.st.nextId() + ".jpg";
		q.sv.uploads.put(name, q.file);
		State.set(e, field, "upload/" + name);
		return m("common", "1", "content", "上传成功", "url", q.url("upload/" + name));
	}

	static Object accountList(Req q) {
		long id = q.ent().enterpriseInfoId;
		List<Object> items = q.st.ledger.stream().filter(l -> l.enterpriseInfoId == id)
				.sorted(Comparator.comparing((Ledger l) -> l.accountDate).thenComparing(l -> l.id).reversed())
				.map(l -> m("accountName", l.accountName, "accountDate", l.accountDate, "accountMoney", l.accountMoney, "accountBalance", l.accountBalance))
				.collect(Collectors.toList());
		return m("common", "1", "items", q.page(items));
	}

	/** 会话中企业的在线充值订单，新的在前 */
	static Object onlineOrderList(Req q) {
		if (q.session() == null) return fail("请先登录");
		long id = q.session().enterpriseInfoId;
		List<Object> items = q.st.recharges.stream().filter(r -> r.enterpriseInfoId == id)
				.sorted(Comparator.comparing((Recharge r) -> r.createDate).thenComparing(r -> r.onlineReceivedId).reversed())
				.map(r -> m("resultCode", r.resultCode, "createDate", r.createDate, "totalFee", r.totalFee, "typeName", r.typeName, "outTradeNo", r.outTradeNo))
				.collect(Collectors.toList());
		return m("common", "1", "items", items);
	}

	/** 只生成未支付的充值记录与微信支付参数；余额不变，也没有支付结果回来 */
	static Object unifiedOrder(Req q) {
		BigDecimal fee = State.num(q.s("payMoney"));
		if (fee.signum() <= 0) return fail("请输入正确的充值金额");
		Recharge r = new Recharge();
		r.onlineReceivedId = q.st.nextId();
		r.enterpriseInfoId = q.ent().enterpriseInfoId;
		r.totalFee = State.money(fee);
		r.payType = q.s("payType");
		r.createDate = State.now("yyyy-MM-dd HH:mm:ss");
		r.outTradeNo = State.now("yyyyMMddHHmmss") + r.onlineReceivedId;
		q.st.recharges.add(r);
		String prepay = "wx" + Server.token(14), nonce = Server.token(16), ts = String.valueOf(System.currentTimeMillis() / 1000);
		// The sign is random hex, not a signature computed over the other fields with a merchant
		// key as WeChat Pay requires. The same value is sent as both sign and paySign, so a WeChat
		// client given these parameters cannot complete a payment.
		String sign = Server.token(16).toUpperCase();
		return m("common", "1", "content", "订单已生成", "appid", q.st.wxAppId, "partnerid", q.st.wxPartnerId, "prepayid", prepay,
				"package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", sign, "paySign", sign, "onlineReceivedId", String.valueOf(r.onlineReceivedId));
	}
}
