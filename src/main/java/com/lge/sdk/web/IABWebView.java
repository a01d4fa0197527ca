/*
 * Subclass of WebView whose single-argument constructor, setNetworkAvailable and stopLoading each
 * add an IABLog.v call around unchanged base behaviour; the two XML-inflation constructors add
 * nothing.
 */
package com.lge.sdk.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.lge.sdk.common.IABLog;

public class IABWebView extends WebView {

	final String TAG = "IABLib-Web";
	
	public IABWebView(Context context) {
		super(context);
		IABLog.v(TAG, "IABWebView  - Context ");
	}

	public IABWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IABWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setNetworkAvailable(boolean networkUp) {
		IABLog.v(TAG, "network..available");
		super.setNetworkAvailable(networkUp);
	}

	/**
	 * super runs first, so IABLog.v is reached only after the base stopLoading returns normally.
	 */
	@Override
	public void stopLoading() {
		super.stopLoading();
		IABLog.v(TAG, "stopLoading ");	
	}

	
}
