/*
 * Drives IABLibSetting from a plain Robolectric activity against BillingStandIn and checks init,
 * the notice dialogs and the item and purchase queries through the recorded callbacks. ready()
 * installs the certify service with a user sequence number, country, language and network, waits
 * for OnReadyInApp and then empties the event list, so later tests can index events.list from
 * zero. Failure cases either clear the network entries (noNetwork) or leave the certify service
 * uninstalled. Dialogs, started intents and loaded pages are read back through Robolectric's
 * shadows.
 */
package com.lge.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lge.lgworld.iab.service.LGIabCertifyService;
import com.lge.sdk.BillingStandIn;
import com.lge.sdk.common.AES;
import com.lge.sdk.common.CommonCode;
import com.lge.sdk.common.CommonUtil;
import com.lge.sdk.common.MultiMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Billing init and the data jobs, through IABLibSetting as an app calls it, against the billing
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IABLibSettingTest {

	Activity activity;
	/**
	 * Holds each callback as a string such as "OnError 2103 Invalid proposal id"; tests compare
	 * entries whole by index or look them up through has().
	 */
	BillingStandIn.Events events = new BillingStandIn.Events();

	@Before
	public void setUp() throws Exception {
		// The server is started and then reset before each test, so notices set through
		// call("/stub/notice", ...) and purchases added by recordPurchase in one test do not carry
		// into the next.
		BillingStandIn.start();
		BillingStandIn.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		BillingStandIn.settle();
	}

	IABLibSetting init() {
		// HIVE3D is the proposal id the server answers for; another id such as NOPE is expected to
		// give error 2103.
		return IABLibSetting.getInstance(activity, IABLibSetting.TIME_OUT, "HIVE3D", "", events);
	}

	IABLibSetting ready() throws Exception {
		// The certify service carries user 1000123, country US, language EN and network wifi;
		// storeAppSignInIsSavedAsPhoneClientUserAfterClearingTheOldOne expects these same values
		// in the saved user.
		LGIabCertifyService.install(RuntimeEnvironment.getApplication(), "1000123", "US", "EN", "wifi");
		IABLibSetting setting = init();
		// idleUntil returns false when the condition is not met in time, so assertTrue turns a
		// missing ready event into a failure rather than a hang.
		assertTrue(BillingStandIn.idleUntil(() -> events.has("OnReadyInApp")));
		// Clearing here drops the init events, so the first event of the test that follows is at
		// index 0.
		events.list.clear();
		return setting;
	}

	void noNetwork() {
		// Setting both the Wi-Fi and mobile entries to null leaves no network info for either
		// type, the condition under which init is expected to report 6001.
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}

	void installPackage(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/**
	 * Depth-first search of the view tree; returns the first WebView it meets, or null if there is
	 * none.
	 */
	static WebView findWebView(View view) {
		if (view instanceof WebView) return (WebView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void initReadsNoticeAndMetaFromTheServerAndGetsReady() throws Exception {
		ready();
		// HOST_PORT is expected to join the country code and the domain with a dot: US and
		// billing.test give US.billing.test.
		assertEquals("US.billing.test", IABLibSetting.HOST_PORT);
		assertEquals("900", IABLibSetting.META_CODE);
		// These fields hold encrypted text, so they are compared after AES.DecryptAES.
		assertEquals("/api/itemList", AES.DecryptAES(IABLibSetting.URL03_API_ITEM_LIST));
		assertEquals("billing.test", AES.DecryptAES(IABLibSetting.DOMAIN));
		assertEquals("US", AES.DecryptAES(IABLibSetting.COUNTRY));
	}

	@Test
	public void initWithoutNetworkGivesOnError6001() {
		noNetwork();
		init();
		// No idle wait here: the 6001 error is expected to be recorded before getInstance returns.
		assertEquals("OnError 6001 " + MultiMessage.getServiceNotAvailable("US", "EN"), events.list.get(0));
	}

	@Test
	public void initWithoutStoreAppGivesOnProcess6007AndTheInstallPrompt() throws Exception {
		init();
		// With no certify service installed, init reports 6007, shows an install prompt and never
		// reaches OnReadyInApp.
		assertTrue(BillingStandIn.idleUntil(() -> events.has("OnProcess 6007")));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(MultiMessage.getInstallSmartWorld("US", "EN"), shadowOf(prompt).getMessage().toString());
		assertFalse(events.has("OnReadyInApp"));

		// The positive button is expected to start an activity that views the store's client page.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		BillingStandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://www.lgworld.com/phoneclient", install.getDataString());
	}

	@Test
	public void storeAppSignInIsSavedAsPhoneClientUserAfterClearingTheOldOne() throws Exception {
		// An existing phone-client user with sequence number 555 is saved first; right after init
		// the saved type must be NON, which shows the old user was cleared before the new sign-in
		// completed.
		IABUser old = CommonUtil.getIABUser(activity);
		old.USER_TYPE = IABUser.EnumUserType.PHONE_CLIENT;
		old.USER_SEQ_NO = "555";
		old.Save();

		// Other packages whose names hold the store's, without its certify service, before and after it.
		installPackage("beta." + CommonCode.LG_SMART_WORLD_PACKAGE_NAME);
		LGIabCertifyService.install(RuntimeEnvironment.getApplication(), "1000123", "US", "EN", "wifi");
		installPackage(CommonCode.LG_SMART_WORLD_PACKAGE_NAME + ".widget");
		IABLibSetting setting = init();
		assertEquals(IABUser.EnumUserType.NON, CommonUtil.getIABUser(activity).USER_TYPE);

		// Waiting on getUserSeqNo rather than on an event, because the sign-in completes after
		// init returns.
		assertTrue(BillingStandIn.idleUntil(() -> "1000123".equals(setting.getUserSeqNo())));
		IABUser user = CommonUtil.getIABUser(activity);
		assertEquals(IABUser.EnumUserType.PHONE_CLIENT, user.USER_TYPE);
		assertEquals("US", user.COUNTRY_CODE);
		assertEquals("EN", user.LANGUAGE_CODE);
		assertEquals("wifi", user.NETWORK);
		assertEquals("ID", user.ACCOUNTTYPE);
	}

	@Test
	public void notice120ShowsTheNoticeAndInitGoesOn() throws Exception {
		// Code 120 is a notice that does not block init; the expected message joins msg, three
		// newlines, and startperiod and endperiod separated by " ~ ".
		BillingStandIn.call("/stub/notice", "code=120&country=US&language=EN&msg=Maintenance&startperiod=2026-12-01&endperiod=2026-12-02");
		ready();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals(MultiMessage.GetDialogTitleNotice("US", "EN"), shadowOf(notice).getTitle().toString());
		assertTrue(shadowOf(notice).getMessage().toString().contains("Maintenance\n\n\n2026-12-01 ~ 2026-12-02"));

		// Dismissing the notice must close the dialog while init still reaches OnReadyInApp.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		BillingStandIn.idleUntil(() -> events.has("OnReadyInApp"));
		assertFalse(notice.isShowing());
	}

	@Test
	public void notice120WithUrlLoadsTheWebNotice() throws Exception {
		BillingStandIn.call("/stub/notice", "code=120&country=US&language=EN&url1=https://www.lgworld.com/notice.html");
		ready();
		WebView web = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// With url1 set, the web notice loads that address with countryCode and languageCode added
		// as query parameters.
		assertEquals("https://www.lgworld.com/notice.html?countryCode=US&languageCode=EN", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void notice121BlocksInit() throws Exception {
		BillingStandIn.call("/stub/notice", "code=121&country=US&language=EN&msg=Closed");
		LGIabCertifyService.install(RuntimeEnvironment.getApplication(), "1000123", "US", "EN", "wifi");
		IABLibSetting setting = init();
		// Code 121 shows the notice and stops init: no OnReadyInApp within the explicit limit of
		// 1000, and apiMeta stays null because the meta info is never read.
		assertTrue(BillingStandIn.idleUntil(() -> setting.noticeDlg != null && setting.noticeDlg.isShowing()));
		assertTrue(shadowOf(setting.noticeDlg).getMessage().toString().startsWith("Closed"));
		assertFalse(BillingStandIn.idleUntil(() -> events.has("OnReadyInApp"), 1000));
		assertNull(setting.apiMeta);
	}

	@Test
	public void itemListHoldsTheProposalsItems() throws Exception {
		IABLibSetting setting = ready();
		setting.getItemList("HIVE3D");
		assertTrue(BillingStandIn.idleUntil(() -> events.has("OnReadyItemList")));
		// The three items come back in server order; index 1 is checked field by field.
		assertEquals(3, setting.XML_ITEM_LIST.size());
		assertEquals("hive.level_pack", setting.XML_ITEM_LIST.get(1).ITEM_ID);
		assertEquals("DURABLE", setting.XML_ITEM_LIST.get(1).ITEM_TYPE);
		assertEquals("USD", setting.XML_ITEM_LIST.get(1).CURRENCY);
		assertEquals("0.99", setting.XML_ITEM_LIST.get(1).ITEM_PRICE);

		setting.getItemList("NOPE");
		assertTrue(BillingStandIn.idleUntil(() -> events.has("OnError")));
		// Index 1 because OnReadyItemList from the first call is still at index 0.
		assertEquals("OnError 2103 Invalid proposal id", events.list.get(1));
	}

	@Test
	public void itemDetailIsFilledAndAnEmptyArgumentKeepsTheOneBefore() throws Exception {
		IABLibSetting setting = ready();
		setting.getItemDetail("HIVE3D", "hive.coins_500");
		assertTrue(BillingStandIn.idleUntil(() -> events.has("OnReadyItemDetail")));
		assertTrue(setting.XML_ITEM_DETAIL.READ_OK);
		assertEquals("CONSUMABLE", setting.XML_ITEM_DETAIL.ITEM_TYPE);
		assertEquals("1.99", setting.XML_ITEM_DETAIL.ITEM_PRICE);

		events.list.clear();
		// A blank proposal id and an empty item id are expected to leave XML_ITEM_DETAIL as the
		// previous call filled it.
		setting.getItemDetail(" ", "");
		assertTrue(BillingStandIn.idleUntil(() -> events.has("OnReadyItemDetail")));
		assertEquals("hive.coins_500", setting.XML_ITEM_DETAIL.ITEM_ID);

		setting.getItemDetail("", "hive.nothing");
		assertTrue(BillingStandIn.idleUntil(() -> events.has("OnError")));
		// Index 1: the list was cleared before the blank call, so its OnReadyItemDetail is at 0.
		assertEquals("OnError 2104 Invalid item id", events.list.get(1));
	}

	@Test
	public void purchasedListIsUnpaidUntilAPurchaseIsRecorded() throws Exception {
		IABLibSetting setting = ready();
		setting.getPurchasedList("HIVE3D", "1000123");
		assertTrue(BillingStandIn.idleUntil(() -> events.has("OnError")));
		// Without a recorded purchase the list call gives error 2004 instead of an empty list.
		assertEquals("OnError 2004 No purchase history", events.list.get(0));

		BillingStandIn.recordPurchase("1000123", "hive.full_game");
		setting.getPurchasedList("HIVE3D", "1000123");
		assertTrue(BillingStandIn.idleUntil(() -> events.has("OnReadyPurchasedList")));
		assertEquals(1, setting.XML_PURCHASED_LIST.size());
		assertEquals("hive.full_game", setting.XML_PURCHASED_LIST.get(0).ITEM_ID);
		assertEquals("Y", setting.XML_PURCHASED_LIST.get(0).USE_FLAG);
	}

	@Test
	public void callsBeforeTheMetaInfoWasReadGiveTheirErrors() {
		noNetwork();
		IABLibSetting setting = init();
		// noNetwork keeps init from reading the meta info, and bReadMetaInfo is forced false as
		// well, so each of the three calls fails before any request. Each error is recorded before
		// its call returns, so the order matches the call order. The first 12 characters, for
		// example "OnError 6004", cover just the callback name and code.
		IABLibSetting.bReadMetaInfo = false;
		events.list.clear();
		setting.getPurchasedList("HIVE3D", "1");
		setting.getItemList("HIVE3D");
		setting.getItemDetail("HIVE3D", "hive.full_game");
		assertEquals("OnError 6004", events.list.get(0).substring(0, 12));
		assertEquals("OnError 6005", events.list.get(1).substring(0, 12));
		assertEquals("OnError 6006", events.list.get(2).substring(0, 12));
	}
}
