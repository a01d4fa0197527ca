/*
 * Sets up an in-app billing session: it checks the network, links to an on-device phone client
 * service to learn the user, reads a service notice, then reads meta information that supplies the
 * API host, country, language and endpoint paths. Each network step is started by constructing a
 * request object that is given one of the Handler fields, and that handler's handleMessage
 * continues the chain, so results arrive on the thread that created this instance. Configuration
 * lives in static fields shared by every instance, and the item list, item detail and purchased
 * list requests run only after the meta step has set bReadMetaInfo. Outcomes go back to the caller
 * through mIABLibListener, mostly as OnReadyInApp, OnReady* or OnError.
 */
package com.lge.sdk.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.lge.lgworld.iab.ILGIabCertifyResultListener;
import com.lge.lgworld.iab.ILGIabCertifyService;
import com.lge.sdk.api.IABLibItemDetail;
import com.lge.sdk.api.IABLibItemList;
import com.lge.sdk.api.IABLibMetaInfo;
import com.lge.sdk.api.IABLibNotice;
import com.lge.sdk.api.IABLibPurchasedList;
import com.lge.sdk.common.AES;
import com.lge.sdk.common.CommonCode;
import com.lge.sdk.common.CommonUtil;
import com.lge.sdk.common.DeviceConnectivity;
import com.lge.sdk.common.DeviceInfo;
import com.lge.sdk.common.IABLog;
import com.lge.sdk.common.MultiMessage;
import com.lge.sdk.xml.XmlItemDetail;
import com.lge.sdk.xml.XmlMetaInfo;
import com.lge.sdk.xml.XmlNotice;
import com.lge.sdk.xml.XmlPurchasedItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every instance field is transient and the configuration fields are static, so Java serialization
 * of an instance writes none of this state.
 */
@SuppressWarnings("unused")
public class IABLibSetting implements Serializable
{
	final transient String TAG = "IABLibSetting";
	/**
	 * Replaced on each getInstance call, so only the most recently built instance is kept here; it
	 * becomes null when that construction throws.
	 */
	static transient IABLibSetting iabLibSetting = null;
	transient Context mContext;
	
	// IAB 계약을 위해 필요한 연동 데이터
	public static String HOST_PORT = "";			// HOST/PORT
	/**
	 * Default of 30 is overwritten by the constructor and then passed unchanged to every request
	 * object this class creates.
	 */
	public static int TIME_OUT = 30;				// TIMEOUT
	/**
	 * PROPOSAL_ID and ITEM_ID are fallbacks: the get* methods keep them when their argument is
	 * blank after trimming, and otherwise overwrite them with the trimmed argument.
	 */
	public static String PROPOSAL_ID = "";	
	public static String ITEM_ID = "";
	/**
	 * Set from the saved user in the constructor and used as the default userseqno for
	 * purchased-list requests.
	 */
	public static String USER_SEQ_NO = "";
	public static boolean USE_SSL = false;
	

	/**
	 * When both are non-empty they replace the device country and language for the meta request in
	 * handlerNotice.
	 */
	static transient String TEST_COUNTRY_CODE = "";
	static transient String TEST_LANGUAGE_CODE = "";

	// 연동시 계약에 의해 변경 가능한데이터
	public static String META_CODE = "";
	/**
	 * META_CODE and META_MSG copy the meta response's code and message whether or not it
	 * succeeded; the code is later compared with CommonCode.CODE_RESULT_SUCCESS to decide
	 * readiness.
	 */
	public static String META_MSG = "";
	/**
	 * These URL fields, and DOMAIN, COUNTRY and LANGUAGE below, receive AES.EncryptAES output of
	 * the trimmed meta values, not the plain text; requests in this class read the plain values
	 * from xmlMeta instead.
	 */
	public static String URL01_API_PURCHASE_LIST = "";			// #1
	public static String URL02_API_PURCHASE_AUTH = "";			// #2
	public static String URL03_API_ITEM_LIST = "";				// #3
	public static String URL04_API_ITEM_DETAIL = "";			// #4
	public static String URL05_WV_LOGIN_URL= "";				// #5
	public static String URL06_WV_CONFIRM_URL= "";				// #6
	public static String URL07_PURCHASE_PAGE_URL = "";			// #7
	public static String URL08_PURCHASE_RETURN_URL = "";		// #8
	public static String URL09_PHONECLIENT_URL = "";			// #9
	public static String URL10_CREDIT_CARD_URL = "";			// #10
	public static String URL11_CREDIT_RETURN_URL = "";			// #11
	public static String URL12_TEMP_URL1 = "";					// #12
	public static String URL13_TEMP_URL2 = "";					// #13
	public static String URL14_TEMP_URL3 = "";					// #14
	public static String URL15_TEMP_URL4 = "";					// #15
	public static String DOMAIN = "";
	public static String COUNTRY = "";
	public static String LANGUAGE = "";
	
	/**
	 * Static gate checked by getPurchasedList, getItemList, getItemDetail and handlerWork; only
	 * getMetaInfo sets it, true only when the meta response carried the success code.
	 */
	static transient boolean bReadMetaInfo = false;
	/**
	 * Static, so each new instance's SetHandler replaces it and messages 120, 121 and 900 then act
	 * on the newest instance's fields.
	 */
	static transient Handler handlerWork = null;
	/**
	 * Localized text built in the constructor from the device country and language; it is the
	 * message of every generic error event sent from this class.
	 */
	private static transient String SERVICE_NOT_AVAILABLE = "";

	transient AlertDialog  noticeDlg = null;							// 서비스에 대한 공시 및 점검 팝업
	/**
	 * Replaced by a new dialog at the start of each get* request; result handlers dismiss
	 * whichever dialog is current at the time.
	 */
	transient ProgressDialog mProgressDlg = null;		
	transient IABLibNotice apiNotice = null;
	transient XmlNotice xmlNotice = null;
	transient IABLibMetaInfo apiMeta = null;
	transient XmlMetaInfo xmlMeta = null;
	transient IABLibItemList ITEM_LIST = null;			
	/**
	 * Replaced in handlerItemList by the list held by the IABLibItemList request, before success
	 * or failure is checked.
	 */
	public transient List<XmlItemDetail> XML_ITEM_LIST = new ArrayList<XmlItemDetail>();  			// Item의 기본 정보 XML 데이터 결과 
	public transient IABLibItemDetail ITEM_DETAIL = null;			// Item의 상세 정보
	/**
	 * Replaced in handlerItemDetail by the request object's XML_ITEM_DETAIL, even when the request
	 * failed.
	 */
	public transient XmlItemDetail XML_ITEM_DETAIL = null;		// Item의 상세 XML 데이터 결과 
	transient IABLibPurchasedList PURCHASED_LIST = null;
	/**
	 * Replaced in handlerPurchasedList by the request object's list before the result code is
	 * checked.
	 */
	public transient List<XmlPurchasedItem> XML_PURCHASED_LIST = new ArrayList<XmlPurchasedItem>();	// 구매목록 XML 데이터 결과 
		
	transient boolean bVerifySetting = false;			// 인증 작업을 위한 Setting 정보 검사
	transient boolean bOpenNoticePopup = false;			// 공시 팝업 표시여부
	transient boolean bReadNotice = false; 				// 공시를 읽어왔는지 여부를 판단하기 위해 사용 
	/**
	 * Set in the constructor; besides marking the client as present (up to date or needing an
	 * upgrade), it decides whether handlerNotice actually shows the notice dialog.
	 */
	transient boolean bInstallPhoneClient = false; 		// 단말에 PHONE 클라이언트 설치 여부
	/**
	 * Once true, later certify callbacks stop posting messages and mLGWorldServicehandler skips
	 * parsing again.
	 */
	transient boolean bReadPhoneUserID = false;			// Phone Client를 통해 계정를 읽어 왔는지 여부를  처리 하기 위해 지정
	transient SharedPreferences.Editor editor = null; 
	
	/**
	 * Non-null only between onServiceConnected and onServiceDisconnected.
	 */
	transient ILGIabCertifyService mILGIabCertifyService;					// Phone Client 계약 처리
	/**
	 * Called on every result path without a null check, so a listener must be in place before any
	 * handler runs.
	 */
	public transient OnIABLibListener mIABLibListener = null;
 
	
	// LG Smart World 설치 페이지로 이동
	transient DialogInterface.OnClickListener OnPositiveClick = new DialogInterface.OnClickListener() {
 			// Attached only by getMetaInfo on its success path, so xmlMeta is already non-null
 			// when this runs.
 			public void onClick(DialogInterface dialog, int whichButton) {
 				 
 				String phoneClientURL=xmlMeta.URL09_PHONECLIENT_URL;
 				Intent intentPClient = new Intent(Intent.ACTION_VIEW);  
                 // Builds the install page address from a fixed host followed by the trimmed
                 // client path from meta info, then opens it with an ACTION_VIEW intent.
                 Uri u = Uri.parse("http://www.lgworld.com" + phoneClientURL.trim());  
                 intentPClient.setData(u);  
                 mContext.startActivity(intentPClient);  
 				
 				dialog.dismiss();
 			}
 	};
 	transient DialogInterface.OnClickListener OnNegativeClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				dialog.dismiss();
			}
	};
	/**
	 * Binder callback handed to checkCertify; it runs on a binder thread, so it posts the raw
	 * response to mLGWorldServicehandler rather than touching state directly.
	 */
	private transient ILGIabCertifyResultListener mCallback = new ILGIabCertifyResultListener.Stub() {
			public void verifyCertify(String responseData) throws RemoteException 
			{
				Log.i(TAG, "ILGIabCertifyResultListener  - verifyCertify - responseData: "+responseData);
				
				if(bReadPhoneUserID == false)
				{
					// The response string travels as Message.obj under what =
					// CommonCode.MSG_PHONE_CLIENT, which is the only what value
					// mLGWorldServicehandler acts on.
					mLGWorldServicehandler.sendMessage(mLGWorldServicehandler.obtainMessage(CommonCode.MSG_PHONE_CLIENT, responseData));
					
					try {  
			            // Pauses the binder thread 100 ms after posting; an interrupt ends the
			            // pause early and is ignored.
			            Thread.sleep(100);  
			        } catch (InterruptedException e) {  
			        } 
				}	
			}
	};
	
	/**
	 * Bound in the constructor only when the phone client status is PHONECLIENT_OK;
	 * mLGWorldServicehandler unbinds it after a certify response.
	 */
	private transient ServiceConnection svrConn = new ServiceConnection(){
			public void onServiceConnected(ComponentName className, IBinder service) 
			{
				mILGIabCertifyService = ILGIabCertifyService.Stub.asInterface(service);
				Log.i(TAG, "ServiceConnection ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::: onServiceConnected");
				
	            try {
		            	Log.i(TAG, "ServiceConnection - onServiceConnected - checkCertify() call");
		            	// Starts certification right after connecting; the answer comes back
		            	// through mCallback.verifyCertify, not as a return value. A
		            	// RemoteException is only printed, so no event reaches the listener in
		            	// that case.
		            	mILGIabCertifyService.checkCertify(ILGIabCertifyService.class.getName(), mCallback);
		        } catch (RemoteException e) {
		            e.printStackTrace();
		        }
	        	
	        }
			
			public void onServiceDisconnected(ComponentName className) 
			{
				// Clears the proxy so no later code calls a dead binder through it.
				mILGIabCertifyService = null;
	        }
	};
	
	// Notice XML 파일 처리 핸들러
	transient Handler handlerNotice = new Handler() 
	{
		// Acts only on what == 0, the notice request's success; any other value leaves the chain
		// stopped here with no listener call.
		@Override
	    public void handleMessage(Message msg) 
	    {
			 if(msg.what == 0)
			 {
				 IABLog.v(TAG, "handlerNotice -------------------------------- handleMessage msg.what=" + msg.what);
				 
				 // A null notice skips both dialog branches, and xmlNotice stays null, so the try
				 // block below still asks for meta info.
				 if(apiNotice.xmlNotice != null)
				 {
					 xmlNotice = apiNotice.xmlNotice;
					 
					 // Only codes "120" and "121" show a notice; any other code falls straight
					 // through to the meta check below.
					 if(xmlNotice.Code.equals("120") || xmlNotice.Code.equals("121"))
					 {
						 // With both URLs empty the notice text goes in an AlertDialog whose OK
						 // button sends the notice code to handlerWork, which dismisses it and may
						 // report readiness.
						 if(xmlNotice.Url1.equals("") && xmlNotice.Url2.equals(""))
						 {
							 noticeDlg = apiNotice.getNoticeDialog(mContext, xmlNotice);
							 noticeDlg.setCancelable(false);
							 // The button cannot be replaced by a back press because the dialog
							 // was made non-cancelable just above.
							 noticeDlg.setButton("OK", new DialogInterface.OnClickListener() { 
					        	    public void onClick(DialogInterface dialog, int which) 
					        	    {
					        	    	if(xmlNotice.Code.equals("120"))
					        	    		handlerWork.sendEmptyMessage(120);
					        	    	else if(xmlNotice.Code.equals("121"))
					        	    		handlerWork.sendEmptyMessage(121);
					        	    }
					       	}); 
					        bOpenNoticePopup = true;
							// The popup flag is set even when no phone client is installed and the
							// dialog is therefore never shown.
							if(bInstallPhoneClient)
								noticeDlg.show();
							
							// 팝업 DISMISS
							if(mProgressDlg.isShowing())
								mProgressDlg.dismiss();
						 }
						 
						 else if(xmlNotice.Url1.equals("") == false || xmlNotice.Url2.equals("") == false)
						 {
							 // Url1 wins when non-empty; for Url1 "" and Url2 "N" with country AA
							 // and language BB the dialog opens
							 // "N?countryCode=AA&languageCode=BB".
							 String url = (xmlNotice.Url1.equals("") == false) ? xmlNotice.Url1 : xmlNotice.Url2;
							 
							 String strNoticeUrl = url + "?countryCode=" + CommonUtil.getLGCountry(mContext); 
					    	 strNoticeUrl += "&languageCode=" + CommonUtil.getLGLanguage(mContext);
					    	 IABLog.v(TAG, "strNoticeUrl=" + strNoticeUrl);
							 // This URL dialog has no OK button wired to handlerWork here, so
							 // handlerWork receives nothing from this branch.
							 Dialog Dlg = apiNotice.getNoticeDialog(mContext, xmlNotice, strNoticeUrl);
							 bOpenNoticePopup = true;
							 if(bInstallPhoneClient)
								 Dlg.show();
							 
							// 팝업 DISMISS
							if(mProgressDlg.isShowing())
								mProgressDlg.dismiss();
						 }
					 }
				 }
				 
				 
				 // 공시 읽기에 실패 하거나 공시가 나갓지 않고 현재는 공시 중이 아닌경우 
				 try 
				 {
					 // Meta is requested when the notice read failed (xmlNotice null), when the
					 // code is "120", or when it is the success code; code "121" or any other code
					 // stops here without a meta request.
					 if(xmlNotice == null || xmlNotice.Code.equals("120") || xmlNotice.Code.equals(CommonCode.CODE_RESULT_SUCCESS))
					 {
						 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						 nameValuePairs.add(new BasicNameValuePair("sdkversion", "1.0"));
						 IABLog.v(TAG, "handlerNotice ............................TEST_COUNTRY_CODE=" + TEST_COUNTRY_CODE + "---TEST_LANGUAGE_CODE=" + TEST_LANGUAGE_CODE);
						 
						 // Both test codes must be non-empty to replace the device values; one
						 // alone is ignored.
						 if(TEST_COUNTRY_CODE.equals("") == false && TEST_LANGUAGE_CODE.equals("") == false)
							 apiMeta = new IABLibMetaInfo(mContext, HOST_PORT, TIME_OUT, nameValuePairs, USE_SSL, TEST_COUNTRY_CODE, TEST_LANGUAGE_CODE, handlerMeta);
						 else
						 	apiMeta = new IABLibMetaInfo(mContext, HOST_PORT, TIME_OUT, nameValuePairs, USE_SSL, CommonUtil.getLGCountry(mContext), CommonUtil.getLGLanguage(mContext), handlerMeta);
					 }
				}
				 catch (Exception ex) 
			     {
					IABLog.v(TAG, "handlerNotice -------------------------------- IABLibMetaInfo() ERROR ");
					// Any exception while building the meta request becomes a generic system error
					// for the listener.
					mIABLibListener.OnError(new IABLibEvent(CommonCode.SYSTEM_ERROR_CODE, SERVICE_NOT_AVAILABLE));
			   
			     }
			 }
	    }
    };
    
    // Meta 정보를 읽는 핸들러
    transient Handler handlerMeta = new Handler() 
	{
		// Receives the meta request result: what == 0 runs getMetaInfo, any other value is
		// reported as an error.
		@Override
	    public void handleMessage(Message msg) 
	    {
			IABLog.v(TAG, "handlerMeta -------------------------------- handleMessage msg.what=" + msg.what);
			IABLog.v(TAG, "handlerMeta -------------------------------- getMetaInfo() \uc870\ud68c");
			
			// The constructor's "Initializing" dialog is dismissed here whatever the outcome.
			if(mProgressDlg.isShowing())
				mProgressDlg.dismiss();
			
			if(msg.what == 0)
			{
				getMetaInfo();
			}
			else 
			{
				// On failure msg.obj is expected to be a HashMap; when it holds both "code" and
				// "msg" those become the error event, otherwise a generic system error is sent.
				HashMap<String, String> hMap = (HashMap<String, String>)msg.obj;
				if(hMap != null)
				{
					if(hMap.get("code") != null && hMap.get("msg") != null)
					{
						String code = hMap.get("code").toString();
						String msg_text = hMap.get("msg").toString();
						mIABLibListener.OnError(new IABLibEvent(code, msg_text));
					}
					else 
					{
						mIABLibListener.OnError(new IABLibEvent(CommonCode.SYSTEM_ERROR_CODE, SERVICE_NOT_AVAILABLE));
					}
				}
				else 
				{
					mIABLibListener.OnError(new IABLibEvent(CommonCode.SYSTEM_ERROR_CODE, SERVICE_NOT_AVAILABLE));
				}
			}
	    }
    };
    
    // Item 목록 XML 데이터 처리 핸들러
    transient Handler handlerItemList = new Handler() 
	{
		// Receives the item list result and reports OnReadyItemList for what == 0 or an OnError
		// built the same way as in handlerMeta.
		@Override
	    public void handleMessage(Message msg) 
	    {
			IABLog.v(TAG, "handlerItemList -------------------------------- handleMessage ");
			IABLog.v(TAG, "handlerItemList -------------------------------- getMetaInfo() \uc870\ud68c");

			// Copied before the what check, so XML_ITEM_LIST holds whatever the request object has
			// even on failure.
			XML_ITEM_LIST = ITEM_LIST.itemList;
			
			if(mProgressDlg.isShowing())
				mProgressDlg.dismiss();
			
			if(msg.what == 0)
			{
				// The event code is the string form of what, so it is always "0" on this path.
				mIABLibListener.OnReadyItemList(new IABLibEvent(Integer.toString(msg.what), CommonCode.RECEIVE_OK_ITEM_LIST));
			}
			else 
			{
				HashMap<String, String> hMap = (HashMap<String, String>)msg.obj;
				if(hMap != null)
				{
					if(hMap.get("code") != null && hMap.get("msg") != null)
					{
						String code = hMap.get("code").toString();
						String msg_text = hMap.get("msg").toString();
						mIABLibListener.OnError(new IABLibEvent(code, msg_text));
					}
					else 
					{
						mIABLibListener.OnError(new IABLibEvent(CommonCode.SYSTEM_ERROR_CODE, SERVICE_NOT_AVAILABLE));
					}
				}
				else 
				{
					mIABLibListener.OnError(new IABLibEvent(CommonCode.SYSTEM_ERROR_CODE, SERVICE_NOT_AVAILABLE));
				}
			}
	    }
    };
	
	// Item 상세 XML 데이터를 처리하는 핸들러
	transient Handler handlerItemDetail = new Handler() 
	{
		// Receives the item detail result from IABLibItemDetail and reports OnReadyItemDetail on
		// what == 0, otherwise an OnError.
		@Override
	    public void handleMessage(Message msg) 
	    {
			IABLog.v(TAG, "handlerItemList -------------------------------- handleMessage ");
			IABLog.v(TAG, "handlerItemList -------------------------------- getMetaInfo() \uc870\ud68c");
			 
			XML_ITEM_DETAIL = ITEM_DETAIL.XML_ITEM_DETAIL; 
			
			if(mProgressDlg.isShowing())
				mProgressDlg.dismiss();
			 
			
			if(msg.what == 0)
			{
				// Callers read the parsed detail from the public XML_ITEM_DETAIL field set just
				// above.
				mIABLibListener.OnReadyItemDetail(new IABLibEvent(Integer.toString(msg.what), CommonCode.RECEIVE_OK_ITEM_DETAIL));
			}
			else
			{
				HashMap<String, String> hMap = (HashMap<String, String>)msg.obj;
				if(hMap != null)
				{
					if(hMap.get("code") != null && hMap.get("msg") != null)
					{
						String code = hMap.get("code").toString();
						String msg_text = hMap.get("msg").toString();
						mIABLibListener.OnError(new IABLibEvent(code, msg_text));
					}
					else 
					{
						mIABLibListener.OnError(new IABLibEvent(CommonCode.SYSTEM_ERROR_CODE, SERVICE_NOT_AVAILABLE));
					}
				}
				else 
				{
					mIABLibListener.OnError(new IABLibEvent(CommonCode.SYSTEM_ERROR_CODE, SERVICE_NOT_AVAILABLE));
				}
			}
	    }
    };
    
    // 구매 목록 XML 데이터 처리 핸들러
    transient Handler handlerPurchasedList = new Handler() 
	{
		// Receives the purchased list result from IABLibPurchasedList and reports
		// OnReadyPurchasedList on what == 0, otherwise an OnError.
		@Override
	    public void handleMessage(Message msg) 
	    {
			IABLog.v(TAG, "handlerPurchasedList -------------------------------- handleMessage msg.what=" + msg.what);

			XML_PURCHASED_LIST = PURCHASED_LIST.XML_PURCHASED_LIST;
			// Calls size() on the request object's list before the what check, so that list must
			// be non-null even on failure.
			IABLog.v(TAG, "handlerPurchasedList -------------------------------- XML_PURCHASED_LIST SIZE=" + XML_PURCHASED_LIST.size());
			
			if(mProgressDlg.isShowing())
				mProgressDlg.dismiss();
			
			if(msg.what == 0)
			{
				mIABLibListener.OnReadyPurchasedList(new IABLibEvent(Integer.toString(msg.what), CommonCode.RECEIVE_OK_PURCHASE_LIST));
			}
			else 
			{
				HashMap<String, String> hMap = (HashMap<String, String>)msg.obj;
				if(hMap != null)
				{
					if(hMap.get("code") != null && hMap.get("msg") != null)
					{
						String code = hMap.get("code").toString();
						String msg_text = hMap.get("msg").toString();
						mIABLibListener.OnError(new IABLibEvent(code, msg_text));
					}
					else 
					{
						mIABLibListener.OnError(new IABLibEvent(CommonCode.SYSTEM_ERROR_CODE, SERVICE_NOT_AVAILABLE));
					}
				}
				else 
				{
					mIABLibListener.OnError(new IABLibEvent(CommonCode.SYSTEM_ERROR_CODE, SERVICE_NOT_AVAILABLE));
				}
			}
	    }
    };
	
    // LG_SMART_WORLD 서버로부터 UserSeqNo를 읽어오는  핸들러
    transient Handler mLGWorldServicehandler = new Handler() 
	{
		// Parses the certify response into the saved user, then unbinds the service when the phone
		// client status is PHONECLIENT_OK.
		@Override
	    public void handleMessage(Message msg) 
	    {
			IABLog.v(TAG, " mLGWorldServicehandler  ----- EnumUserType.PHONE_CLIENT==========" + IABUser.EnumUserType.PHONE_CLIENT.toString());
			
	        if(msg.what == CommonCode.MSG_PHONE_CLIENT)
	        {
	            if(bReadPhoneUserID == false)
	            {
	                // The response is split into key=value pairs on "&"; for
	                // "userSeqNo=7&countryCode=aa&languageCode=bb&network=n" this yields four
	                // pairs and sets sequence "7", country "aa", language "bb" and network "n".
	                String[] strMsg = msg.obj.toString().split("&");
	                IABLog.v(TAG, " mLGWorldServicehandler  -----  istrMsg.length=" + strMsg.length);
	                IABUser iabUser = CommonUtil.getIABUser(mContext);

	                for(int i = 0; i < strMsg.length; i++)
	                {
	                	// Keys are compared lower-cased, so "UserSeqNo" and "userseqno" match
	                	// alike.
	                	String[] strAry = strMsg[i].split("=");
	                    // A pair without "=", or with a value that itself holds "=", gives a
	                    // length other than 2 and is skipped.
	                    if(strAry.length == 2)
	                    {
	                        if(strAry[0].toLowerCase().equals("userseqno"))
	                        {
                                // A sequence number marks the user as PHONE_CLIENT with account
                                // type "ID", which the constructor clears on the next start.
                                iabUser.USER_TYPE = IABUser.EnumUserType.PHONE_CLIENT;
	                        	iabUser.USER_SEQ_NO = strAry[1].trim();
	                            iabUser.ACCOUNTTYPE = "ID";
	                        }
	                        if(strAry[0].toLowerCase().equals("countrycode"))
	                        {
                                iabUser.COUNTRY_CODE = strAry[1].trim();
	                        }
	                        if(strAry[0].toLowerCase().equals("languagecode"))
	                        {
	                        	iabUser.LANGUAGE_CODE = strAry[1].trim();
	                        }
	                        if(strAry[0].toLowerCase().equals("network"))
	                        {
	                        	// Unlike the other values, the network value is stored without
	                        	// trimming.
	                        	iabUser.NETWORK = strAry[1];
	                        }
	                    }
	                }
	                
	                // The user is saved, and the flag that blocks further parsing is set, only
	                // when sequence, country and language are all non-empty; otherwise a later
	                // callback may try again.
	                if(iabUser.USER_SEQ_NO.equals("") == false && iabUser.COUNTRY_CODE.equals("") == false && iabUser.LANGUAGE_CODE.equals("") == false)
	                {
                        iabUser.Save();
                        bReadPhoneUserID = true;
	                }
	            }
	                
	                
	            try 
	        	{
					// The unbind runs on every MSG_PHONE_CLIENT message, including after the user
					// was already read.
					if(CommonUtil.isInstallLGSmartWorld(mContext) == CommonCode.PhoneClientStatus.PHONECLIENT_OK)
					{
                        IABLog.v(TAG, " mLGWorldServicehandler............................................isInstallLGSmartWorld == TRUE");
                        IABLog.v(TAG, " mLGWorldServicehandler............................................svrConn " + (svrConn == null ? " NULL" : "NOT NULL"));
                        IABLog.v(TAG, " mLGWorldServicehandler............................................bReadPhoneUserID" + bReadPhoneUserID);
						if(svrConn != null)
						{
							mContext.unbindService(svrConn);
							IABLog.v(TAG, " mLGWorldServicehandler............................................mContext.unbindService");
						}
					}
					else
					{
                        IABLog.v(TAG, " mLGWorldServicehandler............................................isInstallLGSmartWorld == FALSE");
					}
				} 
	        	catch (Exception e1) 
	        	{
                    // Failures here, such as unbindService rejecting a connection that is no
                    // longer bound, are only logged.
                    IABLog.v(TAG, " onPause Error : " + e1.toString());
				}
	       }
		}
    };	
	
    /**
     * Starts the whole setup chain; the Handler fields are created in the initializers on this
     * thread with the no-argument Handler constructor, so construction must happen on a thread
     * with a Looper, normally the UI thread.
     */
    public IABLibSetting(Context context, int iTimeOut, boolean use_ssl, String proposalID, String itemID, OnIABLibListener IABLibListener)
    {
    	IABLog.v(TAG, "IABLibSetting..................Start ");
        mContext = context;
        // Built before any check so that every error path below, including the offline one, has a
        // localized message.
        SERVICE_NOT_AVAILABLE = MultiMessage.getServiceNotAvailable(CommonUtil.getLGCountry(mContext), CommonUtil.getLGLanguage(mContext));
            
        // Fixed host used for the notice request; getMetaInfo later replaces it with the host
        // built from meta info.
        HOST_PORT = "www.lgworld.com";
    	IABLog.v("IABLibSetting", "---------------------------------------------------------------------------------------------------------");
    	IABLog.v(TAG, "SETTING HOST_PORT=" + HOST_PORT);
    	IABLog.v("IABLibSetting", "---------------------------------------------------------------------------------------------------------");
        
        TIME_OUT = iTimeOut;
        USE_SSL = use_ssl;	
        PROPOSAL_ID = proposalID;
        ITEM_ID = itemID; 	
        mIABLibListener = IABLibListener;
        
        // 일정시간 Application 처리에 대한 대기 화면을 Dialog 처리(Init 화면으로 처리)  
        mProgressDlg = CommonUtil.getProgressDialog(mContext, "", "Initializing ...");
		mProgressDlg.show();
		
		// handlerWork must exist before any notice button or getMetaInfo can send it 120, 121 or
		// 900.
		SetHandler();
		
		DeviceConnectivity deviceConn = new DeviceConnectivity(mContext);
		
		// Offline: the progress dialog is closed, a network error is reported, and no service
		// binding or notice request is started.
		if(!deviceConn.isConnect())
		{
			mProgressDlg.dismiss();
			mIABLibListener.OnError(new IABLibEvent(CommonCode.IAB_SETTING_NETWORK_ERROR_CODE, SERVICE_NOT_AVAILABLE));
		}
		else
		{
	        IABLog.v(TAG, "IABLibSetting..................HOST_PORT= " + HOST_PORT);
	        IABLog.v(TAG, "IABLibSetting..................CommonUtil.getIABUser(mContext)");
	        IABUser iabUser = CommonUtil.getIABUser(mContext);
	        IABLog.v(TAG, "IABLibSetting..................iabUser USER_TYPE= " + iabUser.USER_TYPE);
	        IABLog.v(TAG, "IABLibSetting..................iabUser  USER_SEQ_NO=" + iabUser.USER_SEQ_NO);
	        IABLog.v(TAG, "IABLibSetting..................iabUser  COUNTRY_CODE=" + iabUser.COUNTRY_CODE);
	        IABLog.v(TAG, "IABLibSetting..................iabUser LANGUAGE_CODE= " + iabUser.LANGUAGE_CODE);
	        IABLog.v(TAG, "IABLibSetting..................iabUser  NETWORK=" + iabUser.NETWORK);
	        IABLog.v(TAG, "IABLibSetting..................iabUser ACCOUNTTYPE= " + iabUser.ACCOUNTTYPE);
	        
	        // If USER_TYPE is EnumUserType.PHONE_CLIENT, clear the saved user info
	        if(iabUser.USER_TYPE == IABUser.EnumUserType.PHONE_CLIENT)
	        {
	        	// A user learned from the phone client is cleared so that it is read again from
	        	// the service, and USER_SEQ_NO below is taken after the clear.
	        	iabUser.Clear();
	        }
	        USER_SEQ_NO =  iabUser.USER_SEQ_NO;
	        		
	        // Check Phone Client 
	        try 
			{
				// NEED_UPGRADE still counts as installed for showing notices, but only
				// PHONECLIENT_OK binds the certify service.
				if ((CommonUtil.isInstallLGSmartWorld(mContext) == CommonCode.PhoneClientStatus.NEED_UPGRADE)
						|| (CommonUtil.isInstallLGSmartWorld(mContext) == CommonCode.PhoneClientStatus.PHONECLIENT_OK)) 
				{
					IABLog.v(TAG,"ILGIabCertifyService bind service Exist............OK");
					bInstallPhoneClient = true;
					
					if (CommonUtil.isInstallLGSmartWorld(mContext) == CommonCode.PhoneClientStatus.PHONECLIENT_OK) 
					{
						Intent intent = new Intent(ILGIabCertifyService.class.getName());
						intent.setPackage(CommonCode.LG_SMART_WORLD_PACKAGE_NAME);
						// The explicit package keeps the intent aimed at the phone client; binding
						// is asynchronous, and results arrive later in svrConn.
						mContext.bindService(intent, svrConn, Context.BIND_AUTO_CREATE);
					}
				} 
				else 
				{
					bInstallPhoneClient = false;
					IABLog.v(TAG,"ILGIabCertifyService bind service Not Exist !!!");
				}
			} 
			catch (Exception e1) 
			{
				IABLog.v(TAG,"ILGIabCertifyService bind service Error:" + e1.toString());
			}
	        
	        // 기본 공시 및 서비스 점검 XML을 읽어 온다.
	        try 
	    	{
	        	// Country and language for the notice request come from DeviceInfo, not from the
	        	// saved user or the test codes.
	        	DeviceInfo device = new DeviceInfo(mContext, HOST_PORT);
	        	
	        	String search_country = device.LGCountry;
	        	String search_language = device.LGLanguage;
	        	
	        	// Constructing the request starts it; its result is delivered to handlerNotice,
	        	// which continues the chain.
	        	apiNotice = new IABLibNotice(mContext, HOST_PORT, TIME_OUT, USE_SSL, search_country, search_language, handlerNotice);
	    	} 
	    	catch (Exception e) 
	        {
	    		e.printStackTrace();
	    		IABLog.v(TAG, "Read  Notice, Meta  Error::" + e.toString());
			}
	    	
	    	// The cancel listener does nothing, so cancelling the progress dialog does not stop
	    	// the requests in progress.
	    	mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener()  {
				@Override
				public void onCancel(DialogInterface dialog) 
				{
				}
			});
		}
    }
    
    
    /**
     *	Public method
     */
    public static IABLibSetting getInstance(Context context, int iTimeOut, String proposalID, String itemID, OnIABLibListener IABLibListener)
    {
    	// Builds a new instance on every call with SSL disabled, replacing the static instance;
    	// errors the constructor reports to the listener do not make this return null, only a
    	// thrown exception does.
    	try 
    	{
    		iabLibSetting = new IABLibSetting(context, iTimeOut, false, proposalID, itemID, IABLibListener);
        	// Set again after construction; the constructor already received false, so the value
        	// is the same.
        	USE_SSL = false;
		} 
    	catch (Exception e) 
    	{
    		iabLibSetting = null;
		}
    	
        return iabLibSetting;
    }
    
    /**
     * Only checks that HOST_PORT is non-empty, which holds after any constructor call because the
     * constructor assigns a fixed host.
     */
    public boolean getVerifySettingInfo()
    {
    	boolean bOK = true;
    	
    	if(HOST_PORT.equals(""))
    		bOK = false;
        
        return bOK;
    }
    
    
    /**
     *	Get Meta Information
     */
    private void getMetaInfo()
    {
    	// Runs from handlerMeta after a successful request; reads the parsed meta from the request
    	// object and decides between error, install prompt and ready.
    	xmlMeta = apiMeta.xmlMeta;
        
        if(xmlMeta != null)
        {
        	IABLog.v(TAG, "onCreate IABLibMetaInfo is OK");
        	// Any code other than the success code keeps the code and message for inspection but
        	// leaves bReadMetaInfo false.
        	if(xmlMeta.CODE.equals(CommonCode.CODE_RESULT_SUCCESS))
        	{		
        		META_CODE = xmlMeta.CODE;
        		META_MSG = xmlMeta.MSG;
        		URL01_API_PURCHASE_LIST = AES.EncryptAES(xmlMeta.URL01_API_PURCHASE_LIST.trim());				// #1
        		URL02_API_PURCHASE_AUTH = AES.EncryptAES(xmlMeta.URL02_API_PURCHASE_AUTH.trim());				// #2		
        		URL03_API_ITEM_LIST = AES.EncryptAES(xmlMeta.URL03_API_ITEM_LIST.trim());		              	// #3		
        		URL04_API_ITEM_DETAIL = AES.EncryptAES(xmlMeta.URL04_API_ITEM_DETAIL.trim());					// #4
        		URL05_WV_LOGIN_URL= AES.EncryptAES(xmlMeta.URL05_WV_LOGIN_URL.trim());		             		// #5
        		URL06_WV_CONFIRM_URL= AES.EncryptAES(xmlMeta.URL06_WV_CONFIRM_URL.trim());		                // #6
        		URL07_PURCHASE_PAGE_URL =  AES.EncryptAES(xmlMeta.URL07_PURCHASE_PAGE_URL.trim());     		// #7
        		URL08_PURCHASE_RETURN_URL = AES.EncryptAES(xmlMeta.URL08_PURCHASE_RETURN_URL.trim());			// #8
        		URL09_PHONECLIENT_URL = AES.EncryptAES(xmlMeta.URL09_PHONECLIENT_URL.trim());					// #09
        		URL10_CREDIT_CARD_URL = AES.EncryptAES(xmlMeta.URL10_CREDIT_CARD_URL.trim());					// #10
        		URL11_CREDIT_RETURN_URL = AES.EncryptAES(xmlMeta.URL11_CREDIT_RETURN_URL.trim());				// #11
        		URL12_TEMP_URL1 = AES.EncryptAES(xmlMeta.URL12_TEMP_URL1.trim());								// #12
        		URL13_TEMP_URL2 = AES.EncryptAES(xmlMeta.URL13_TEMP_URL2.trim());								// #13
        		URL14_TEMP_URL3 = AES.EncryptAES(xmlMeta.URL14_TEMP_URL3.trim());								// #14	
        		URL15_TEMP_URL4 = AES.EncryptAES(xmlMeta.URL15_TEMP_URL4.trim());								// #15
        		
        		
        		DOMAIN = AES.EncryptAES(xmlMeta.DOMAIN.trim());
        		// Country and language are upper-cased before encryption, while the plain xmlMeta
        		// values are left as received.
        		COUNTRY = AES.EncryptAES(xmlMeta.COUNTRY.trim().toUpperCase());
        		LANGUAGE = AES.EncryptAES(xmlMeta.LANGUAGE.trim().toUpperCase());
        		
        		if(CommonCode.HTTP_HEADER_SDK_NAME.equals("LGSDKDEV"))
        		{
        			HOST_PORT = "www." + xmlMeta.DOMAIN.trim();
        		}
        		else
        		{
        			HOST_PORT = xmlMeta.COUNTRY.trim().toUpperCase() + "." + xmlMeta.DOMAIN.trim();
        		}
        		
        		IABLog.v("IABLibSetting", "---------------------------------------------------------------------------------------------------------");
            	IABLog.v(TAG, "META HOST_PORT=" + HOST_PORT);
            	IABLog.v("IABLibSetting", "---------------------------------------------------------------------------------------------------------");
        	  
        		IABLog.v(TAG, "MetaInfo - HTTP_HEADER_SDK_NAME=" + CommonCode.HTTP_HEADER_SDK_NAME + " --- HOST_PORT=" + HOST_PORT);
        		IABLog.v(TAG, "MetaInfo - URL01_API_PURCHASE_LIST=" + xmlMeta.URL01_API_PURCHASE_LIST);
        		IABLog.v(TAG, "MetaInfo - URL02_API_PURCHASE_AUTH=" + xmlMeta.URL02_API_PURCHASE_AUTH);
        		IABLog.v(TAG, "MetaInfo - URL03_API_ITEM_LIST=" + xmlMeta.URL03_API_ITEM_LIST);
        		IABLog.v(TAG, "MetaInfo - URL04_API_ITEM_DETAIL=" + xmlMeta.URL04_API_ITEM_DETAIL);
        		IABLog.v(TAG, "MetaInfo - URL05_WV_LOGIN_URL=" + xmlMeta.URL05_WV_LOGIN_URL);
        		IABLog.v(TAG, "MetaInfo - URL06_WV_CONFIRM_URL=" + xmlMeta.URL06_WV_CONFIRM_URL);
        		IABLog.v(TAG, "MetaInfo - URL07_PURCHASE_PAGE_URL=" + xmlMeta.URL07_PURCHASE_PAGE_URL);
        		IABLog.v(TAG, "MetaInfo - URL08_PURCHASE_RETURN_URL=" + xmlMeta.URL08_PURCHASE_RETURN_URL);
        		IABLog.v(TAG, "MetaInfo - URL09_PHONECLIENT_URL=" + xmlMeta.URL09_PHONECLIENT_URL);
        		IABLog.v(TAG, "MetaInfo - URL10_CREDIT_CARD_URL=" + xmlMeta.URL10_CREDIT_CARD_URL);
        		IABLog.v(TAG, "MetaInfo - URL11_CREDIT_RETURN_URL=" + xmlMeta.URL11_CREDIT_RETURN_URL);
        		IABLog.v(TAG, "MetaInfo - DOMAIN=" + xmlMeta.DOMAIN);	
        		IABLog.v(TAG, "MetaInfo - COUNTRY=" + xmlMeta.COUNTRY);
        		IABLog.v(TAG, "MetaInfo - LANGUAGE=" + xmlMeta.LANGUAGE);
        		
        		bReadMetaInfo = true;
        	}
        	else
        	{
        		META_CODE = xmlMeta.CODE;
        		META_MSG = xmlMeta.MSG;
        		bReadMetaInfo = false;
        	}
        }
        else 
        {
        	bReadMetaInfo = false;
        	IABLog.v(TAG, "onCreate IABLibMetaInfo is ERROR ");
        }
        
        if(mProgressDlg.isShowing())
			mProgressDlg.dismiss();
        
        // A failed or missing meta response always ends in a generic system error for the
        // listener.
        if(bReadMetaInfo == false || META_CODE.trim().equals(CommonCode.CODE_RESULT_SUCCESS) == false)
        {
        	// 서비스를 사용할 수 없습니다.
        	IABLog.v(TAG, "getMetaInfo -------------------------------- ERROR ");
			mIABLibListener.OnError(new IABLibEvent(CommonCode.SYSTEM_ERROR_CODE, SERVICE_NOT_AVAILABLE));
        }
        else 
        {
        	if(bReadMetaInfo && META_CODE.trim().equals(CommonCode.CODE_RESULT_SUCCESS))
    		{
        		// LG Smart World 단말에 설치 되었는지를 검사 한후  설치 되지 않았으면 
        		// 상점과 동일한 설치페이지로 이동할 수 있도록 제공
        		if(CommonUtil.isInstallLGSmartWorld(mContext) == CommonCode.PhoneClientStatus.NOT_INSTALL)
        		{
        			IABLog.v(TAG, "getMetaInfo -------------------------------- LG Smart World not install ");
					// Without the phone client the listener first gets OnProcess, and then an
					// install dialog is shown; OnReadyInApp is not sent on this path.
					mIABLibListener.OnProcess(new IABLibEvent(CommonCode.IAB_SETTING_NO_PHONECLIENT, CommonCode.IAB_SETTING_NO_PHONECLIENT_MSG));	
        			
        			String install_msg = MultiMessage.getInstallSmartWorld(CommonUtil.getLGCountry(mContext), CommonUtil.getLGLanguage(mContext));
    			    
    				// The positive button opens the install page through OnPositiveClick, and the
    				// neutral button only dismisses the dialog.
    				new AlertDialog.Builder(mContext)
    		        .setTitle("LG Smart World")
    		        .setMessage(install_msg)
    		        .setPositiveButton(MultiMessage.GetButtonStringOK(CommonUtil.getLGCountry(mContext), CommonUtil.getLGLanguage(mContext)), OnPositiveClick)
    		        .setNeutralButton(MultiMessage.GetButtonStringCancel(CommonUtil.getLGCountry(mContext), CommonUtil.getLGLanguage(mContext)), OnNegativeClick)
    		        .show(); 
        		}
        		else
        		{
        			// NEED_UPGRADE, PHONECLIENT_OK or any other status except NOT_INSTALL goes to
        			// handlerWork case 900, which reports OnReadyInApp.
        			handlerWork.sendEmptyMessage(900);
        		}
            }
        }
		
    }
    
    
    /**
     * Get Purchase List
     * @param proposalid
     * @param userseqno
     */
    public void getPurchasedList(String proposalid, String userseqno)
    {
    	// Requests the purchased list; the result arrives in handlerPurchasedList, and all
    	// failures here, including a null argument whose trim throws, become a purchase error
    	// event.
    	try
		 {
    		// Requires a successful meta read first; otherwise no request is made and a purchase
    		// error is reported.
    		if(bReadMetaInfo && xmlMeta != null)
    		{
    			// API 연결를 위한 기본 URL
    			String ApiHost = xmlMeta.DOMAIN;
    			// #1 구매목록 요청 URL
    			String PurchaseApiUrl = xmlMeta.URL01_API_PURCHASE_LIST;
    			
    			// 일정시간 Application 처리에 대한 대기 화면을 Dialog 처리( Default#1, 화면으로 처리)
    			mProgressDlg = CommonUtil.getProgressDialog(mContext, "", "Loading ...");
    			// The dialog was just created, so this check normally shows it;
    			// handlerPurchasedList dismisses it.
    			if(mProgressDlg.isShowing() == false)
    				mProgressDlg.show();

    			// Blank arguments keep the previous static values, and non-blank ones replace them
    			// for later calls too.
    			PROPOSAL_ID = (proposalid.trim().equals("")) ? PROPOSAL_ID : proposalid.trim();
    			USER_SEQ_NO = (userseqno.trim().equals("")) ? USER_SEQ_NO : userseqno.trim();
    			
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("proposalid", PROPOSAL_ID));
                nameValuePairs.add(new BasicNameValuePair("userseqno", USER_SEQ_NO));
                
                IABLog.v(TAG, "getPurchasedListl START PurchaseApiUrl=" + PurchaseApiUrl);
                
                String MetaCountry;
                String MetaLanguage;
                IABUser iabUser = CommonUtil.getIABUser(mContext);
                // The host prefix is the saved user's country upper-cased, for example "aa" and
                // domain "D" give "AA.D"; without both saved codes the meta country and language
                // are used, not upper-cased here.
                if(iabUser.COUNTRY_CODE.trim().equals("") == false && iabUser.LANGUAGE_CODE.trim().equals("") == false)
                {
                	MetaCountry = iabUser.COUNTRY_CODE.toUpperCase();
                	MetaLanguage = iabUser.LANGUAGE_CODE.toUpperCase();
                	ApiHost = MetaCountry + "." + ApiHost;
                }
                else 
                {
                	MetaCountry = xmlMeta.COUNTRY;       
                    MetaLanguage = xmlMeta.LANGUAGE;
                    ApiHost = MetaCountry + "." + ApiHost;
                }
                
                IABLog.v(TAG, "HOST_PORT=" + ApiHost);
                IABLog.v(TAG, "getPurchasedList -------------------------------- MetaCountry=" + MetaCountry + "---MetaLanguage=" + MetaLanguage);
                // Purchased 연결클래스 생성
                PURCHASED_LIST = new IABLibPurchasedList(mContext, ApiHost, TIME_OUT, 
                												PurchaseApiUrl, nameValuePairs, USE_SSL, 
                													MetaCountry, MetaLanguage, handlerPurchasedList);
    		}
    		else 
    		{
    			// Reached when getMetaInfo has not succeeded, so callers should wait for
    			// OnReadyInApp before asking for data.
    			mIABLibListener.OnError(new IABLibEvent(CommonCode.IAB_SETTING_PURCHASE_ERROR_CODE, SERVICE_NOT_AVAILABLE));
    		}
            
		}
		catch (Exception ex) 
	    {
			IABLog.v("IABLibSetting", "getPurchasedListl -------------------------------- IABLibPurchasedList() ERROR=" + ex.toString());
			
			mIABLibListener.OnError(new IABLibEvent(CommonCode.IAB_SETTING_PURCHASE_ERROR_CODE, SERVICE_NOT_AVAILABLE));
	    }
    }
    
    /**
     * Get Item List
     */
    public void getItemList(String proposal_id)
    {
    	// Requests the item list for a proposal; the result goes to handlerItemList and all
    	// failures become an item list error event.
    	try
        {
    		if(bReadMetaInfo && xmlMeta != null)
        	{
                // API 연결를 위한 기본 URL
            	String ApiHost = xmlMeta.DOMAIN;
            	// #3 아이템 목록 URL
            	String ItemListApiUrl = xmlMeta.URL03_API_ITEM_LIST;
        		
        		// 일정시간 Application 처리에 대한 대기 화면을 Dialog 처리( Default#1, 화면으로 처리)
                mProgressDlg = CommonUtil.getProgressDialog(mContext, "", "Loading ...");
                if(mProgressDlg.isShowing() == false)
                	mProgressDlg.show();
                
                // A blank proposal id keeps the stored PROPOSAL_ID; otherwise the trimmed value
                // replaces it.
                PROPOSAL_ID = (proposal_id.trim().equals("")) ? PROPOSAL_ID : proposal_id.trim();
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("proposalid", PROPOSAL_ID));
                IABLog.v("IABLibSetting", "getItemList -------------------------------- IIABLibItemList Create ItemListApiUrl=" + ItemListApiUrl);
                IABLog.v("IABLibSetting", "getItemList -------------------------------- IIABLibItemList Create PROPOSAL_ID=" + PROPOSAL_ID);
                
                
                String MetaCountry;
                String MetaLanguage;
                IABUser iabUser = CommonUtil.getIABUser(mContext);
                // Chooses country, language and host prefix the same way as getPurchasedList.
                if(iabUser.COUNTRY_CODE.trim().equals("") == false && iabUser.LANGUAGE_CODE.trim().equals("") == false)
                {
                	MetaCountry = iabUser.COUNTRY_CODE.toUpperCase();
                	MetaLanguage = iabUser.LANGUAGE_CODE.toUpperCase();
                	ApiHost = MetaCountry + "." + ApiHost;
                }
                else 
                {
                	MetaCountry = xmlMeta.COUNTRY;       
                    MetaLanguage = xmlMeta.LANGUAGE;
                    ApiHost = MetaCountry + "." + ApiHost;
                }
                
                // ItemList 연결클래스 생성
                ITEM_LIST = new IABLibItemList(mContext, ApiHost, TIME_OUT, ItemListApiUrl, 
                													nameValuePairs, USE_SSL, 
                														MetaCountry, MetaLanguage, handlerItemList);
                IABLog.v("IABLibSetting", "getItemList -------------------------------- MetaCountry=" + MetaCountry + "---MetaLanguage=" + MetaLanguage);
        	}
    		else 
    		{
    			// No meta yet: reported at once with the item list error code, without a progress
    			// dialog.
    			mIABLibListener.OnError(new IABLibEvent(CommonCode.IAB_SETTING_ITEMLIST_ERROR_CODE, SERVICE_NOT_AVAILABLE));
    		}
        	
        }
        catch (Exception ex) 
        {
        	IABLog.v("IABLibSetting", "getItemList -------------------------------- getItemList() ERROR ");
        	mIABLibListener.OnError(new IABLibEvent(CommonCode.IAB_SETTING_ITEMLIST_ERROR_CODE, SERVICE_NOT_AVAILABLE));
            
        }
    	
    }
    
    
    /**
     * Get Item Detail 
     */
    public void getItemDetail(String proposalid, String itemid)
    {
    	// Requests one item's detail; the result goes to handlerItemDetail and all failures become
    	// an item detail error event.
    	try
         {
    		if(bReadMetaInfo && xmlMeta != null)
        	{
                // API 연결를 위한 기본 URL
            	String ApiHost = xmlMeta.DOMAIN;
            	// #4 아이템 상세 URL
            	String ItemDetailApiUrl = xmlMeta.URL04_API_ITEM_DETAIL;	
        		
        		// 일정시간 Application 처리에 대한 대기 화면을 Dialog 처리( Default#1, 화면으로 처리)
                mProgressDlg = CommonUtil.getProgressDialog(mContext, "", "Loading ...");
                if(mProgressDlg.isShowing() == false)
                	mProgressDlg.show();
                
                PROPOSAL_ID = (proposalid.trim().equals("")) ? PROPOSAL_ID : proposalid.trim();
                // Both ids follow the same rule: a blank argument keeps the stored static value.
                ITEM_ID = (itemid.trim().equals("")) ? ITEM_ID : itemid.trim();
                
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("proposalid", PROPOSAL_ID));
                nameValuePairs.add(new BasicNameValuePair("itemid", ITEM_ID));
                IABLog.v(TAG, "getItemDetail -------------------------------- getItemDetail() ItemDetailApiUrl=" + ItemDetailApiUrl);
                
                String MetaCountry;
                String MetaLanguage;
                IABUser iabUser = CommonUtil.getIABUser(mContext);
                // Chooses country, language and host prefix the same way as getPurchasedList.
                if(iabUser.COUNTRY_CODE.trim().equals("") == false && iabUser.LANGUAGE_CODE.trim().equals("") == false)
                {
                	MetaCountry = iabUser.COUNTRY_CODE.toUpperCase();
                	MetaLanguage = iabUser.LANGUAGE_CODE.toUpperCase();
                	ApiHost = MetaCountry + "." + ApiHost;
                }
                else 
                {
                	MetaCountry = xmlMeta.COUNTRY;       
                    MetaLanguage = xmlMeta.LANGUAGE;
                    ApiHost = MetaCountry + "." + ApiHost;
                }
                
                // ItemDetail 연결클래스 생성
                ITEM_DETAIL = new IABLibItemDetail(mContext, ApiHost, TIME_OUT, ItemDetailApiUrl, 
                													nameValuePairs, USE_SSL, 
                														MetaCountry, MetaLanguage, handlerItemDetail);
                
                IABLog.v(TAG, "getItemDetail -------------------------------- MetaCountry=" + MetaCountry + "---MetaLanguage=" + MetaLanguage);
        	}
    		else 
    		{
    			// No meta yet: reported at once with the item detail error code.
    			mIABLibListener.OnError(new IABLibEvent(CommonCode.IAB_SETTING_ITEMDETAIL_ERROR_CODE, SERVICE_NOT_AVAILABLE));
    		}
        	
            
        }
        catch (Exception ex) 
        {
        	IABLog.v(TAG, "handlerNotice -------------------------------- IABLibMetaInfo() ERROR=" + ex.toString());
        	mIABLibListener.OnError(new IABLibEvent(CommonCode.IAB_SETTING_ITEMDETAIL_ERROR_CODE, SERVICE_NOT_AVAILABLE));
        }
    }
    
    
    
    /**
     * Get User SeqNo
     */
    public String getUserSeqNo()
    {		
    	// Returns the sequence number of the saved user, or "" when CommonUtil.getIABUser returns
    	// null.
    	String userSeqNo = "";
    	
    	// The saved user is looked up twice, once for the null check and once for the value.
    	if((CommonUtil.getIABUser(mContext) != null))
    		userSeqNo = CommonUtil.getIABUser(mContext).USER_SEQ_NO;
    	
		return userSeqNo;
    }
   
    
    /**
     * Dialog Handler Set
     */
    private void SetHandler()
    {
    	// 사전\후처리가 필요한 작업에 대한 핸들러 처리
         handlerWork = new Handler() 
		 {
				// Runs the steps that must wait for a dialog or for meta info; what values other
				// than 120, 121 and 900 are ignored.
				@Override
			    public void handleMessage(Message msg) 
			    {
					IABLog.v(TAG, "handleMessage ------------ msg.what="+ msg.what);
					switch(msg.what)
					{
						// Sent by the notice OK button; readiness is reported only if meta info
						// has already succeeded, otherwise the chain stays stopped.
						case 120:
								if(noticeDlg.isShowing())
									noticeDlg.dismiss();
								
								bOpenNoticePopup = false;
								IABLog.v(TAG, "handleMessage ------------ what=" + msg.what + "--bReadMetaInfo=" + bReadMetaInfo);
								
								if(bReadMetaInfo && META_CODE.trim().equals(CommonCode.CODE_RESULT_SUCCESS))
								{
									IABLog.v(TAG, "handleMessage ------------  call OnReadyInApp()");
									mIABLibListener.OnReadyInApp(new IABLibEvent(CommonCode.CODE_RESULT_SUCCESS, "OK"));
								}
							break;
							
						// Same as case 120; meta is never requested for code "121", so this
						// reports ready only when the static bReadMetaInfo is already true.
						case 121:
								if(noticeDlg.isShowing())
									noticeDlg.dismiss();
								
								bOpenNoticePopup = false;
								if(bReadMetaInfo && META_CODE.trim().equals(CommonCode.CODE_RESULT_SUCCESS))
									mIABLibListener.OnReadyInApp(new IABLibEvent(CommonCode.CODE_RESULT_SUCCESS, "OK"));
							break;
							
						// Sent by getMetaInfo when no notice is blocking and the phone client is
						// not missing.
						case 900:
		    				if(bReadMetaInfo && META_CODE.trim().equals(CommonCode.CODE_RESULT_SUCCESS))
		        				mIABLibListener.OnReadyInApp(new IABLibEvent(CommonCode.CODE_RESULT_SUCCESS, "OK"));
						break;
					}
			    }
	    };
    }
    
	/**
	 * Replaces the listener for every later callback, including those of requests already started.
	 */
	public void setOnIABLibListener(OnIABLibListener libListener)
	{
		mIABLibListener = libListener;
	}
}
