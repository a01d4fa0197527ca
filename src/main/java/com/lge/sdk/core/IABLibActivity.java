/*
 * Runs an in-app purchase flow inside a full-screen WebView. onCreate decrypts the settings passed
 * in the launch intent into META_INFO, builds a main WebView plus two WebViews for the login and
 * password-confirm dialogs, and then either loads the purchase page for a known user or leaves
 * onResume to open the login dialog. Dialog dismiss listeners, handler messages and page scripts
 * calling the "billingSDK" bridge all lead back to showPurchasePage, a billingSubmit() script
 * call, or setFinish. setFinish reports the outcome to the caller through the result intent and
 * finishes. META_INFO, iabUser and bChangeLoginID are the state that these paths share.
 */
package com.lge.sdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lge.lgworld.iab.ILGIabCertifyService;
import com.lge.sdk.api.IABLibMetaInfo;
import com.lge.sdk.common.AES;
import com.lge.sdk.common.CommonCode;
import com.lge.sdk.common.CommonUtil;
import com.lge.sdk.common.DeviceInfo;
import com.lge.sdk.common.IABLog;
import com.lge.sdk.common.MultiMessage;
import com.lge.sdk.web.IABWebChromeClient;
import com.lge.sdk.web.IABWebView;
import com.lge.sdk.web.IABWebViewClient;
import com.lge.sdk.xml.XmlLogin;
import com.lge.sdk.xml.XmlMetaInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class IABLibActivity extends Activity {
	
	/**
	 * Intent extra key under which the caller passes a serialized IABLibSetting; onCreate reads it
	 * back with getSerializableExtra and decrypts its fields into META_INFO.
	 */
	public final static String EXTRA_IAB_SETTING = "com.lge.sdk.core.IABLibActivity.EXTRA_IAB_SETTING";	// 환경정보 전송 전용 Extra 

	ILGIabCertifyService 				mILGIabCertifyService;

	final String TAG = "IABLibActivity";

	/**
	 * Holds the plain-text URLs, domain, country and language after setDecryptMetaInfo runs; every
	 * login, confirm and purchase URL built later concatenates these values.
	 */
	XmlMetaInfo 						META_INFO = new XmlMetaInfo();
	LinearLayout 						linear = null;
	/**
	 * Encrypted settings exactly as received in the intent; after decryption it is still used for
	 * getVerifySettingInfo.
	 */
	IABLibSetting 						ENC_SETTING	= null;							// 초기화 설정값 보관용 객체 
	Handler 							handlerCommon = null;
	IABWebView 							iabWebView = null;								// main view
	WebView 							webLogin = null;								// 로그인 view
	WebView 							webConfirm = null;								// 비밀번호 확인 view
	IABWebViewClient 					iabWebClient = null;
	/**
	 * Current account, loaded from preferences through CommonUtil.getIABUser; its USER_TYPE
	 * decides whether onCreate opens the purchase page or onResume opens the login dialog. The
	 * field is refreshed only after a committed login.
	 */
	IABUser 							iabUser = null;
	SharedPreferences.Editor 			editor = null;
	IABLibMetaInfo 						apiMeta = null;
	XmlMetaInfo 						xmlMeta = null;
	boolean 							bReadPhoneUserID = false;						// 최초 생성시 phone client 사용자 확인 처리여부,  true: 처리완료, false: 처리안됨
	/**
	 * Copied from the static IABLibSetting flag in setDecryptMetaInfo; together with bOnResume it
	 * gates whether the back key finishes the activity.
	 */
	boolean 							bReadMetaInfo = false;							// 최초 MetaInfo 읽기 처리여부, true: 읽은후, false: 안읽은상태 
	/**
	 * Set to true on the first onResume and not reset anywhere in this class, so the back-key
	 * finish only applies once the activity has been resumed at least once.
	 */
	boolean 							bOnResume = false;
	/**
	 * Set by the bridge's doEndOtherSignIn and cleared in onResume; the login dialog's CANCEL
	 * branch finishes the activity only while this is false.
	 */
	boolean 							bChangeLoginID = false;							// true: 계정 변경을 시도했을 경우 , false: 현재 계정으로 구매 or 로그인 창 닫기 했을경우

	/**
	 * Static, so the dialog references are shared by every instance of this activity; the integer
	 * ids are the keys used with showDialog, onCreateDialog and onPrepareDialog.
	 */
	static IABLibLogin 					loginDlg = null;
	static final int 					iLoginDialog = 90001;							// 로그인 다이얼로그 호출 태그		
	static IABLibConfirm 				confirmDlg = null;								// Confirm Dlg Class
	static final int 					iConfirmDialog = 90002;							// 비밀번호 확인 다이얼로그 호출 태그
	
	/**
	 * Replaced with a new ProgressDialog each time a dialog is prepared; it is shown and dismissed
	 * only through messages 100 and 200 on handlerProgressDlg.
	 */
	ProgressDialog 						mProgressDlg = null;				// Progress Dialog
	Handler 							handlerProgressDlg = null;			// Progress Dialog handler
	
	/**
	 * Localized message used as the finish message for system errors in place of any server text.
	 */
	String 								SERVICE_NOT_AVAILABLE = "";			// Not Service Message


	/*============================================================================
	 * 
	 * Library 초기 생성시 호출
	 * 
	 =============================================================================*/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{   
		super.onCreate(savedInstanceState);
		
		IABLog.v(TAG, " onCreate.........................................................................................................................");
		
		// Fixes portrait orientation, so rotating the device does not change the configuration and
		// rebuild the WebViews and dialogs.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Not Service Message 설정
		SERVICE_NOT_AVAILABLE = MultiMessage.getServiceNotAvailable(CommonUtil.getLGCountry(this), CommonUtil.getLGLanguage(this));
		
		// 1. 초기 Handler setup
		setHandler();
		
		// 2. 초기 iabUser
		iabUser = CommonUtil.getIABUser(this);
		IABLog.v(TAG, "iabUser USER_SEQ_NO="+iabUser.USER_SEQ_NO);
		IABLog.v(TAG, "iabUser COUNTRY_CODE="+iabUser.COUNTRY_CODE);
		IABLog.v(TAG, "iabUser LANGUAGE_CODE="+iabUser.LANGUAGE_CODE);
		IABLog.v(TAG, "iabUser NETWORK="+iabUser.NETWORK);
		IABLog.v(TAG, "iabUser USER_TYPE="+iabUser.USER_TYPE);
		
		// 3. 초기 WebViewClient 설정
		iabWebClient = new IABWebViewClient(this, handlerCommon);
		
		// 4. 초기 ProgressDialog 생성
    	IABWebViewClient.mProgressDlg = CommonUtil.getProgressDialog(IABLibActivity.this, "", "Loading ...");
    	// The progress dialog is created before iabWebView exists, but this listener only reads
    	// the field when the dialog is cancelled, by which time step 8 has assigned it. Cancelling
    	// stops the main page load and reports a cancel with the IAB_WEBVIEW_PROGRESS part.
    	IABWebViewClient.mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				
				// 1. WebView stop
				iabWebView.stopLoading();
				
				try {
					Thread.sleep(50);
					setFinish(CommonCode.FinishPart.IAB_WEBVIEW_PROGRESS, CommonCode.IAB_CANCEL_CODE, CommonCode.IAB_CANCEL_CODE_MSG);
				} catch (InterruptedException e) { e.printStackTrace(); }
				
			}
		});

    	// 5. Smartworld 설치 유무 확인
    	try {
    		// When the phone client is not installed, the activity finishes with
    		// IAB_SETTING_NO_PHONECLIENT and a localized install message. finish() does not return
    		// from onCreate, so the steps below still run in this pass.
    		if(CommonUtil.isInstallLGSmartWorld(this) == CommonCode.PhoneClientStatus.NOT_INSTALL) {
				IABLog.v(TAG, "LG SmartWorld Not Install");
				setFinish(CommonCode.FinishPart.IAB_ACTIVITY, CommonCode.IAB_SETTING_NO_PHONECLIENT, 
						MultiMessage.getInstallSmartWorld(CommonUtil.getLGCountry(this), CommonUtil.getLGLanguage(this)));
    		}
    	} catch (Exception e) {
    		// Any exception from the install check is only logged; setup continues as if the check
    		// had passed.
    		IABLog.v(TAG, "ILGIabCertifyService bind service Error:"+e.toString());
		}
    	
		IABLog.v(TAG, "ILGIabCertifyService.class.getName()="+ILGIabCertifyService.class.getName());

		
		// 6. 설정값 추출 
		ENC_SETTING = (IABLibSetting)getIntent().getSerializableExtra(EXTRA_IAB_SETTING);
		Log.v(TAG, "OnCreate.......................................................................................................................................");
		// HOST_PORT is a static field of IABLibSetting, read through the class rather than through
		// ENC_SETTING.
		Log.v(TAG, "ENC_SETTING HOST_PORT="+IABLibSetting.HOST_PORT);
		Log.v(TAG, ".......................................................................................................................................................");

		// 7. 설정값 복호화 ( AES )
		setDecryptMetaInfo(ENC_SETTING);

		// 8. WebView Setup
		iabWebView = setIABWebView();
		webLogin = setWebViewLogin();
		webConfirm = setWebViewConfirm();
		
		
		// 9. 완성된 webview를 LinearLayout에 넣음
		linear = setLinearLayout();
		// Only the main view goes into the layout and fills it in both directions; the other two
		// WebViews are shown inside their dialogs.
		linear.addView(iabWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		// 10. 최종결과를 연결함
		this.setContentView(linear);
		
		// 초기 설정값 validation check
		boolean isVerify = ENC_SETTING.getVerifySettingInfo();
		// A failed validation finishes with the IAB_SETTING_INITIALIZE part and returns, so the
		// purchase page is not loaded.
		if(!isVerify) {
			IABLog.v(TAG, "IABLibActivity onCreate setting.getVerifySettingInfo() ");
			setFinish(CommonCode.FinishPart.IAB_SETTING_INITIALIZE, "OnCreate", "초기 설정값 오류");
			return;
		}

		// 사용자 정보가 있으면 구매 페이지 실행
		if(iabUser.USER_TYPE == IABUser.EnumUserType.PHONE_CLIENT || iabUser.USER_TYPE == IABUser.EnumUserType.LIBRARY) {
			IABLog.v(TAG, " onCreate..............EnumUserType.PHONE_CLIENT OR LIBRARY getReadMetaInfo( ) Call");
			showPurchasePage();
		} else {
			IABLog.v(TAG, " onCreate.........................................................................................................................EnumUserType.NONE ");
		}
	}
		
	/**
	 * Builds the main purchase view. Each instance exposes a BridgeAction as the JavaScript object
	 * "billingSDK", so page scripts can call its public methods. Cache use is turned off, so every
	 * load fetches from the network. Page events go to iabWebClient, which was constructed with
	 * handlerCommon.
	 */
	private IABWebView setIABWebView() {
		IABWebView iwebView = new IABWebView(this);
		iwebView.addJavascriptInterface(new BridgeAction(this) ,"billingSDK");
		iwebView.getSettings().setAppCacheEnabled(false);
		iwebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		iwebView.getSettings().setJavaScriptEnabled(true);
		iwebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		iwebView.setHorizontalScrollBarEnabled(false); 
		iwebView.setVerticalScrollbarOverlay(true);  
		iwebView.getSettings().setLoadsImagesAutomatically(true);
		iwebView.setWebChromeClient(new IABWebChromeClient());
		iwebView.getSettings().setSavePassword(false);
		iwebView.setWebViewClient(iabWebClient);
		iwebView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IABLog.v(TAG, "WebView setOnClickListener ...................");
				
			}
		});
		return iwebView;
	}
	
	/**
	 * Login view with the same bridge object name and JavaScript enabled; its WebViewClient and
	 * URL are set each time onPrepareDialog runs for the login dialog.
	 */
	private WebView setWebViewLogin() {
		WebView webView = new WebView(this);
		webView.addJavascriptInterface(new BridgeAction(this) ,"billingSDK");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setWebChromeClient(new IABWebChromeClient());
		return webView;
	}
	/**
	 * Password-confirm view built the same way as the login view; onPrepareDialog sets its
	 * WebViewClient and URL before each show.
	 */
	private WebView setWebViewConfirm() {
		WebView webView = new WebView(this);
		webView.addJavascriptInterface(new BridgeAction(this) ,"billingSDK");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setWebChromeClient(new IABWebChromeClient());
		return webView;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs the login result extra and then defers to the default handling; no state is
		// changed here.
		IABLog.v("IAB", "IABLibActivity - onActivityResult- resultCode="+resultCode+" -- data="+data.getStringExtra(CommonCode.LOGIN_RESULT_NAME));
		super.onActivityResult(requestCode, resultCode, data);
	}



	/*============================================================================
	 * 
	 * 사용자 정보가 없으면 로그인 창을 띄운다.
	 * 
	 =============================================================================*/
	@Override
	protected void onResume() {
		
		IABLog.v(TAG, " onResume............................................");
		
		// 계정 변경시  
		if(iabUser.USER_TYPE == IABUser.EnumUserType.NON) {
			IABLog.v(TAG, " onResume............................................ Call Login Dialog");
			bChangeLoginID = false;
			handlerCommon.sendEmptyMessage(CommonCode.MSG_LOGIN_OPEN);
		}
		
		bOnResume = true;
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		IABLog.v(TAG, " onPause............................................");
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		IABLog.v(TAG, "IABLibActivity onStop.");
	}
	
	/**
	 * METAINFO 정보 설정 (함수명 : setDecryptMetaInfo)
	 * @param pEncSetting
	 */
	private void setDecryptMetaInfo(IABLibSetting pEncSetting) {
		
		// Each field is decrypted on its own with AES.DecryptAES. Of the results, this class reads
		// URL05 (login), URL06 (confirm), URL07 (purchase page), URL08 (return path), DOMAIN,
		// COUNTRY and LANGUAGE.
		META_INFO.URL01_API_PURCHASE_LIST 		= AES.DecryptAES(pEncSetting.URL01_API_PURCHASE_LIST);
		META_INFO.URL02_API_PURCHASE_AUTH 		= AES.DecryptAES(pEncSetting.URL02_API_PURCHASE_AUTH);
		
		META_INFO.URL03_API_ITEM_LIST 			= AES.DecryptAES(pEncSetting.URL03_API_ITEM_LIST);
		META_INFO.URL04_API_ITEM_DETAIL 		= AES.DecryptAES(pEncSetting.URL04_API_ITEM_DETAIL);
		META_INFO.URL05_WV_LOGIN_URL 			= AES.DecryptAES(pEncSetting.URL05_WV_LOGIN_URL);
		META_INFO.URL06_WV_CONFIRM_URL 			= AES.DecryptAES(pEncSetting.URL06_WV_CONFIRM_URL);
		META_INFO.URL07_PURCHASE_PAGE_URL 		= AES.DecryptAES(pEncSetting.URL07_PURCHASE_PAGE_URL);
		META_INFO.URL08_PURCHASE_RETURN_URL 	= AES.DecryptAES(pEncSetting.URL08_PURCHASE_RETURN_URL);
				
		META_INFO.URL09_PHONECLIENT_URL 		= AES.DecryptAES(pEncSetting.URL09_PHONECLIENT_URL);
		META_INFO.URL10_CREDIT_CARD_URL 		= AES.DecryptAES(pEncSetting.URL10_CREDIT_CARD_URL);
		META_INFO.URL11_CREDIT_RETURN_URL 		= AES.DecryptAES(pEncSetting.URL11_CREDIT_RETURN_URL);
		
		META_INFO.URL12_TEMP_URL1 				= AES.DecryptAES(pEncSetting.URL12_TEMP_URL1);
		META_INFO.URL13_TEMP_URL2 				= AES.DecryptAES(pEncSetting.URL13_TEMP_URL2);
		META_INFO.URL14_TEMP_URL3 				= AES.DecryptAES(pEncSetting.URL14_TEMP_URL3);
		META_INFO.URL15_TEMP_URL4 				= AES.DecryptAES(pEncSetting.URL15_TEMP_URL4);
		
		META_INFO.DOMAIN 						= AES.DecryptAES(pEncSetting.DOMAIN);
		META_INFO.COUNTRY 						= AES.DecryptAES(pEncSetting.COUNTRY);
		META_INFO.LANGUAGE 						= AES.DecryptAES(pEncSetting.LANGUAGE);
		// Not encrypted: the flag is copied straight from the static field on IABLibSetting.
		bReadMetaInfo 							= IABLibSetting.bReadMetaInfo;


		IABLog.v(TAG, "META_INFO - CODE="+META_INFO.CODE);
		IABLog.v(TAG, "META_INFO - COUNTRY="+META_INFO.COUNTRY);
		IABLog.v(TAG, "META_INFO - LANGUAGE="+META_INFO.LANGUAGE);
		IABLog.v(TAG, "META_INFO - DOMAIN="+META_INFO.DOMAIN);
		IABLog.v(TAG, "META_INFO - URL01_API_PURCHASE_LIST="+META_INFO.URL01_API_PURCHASE_LIST);
		IABLog.v(TAG, "META_INFO - URL02_API_PURCHASE_AUTH="+META_INFO.URL02_API_PURCHASE_AUTH);
		IABLog.v(TAG, "META_INFO - URL03_API_ITEM_LIST="+META_INFO.URL03_API_ITEM_LIST);
		IABLog.v(TAG, "META_INFO - URL04_API_ITEM_DETAIL="+META_INFO.URL04_API_ITEM_DETAIL);
		IABLog.v(TAG, "META_INFO - URL05_WV_LOGIN_URL="+META_INFO.URL05_WV_LOGIN_URL);
		IABLog.v(TAG, "META_INFO - URL06_WV_CONFIRM_URL="+META_INFO.URL06_WV_CONFIRM_URL);
		IABLog.v(TAG, "META_INFO - URL07_PURCHASE_PAGE_URL="+META_INFO.URL07_PURCHASE_PAGE_URL);
		IABLog.v(TAG, "META_INFO - URL08_PURCHASE_RETURN_URL="+META_INFO.URL08_PURCHASE_RETURN_URL);
		IABLog.v(TAG, "META_INFO - URL09_PHONECLIENT_URL="+META_INFO.URL09_PHONECLIENT_URL);
		IABLog.v(TAG, "META_INFO - URL10_CREDIT_CARD_URL="+META_INFO.URL10_CREDIT_CARD_URL);
		IABLog.v(TAG, "META_INFO - URL11_CREDIT_RETURN_URL="+META_INFO.URL11_CREDIT_RETURN_URL);
		IABLog.v(TAG, "META_INFO - DOMAIN="+META_INFO.DOMAIN);
		IABLog.v(TAG, "META_INFO - COUNTRY="+META_INFO.COUNTRY);
		IABLog.v(TAG, "META_INFO - LANGUAGE="+META_INFO.LANGUAGE);

	}
	
	
	/**
	 * Call to Handler(함수명 : setHandler())
	 */
	protected void setHandler() {
		
		// The no-argument Handler binds to the looper of the thread creating it, which is the main
		// thread in onCreate. Messages sent from bridge calls or the WebViewClient therefore run
		// here on the UI thread. It must exist before step 3, which passes it to IABWebViewClient.
		handlerCommon = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				
				IABLog.v(TAG, " handlerCommon...................................................................................................................");
				
				switch (msg.what) {
					
					
					// Codes 8001 and 8002 both stop the main page and finish with the code as
					// text, for example "8001", and with the service-unavailable message.
					case 8001:
						iabWebView.stopLoading();
						setFinish(CommonCode.FinishPart.IAB_WEBVIEW, Integer.toString(msg.what), SERVICE_NOT_AVAILABLE);
						break;
						
					case 8002:
						iabWebView.stopLoading();
						setFinish(CommonCode.FinishPart.IAB_WEBVIEW, Integer.toString(msg.what), SERVICE_NOT_AVAILABLE);
						break;
						
					// With managed dialogs, showDialog calls onCreateDialog only the first time
					// for an id, but calls onPrepareDialog on every show; that is where the login
					// URL is loaded.
					case CommonCode.MSG_LOGIN_OPEN:	// Login 창 띄우기
						IABLog.v(TAG, " setHandler - handlerCommon - iLoginDialog...");
						showDialog(iLoginDialog);
						break;
						
					// Same path as login, but for the confirm dialog; it is reached through
					// openConfirmPassword on the bridge.
					case CommonCode.MSG_CONFIRM_OPEN:	// 비밀번호 확인  창 띄우기
						IABLog.v(TAG, " setHandler  - handlerCommon -  iLoginDialog...");
						showDialog(iConfirmDialog);
						break;
						
					// This code only logs; it does not dismiss anything.
					case 301001:	// Login 창 종료
						IABLog.v(TAG, " setHandler - handlerCommon - Dismiss...");
						break;
						
					
				default:
					break;
				}
			}
		};
		
		
		// Message 100 shows mProgressDlg and 200 dismisses it. Both checks for null and for the
		// current showing state, so a repeated or early message does nothing.
		handlerProgressDlg = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				IABLog.v(TAG, "handlerProgressDlg=================msg="+msg.getData().toString());
				
				switch (msg.what) {
				case 100:
					if(mProgressDlg != null) {
						if(!mProgressDlg.isShowing()) mProgressDlg.show();
					}
					break;
				case 200:
					if(mProgressDlg != null) {
						if(mProgressDlg.isShowing()) mProgressDlg.dismiss();
					}
					break;
				}
			}
		};
		
	}
	
	// 백 버튼 onKeyUp 이벤트 처리부
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		IABLog.v(TAG, "onKeyUp keyCode="+keyCode+" - event="+event.toString());
		
		// Back finishes with a cancel only after a resume and with the meta-info flag set, passing
		// IAB_CANCEL_CODE as both code and message; otherwise the key falls through to the default
		// Activity handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && bOnResume && bReadMetaInfo)	// Back 버튼 클릭시 종료
		{
			setFinish(CommonCode.FinishPart.IAB_WEBVIEW, CommonCode.IAB_CANCEL_CODE, CommonCode.IAB_CANCEL_CODE);
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	
	/**
	 * Vertical, centered, white container that holds only the main WebView.
	 */
	private LinearLayout setLinearLayout() {
		LinearLayout linear = new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER);
		linear.setBackgroundColor(Color.WHITE);
		return linear;
	}
	
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}


	/*============================================================================
	 * 
	 * 구매 페이지 URL 조합 및 이동처리 부분
	 * 
	 =============================================================================*/
	private void showPurchasePage() {

		// Builds and loads the purchase URL: https, host, then the URL07 path, then "?param=" with
		// an AES-encrypted query. Called from onCreate for a known user, after a committed login,
		// and when the bridge reports code 2201.
		IABLog.v(TAG, "IABLibActivity showPurchasePage start.....");

		// 단말기 정보 수집 ================================================================
		DeviceInfo dcInfo = new DeviceInfo(this, IABLibSetting.HOST_PORT);

		IABLog.v(TAG, "IABLibActivity showPurchasePage dcInfo.LGPlatform="+dcInfo.LGPlatform);
		IABLog.v(TAG, "IABLibActivity showPurchasePage dcInfo.AndroidModel="+dcInfo.AndroidModel);
		IABLog.v(TAG, "IABLibActivity showPurchasePage dcInfo.AndroidVersion="+dcInfo.AndroidVersion);
		IABLog.v(TAG, "IABLibActivity showPurchasePage dcInfo.AndroidRelease="+dcInfo.AndroidRelease);
		IABLog.v(TAG, "IABLibActivity showPurchasePage dcInfo.AndroidReleaseSDK_INT="+dcInfo.AndroidReleaseSDK_INT);
		

		// The shared progress dialog is set back to "Loading ...", because loadURL_ConfirmPW
		// switches it to "Processing ... ".
		IABWebViewClient.mProgressDlg.setMessage("Loading ...");

		// Param 조합 ================================================================
		long lTime = System.currentTimeMillis( );
		Date dayTime = new Date( lTime );
		// Two formats are concatenated into a 14-digit local timestamp, date digits first and then
		// hour, minute and second.
		SimpleDateFormat sdfDay = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdfTime = new SimpleDateFormat("HHmmss");
		
		// Shadows the field: it reloads the user from preferences so a login just committed is
		// used, without changing the activity's iabUser.
		IABUser iabUser = CommonUtil.getIABUser(this); 					// user 정보 조회
		// Codes are uppercased, for example "us" becomes "US", for the host name, the query and
		// the headers.
		String UserLanguageCode = iabUser.LANGUAGE_CODE.toUpperCase();
		String UserCountryCode = iabUser.COUNTRY_CODE.toUpperCase();
		
		/* DEV 버전인경우 */
		String UserHostPort = "";
		// When the SDK name constant equals the development value, the configured HOST_PORT is
		// used as is. Otherwise the host is country plus "." plus DOMAIN, for example "US" and
		// "example.com" give "US.example.com".
		if(CommonCode.HTTP_HEADER_SDK_NAME.equals("LGSDKDEV")) {
			UserHostPort = IABLibSetting.HOST_PORT;
		} else {
			UserHostPort = UserCountryCode+"."+META_INFO.DOMAIN;
		}
		String sUrl = "https://"+UserHostPort+META_INFO.URL07_PURCHASE_PAGE_URL;

		String param = "";
		// Plain query before encryption. down_ins_mod is fixed at "3", network is empty and
		// iab_mode is "Y". ret_url is built from the country code, a fixed host and the URL08
		// path, not from DOMAIN.
		param += "usr_no="+iabUser.USER_SEQ_NO;					// 사용자번호
		param += "&proposal_id="+IABLibSetting.PROPOSAL_ID;					// 콘텍스트정보 PROPOSAL ID
		param += "&item_id="+IABLibSetting.ITEM_ID;							// 아이템 ID
		param += "&down_ins_mod="+"3";						// 설치모드
		param += "&ret_url="+"https://"+UserCountryCode+".lgworld.com"+META_INFO.URL08_PURCHASE_RETURN_URL;	// 구매 완료 후 이동 URL
		param += "&platform_code="+dcInfo.AndroidVersion;		// 플랫폼 버전
		param += "&model_code="+dcInfo.AndroidModel+"-"+META_INFO.COUNTRY;			// 모델 코드
		param += "&network="+"";									// 네트워크정보
		param += "&iab_mode="+"Y";									// IAB 처리 여부 플레그 Y/N
		// The example in the existing comment shows the shape: date digits followed directly by
		// time digits.
		param += "&time="+sdfDay.format( dayTime )+sdfTime.format( dayTime );				// YYYYMMDDHHMMSS Ex>20110920163200
		param += "&screensize="+dcInfo.SCREEN_WIDTH;		// Add Screen Width
		param += "&release="+dcInfo.AndroidReleaseSDK_INT;

		param += "&languageCode="+UserLanguageCode;
		param += "&countryCode="+UserCountryCode;		

		// 처리URL+옵션 파라미터 Encrypt
		String encParam = AES.EncryptAES(param);
		encParam += "&countryCode="+UserCountryCode;
		encParam += "&languageCode="+UserLanguageCode;
		sUrl += "?param="+encParam;

		/* Param Log ========================================================================================================== */
		IABLog.v(TAG, "IABLibActivity showPurchasePage() ===============================================");
		IABLog.v(TAG, "IABLibActivity showPurchasePage() param="+param);
		IABLog.v(TAG, "IABLibActivity showPurchasePage() URL="+sUrl);
		IABLog.v(TAG, "IABLibActivity META_INFO.COUNTRY="+META_INFO.COUNTRY);
		IABLog.v(TAG, "IABLibActivity META_INFO.LANGUAGE="+META_INFO.LANGUAGE);
		
		IABLog.v(TAG, "IABLibActivity showPurchasePage() ===============================================");
		
		/* WebView Header Setting =========================================================================================================== */
		HashMap<String, String> hMap = CommonUtil.getWebViewHttpHeader(UserCountryCode, UserLanguageCode);
		if(iabWebView == null) {
			setFinish(CommonCode.FinishPart.IAB_WEBVIEW, CommonCode.IAB_PURCHASE_ERROR_CODE, SERVICE_NOT_AVAILABLE);
		} else {
			iabWebView.loadUrl(sUrl, hMap);
		}		
	}
	

	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		// strURL stays empty because the actual page is loaded into the dialog's WebView later, in
		// onPrepareDialog.
		Dialog dlg = null;
		String strURL = "";
		
		switch (id) {
		
		case iLoginDialog:
			// The login dialog wraps webLogin. When it closes, its XML_LOGIN holds the outcome,
			// and the dismiss listener below acts on the STATUS value OK, FAIL or CANCEL.
			loginDlg = new IABLibLogin(this, android.R.style.Theme_Dialog, strURL, webLogin);	
						
			loginDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					
					IABLog.v(TAG, "onCreateDialog/////////////////////////////////////////////////////////   onDismiss");
					
					IABLibLogin loginTmpDlg = (IABLibLogin)dialog;
					XmlLogin xmlLogin = loginTmpDlg.XML_LOGIN;
							// On OK, the trimmed login fields are written to preferences with
							// usertype LIBRARY, so later getIABUser calls return a LIBRARY user
							// and onResume no longer opens the login dialog.
							if(xmlLogin.STATUS.equals("OK")) {
								
								IABLog.v("IAB", "IABLibActivity - onActivityResult------------------- LOGIN_DATA_SUCCESS ");
								xmlLogin.CODE.trim();
								xmlLogin.MSG.trim();
								String userSeqNo = xmlLogin.USER_SEQ_NO.trim();
								String countryCode = xmlLogin.COUNTRY_CODE.trim();
								String languageCode = xmlLogin.LANGUAGE_CODE.trim();
								String network = xmlLogin.NETWORK.trim();
								String accounttype = xmlLogin.ACCOUNTTYPE.trim();
								
								
								IABLog.v("IAB", "IABLibActivity - onActivityResult------------------- userSeqNo="+userSeqNo);
								IABLog.v("IAB", "IABLibActivity - onActivityResult------------------- countryCode="+countryCode);
								IABLog.v("IAB", "IABLibActivity - onActivityResult------------------- languageCode="+languageCode);
								IABLog.v("IAB", "IABLibActivity - onActivityResult------------------- network="+network);
								IABLog.v("IAB", "IABLibActivity - onActivityResult------------------- accounttype="+accounttype);
								
								// 저장소에 로그인 정보 넣기
								editor = CommonUtil.getIPreference(IABLibActivity.this).edit();
								editor.putString("userSeqNo", userSeqNo);
								editor.putString("countryCode", countryCode);
								editor.putString("languageCode", languageCode);
								editor.putString("network", network);
								editor.putString("accounttype", accounttype);
								editor.putString("usertype", IABUser.EnumUserType.LIBRARY.toString());
								
								// commit writes synchronously and returns whether the write
								// succeeded. Only then is the iabUser field reloaded and the
								// purchase page opened; if the commit fails, the dialog simply
								// closes.
								boolean bCommit = editor.commit();
								IABLog.v("IAB", "IABLibActivity - onActivityResult------------------- LOGIN_DATA SAVE bCommit="+bCommit);
								
								
								if(bCommit) {
									iabUser = CommonUtil.getIABUser(IABLibActivity.this);
									IABLog.v("IAB", "IABLibActivity - onActivityResult------------------- iabUser.USER_SEQ_NO ="+iabUser.USER_SEQ_NO+"---USER_TYPE="+iabUser.USER_TYPE);
									
									showPurchasePage();
									
								} 	// if(bCommit)
								
							}		// if(xmlLogin.STATUS.equals("OK"))
							else if(xmlLogin.STATUS.equals("FAIL")) {
								IABLog.v("IAB", "IABLibActivity - onActivityResult--------------------LOGIN_DATA_FAIL");
								setFinish(CommonCode.FinishPart.IAB_LOGIN, xmlLogin.CODE, xmlLogin.MSG);
							}
							else if(xmlLogin.STATUS.equals("CANCEL")) {
								
								IABLog.v("IAB", "IABLibActivity - onActivityResult--------------------LOGIN_DATA_CANCEL");
								
								// 계정 변경 취소시 (화면이동안함)
								if(bChangeLoginID == false) {
									setFinish(CommonCode.FinishPart.IAB_LOGIN, xmlLogin.CODE, xmlLogin.MSG);
								}
							}
							loginTmpDlg.dismiss();
							loginDlg.dismiss();
				}
			});
			dlg = loginDlg;
			
			break;
			
		case iConfirmDialog:
			
			// The confirm dialog comes from IABLibConfirm.getInstance and wraps webConfirm; its
			// result is read from XML_LOGIN in the same way as for login.
			confirmDlg = IABLibConfirm.getInstance(this, android.R.style.Theme_Dialog, strURL, webConfirm);
			confirmDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {

					IABLibConfirm confirmTmpDlg = (IABLibConfirm)dialog;
					XmlLogin xmlLogin = confirmTmpDlg.XML_LOGIN;								// 로그인 정보
							
							IABLog.v(TAG, " iConfirmDialog onCreateDialog/////////////////////////////////////////////////////////   onDismiss");
							// Only OK with CODE "0" submits the purchase through billingSubmit()
							// on the main page; OK with any other code just closes the dialog.
							if(xmlLogin.STATUS.equals("OK")) {
								
								/**
								 *  confirm성공후 처리로직( 결제처리 )
								 */
								if(xmlLogin.CODE.equals("0")) {
									loadURL_ConfirmPW();
								}												
							} 
							else if(xmlLogin.STATUS.equals("FAIL")) {
								IABLog.v(TAG, " iConfirmDialog onCreateDialog -  onDismiss Confirm 실패");
							}
							else if(xmlLogin.STATUS.equals("CANCEL")) {
								IABLog.v(TAG, " iConfirmDialog onCreateDialog -  onDismiss Confirm 취소");
								iabWebView.loadUrl("javascript:f_setChangeFlgs()");
							}
							confirmTmpDlg.dismiss();
							confirmDlg.dismiss();
				}
			});
			dlg = confirmDlg;
			
			break;
			
		}
		
		return dlg;
	}
	
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		
		// Runs before every show of either dialog, so each URL is rebuilt from the user data
		// stored at that moment.
		DeviceInfo dcInfo = new DeviceInfo(this, IABLibSetting.HOST_PORT);
		IABUser iabUser = CommonUtil.getIABUser(this);

		String UserCountryCode;
		String UserLanguageCode;
		
		// If either stored code is blank, both values come from META_INFO without uppercasing;
		// otherwise both stored codes are uppercased. For example, country "" and language "en"
		// give the META_INFO pair.
		if(iabUser.COUNTRY_CODE.trim().equals("") || iabUser.LANGUAGE_CODE.trim().equals(""))
		{
			UserCountryCode = META_INFO.COUNTRY;
			UserLanguageCode = META_INFO.LANGUAGE;
		}else
		{
			UserCountryCode = iabUser.COUNTRY_CODE.toUpperCase();
			UserLanguageCode = iabUser.LANGUAGE_CODE.toUpperCase();
		}
		
		String UserHostPort = "";
		// Same host rule as showPurchasePage: HOST_PORT for the development SDK name, otherwise
		// the country code plus "." plus DOMAIN.
		if(CommonCode.HTTP_HEADER_SDK_NAME.equals("LGSDKDEV")) UserHostPort = IABLibSetting.HOST_PORT;
		else UserHostPort = UserCountryCode+"."+META_INFO.DOMAIN;
		
		IABLog.v(TAG, "////////////////////////////////////////////////// onPrepareDialog ////////////////////////////////////////////////////");
		
		super.onPrepareDialog(id, dialog);

		String param = "";
		String strURL = "";
		String strCfmURL = "";
		HashMap<String, String> hMap;
		
		switch (id) 
		{
			case iLoginDialog:
				// 최초 Progress Show Start
				IABLog.v(TAG, " onPrepareDialog - Login  - mProgressDlg -  new ProgressDialog()");
				// A new progress dialog bound to the dialog's context. Back dismisses it and
				// returns false; every other key returns true, so it is consumed while loading.
				mProgressDlg = new ProgressDialog(dialog.getContext());
				mProgressDlg.setMessage("Loading ...");
				mProgressDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								return false;
							}
							return true;
						}
				});
				IABLog.v(TAG, " onPrepareDialog - Login  - handlerProgressDlg -  sendEmptyMessage(100)");
				// Shown through the handler; the WebViewClient set below sends 200 from
				// onPageFinished to dismiss it.
				handlerProgressDlg.sendEmptyMessage(100);
				
				
				// The login query goes in plain text: countryCode, languageCode, screensize and
				// release. The confirm query, by contrast, encrypts the user fields.
				param = "";
				IABLog.v(TAG, " onPrepareDialog - Login  - UserCountryCode -  UserLanguageCode Check");
				if(UserCountryCode.trim().equals("") && UserLanguageCode.trim().equals("")) {
					param += "countryCode="+META_INFO.COUNTRY;
					param += "&languageCode="+META_INFO.LANGUAGE;
					IABLog.v(TAG, " onPrepareDialog - Login  - UserCountryCode -  UserLanguageCode Null ==> Meta_Info Login");
				} else {
					param += "countryCode="+UserCountryCode;
					param += "&languageCode="+UserLanguageCode;
					IABLog.v(TAG, " onPrepareDialog - Login  - UserCountryCode -  UserLanguageCode UserInfo OK ");
				}
				param += "&screensize="+dcInfo.SCREEN_WIDTH;
				param += "&release="+dcInfo.AndroidReleaseSDK_INT;
				
				IABLog.v(TAG, "IABLibActivity onPrepareDialog - Login ------------------- Login param="+param);
				strURL = "https://"+UserHostPort+META_INFO.URL05_WV_LOGIN_URL.trim()+"?"+param;
				
				IABLog.v(TAG, "IABLibActivity onPrepareDialog -------------- ENC_SETTING.USE_SSL="+IABLibSetting.USE_SSL);
				IABLog.v(TAG, "IABLibActivity onPrepareDialog -------------- Login URL="+strURL);
				// A new client replaces the previous one on every preparation. The error callbacks
				// only log and then call the default WebViewClient handling, whose SSL-error
				// default cancels the load.
				webLogin.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						handlerProgressDlg.sendEmptyMessage(200);
						IABLog.v(TAG, " onPrepareDialog - Login onPageFinished  ---------------------  ");
						super.onPageFinished(view, url);
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						IABLog.v(TAG, " onPrepareDialog - Login onReceivedError  ---------------------  ");
						super.onReceivedError(view, errorCode, description, failingUrl);
					}

					@Override
					public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
						IABLog.v(TAG, " onPrepareDialog - Login onReceivedSslError  ---------------------  ");
						super.onReceivedSslError(view, handler, error);
					}
				});
				
				
				// Login WebView Load
				hMap = CommonUtil.getWebViewHttpHeader(UserCountryCode, UserLanguageCode);
				IABLog.v(TAG, " onPrepareDialog HEADER======================================= ");
				IABLog.v(TAG, "COUNTRY="+META_INFO.COUNTRY);
				IABLog.v(TAG, "LANGUAGE="+META_INFO.LANGUAGE);
				// The header map is read under the keys X-LG-Agent, X-LG-Country and X-LG-Language
				// for logging.
				IABLog.v(TAG, "Agent="+hMap.get("X-LG-Agent").toString());
				IABLog.v(TAG, "Country="+hMap.get("X-LG-Country").toString());
				IABLog.v(TAG, "Language="+hMap.get("X-LG-Language").toString());
				IABLog.v(TAG, " onPrepareDialog  - webLogin loadUrl");
				// Color value 0 is fully transparent, so the dialog's theme shows behind the page.
				webLogin.setBackgroundColor(0);
				webLogin.loadUrl(strURL, hMap);
				
				break;
				
			case iConfirmDialog:
				
				// Any ACCOUNTTYPE other than "" or "ID" is sent as "EMAIL"; an empty or "ID" value
				// is sent as "ID".
				String accounttype  = "EMAIL";
				if(iabUser.ACCOUNTTYPE.equals("") || iabUser.ACCOUNTTYPE.equals("ID")) accounttype = "ID";
				
				/***** Dialog Page Setting Start ****************************************** */
				
				// 최초 Progress Show Start
				IABLog.v(TAG, " onPrepareDialog  - iConfirmDialog  mProgressDlg -  new ProgressDialog()");
				mProgressDlg = new ProgressDialog(dialog.getContext());
				mProgressDlg.setMessage("Loading ...");
				mProgressDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								return false;
							}
							return true;
						}
				});
				IABLog.v(TAG, " onPrepareDialog  - iConfirmDialog  handlerProgressDlg -  new sendEmptyMessage(100)");
				handlerProgressDlg.sendEmptyMessage(100);
				
				
				param = "";
				// 사용자번호, 계정유형은 암호화하여 전달
				param += AES.EncryptAES("userseqno="+iabUser.USER_SEQ_NO+"&accounttype="+accounttype);
				param += "&countryCode="+UserCountryCode;
				param += "&languageCode="+UserLanguageCode;
				param += "&screensize="+dcInfo.SCREEN_WIDTH;
				param += "&release="+dcInfo.AndroidReleaseSDK_INT;
				
				IABLog.v(TAG, "IABLibActivity onPrepareDialog ----- Confirm param="+"userseqno="+iabUser.USER_SEQ_NO+"&accounttype="+accounttype);
				IABLog.v(TAG, "IABLibActivity onPrepareDialog -----  Confirm param="+param);
				
				strCfmURL = "https://"+UserHostPort+META_INFO.URL06_WV_CONFIRM_URL.trim()+"?param="+param;
				
				IABLog.v(TAG, "IABLibActivity onPrepareDialog ---------------------------------------------------------strCfmURL="+strCfmURL);
				// The confirm client only overrides onPageFinished, to dismiss the progress
				// dialog; load errors get the default handling.
				webConfirm.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						handlerProgressDlg.sendEmptyMessage(200);
						IABLog.v(TAG, " onPrepareDialog onPageFinished  ------------- getWidth="+webConfirm.getWidth()+"---getHeight="+webConfirm.getHeight());
						super.onPageFinished(view, url);
					}
				});
				
				hMap = CommonUtil.getWebViewHttpHeader(UserCountryCode, UserLanguageCode);
				webConfirm.setBackgroundColor(0);
				webConfirm.loadUrl(strCfmURL, hMap);
				break;
		}
	}
	
	
	/**
	 * Reports a result to the caller. It pauses 50 ms on the calling thread, then puts the part
	 * name (the enum's toString), the code and the message into the result intent. Every outcome
	 * uses the same IAB_ACTIVITY_RESULT_CODE, so the caller tells outcomes apart by the extras.
	 */
	private void setFinish(CommonCode.FinishPart finishPart, String code, String msg) {
		IABLog.v(TAG, "setFinish===========================================");
		Intent i = new Intent();
		
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) { e.printStackTrace(); }
		
		i.putExtra(CommonCode.IAB_ACTIVITY_FINISH_PART, finishPart.toString());
		i.putExtra(CommonCode.IAB_ACTIVITY_FINISH_CODE, code);
		i.putExtra(CommonCode.IAB_ACTIVITY_FINISH_NAME, msg);
		
		setResult(CommonCode.IAB_ACTIVITY_RESULT_CODE, i);
		finish();
	}
	
	
	/**
	 * Switches the shared progress text to "Processing ... " and then runs the page's
	 * billingSubmit() script; it does nothing if the main view is null.
	 */
	private void loadURL_ConfirmPW() {
		if(iabWebView != null) { 
			IABLog.v(TAG, " iConfirmDialog onCreateDialog -  onDismiss Confirm 성공 --> loadURL_ConfirmPW() 호출");
			
			IABLog.v(TAG, "loadURL_ConfirmPW......... Call javascript:billingSubmit().");		
			IABWebViewClient.mProgressDlg.setMessage("Processing ... ");
			iabWebView.loadUrl("javascript:billingSubmit()");
		}
	}
	
	/**
	 * Runs the same billingSubmit() script as loadURL_ConfirmPW, but leaves the progress text
	 * unchanged; it is reached after card registration.
	 */
	private void loadURL_cardReg() {
		if(iabWebView != null) iabWebView.loadUrl("javascript:billingSubmit()");
	}
	
	
	/**
	 * Inner class, so its methods can reach the activity's fields and setFinish. One instance is
	 * attached to each of the three WebViews. WebView calls JavaScript interface methods on a
	 * background thread, so every method here hands its work to the main thread through mHandler
	 * or handlerCommon.
	 */
	public class BridgeAction {
	    
		Context mContext;
	    
		/** Instantiate the interface and set the context */
	    BridgeAction(Context c) {
	        mContext = c;
	    }
	    
	    /**
	     * Created when onCreate builds the WebViews, so on the main thread; runnables posted to it
	     * run on the UI thread, where setFinish and loadUrl are called.
	     */
	    Handler mHandler = new Handler();

	    String ReturnMsg = "";

	    
		/* IAB_CREDIT 신용카드
	     * 웹뷰로 부터 받아 구매처리하는 부분을 담당
	     */
	    public void bridgeEndBillingSubmit(final String resultCd, final String resultMsg) {
	    	// Maps a result code from the page to an outcome. Codes 9997 to 9999 and 2201 keep the
	    	// activity open; every other code, listed or not, ends up in setFinish.
	    	IABLog.v("BridgeAction", "bridgeEndBillingSubmit =============================resultCd="+resultCd);
	    	IABLog.v("BridgeAction", "bridgeEndBillingSubmit =============================resultMsg="+resultMsg);
	    	
	    	mHandler.post(new Runnable() {
		   	     public void run() {
		   	    	IABLog.v("BridgeAction", "bridgeEndBillingSubmit =============================Runnable");
		   	    	// 1. 처리중 메시지
		   	    	if( 	 resultCd.equals(IABLibBridgeCode.CREDIT_PROCESS_9997) 
		   	    			|| resultCd.equals(IABLibBridgeCode.CREDIT_PROCESS_9998)
		   	    			|| resultCd.equals(IABLibBridgeCode.CREDIT_PROCESS_9999)) 
		   	    	{
		   	    		IABLog.v("BridgeAction", "bridgeEndBillingSubmit  구매처리 Code="+resultCd+", Msg="+resultMsg);
		   	    	}
		   	    	// 2. 구매 성공 시
		   	    	else if(resultCd.equals(IABLibBridgeCode.CREDIT_PROCESS_PSUCCESS)) 
		   	    	{
		   	    		IABLog.v("BridgeAction", "bridgeEndBillingSubmit  Code="+resultCd+", Msg="+resultMsg);
		   				setFinish(CommonCode.FinishPart.IAB_BRIDGE_END_BILLING, resultCd, resultMsg);
		   			}
		   	    	
		   	    	// 3. 시스템 에러
		   	    	else if(resultCd.equals(IABLibBridgeCode.WEBVIEW_SYS_2001) 
		   	    			|| resultCd.equals(IABLibBridgeCode.WEBVIEW_SYS_2003)
		   	    			|| resultCd.equals(IABLibBridgeCode.WEBVIEW_SYS_2102)
		   	    			|| resultCd.equals(IABLibBridgeCode.WEBVIEW_SYS_2104)
		   	    			|| resultCd.equals(IABLibBridgeCode.WEBVIEW_SYS_2500))
		   	    	{
		   				setFinish(CommonCode.FinishPart.IAB_BRIDGE_END_BILLING, resultCd, SERVICE_NOT_AVAILABLE); 
		   	    	}
		   	    	
		   	    	// 4. 로그인정보 로드 에러인경우 사용자 정보를 초기화하고 종료한다.
		   	    	else if(resultCd.equals(IABLibBridgeCode.WEBVIEW_SYS_2103))
		   	    	{
		   	    		// Clear runs on the activity's iabUser object before finishing with the
		   	    		// page's code and message.
		   	    		iabUser.Clear();
		   	    		IABLog.v("BridgeAction", "bridgeEndBillingSubmit  resultCd="+resultCd+" ---- resultMsg="+resultMsg);
		   				setFinish(CommonCode.FinishPart.IAB_BRIDGE_END_BILLING, resultCd, resultMsg); 
		   	    	}
		   	    	
		   	    	// 5. 신용카드 오류인경우 Activity를 Finish한다.
		   	    	else if( resultCd.equals(IABLibBridgeCode.WEBVIEW_CREDIT_2211) 
		   	    			|| resultCd.equals(IABLibBridgeCode.WEBVIEW_CREDIT_2212)
	   	    			|| resultCd.equals(IABLibBridgeCode.WEBVIEW_CREDIT_2213)
	   	    			|| resultCd.equals(IABLibBridgeCode.WEBVIEW_CREDIT_2214)
	   	    			|| resultCd.equals(IABLibBridgeCode.WEBVIEW_CREDIT_2215)
	   	    			|| resultCd.equals(IABLibBridgeCode.WEBVIEW_CREDIT_2216) 
		   	    	 ) 
		   	    	{
						setFinish(CommonCode.FinishPart.IAB_BRIDGE_END_BILLING, resultCd, resultMsg);
		   	    	} 
		   	    	
		   	    	// 6. 구매 화면을 다시 call 한다.
		   	    	else if(resultCd.equals(IABLibBridgeCode.WEBVIEW_CREDIT_2201))
		   	    	{
		   	    		IABLog.v("BridgeAction", "bridgeEndBillingSubmit  resultCd="+resultCd+" ---- resultMsg="+resultMsg);
		   	    		// Reloads the purchase page with a freshly encrypted query and a new
		   	    		// timestamp, instead of finishing.
		   	    		showPurchasePage();
		   	    	}
		   	    	
		   	    	// IAB_CODE 기타 구매실패의 경우 코드값을 리턴함
		   	    	else {
						// Any unlisted code is passed through unchanged to the caller.
						setFinish(CommonCode.FinishPart.IAB_BRIDGE_END_BILLING, resultCd, resultMsg); 
		   	    	}
		   	     }
	    	});	// mHandler.post
	    	
	    }
	    
	    /*
	     * 신용카드 정보 처리하는 부분
	     */
	    public void bridgeEndRegisterCreditcard(String code, String msg) {
	    	// The code and message are only logged; billing is resubmitted on the UI thread
	    	// whatever values arrive.
	    	IABLog.v("BridgeAction", "bridgeEndRegisterCreditcard =============================code="+code);
	    	IABLog.v("BridgeAction", "bridgeEndRegisterCreditcard =============================msg="+msg);
	    	mHandler.post(new Runnable() {
	    		public void run() {
	    			loadURL_cardReg();
	    		}
	    	});
	    }
	    
	    /*
	     * 계정 변경 처리 (로그인 창 띄우기)
	     */
	    public void doEndOtherSignIn()
	    {
	    	IABLog.v("BridgeAction", "doEndOtherSignIn =============================");
	    	// Marks an account change, so cancelling the login dialog keeps the current page; the
	    	// dialog itself is opened through handlerCommon on the UI thread.
	    	bChangeLoginID = true;
	    	handlerCommon.sendEmptyMessage(CommonCode.MSG_LOGIN_OPEN);
	    }
	    
	    /**
	     * 비밀번호 확인 창 띄우기 요청
	     */
	    public void openConfirmPassword() {
	    	// Opens the confirm dialog through handlerCommon; a later OK with code "0" in that
	    	// dialog leads back to billingSubmit() on the main page.
	    	IABLog.v("BridgeAction", "openConfirmPassword =============================Open Commit ");
	    	handlerCommon.sendEmptyMessage(CommonCode.MSG_CONFIRM_OPEN);
	    }
	}
}
