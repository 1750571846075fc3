/*
 * Checks that Md5Util gives 32-digit lowercase hex MD5 digests, with the Chinese case fixing which
 * byte encoding is hashed.
 */
package com.evrara.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5UtilTest {

	@Test
	public void hashesUtf8AsLowercaseHex() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.getMD5String("abc"));
		assertEquals("a7bac2239fcdcb3a067903d8077c4a07", Md5Util.getMD5String("中文"));
	}
}
