// Stand-in for the app's backend server: HTTP plumbing, params, session cookie, images and pages.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * 后台服务的替身：所有 /linggb-ws/ws/0.1/ 下的接口 (其他上下文路径亦可)，以及它发出的图片与页面地址。
 * 启动：start(0) 或 main；每次启动都重新载入 seed.json。
 */
public class Server {
	static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
	static final SecureRandom RND = new SecureRandom();

	interface Api {
		Object call(Req q) throws Exception;
	}

	volatile State st = State.load();
	final Map<String, Api> routes = new HashMap<>();
	final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	final Map<String, String> lastCodes = new ConcurrentHashMap<>();
	/** 测试用: 这些接口路径答 503, 如同网络失败 (reset 时清空) */
	public final Set<String> down = ConcurrentHashMap.newKeySet();
	private final HttpServer http;
	private final ExecutorService pool;

	private Server(int port) throws IOException {
		UserApi.routes(routes);
		JobApi.routes(routes);
		WorkApi.routes(routes);
		OrderApi.routes(routes);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** 在 127.0.0.1 上启动，port 为 0 时取任一空闲端口 */
	public static Server start(int port) {
		try {
			return new Server(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() { return http.getAddress().getPort(); }

	public String baseUrl() { return "http://127.0.0.1:" + port() + "/linggb-ws/ws/0.1/"; }

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** 重新载入 seed.json，端口不变 (测试之间各自从同一份数据开始) */
	public void reset() {
		st = State.load();
		uploads.clear();
		lastCodes.clear();
		down.clear();
	}

	/** 最近发给这个手机号的验证码 (同服务端日志里的)，没有时为 null */
	public String lastCode(String phone) { return lastCodes.get(phone); }

	public static void main(String[] args) {
		Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("[backend] " + s.baseUrl() + "  (login 13800000000 / 123456)");
	}

	private void handle(HttpExchange x) throws IOException {
		try {
			String raw = x.getRequestURI().getRawPath();
			int i = raw.indexOf("/ws/0.1/");
			if (i < 0) {
				serveFile(x, raw.replaceFirst("^/+[^/]+/+", ""));
				return;
			}
			String path = raw.substring(i + 8).replaceAll("/+", "/").replaceAll("^/|/$", "");
			if (down.contains(path)) {
				x.sendResponseHeaders(503, -1);
				x.close();
				return;
			}
			Req q = new Req(this, x);
			Api api = routes.get(path);
			Object out;
			synchronized (st) {
				out = api == null ? fail("未知接口: " + path) : api.call(q);
			}
			if (api == null) System.out.println("[backend] unknown path " + path);
			if (q.setCookie != null) x.getResponseHeaders().add("Set-Cookie", q.setCookie);
			if (out instanceof String) send(x, "text/plain; charset=UTF-8", ((String) out).getBytes(StandardCharsets.UTF_8));
			else send(x, "application/json; charset=UTF-8", G.toJson(out).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(x, "application/json; charset=UTF-8", G.toJson(fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange x, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, body.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(body);
		}
	}

	/** img/名.png 纯色图片；upload/名 上传的文件；page/名.html 小页面；files/update.apk 更新文件 */
	private void serveFile(HttpExchange x, String p) throws IOException {
		x.getRequestBody().readAllBytes();
		byte[] b = null;
		String type = "text/html; charset=UTF-8";
		if (p.startsWith("img/") && p.endsWith(".png")) {
			b = png(p.hashCode());
			type = "image/png";
		} else if (p.startsWith("upload/")) {
			b = uploads.get(p.substring(7));
			type = "image/jpeg";
		} else if (p.equals("files/update.apk")) {
			// The body is a few bytes of plain text, not an installable Android package, even
			// though it is served with the APK content type, so an app that downloads it for an
			// update cannot install it.
			b = "stand-in update file".getBytes(StandardCharsets.UTF_8);
			type = "application/vnd.android.package-archive";
		} else if (p.startsWith("page/") && p.endsWith(".html")) {
			String name = p.substring(5, p.length() - 5);
			String title = name.equals("help") ? "帮助" : name.equals("protocol") ? "用户协议" : "职位";
			String text = name.equals("help") ? "发布职位、排班、考勤、结算与发薪的使用说明。"
					: name.equals("protocol") ? "注册即表示您同意本平台的用户协议。" : "职位分享页 " + name;
			b = ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title
					+ "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
		}
		if (b == null) {
			b = "not found".getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Content-Type", "text/plain");
			x.sendResponseHeaders(404, b.length);
			try (OutputStream o = x.getResponseBody()) {
				o.write(b);
			}
			return;
		}
		send(x, type, b);
	}

	/** 64×64 的纯色 PNG，颜色由 seed 决定 */
	static byte[] png(int seed) throws IOException {
		int w = 64, rgb = 0x404040 | (seed & 0xBFBFBF);
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < w; y++) {
			raw.write(0);
			for (int i = 0; i < w; i++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(idat)) {
			d.write(raw.toByteArray());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	// ---- 应答 ----

	/** 有序的 JSON 对象：m("k1", v1, "k2", v2, …) */
	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static Map<String, Object> ok(String content) { return m("common", "1", "content", content); }

	static Map<String, Object> fail(String content) { return m("common", "0", "content", content); }

	static String token(int bytes) {
		byte[] b = new byte[bytes];
		RND.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte v : b) s.append(String.format("%02x", v));
		return s.toString();
	}

	/** 一次请求：参数 (查询串、表单或 multipart)、上传文件、会话与主机 */
	static class Req {
		final Server sv;
		final State st;
		final Map<String, String> p = new HashMap<>();
		final String host;
		String sid = "", fileName, setCookie;
		byte[] file;

		Req(Server sv, HttpExchange x) throws IOException {
			this.sv = sv;
			this.st = sv.st;
			form(x.getRequestURI().getRawQuery());
			byte[] body = x.getRequestBody().readAllBytes();
			String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
			if (ct.startsWith("multipart/") && b.find()) multipart(body, "--" + b.group(1));
			else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8));
			for (String c : x.getRequestHeaders().getOrDefault("Cookie", List.of()))
				for (String kv : c.split(";")) if (kv.trim().startsWith("JSESSIONID=")) sid = kv.trim().substring(11);
			String h = x.getRequestHeaders().getFirst("Host");
			host = h == null ? "127.0.0.1:" + sv.port() : h;
		}

		private void form(String s) {
			if (s == null || s.isEmpty()) return;
			for (String kv : s.split("&")) {
				String[] a = kv.split("=", 2);
				if (!a[0].isEmpty()) p.put(dec(a[0]), a.length > 1 ? dec(a[1]) : "");
			}
		}

		private static String dec(String s) {
			try {
				return URLDecoder.decode(s, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}

		private void multipart(byte[] body, String boundary) {
			String s = new String(body, StandardCharsets.ISO_8859_1);
			Pattern name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\""), fname = Pattern.compile("filename=\"([^\"]*)\"");
			int pos = s.indexOf(boundary);
			while (pos >= 0 && !s.startsWith("--", pos + boundary.length())) {
				int head = pos + boundary.length(), data = s.indexOf("\r\n\r\n", head), end = data < 0 ? -1 : s.indexOf("\r\n" + boundary, data + 4);
				if (end < 0) break;
				String h = new String(body, head, data - head, StandardCharsets.UTF_8);
				Matcher n = name.matcher(h), f = fname.matcher(h);
				if (f.find()) {
					file = Arrays.copyOfRange(body, data + 4, end);
					fileName = f.group(1);
				} else if (n.find()) {
					p.put(n.group(1), new String(body, data + 4, end - data - 4, StandardCharsets.UTF_8));
				}
				pos = end + 2;
			}
		}

		boolean has(String k) { return p.containsKey(k) && !"null".equals(p.get(k)); }

		/** 参数文本；没有时为 "" */
		String s(String k) { return has(k) ? p.get(k) : ""; }

		/** id 参数；缺失、""、"null"、"0" 与非数字都为 0 */
		long id(String k) {
			try {
				return Long.parseLong(s(k).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** 日期参数的前 8 位 (yyyyMMdd)，不是日期时为今天 */
		String date(String k) {
			String v = s(k).trim();
			return v.length() >= 8 && v.substring(0, 8).matches("\\d{8}") ? v.substring(0, 8) : State.today();
		}

		/** 逗号分隔的参数 */
		List<String> list(String k) {
			List<String> r = new ArrayList<>();
			for (String v : s(k).split(",")) if (!v.trim().isEmpty() && !v.trim().equals("null")) r.add(v.trim());
			return r;
		}

		/** 本服务发出的绝对地址 */
		String url(String rel) { return "http://" + host + "/linggb-ws/" + rel; }

		/** 存的相对地址换成绝对地址 */
		String abs(String stored) { return stored == null || stored.isEmpty() || stored.startsWith("http") ? stored : url(stored); }

		/** 会话 (登录时设置的 cookie) 中的用户 */
		State.Admin session() {
			Long id = st.sessions.get(sid);
			return id == null ? null : st.admins.stream().filter(a -> a.adminUserId == id).findFirst().orElse(null);
		}

		/** 调用者的企业：会话，然后 enterpriseInfoId 参数，然后种子中唯一的企业 */
		State.Ent ent() {
			State.Admin a = session();
			State.Ent e = a != null ? st.ent(a.enterpriseInfoId) : st.ent(id("enterpriseInfoId") != 0 ? id("enterpriseInfoId") : id("enterpriseId"));
			return e != null ? e : st.enterprises.get(0);
		}

		/** 调用者：会话中的用户，否则其企业的用户 */
		State.Admin user() {
			State.Admin a = session();
			return a != null ? a : st.adminOf(ent());
		}

		/** 分页：pageNum 从 0 起 */
		<T> List<T> page(List<T> all) {
			int size = (int) id("pageSize"), from = (int) Math.min(all.size(), id("pageNum") * (long) size);
			return size <= 0 ? all : all.subList(from, Math.min(all.size(), from + size));
		}
	}
}
