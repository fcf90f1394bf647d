/*
 * Calls the helpers directly, with no Android runtime, and pins the values the forms rely on, so a
 * change to a helper's rule shows up here.
 */
package com.eu.exe.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eu.exe.net.RemoteData;
import com.eu.remote.Algorithm;

import org.junit.Test;

/** The rules the account, colleague and task forms lean on. */
public class CheckRulesTest {

	@Test
	public void passwordDigestsOfResetAndLoginAgree() {
		// This is the standard lowercase hex MD5 of 123456. The next line checks that the reset
		// and login helpers hash non-ASCII text alike.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", Algorithm.getMD5Str("123456"));
		assertEquals(Algorithm.getMD5Str("密码abc"), StringUtils.MD5("密码abc"));
	}

	@Test
	public void mobileEmailAndWordChecks() {
		assertTrue(MatchUtil.isPhoneNumberValid("13800138000"));
		// Only a run of 11 digits passes; ten digits, separators and null all fail.
		assertFalse(MatchUtil.isPhoneNumberValid("1380013800"));
		assertFalse(MatchUtil.isPhoneNumberValid("138-0013-800"));
		assertFalse(MatchUtil.isPhoneNumberValid(null));

		assertTrue(MatchUtil.checkEmail("li.lei@corp.example"));
		assertFalse(MatchUtil.checkEmail("li.lei@corp"));
		assertFalse(MatchUtil.checkEmail("li lei@corp.example"));

		assertTrue(StringUtils.isWordString("abc123"));
		assertFalse(StringUtils.isWordString("abc_123"));
		assertFalse(StringUtils.isWordString("密码123"));
	}

	@Test
	public void emptyAndNumberRulesOfListTags() {
		// null + "" is the four-letter text null, which isEmpty still treats as empty.
		assertTrue(StringUtils.isEmpty(null + ""));
		assertTrue(StringUtils.isEmpty("  "));
		assertFalse(StringUtils.isEmpty("0"));
		assertEquals(0, StringUtils.toInt(null));
		assertEquals(3, StringUtils.toInt(3));
		assertFalse(StringUtils.isNumeric("1.5"));
	}

	@Test
	public void colleaguesGroupByThePinyinInitialOfTheirName() {
		assertEquals('Z', MatchUtil.getFirstPinyin("张三"));
		assertEquals('L', MatchUtil.getFirstPinyin("lily"));
		assertEquals('#', MatchUtil.getFirstPinyin(null));
		// A name that starts with a digit gets an initial that is not a letter.
		assertFalse(MatchUtil.isAlpha(MatchUtil.getFirstPinyin("3号")));
	}

	@Test
	public void remoteDataIsSuccessOnlyForTheSuccessFlag() {
		RemoteData<Object> rd = new RemoteData<Object>();
		assertFalse(rd.isSuccess());
		assertFalse(rd.isOK());
		rd.flag = "UNLOGIN";
		assertFalse(rd.isOK());
		rd.flag = "SUCCESS";
		assertTrue(rd.isSuccess());
		assertTrue(rd.isOK());
	}
}
