/*
 * Drives the purchase flow end to end under Robolectric, against the server that BillingStandIn
 * runs. Each case starts HiveActivity, waits for billing to get ready and lets it start
 * IABLibActivity. It then plays the page's part by calling the JavaScript bridge objects directly,
 * idling the main looper so posted UI work runs. Results are read from the finish intent's part,
 * code and name extras and from the stored IABUser.
 */
package com.lge.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.lge.lgworld.iab.service.LGIabCertifyService;
import com.lge.sdk.BillingStandIn;
import com.lge.sdk.common.AES;
import com.lge.sdk.common.CommonCode;
import com.lge.sdk.common.CommonUtil;
import com.lge.sdk.common.MultiMessage;
import com.lge.sdk.web.IABWebViewClient;
import com.priverio.hive.HiveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The purchase screen, password confirm and notice screen, started as the app starts them. The
 * pages' part is played by calling the billingSDK object that the code adds to each web view.
 */
@RunWith(RobolectricTestRunner.class)
public class IABLibActivityTest {

	HiveActivity hive;
	IABLibActivity activity;

	@Before
	public void setUp() throws Exception {
		// reset clears the server's recorded purchases and state, so each test starts from the
		// same point.
		BillingStandIn.start();
		BillingStandIn.reset();
		// The store app is installed, but nobody is signed in to it.
		LGIabCertifyService.install(RuntimeEnvironment.getApplication(), "", "", "", "");
	}

	@After
	public void tearDown() throws Exception {
		// Waits out every billing thread and queued message so late answers do not reach the next
		// test.
		BillingStandIn.settle();
	}

	/**
	 * With a signed-in library user stored, the purchase page opens directly instead of the
	 * sign-in dialog.
	 */
	void saveLibraryUser() {
		IABUser user = CommonUtil.getIABUser(RuntimeEnvironment.getApplication());
		user.USER_TYPE = IABUser.EnumUserType.LIBRARY;
		user.USER_SEQ_NO = "2000456";
		user.COUNTRY_CODE = "US";
		user.LANGUAGE_CODE = "EN";
		user.ACCOUNTTYPE = "ID";
		user.Save();
	}

	/**
	 * Each call builds fresh activities and overwrites hive and activity, so a test can run
	 * several purchases in turn. Billing readiness comes over HTTP on other threads, hence
	 * idleUntil rather than a single idle.
	 */
	IABLibActivity purchase(String sku) throws Exception {
		hive = Robolectric.buildActivity(HiveActivity.class).setup().get();
		assertTrue(BillingStandIn.idleUntil(() -> hive.bInAppBilling));
		hive.inappPurchase(sku, "");
		// The intent that inappPurchase started is taken back and used to build the purchase
		// screen, as the system would.
		Intent started = shadowOf(hive).peekNextStartedActivityForResult().intent;
		activity = Robolectric.buildActivity(IABLibActivity.class, started).setup().get();
		// Runs what setup posted to the main looper, such as the first page load.
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The purchase page's bridge object, registered under the name billingSDK.
	 */
	IABLibActivity.BridgeAction purchasePage() {
		return (IABLibActivity.BridgeAction) shadowOf(activity.iabWebView).getJavascriptInterface("billingSDK");
	}

	void assertFinished(String part, String code, String name) {
		assertTrue(activity.isFinishing());
		assertEquals(CommonCode.IAB_ACTIVITY_RESULT_CODE, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(part, result.getStringExtra(CommonCode.IAB_ACTIVITY_FINISH_PART));
		assertEquals(code, result.getStringExtra(CommonCode.IAB_ACTIVITY_FINISH_CODE));
		assertEquals(name, result.getStringExtra(CommonCode.IAB_ACTIVITY_FINISH_NAME));
	}

	/**
	 * Takes the hex between ?param= and the next & and decrypts it: for param=X&countryCode=US it
	 * decrypts X. Hex text holds no &, so the cut is exact.
	 */
	static String param(String url) {
		String query = url.substring(url.indexOf("?param=") + 7);
		return AES.DecryptAES(query.substring(0, query.indexOf('&')));
	}

	@Test
	public void signInThenPurchasePageThenSuccess() throws Exception {
		purchase("hive.full_game");
		// No user is stored and the store app has none signed in, so the sign-in dialog opens
		// first.
		assertTrue(IABLibActivity.loginDlg.isShowing());
		String login = shadowOf(activity.webLogin).getLastLoadedUrl();
		assertTrue(login, login.startsWith("https://US.billing.test/web/login?countryCode=US&languageCode=EN&screensize="));
		assertEquals("US", shadowOf(activity.webLogin).getLastAdditionalHttpHeaders().get("X-LG-Country"));

		IABLibLogin.BridgeAction loginPage = (IABLibLogin.BridgeAction) shadowOf(activity.webLogin).getJavascriptInterface("billingSDK");
		// A successful sign-in stores the returned user as a LIBRARY user and goes on to the
		// purchase page.
		loginPage.doEndSignIn("0", "Success", "US", "EN", "2000456", "wifi", "EMAIL");
		idle();
		IABUser user = CommonUtil.getIABUser(activity);
		assertEquals(IABUser.EnumUserType.LIBRARY, user.USER_TYPE);
		assertEquals("2000456", user.USER_SEQ_NO);
		assertEquals("EMAIL", user.ACCOUNTTYPE);

		String page = shadowOf(activity.iabWebView).getLastLoadedUrl();
		assertTrue(page, page.startsWith("https://US.billing.test/web/purchase?param="));
		assertTrue(page, page.endsWith("&countryCode=US&languageCode=EN"));
		// The encrypted param carries the user, proposal, sku and return URL; country and language
		// stay in plain text after it.
		assertTrue(param(page), param(page).startsWith("usr_no=2000456&proposal_id=HIVE3D&item_id=hive.full_game&down_ins_mod=3&"
				+ "ret_url=https://US.lgworld.com/web/purchaseReturn&"));

		purchasePage().bridgeEndBillingSubmit("0", "Success");
		idle();
		// Success finishes with part IAB_BRIDGE_END_BILLING and the page's code and message.
		assertFinished("IAB_BRIDGE_END_BILLING", "0", "Success");
	}

	@Test
	public void billingSubmitCodesKeepOrEndTheScreen() throws Exception {
		saveLibraryUser();
		// Rows are code, message and expected name. Null means the screen must stay open, 2500 is
		// replaced by the localized service message, and other codes pass their message through.
		String[][] cases = {
			{"9998", "Buy", null},
			{"2500", "x", MultiMessage.getServiceNotAvailable("US", "EN")},
			{"2214", "Invalid card number", "Invalid card number"},
			{"7777", "Other", "Other"},
		};
		for (String[] c : cases) {
			purchase("hive.coins_500");
			purchasePage().bridgeEndBillingSubmit(c[0], c[1]);
			idle();
			if (c[2] == null) assertFalse(activity.isFinishing());
			else assertFinished("IAB_BRIDGE_END_BILLING", c[0], c[2]);
		}

		// 2201 reloads the purchase page at the same path with a new param instead of finishing.
		purchase("hive.coins_500");
		String first = shadowOf(activity.iabWebView).getLastLoadedUrl();
		purchasePage().bridgeEndBillingSubmit("2201", "Again");
		idle();
		assertFalse(activity.isFinishing());
		assertTrue(shadowOf(activity.iabWebView).getLastLoadedUrl().startsWith(first.substring(0, first.indexOf("?param="))));

		// 2103 finishes the screen and also clears the stored user.
		purchasePage().bridgeEndBillingSubmit("2103", "Invalid user");
		idle();
		assertFinished("IAB_BRIDGE_END_BILLING", "2103", "Invalid user");
		assertEquals(IABUser.EnumUserType.NON, CommonUtil.getIABUser(activity).USER_TYPE);
	}

	@Test
	public void signInFailureCancelAndBackEndTheScreen() throws Exception {
		purchase("hive.full_game");
		IABLibLogin.BridgeAction loginPage = (IABLibLogin.BridgeAction) shadowOf(activity.webLogin).getJavascriptInterface("billingSDK");
		// A failed sign-in ends the screen with part IAB_LOGIN and the page's code and message.
		loginPage.doEndSignIn("2102", "Wrong password", "", "", "", "", "");
		idle();
		assertFinished("IAB_LOGIN", "2102", "Wrong password");

		purchase("hive.full_game");
		((IABLibLogin.BridgeAction) shadowOf(activity.webLogin).getJavascriptInterface("billingSDK")).cancelEndSignIn();
		idle();
		assertFinished("IAB_LOGIN", "2999", "Login cancel");

		saveLibraryUser();
		purchase("hive.full_game");
		// Back on the purchase page finishes at once, without idling, with 2999 as both code and
		// name.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFinished("IAB_WEBVIEW", "2999", "2999");
	}

	@Test
	public void accountChangeAndCardRegistration() throws Exception {
		saveLibraryUser();
		purchase("hive.full_game");
		// Switching account reopens the sign-in dialog over the purchase page.
		purchasePage().doEndOtherSignIn();
		idle();
		assertTrue(IABLibActivity.loginDlg.isShowing());

		// Cancelling the account change keeps the purchase screen.
		((IABLibLogin.BridgeAction) shadowOf(activity.webLogin).getJavascriptInterface("billingSDK")).cancelEndSignIn();
		idle();
		assertFalse(activity.isFinishing());

		// The page calls the bridge on its own thread; the web view is used on the UI thread only.
		IABLibActivity.BridgeAction bridge = purchasePage();
		// Called from a worker thread: the load is posted to the main looper, so it appears only
		// after idle.
		Thread page = new Thread(() -> bridge.bridgeEndRegisterCreditcard("0", "OK"));
		page.start();
		page.join();
		assertNotEquals("javascript:billingSubmit()", shadowOf(activity.iabWebView).getLastLoadedUrl());
		idle();
		assertEquals("javascript:billingSubmit()", shadowOf(activity.iabWebView).getLastLoadedUrl());
	}

	@Test
	public void webErrorsEndTheScreen() throws Exception {
		saveLibraryUser();
		purchase("hive.full_game");
		WebView web = activity.iabWebView;
		IABWebViewClient client = (IABWebViewClient) shadowOf(web).getWebViewClient();
		// A load error makes the client send 8001, and the screen finishes with the localized
		// service message.
		client.onReceivedError(web, -2, "host lookup", shadowOf(web).getLastLoadedUrl());
		idle();
		assertFinished("IAB_WEBVIEW", "8001", MultiMessage.getServiceNotAvailable("US", "EN"));

		purchase("hive.full_game");
		web = activity.iabWebView;
		((IABWebViewClient) shadowOf(web).getWebViewClient()).onReceivedSslError(web, new SslErrorHandler(),
				new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, shadowOf(web).getLastLoadedUrl()));
		// An SSL error ends the screen the same way, but with 8002.
		idle();
		assertFinished("IAB_WEBVIEW", "8002", MultiMessage.getServiceNotAvailable("US", "EN"));
	}

	@Test
	public void confirmPasswordOkSubmitsAndCancelResetsTheFlags() throws Exception {
		saveLibraryUser();
		purchase("hive.full_game");
		purchasePage().openConfirmPassword();
		idle();
		// confirmDlg is static on IABLibActivity, like loginDlg, so it is checked through the
		// class.
		assertTrue(IABLibActivity.confirmDlg.isShowing());
		String confirm = shadowOf(activity.webConfirm).getLastLoadedUrl();
		assertTrue(confirm, confirm.startsWith("https://US.billing.test/web/confirm?param="));
		// The confirm param holds only the stored user's sequence number and account type.
		assertEquals("userseqno=2000456&accounttype=ID", param(confirm));

		IABLibConfirm.BridgeAction confirmPage = (IABLibConfirm.BridgeAction) shadowOf(activity.webConfirm).getJavascriptInterface("billingSDK");
		confirmPage.doEndConfirmPwd("0", "Success", "US", "EN", "2000456", "wifi");
		idle();
		// Confirming runs billingSubmit on the purchase page.
		assertEquals("javascript:billingSubmit()", shadowOf(activity.iabWebView).getLastLoadedUrl());

		purchasePage().openConfirmPassword();
		idle();
		confirmPage.cancelEndConfirmPwd();
		idle();
		// Cancelling runs f_setChangeFlgs instead and keeps the screen open.
		assertEquals("javascript:f_setChangeFlgs()", shadowOf(activity.iabWebView).getLastLoadedUrl());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noticeScreenLoadsTheUrlWithTheLocaleAndCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IABLibNoticeActivity.class)
				.putExtra(IABLibNoticeActivity.EXTRA_NOTICE_URL, "https://www.lgworld.com/notice.html");
		IABLibNoticeActivity notice = Robolectric.buildActivity(IABLibNoticeActivity.class, intent).setup().get();
		// The notice URL gets countryCode and languageCode appended as a query.
		assertEquals("https://www.lgworld.com/notice.html?countryCode=US&languageCode=EN", shadowOf(notice.mWebview).getLastLoadedUrl());

		((IABLibNoticeActivity.BridgeAction) shadowOf(notice.mWebview).getJavascriptInterface("billingSDK")).cancelEndNotice();
		idle();
		// cancelEndNotice closes the notice screen.
		assertTrue(notice.isFinishing());
	}
}
