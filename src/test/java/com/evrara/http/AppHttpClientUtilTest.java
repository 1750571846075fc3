/*
 * Starts a loopback HttpServer on a free port before each test and stops it after, then drives
 * AppHttpClientUtil's sendGet and sendPost against it. The echo path hands back what the client
 * sent (the raw query for a GET, the body for a POST) and records the Cookie header. The login and
 * getcode paths answer with Set-Cookie headers, and the fail path answers with status 500. The
 * tests pin down parameter encoding, which response cookies end up in UserPreferencesUtil and are
 * sent on later requests, and that failures give null.
 */
package com.evrara.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evrara.utils.UserPreferencesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class AppHttpClientUtilTest {

	private HttpServer server;
	private String base;
	/** 服务器最后收到的 Cookie 头 */
	private volatile String lastCookie;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into base, so tests never
		// clash over a fixed port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// 回显：GET 返回查询串，POST 返回请求体
		server.createContext("/ws/0.1/echo", exchange -> {
			// Handlers run on the server's thread rather than the test's, which is why lastCookie
			// is volatile; a request with no Cookie header stores null.
			lastCookie = exchange.getRequestHeaders().getFirst("Cookie");
			String query = exchange.getRequestURI().getRawQuery();
			// String.valueOf turns a missing query into the text "null", which is the value the
			// no-parameter GET assertion expects.
			reply(exchange, 200, "POST".equals(exchange.getRequestMethod()) ? read(exchange.getRequestBody()) : String.valueOf(query));
		});
		server.createContext("/ws/0.1/enterinfo/login", exchange -> {
			// Two separate headers, the first with attributes; the test expects only the
			// name=value pairs to be kept.
			exchange.getResponseHeaders().add("Set-Cookie", "SESSION=abc; Path=/; HttpOnly");
			exchange.getResponseHeaders().add("Set-Cookie", "u=1");
			reply(exchange, 200, "{}");
		});
		server.createContext("/ws/0.1/regcode/getcode", exchange -> {
			// A cookie from a path other than login, which the cookie test expects to leave the
			// stored login headers empty.
			exchange.getResponseHeaders().add("Set-Cookie", "pre=1");
			reply(exchange, 200, "{}");
		});
		server.createContext("/ws/0.1/fail", exchange -> reply(exchange, 500, "{}"));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/ws/0.1/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void encodesParamsInUtf8AndSkipsNulls() {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("jobName", "服务员 a&b");
		params.put("enterpriseJobId", null);
		params.put("pageNum", 0);
		// 服务员 is three characters of three UTF-8 bytes each, giving nine %XX escapes; the space
		// becomes + and & becomes %26, the null entry is dropped, and LinkedHashMap keeps the
		// order fixed.
		String encoded = "jobName=%E6%9C%8D%E5%8A%A1%E5%91%98+a%26b&pageNum=0";
		assertEquals(encoded, AppHttpClientUtil.sendGet(base + "echo", params));
		assertEquals(encoded, AppHttpClientUtil.sendPost(base + "echo", params));
		// 参数为 null 时不带查询串（服务器收到的 rawQuery 为 null）
		assertEquals("null", AppHttpClientUtil.sendGet(base + "echo", null));
	}

	@Test
	public void keepsTheLoginCookieAndSendsItLater() {
		AppHttpClientUtil.sendGet(base + "regcode/getcode", null);
		assertEquals("", UserPreferencesUtil.getUserLoginHeaders());

		AppHttpClientUtil.sendPost(base + "enterinfo/login", new LinkedHashMap<String, Object>());
		String stored = UserPreferencesUtil.getUserLoginHeaders();
		// 多个 Set-Cookie 的先后顺序由连接决定，只比较 name=value 对
		assertEquals(new HashSet<String>(Arrays.asList("SESSION=abc", "u=1")), new HashSet<String>(Arrays.asList(stored.split("; "))));
		AppHttpClientUtil.sendGet(base + "echo", null);
		assertEquals(stored, lastCookie);
	}

	@Test
	public void returnsNullOnFailure() throws Exception {
		assertNull(AppHttpClientUtil.sendGet(base + "fail", null));
		int closedPort;
		// Opening and closing a socket yields a port with no listener, so the POST below cannot
		// connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		assertNull(AppHttpClientUtil.sendPost("http://127.0.0.1:" + closedPort + "/ws/0.1/echo", null));
	}

	private static void reply(HttpExchange exchange, int code, String body) throws java.io.IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// Sends the exact byte length, which must go out before the body is written; closing the
		// stream ends the exchange.
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}
}
