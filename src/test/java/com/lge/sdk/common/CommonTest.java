/*
 * Checks, under Robolectric, the SDK helpers that billing requests build on: device header values,
 * the stored user record, localized messages, the etag digest and bridge code messages.
 */
package com.lge.sdk.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lge.sdk.core.IABLibBridgeCode;
import com.lge.sdk.core.IABUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * The helpers the billing jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {

	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void deviceInfoCutsTheModelPrefixAndThePlatformToMajorMinor() {
		// A lower-case model with its prefix and dash becomes D855, the port is dropped from the
		// host, and the platform is AN plus major.minor, then the full release.
		ShadowBuild.setModel("lg-d855");
		ShadowBuild.setVersionRelease("4.4.2-r1");
		DeviceInfo device = new DeviceInfo(context, "US.billing.test:443");
		assertEquals("D855", device.AndroidModel);
		assertEquals("AN4.4;4.4.2-r1", device.LGPlatform);
		assertEquals("US.billing.test", device.LGHost);
		assertEquals("LGSDKPRD;1.0", device.LGAgent);

		ShadowBuild.setModel("LGE970");
		ShadowBuild.setVersionRelease("5.0");
		// An empty host is accepted, and an upper-case model without a dash is cut the same way.
		device = new DeviceInfo(context, "");
		assertEquals("E970", device.AndroidModel);
		assertEquals("AN5.0;5.0", device.LGPlatform);
	}

	@Test
	public void userIsSavedAndCleared() {
		// With nothing stored, the user is NON.
		IABUser user = CommonUtil.getIABUser(context);
		assertEquals(IABUser.EnumUserType.NON, user.USER_TYPE);
		user.USER_TYPE = IABUser.EnumUserType.LIBRARY;
		user.USER_SEQ_NO = "42";
		user.COUNTRY_CODE = "KR";
		user.Save();

		// Read back through a fresh getIABUser, so Save must persist the record, not just change
		// the object.
		IABUser saved = CommonUtil.getIABUser(context);
		assertEquals(IABUser.EnumUserType.LIBRARY, saved.USER_TYPE);
		assertEquals("42", saved.USER_SEQ_NO);
		assertEquals("KR", saved.COUNTRY_CODE);

		// Clear resets the stored record to type NON and an empty sequence number.
		saved.Clear();
		assertEquals(IABUser.EnumUserType.NON, CommonUtil.getIABUser(context).USER_TYPE);
		assertEquals("", CommonUtil.getIABUser(context).USER_SEQ_NO);
	}

	@Test
	public void multiMessageIgnoresCaseAndFallsBackToEnglish() {
		// Country and language match case-insensitively. Each message has its own locales, so
		// Swedish has a dialog title but falls back to English for "service not available", and US
		// with KO also gives English.
		assertEquals(" 서비스를 이용할 수 없습니다. 다시 시도해 주세요. ", MultiMessage.getServiceNotAvailable("kr", "ko"));
		assertEquals("Service not available. Please try again.", MultiMessage.getServiceNotAvailable("SV", "SV"));
		assertEquals("Service not available. Please try again.", MultiMessage.getServiceNotAvailable("US", "KO"));
		assertEquals("You need to install (LG SmartWorld) for purchase. Continue?.", MultiMessage.getInstallSmartWorld("KR", "KO"));
		assertEquals("Obs!", MultiMessage.GetDialogTitleNotice("sv", "sv"));
		assertEquals("예", MultiMessage.GetButtonStringOK("KR", "KO"));
		assertEquals("Cancel", MultiMessage.GetButtonStringCancel("XX", "YY"));
		assertEquals("Sì", MultiMessage.GetButtonStringOK("IT", "IT"));
		assertEquals("Annulla", MultiMessage.GetButtonStringCancel("it", "it"));
	}

	@Test
	public void etagCutsEachIdTo15AndStopsAtANull() {
		SecurityUtil util = new SecurityUtil();
		// Each id is cut to 15 characters and followed by ';' before MD5, so 12345678901234567
		// becomes 123456789012345.
		assertEquals(SecurityUtil.ByteToMD5("abc;123456789012345;".getBytes()), util.makeEtag(new String[] { "abc", "12345678901234567" }));
		// A null id ends the list, so def is never hashed; a null first id gives an empty etag.
		assertEquals(SecurityUtil.ByteToMD5("abc;".getBytes()), util.makeEtag(new String[] { "abc", null, "def" }));
		assertEquals("", util.makeEtag(new String[] { null, "abc" }));
		// ByteToMD5 gives the standard MD5 digest as lower-case hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", SecurityUtil.ByteToMD5("abc".getBytes()));
	}

	@Test
	public void bridgeCodeMessages() {
		assertEquals("시스템 오류", IABLibBridgeCode.getMsg("2500"));
		assertEquals("사용자가 결제를 취소", IABLibBridgeCode.getMsg(IABLibBridgeCode.WEBVIEW_CREDIT_2201));
		// An unknown code gives an empty message, not null.
		assertEquals("", IABLibBridgeCode.getMsg("0"));
	}
}
