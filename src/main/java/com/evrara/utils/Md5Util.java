package com.evrara.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密（密码、签名）
 */
public class Md5Util {

	/**
	 * @return 字符串 UTF-8 字节的 MD5，32 位小写十六进制
	 */
	public static String getMD5String(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// 每个 Java 平台都必须提供 MD5
			throw new IllegalStateException(e);
		}
	}
}
