/*
 * Shows a WebView supplied by the caller in a borderless, transparent, blur-behind dialog, and
 * turns the page's JavaScript callbacks into a result stored in XML_LOGIN. onCreate attaches the
 * WebView and registers BridgeAction under the name billingSDK. The page then calls
 * doEndConfirmPwd or cancelEndConfirmPwd; each posts to the UI thread, records an OK, FAIL or
 * CANCEL XmlLogin and dismisses the dialog. The back key also records CANCEL, and the caller reads
 * XML_LOGIN after the dialog closes.
 */
package com.lge.sdk.core;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.lge.sdk.common.IABLog;
import com.lge.sdk.xml.XmlLogin;

public class IABLibConfirm extends Dialog 
{
	private final String TAG = "IABLibConfirm";
	/**
	 * Each getInstance call builds a new dialog and overwrites this reference, so it points at the
	 * most recently created one.
	 */
	static IABLibConfirm iabLibConfirm = null;
	Context mContext;
	WebView mWebviewConfirm;
  	String strURL="";
	/**
	 * Holds the result for the caller: onCreate replaces it with a fresh XmlLogin, and the back
	 * key or a bridge callback overwrites it later.
	 */
	public XmlLogin XML_LOGIN = null;
	LinearLayout linear;
	ProgressDialog mProgressDlg = null;
	
	public static IABLibConfirm getInstance(final Context mContext ,String url, final WebView webview)
	{
		iabLibConfirm = new IABLibConfirm(mContext,url,webview);
		return iabLibConfirm;
	}
	
	public static IABLibConfirm getInstance(final Context mContext,int theme, String url, final WebView webview)
	{
		iabLibConfirm = new IABLibConfirm(mContext,theme,url,webview);
		return iabLibConfirm;
	}
	
	
	public IABLibConfirm(Context context,int theme,String url, final WebView webview)
	{
		super(context,theme);
		this.mContext = context;
		this.strURL = url;
		mWebviewConfirm = webview;
	}
	
	
	public IABLibConfirm(Context  context, String url, final WebView  webview)
	{
		super(context);
		this.mContext = context;
		this.strURL = url;
		mWebviewConfirm = webview;
	}
		
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		IABLog.v(TAG,"onCreate................................................................");


		final Window winCfm = getWindow();
		// requestFeature must come before setContentView below, or the framework throws.
		winCfm.requestFeature(Window.FEATURE_NO_TITLE); // 타이틀 삭제
		winCfm.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); // 투명 처리함

		int flag = WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
		// The mask equals the flag, so only the blur bit is turned on and the other window flags
		// stay as they are.
		winCfm.setFlags(flag, flag);

		LinearLayout linearCfm = new LinearLayout(mContext);
		LayoutParams params_W = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		linearCfm.setLayoutParams(params_W);
		linearCfm.setOrientation(LinearLayout.VERTICAL);
		linearCfm.setGravity(Gravity.CENTER);
		linearCfm.setBackgroundColor(android.graphics.Color.TRANSPARENT);


		// The WebView is added at wrap-content size and must not already have a parent, since
		// addView throws IllegalStateException for a view that is attached elsewhere.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		//Webview-----------------------------------------------------------------
		linearCfm.addView(mWebviewConfirm,params);
                                                                          
		setContentView(linearCfm);//화면에 그려준다. 
		

		// WebView 
		mWebviewConfirm.addJavascriptInterface(new BridgeAction(mContext), "billingSDK");

		// A transparent WebView background lets the transparent window and the blur show through
		// around the page content.
		mWebviewConfirm.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mWebviewConfirm.setHorizontalScrollbarOverlay(true);
		mWebviewConfirm.setVerticalScrollbarOverlay(true);
 		// JavaScript has to be on for the page to reach the billingSDK interface registered above.
 		mWebviewConfirm.getSettings().setJavaScriptEnabled(true);
 		mWebviewConfirm.getSettings().setSavePassword(false);
 		// LOAD_NO_CACHE makes each load fetch the page again instead of reusing a cached copy.
 		mWebviewConfirm.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

 		mWebviewConfirm.setWebViewClient(new WebViewClient(){							
			@Override
			public void onPageFinished(WebView view, String url)	
			{
				IABLog.v(TAG," setWebViewClient  -----------  getWidth="+mWebviewConfirm.getWidth()+", getHeight="+mWebviewConfirm.getHeight());							
			  super.onPageFinished(view, url);
			}
		});
					
		IABLog.v(TAG,"IABLibConfirm onCreate loadUrl ======================================loadUrl = "+strURL);
		// Resetting the result on each creation keeps a value from an earlier showing out of this
		// one.
		XML_LOGIN = new XmlLogin();
	}	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{

		IABLog.v(TAG,"onKeyUp keyCode="+keyCode +" - event="+event.toString());	
					
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				// Back records a CANCEL with empty fields; the base class then handles the key as
				// usual, which closes a cancelable dialog.
				XML_LOGIN = new XmlLogin("CANCEL", "","","","","","","");
			break;
		}

		return super.onKeyUp(keyCode, event);
	}
	
	void DialogDismiss()
	{
	    dismiss();
	}
	
	
	
	// ==========================================================
	public class BridgeAction {
		/**
		 * BridgeAction is built in onCreate, so this handler is bound to the UI thread and posted
		 * runnables run there rather than on the WebView's JavaScript thread.
		 */
		Handler mHandler = new Handler();
		Context mContext;
		BridgeAction(Context c) {
			mContext = c;
			}

		/**
		 * Called from page JavaScript as billingSDK.doEndConfirmPwd. Only a msg exactly equal to
		 * Success, matched case-sensitively, gives OK; any other msg gives FAIL whatever the code
		 * is. msg must not be null, because equals is called on it.
		 */
		public void doEndConfirmPwd(final String code, final String msg, final  String countryCode, final String languageCode, final  String userSeqNo, final  String network)
		{
			mHandler.post(new Runnable() {

				@SuppressLint("HandlerLeak")
				public void run() {

					IABLog.v("BridgeAction",		"doEndConfirmPwd =============================HTML Submit ");						
					IABLog.v("BridgeAction",		"doEndConfirmPwd  Code="		+	code);
					IABLog.v("BridgeAction",		"doEndConfirmPwd  Msg="		+	msg);						
					IABLog.v("BridgeAction",		"doEndConfirmPwd  CountryCode="	+	countryCode);
					IABLog.v("BridgeAction",		"doEndConfirmPwd  LanguageCode="	+	languageCode);
					IABLog.v("BridgeAction",		"doEndConfirmPwd  UserSeqNo="	+	userSeqNo);
					IABLog.v("BridgeAction",		"doEndConfirmPwd  Network="		+	network);
					IABLog.v("BridgeAction",		"doEndConfirmPwd =============================HTML Submit ");						
					
					
					if(msg.equals("Success"))
						XML_LOGIN = new XmlLogin("OK",code,msg,	 countryCode,  languageCode,  userSeqNo,   network,	"");
					else
						XML_LOGIN = new XmlLogin("FAIL",code,msg,	 countryCode,  languageCode,  userSeqNo,   network,	"");	
						
					// The result is assigned before dismissing, so anything that reacts to the
					// dismissal reads the final value.
					DialogDismiss();

				}//				run()						
			   });
		}//				doEndConfirmPwd(code,msg)		

		
		/**
		 * Called from page JavaScript on cancel; it records the same empty CANCEL result as the
		 * back key and closes the dialog on the UI thread.
		 */
		public void cancelEndConfirmPwd(){
			IABLog.v("BridgeAction","cancelEndConfirmPwd =============================HTML Cancel ");						
							 mHandler.post(new Runnable() {

								@SuppressLint("HandlerLeak")
								public void run() {
									XML_LOGIN = new XmlLogin("CANCEL", "","","","","","","");
									DialogDismiss();

								}//				run()						
							   });
			}//				cancelEndConfirmPwd()		
		
		
	}//			public class BridgeAction 

	
}
