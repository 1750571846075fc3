/*
 * Each public method ends in request, the only place that opens a connection: GET puts the encoded
 * parameters in the query string, form POST puts them in the body, and the uploads build a
 * multipart body fully in memory. The only shared state is the cookie kept through
 * UserPreferencesUtil, read on every request and written only after a login response.
 */
package com.evrara.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.evrara.utils.UserPreferencesUtil;

/**
 * 网络请求（在 AsyncTask.doInBackground 中调用，阻塞）。
 * 成功（2xx）返回 UTF-8 的响应内容，任何失败都返回 null，不抛异常。
 * 登录（enterinfo/login）成功时保存 Set-Cookie 作为登录头，之后每个请求都带上 Cookie
 */
public class AppHttpClientUtil {

	private static final Charset UTF_8 = Charset.forName("UTF-8");
	/**
	 * Milliseconds: 15 s to connect and 30 s of silence allowed on any single read.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	/**
	 * Matched with endsWith against the URL path, which leaves out the query, so
	 * ".../enterinfo/login?x=1" still matches.
	 */
	private static final String LOGIN_PATH = "/enterinfo/login";

	/**
	 * GET，参数拼在地址后；params 可为 null
	 */
	public static String sendGet(String url, Map<String, Object> params) {
		try {
			String query = encodeParams(params);
			// A null map or all-null values leaves the URL unchanged; otherwise "a?x=1" plus "y=2"
			// gives "a?x=1&y=2".
			if (query.length() > 0) {
				url = url + (url.contains("?") ? "&" : "?") + query;
			}
			return request(url, "GET", null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * POST，参数以 x-www-form-urlencoded 提交
	 */
	public static String sendPost(String url, Map<String, Object> params) {
		try {
			// With null params the body is empty and goes out as a POST with Content-Length 0.
			return request(url, "POST", "application/x-www-form-urlencoded; charset=UTF-8", encodeParams(params).getBytes(UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 上传营业执照/身份证照片
	 */
	public static String sendImagePost(String url, File file, Long enterpriseInfoId, String picFlag, String commitFlag) {
		// LinkedHashMap keeps the parts in insertion order; a null value is left out of the body.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("enterpriseInfoId", enterpriseInfoId);
		params.put("picFlag", picFlag);
		params.put("commitFlag", commitFlag);
		return sendMultipart(url, file, params);
	}

	/**
	 * 上传头像
	 */
	public static String sendImagePost_mine(String url, File file, Long enterpriseInfoId) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("enterpriseInfoId", enterpriseInfoId);
		return sendMultipart(url, file, params);
	}

	/**
	 * multipart/form-data：文字参数加文件（part 名 file）
	 */
	private static String sendMultipart(String url, File file, Map<String, Object> params) {
		try {
			// A random UUID boundary makes a clash with the file bytes very unlikely.
			String boundary = UUID.randomUUID().toString();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
						+ entry.getValue() + "\r\n").getBytes(UTF_8));
			}
			// The file part is named "file", declared as image/jpeg, and takes its filename from
			// file.getName().
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(UTF_8));
			InputStream in = new FileInputStream(file);
			copy(in, body);
			in.close();
			body.write(("\r\n--" + boundary + "--\r\n").getBytes(UTF_8));
			return request(url, "POST", "multipart/form-data; boundary=" + boundary, body.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * UTF-8 编码的 k=v&k=v，跳过值为 null 的参数
	 */
	private static String encodeParams(Map<String, Object> params) throws Exception {
		if (params == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Key and value are form-encoded, so a space becomes "+" and "&" becomes "%26";
			// String.valueOf turns a Long 12 into "12".
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * 发送请求：带上已保存的 Cookie；登录成功时保存返回的 Cookie；2xx 返回内容，否则 null
	 */
	private static String request(String url, String method, String contentType, byte[] body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			// 不跟随跳转，以免把 Cookie 带到别的主机
			conn.setInstanceFollowRedirects(false);
			conn.setRequestMethod(method);
			String cookie = UserPreferencesUtil.getUserLoginHeaders();
			// A blank stored value means no login yet, so no Cookie header is sent.
			if (cookie.trim().length() > 0) {
				conn.setRequestProperty("Cookie", cookie);
			}
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// Any non-2xx status returns null without reading the body; this includes 3xx, because
			// redirects are not followed.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				return null;
			}
			// 只在登录时保存，登录前的请求（验证码、版本等）带回的 Cookie 不算登录
			if (conn.getURL().getPath().endsWith(LOGIN_PATH)) {
				String headers = getCookies(conn);
				// Saved only when at least one name=value pair came back, so a login reply without
				// cookies keeps the old value.
				if (headers.length() > 0) {
					UserPreferencesUtil.isUserLoginHeaders(headers);
				}
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			copy(in, result);
			in.close();
			return new String(result.toByteArray(), UTF_8);
		} finally {
			// Runs even when reading throws; the exception then reaches the caller's catch, which
			// returns null.
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}

	/**
	 * 所有 Set-Cookie 的 name=value，以 "; " 连接
	 */
	private static String getCookies(HttpURLConnection conn) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
				continue;
			}
			for (String value : header.getValue()) {
				// Keeps only what comes before the first ";", e.g. "SID=abc; Path=/" yields
				// "SID=abc"; a piece without "=" is skipped.
				String pair = value.split(";", 2)[0].trim();
				if (pair.contains("=")) {
					if (sb.length() > 0) {
						sb.append("; ");
					}
					sb.append(pair);
				}
			}
		}
		return sb.toString();
	}
}
