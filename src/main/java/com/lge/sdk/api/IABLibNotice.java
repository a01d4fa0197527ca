/*
 * Downloads a notice XML document over HTTPS and builds dialogs that show a notice. The
 * constructor starts an HttpManager that reports to httpHandler. On message 0 that handler buffers
 * the body and hands it, with the stored country and language, to XmlParser.getXmlNotice, which
 * reports back through notiHandler. notiHandler keeps the first parsed notice in xmlNotice and
 * then forwards 0 to the caller's handler, while any other download code goes straight to the
 * caller. The two getNoticeDialog overloads show a notice either as a full-screen web page or as a
 * plain alert.
 */
package com.lge.sdk.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.lge.sdk.common.CommonUtil;
import com.lge.sdk.common.IABLog;
import com.lge.sdk.common.MultiMessage;
import com.lge.sdk.http.HttpManager;
import com.lge.sdk.xml.XmlNotice;
import com.lge.sdk.xml.XmlParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;

public class IABLibNotice
{
	private final String TAG = "IABLibNotice";
	Context mContext;
	/**
	 * Kept from the constructor so the parser can pick the notice for this country and language.
	 */
	String Country = "";
	String Language = "";
	URL mHttpURL;
	HttpManager httpManager;
	StringBuilder sbIStream = null;

	public String NOTICE_CODE = "";

	Handler mHandler = null;
	public XmlNotice xmlNotice = null;
	/**
	 * Shared between httpHandler, which starts the parse, and notiHandler, which reads its
	 * noticeList afterwards.
	 */
	private XmlParser xmlParser = null;

	public IABLibNotice(
			Context c,
			String host_port,
			int iTimeOut,
			boolean USE_SSL,
			String search_country,
			String search_language,
			Handler handler) throws Exception
	{

		xmlParser = new XmlParser();
		
		IABLog.v(TAG, "IABLibNotice Initialize ...");
		sbIStream = new StringBuilder();

		mContext = c;
		mHandler = handler;
		Country = search_country;
		Language = search_language;

		String protocol = "https://";
		String strUrl = protocol +host_port+ IABLibApiUrl.NOTICE_URL;
		IABLog.v(TAG, "IABLibNotice Initialize ...strUrl="+strUrl);
		
		mHttpURL = new URL(strUrl);
		// Unlike the meta-info and purchased-list requests, this one sends no name/value
		// parameters and no search locale.
		httpManager = new HttpManager(mHttpURL, mContext, iTimeOut, null, httpHandler);
		httpManager.start();

		IABLog.v(TAG, "IABLibNotice Initialize .. OK");
	}


	Handler httpHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Stays null when reading fails, and is handed to the parser in that state anyway.
			InputStream iStream = null; 
			if( msg.what ==0 )
			{
				IABLog.v(TAG, " HTTP Download Handler ...........................");
				
				try
				{
					if(httpManager.isDownloadStream == null ) 
					{
						IABLog.v(TAG, "httpHandler  httpManager Stream Download Error................ ");
						throw new Exception(" HttpManager InputStreamFromAPI Error: NULL Stream ");
					}

					BufferedReader br = new BufferedReader(new InputStreamReader(httpManager.isDownloadStream, "UTF8"));
					String line = null;
					while ((line = br.readLine()) != null) 
					{
						sbIStream.append(line);   
					}
					br.close();
					iStream = new ByteArrayInputStream(sbIStream.toString().getBytes());
				}
				catch(Exception e)
				{
					IABLog.v(TAG, "httpHandler  httpManager Stream Download Error................ ");  
				} 
				
				// The manager is released after one download, and the parse below runs whether or
				// not reading succeeded.
				httpManager.interrupted(); 
				httpManager = null;
				// The parse does not return the notices here; it reports back through notiHandler,
				// which then notifies the caller.
				xmlParser.getXmlNotice(Country, Language, iStream, notiHandler);
				IABLog.v(TAG, " HTTP Download Handler ..........................END");
				
			}
			else
			{
				mHandler.sendEmptyMessage(msg.what);
				IABLog.v(TAG, " HTTP Download Handler ...........................ERROR END");
			}
		}
	};

	Handler notiHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if( msg.what == 0 )
			{
				IABLog.v(TAG, "### notiHandler  xmlParser.noticeList.size ="+ xmlParser.noticeList.size() );
				// With an empty list xmlNotice keeps its previous value (null on first use), yet 0
				// is still forwarded, so callers must null-check it.
				if(xmlParser.noticeList.size() > 0 ) {
					xmlNotice = xmlParser.noticeList.get(0);
				}
				mHandler.sendEmptyMessage(msg.what);
			}
		}
	};

	/**
	 * Builds the dialog and WebView on mContext, not on the c argument, and loads strHtmlSrc as a
	 * URL. The bridge is exposed to page script as billingSDK, so a page can close this dialog by
	 * calling billingSDK.cancelEndNotice().
	 */
	public Dialog getNoticeDialog(Context c, XmlNotice noticeXml, String strHtmlSrc) {

		Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		WebView mWebNotice = new WebView(mContext);
		mWebNotice.getSettings().setJavaScriptEnabled(true);
		mWebNotice.setHorizontalScrollbarOverlay(true);
		mWebNotice.setVerticalScrollbarOverlay(  true);
		mWebNotice.addJavascriptInterface(new BridgeAction(mContext,dialog), "billingSDK");
		mWebNotice.getSettings().setJavaScriptEnabled(true);
		mWebNotice.getSettings().setSavePassword(false);
		mWebNotice.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		mWebNotice.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url){

				IABLog.v("onConsoleMessage", "onPageFinished ================== ");
				// Once the page has loaded, the head markup and then the body markup are written
				// to the WebView console with an HTMLDOC prefix. onPageFinished runs on the UI
				// thread, so each sleep blocks it for 50 ms.
				view.loadUrl("javascript:console.log('HTMLDOC'+document.getElementsByTagName('head')[0].innerHTML);");
				try{
					Thread.sleep(50);
				}catch(Exception e){

				}

				view.loadUrl("javascript:console.log('HTMLDOC'+document.getElementsByTagName('body')[0].innerHTML);");
				try{
					Thread.sleep(50);
				}catch(Exception e){

				}
			}
		});


		LinearLayout linear = new LinearLayout(mContext);
		linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER);
		linear.setBackgroundColor(Color.WHITE);
		linear.addView(mWebNotice, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mWebNotice.loadUrl(strHtmlSrc);
		dialog.setContentView(linear);

		return dialog ;
	}


	public String getNoticeCode( String search_country, String search_language )
	{

		String strReturnCode = "";
		IABLog.v(TAG, "IABLibNotice getNoticeExist() ...");
		HashMap hMap = new HashMap();
		InputStream iStream = new ByteArrayInputStream(sbIStream.toString().getBytes());
		try
		{
			IABLog.v(TAG, "getNoticeExist() Find HashMap : " + hMap.toString());
			String strCode = (hMap.get("/RESULT/KIC/CODE")).toString();
			IABLog.v(TAG, "getNoticeExist() Find HashMap : strCode = " + strCode);

			if (strCode != null) {
				if (strCode.equals("900")) {
					strReturnCode = "900";
				} else if (strCode.equals("120")) {
					strReturnCode = "120";
				} else if (strCode.equals("121")) {
					strReturnCode = "121";
				}
			}
		}
		catch(Exception e)
		{
			IABLog.v(TAG, "getNoticeCode() ERROR: " + e.toString());
		}

		IABLog.v(TAG, "IABLibNotice getNoticeCode()  ="+strReturnCode);
		return strReturnCode;
	}
	/**
	 * Example: Msg "Server check", StartPeriod "01:00" and EndPeriod "03:00" give "Server
	 * check\n\n\n01:00 ~ 03:00\n". The OK button has no listener, so clicking it only dismisses
	 * the alert.
	 */
	public AlertDialog getNoticeDialog(Context c, XmlNotice noticeXml)
	{
		String strTitle = MultiMessage.GetDialogTitleNotice(CommonUtil.getLGCountry(mContext), CommonUtil.getLGLanguage(mContext));
		String strNotice = "";
		strNotice += noticeXml.Msg+"\n";
		strNotice += "\n\n";
		strNotice += noticeXml.StartPeriod+" ~ "+noticeXml.EndPeriod;
		strNotice += "\n";
		AlertDialog dlg = new AlertDialog.Builder(c)
		.setTitle(strTitle)
		.setMessage( strNotice )
		.setPositiveButton(MultiMessage.GetButtonStringOK(CommonUtil.getLGCountry(mContext), CommonUtil.getLGLanguage(mContext)) , null)
		.create();
		return dlg ;
	}

	/**
	 * Page script calls into this object on a WebView background thread, so the dismissal is
	 * posted to mHandler. That handler belongs to the thread that called getNoticeDialog.
	 */
	public class BridgeAction {

		Context mContext;
		Handler mHandler = new Handler();
		Dialog mDlg = null;

		BridgeAction(Context c, Dialog dlg) {
			mContext = c;
			mDlg = dlg;
		}

		//호출되는 쓰레드 처리 필요
		public void cancelEndNotice() {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					IABLog.v("BridgeAction", "cancelEndNotice =============================HTML Submit ");
					mDlg.dismiss();
				}

			});
		}
	}
	
	
}
