/*
 * Shows a WebView supplied by the caller as a sign-in page in a borderless, transparent,
 * blur-behind dialog, and stores the page's outcome in XML_LOGIN. After onCreate registers the
 * billingSDK interface, the page calls doEndSignIn or cancelEndSignIn. Each posts to the UI
 * thread, records an OK, FAIL or CANCEL XmlLogin that includes the account type, and dismisses the
 * dialog. The back key records CANCEL with CommonCode's cancel code and message.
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

import com.lge.sdk.common.CommonCode;
import com.lge.sdk.common.IABLog;
import com.lge.sdk.xml.XmlLogin;

public class IABLibLogin extends Dialog 
{
	private final String TAG = "IABLibLogin";
	Context mContext;
	WebView mWebviewLogin;
  	String strURL="";
	/**
	 * Holds the outcome for the caller; it is reset in onCreate and overwritten by the back key or
	 * a bridge call.
	 */
	public XmlLogin XML_LOGIN = null;
	LinearLayout linear;
	ProgressDialog mProgressDlg = null;
	
	
	public IABLibLogin(Context context,int theme,String url, final WebView webview)
	{
		super(context,theme);
		this.mContext = context;
		this.strURL = url;
		mWebviewLogin = webview;
	}
	
	public IABLibLogin(Context context, String url, final WebView webview)
	{
		super(context);
		this.mContext = context;
		this.strURL = url;
		mWebviewLogin = webview;
	}
		
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final Window win = getWindow();
		// Must run before setContentView; the framework throws otherwise.
		win.requestFeature(Window.FEATURE_NO_TITLE); // 타이틀 삭제
		win.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); // 투명 처리함

		int flag = WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
		// Because the flag is used as its own mask, only the blur bit is turned on.
		win.setFlags(flag, flag);

		LinearLayout linear = new LinearLayout(mContext);
		LayoutParams params_W = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		linear.setLayoutParams(params_W);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER);
		linear.setBackgroundColor(android.graphics.Color.TRANSPARENT);

		//Webview-----------------------------------------------------------------
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Attaches the caller's WebView, which must not already have a parent or addView throws
		// IllegalStateException.
		linear.addView(mWebviewLogin,params);
	  setContentView(linear);
		
		// WebView 
		mWebviewLogin.addJavascriptInterface(new BridgeAction(mContext), "billingSDK");
		
		mWebviewLogin.setHorizontalScrollbarOverlay(true);
		mWebviewLogin.setVerticalScrollbarOverlay(true);
 		// Needed so the page script can call the billingSDK interface.
 		mWebviewLogin.getSettings().setJavaScriptEnabled(true);
 		mWebviewLogin.getSettings().setSavePassword(false);
 		mWebviewLogin.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

 		mWebviewLogin.setWebViewClient(new WebViewClient(){							
			@Override
			public void onPageFinished(WebView view, String url)	
			{
				IABLog.v(TAG," setWebViewClient  -----------  getWidth="+mWebviewLogin.getWidth()+", getHeight="+mWebviewLogin.getHeight());							
			  super.onPageFinished(view, url);
			}
		});
					
		IABLog.v(TAG,"IABLibLogin onCreate loadUrl ======================================loadUrl = "+strURL);
		// Gives each showing of the dialog a fresh default result.
		XML_LOGIN = new XmlLogin();
	}	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{

		IABLog.v(TAG,"onKeyUp keyCode="+keyCode +" - event="+event.toString());	
					
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				// Stores CANCEL with the shared cancel code and message, then lets the base class
				// close the dialog as usual.
				XML_LOGIN = new XmlLogin("CANCEL", CommonCode.IAB_CANCEL_CODE,CommonCode.IAB_CANCEL_CODE_MSG,"","","","","");
			break;
		}

		return super.onKeyUp(keyCode, event);
	}	
	
	// ==========================================================
	public class BridgeAction {
		/**
		 * BridgeAction is built in onCreate, so this handler is bound to the UI thread's looper,
		 * and posting moves the result and the dismiss off the JavaScript thread.
		 */
		Handler mHandler = new Handler();
		Context mContext;
		BridgeAction(Context c) {
			mContext = c;
			}

		/**
		 * Called from the page as billingSDK.doEndSignIn. The arguments are logged on the calling
		 * thread before posting. Only a msg exactly equal to Success gives OK and any other value
		 * gives FAIL; msg must not be null. accounttype goes in as the last XmlLogin field.
		 */
		public void doEndSignIn(final String code, final String msg, final  String countryCode, final String languageCode, final  String userSeqNo, final  String network,  final  String accounttype)
		{
			IABLog.v("BridgeAction",		"doEndSignIn =============================");						
			IABLog.v("BridgeAction",		"doEndSignIn code="		+	code);
			IABLog.v("BridgeAction",		"doEndSignIn msg="		+	msg);						
			IABLog.v("BridgeAction",		"doEndSignIn countryCode="	+	countryCode);
			IABLog.v("BridgeAction",		"doEndSignIn languageCode="	+	languageCode);
			IABLog.v("BridgeAction",		"doEndSignIn userSeqNo="	+	userSeqNo);
			IABLog.v("BridgeAction",		"doEndSignIn network="		+	network);
			IABLog.v("BridgeAction",		"doEndSignIn accounttype="	+	accounttype);			
					
			mHandler.post(new Runnable() {

				@SuppressLint("HandlerLeak")
				public void run() {

						if(msg.equals("Success"))
							XML_LOGIN = new XmlLogin("OK",code,msg,	 countryCode,  languageCode,  userSeqNo,   network,	accounttype);
						else
							XML_LOGIN = new XmlLogin("FAIL",code,msg,	 countryCode,  languageCode,  userSeqNo,   network, accounttype );
							
						// The result is assigned before dismissing, so a dismiss handler reads the
						// final value.
						dismiss();

				}//				run()						
			   });
		}//				doEndSignIn(code,msg)		

		
		public void cancelEndSignIn(){
			IABLog.v("BridgeAction",		"cancelEndSignIn =============================HTML Cancel ");						
							 mHandler.post(new Runnable() {

								@SuppressLint("HandlerLeak")
								public void run() {
									
									IABLog.v("BridgeAction",		"cancelEndSignIn ============================= DISMISS ");						
									// Uses the same cancel code as the back key, but with a fixed
									// Login cancel message instead of CommonCode's message.
									XML_LOGIN = new XmlLogin("CANCEL", CommonCode.IAB_CANCEL_CODE,"Login cancel","","","","","");
									dismiss();

								}//				run()						
							   });
			}//				cancelEndSignIn()		
	}//			public class BridgeAction 
	
}
