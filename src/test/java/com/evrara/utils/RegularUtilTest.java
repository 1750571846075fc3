/*
 * Fixes which inputs RegularUtil's validators accept and reject for ID numbers, email, job counts,
 * mobile numbers, money amounts and six-digit codes.
 */
package com.evrara.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegularUtilTest {

	@Test
	public void acceptsValidInput() {
		assertTrue(RegularUtil.IsIdentity("110101199001011234"));
		assertTrue(RegularUtil.IsIdentity("11010119900101123X"));
		// A 15-digit number is also accepted, besides 18 characters ending in a digit or X.
		assertTrue(RegularUtil.IsIdentity("110101900101123"));
		assertTrue(RegularUtil.isEmail("user.name@mail.example.com"));
		assertTrue(RegularUtil.isJobNum("1"));
		assertTrue(RegularUtil.isJobNum("999"));
		assertTrue(RegularUtil.isMobile("13800138000"));
		assertTrue(RegularUtil.isMoney("120"));
		assertTrue(RegularUtil.isMoney("12.5"));
		assertTrue(RegularUtil.isMoney("0.05"));
		// A leading zero is allowed; the input must be exactly six digits.
		assertTrue(RegularUtil.isSixNum("012345"));
	}

	@Test
	public void rejectsInvalidInput() {
		// Seventeen digits, or a letter other than X in place of a digit, are rejected.
		assertFalse(RegularUtil.IsIdentity("11010119900101123"));
		assertFalse(RegularUtil.IsIdentity("1101011990010112Y4"));
		assertFalse(RegularUtil.isEmail("user@"));
		assertFalse(RegularUtil.isEmail("user.example.com"));
		assertFalse(RegularUtil.isJobNum("0"));
		assertFalse(RegularUtil.isJobNum("-3"));
		assertFalse(RegularUtil.isJobNum("1.5"));
		assertFalse(RegularUtil.isMobile("12800138000"));
		assertFalse(RegularUtil.isMobile("1380013800"));
		// Money must be above zero with at most two decimal places, so 0.05 passes but 0.00,
		// 1.234, 1. and negatives fail.
		assertFalse(RegularUtil.isMoney("0"));
		assertFalse(RegularUtil.isMoney("0.00"));
		assertFalse(RegularUtil.isMoney("1.234"));
		assertFalse(RegularUtil.isMoney("-1"));
		assertFalse(RegularUtil.isMoney("1."));
		assertFalse(RegularUtil.isSixNum("12345"));
		assertFalse(RegularUtil.isSixNum("12345a"));
	}
}
