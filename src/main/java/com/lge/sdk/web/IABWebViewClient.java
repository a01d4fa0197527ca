/*
 * Page callbacks arrive in load order: a start shows the shared static dialog and a finish hides
 * it. Either error path hides the dialog before notifying mHandler, which decides how the screen
 * reacts.
 */
package com.lge.sdk.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lge.sdk.common.IABLog;

/**
 * Shows mProgressDlg while a page loads. A load error sends 8001 and an SSL error 8002 to the
 * handler.
 */
public class IABWebViewClient extends WebViewClient {

	final String TAG = "IAB-WebViewClient";

	/**
	 * Made by the activity that uses this client, before any page loads.
	 */
	public static ProgressDialog mProgressDlg = null;

	Context mContext;
	Handler mHandler;

	public IABWebViewClient(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		IABLog.v(TAG, "onPageStarted url=" + url);
		// The isShowing check keeps repeated starts, such as redirects, from calling show twice;
		// mProgressDlg must already be set, or this throws NullPointerException.
		if (!mProgressDlg.isShowing()) mProgressDlg.show();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		IABLog.v(TAG, "onPageFinished url=" + url);
		if (mProgressDlg.isShowing()) mProgressDlg.dismiss();
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		IABLog.v(TAG, "onReceivedError errorCode=" + errorCode + " - " + description);
		// Dismissed first so the dialog is not left up over whatever the handler does with 8001.
		if (mProgressDlg.isShowing()) mProgressDlg.dismiss();
		mHandler.sendEmptyMessage(8001);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		IABLog.v(TAG, "onReceivedSslError error=" + error);
		if (mProgressDlg.isShowing()) mProgressDlg.dismiss();
		// cancel stops the load instead of proceeding past the certificate error.
		handler.cancel();
		mHandler.sendEmptyMessage(8002);
	}
}
