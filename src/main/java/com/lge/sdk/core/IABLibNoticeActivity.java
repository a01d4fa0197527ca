/*
 * Shows a notice web page full screen and closes when the page asks it to. onCreate builds a
 * WebView and registers BridgeAction as billingSDK. It then takes the address from the launching
 * Intent, appends the device's country and language as query parameters, and loads the page. When
 * the page calls cancelEndNotice, the activity finishes on the UI thread.
 */
package com.lge.sdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lge.sdk.common.CommonUtil;
import com.lge.sdk.common.IABLog;

/**
 * 공지 화면 
 * @see		Activity
 *
 */

public class IABLibNoticeActivity extends Activity 
{
	/**
	 * Intent extra key for the notice page's base address; the caller must set it when starting
	 * this activity.
	 */
	public static final String EXTRA_NOTICE_URL = "com.lge.sdk.core.IABLibNoticeActivity.URL"; 

	private final String TAG = "IABLibNoticeActivity";
	WebView mWebview=null;
	
  protected void onCreate(Bundle savedInstanceState) 
  {
  	super.onCreate(savedInstanceState);
    
   	IABLog.v(TAG,"onCreate ==================================================");

		Window win = getWindow();
		// Called before setContentView, as the framework requires.
		win.requestFeature(Window.FEATURE_NO_TITLE); // 타이틀 삭제

		LinearLayout linear = new LinearLayout(this);
		LayoutParams params;

		linear.setGravity(Gravity.TOP | Gravity.LEFT);
		
		//Webview-----------------------------------------------------------------
		mWebview = new WebView(this);
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mWebview.setLayoutParams(params);
	
		// WebView 
		mWebview.setVerticalScrollbarOverlay(true);
		mWebview.setHorizontalScrollbarOverlay(true);
		mWebview.addJavascriptInterface(new BridgeAction(this), "billingSDK");
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setSavePassword(false);
		mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		mWebview.setWebViewClient(new WebViewClient(){							
			@Override
			public void onPageFinished(WebView view, String url)	
			{
				IABLog.v(TAG," setWebViewClient  -----------  getWidth="+mWebview.getWidth()+", getHeight="+mWebview.getHeight());							
			  super.onPageFinished(view, url);
			}
		});		
					
		// The base address must not have a query string of its own, because a question mark is
		// appended. For example, base becomes base?countryCode=C&languageCode=L, with C and L
		// taken from CommonUtil.
		String URL = this.getIntent().getStringExtra(EXTRA_NOTICE_URL);
		URL	+=	"?countryCode="	+	CommonUtil.getLGCountry(this);
		URL	+=	"&languageCode=" 	+	CommonUtil.getLGLanguage(this);

		IABLog.v(TAG,"onCreate =====================================URL="+URL);
		mWebview.loadUrl(URL);												
		// The LinearLayout uses these layout params, which replace the ones set on the WebView
		// earlier.
		linear.addView(mWebview, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		
		// Main -----------------------------------------------------------------	
		setContentView(linear);
		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{

		IABLog.v(TAG,"onKeyUp keyCode="+keyCode +" - event="+event.toString());	
		// Only logs; the back key keeps the Activity's default handling.
		return super.onKeyUp(keyCode, event);
	}


	// javascript -------------------------------------------------------------------------
	public class BridgeAction 
	{
		/**
		 * BridgeAction is created in onCreate, so this handler is bound to the UI thread and
		 * finish runs there, not on the JavaScript thread.
		 */
		Handler mHandler = new Handler();
		Context mContext;

		BridgeAction(Context c)
		{
			mContext = c;
		}
		
		/**
		 * Called from page JavaScript as billingSDK.cancelEndNotice to close the notice.
		 */
		public void cancelEndNotice()
		{
				mHandler.post(new Runnable() {

					@SuppressLint("HandlerLeak")
					public void run() 
					{
						IABLog.v("BridgeAction","cancelEndNotice =============================HTML Submit ");	
						finish();						
					}//				run()						
				});
		}//				cancelEndNotice()		
		
	}//			public class BridgeAction 
	
}
