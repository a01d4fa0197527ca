/*
 * Hooks the WebView's browser-chrome callbacks. Every override except onProgressChanged and
 * onConsoleMessage first calls IABLog.v with TAG and the callback's name, then calls the
 * WebChromeClient base method with the same arguments. Each return value comes straight from
 * super, so the WebView behaves like a plain WebChromeClient. The one difference is console
 * messages, which get false directly. No state is shared beyond the TAG string.
 */
package com.lge.sdk.web;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.lge.sdk.common.IABLog;

public class IABWebChromeClient extends WebChromeClient {

	/**
	 * This is an instance field rather than a static one, so each client holds its own copy of the
	 * tag passed to every IABLog.v call below.
	 */
	final String TAG = "IAB-WebChromeClient";
	
	/**
	 * Passes progress, which WebView reports in the 0 to 100 range, on to the base class without
	 * calling IABLog.v, unlike the other overrides.
	 */
	@Override
	public void onProgressChanged(WebView view, int progress){
		super.onProgressChanged(view, progress);
	}
	
	@Override
	public Bitmap getDefaultVideoPoster() {
		IABLog.v(TAG, "getDefaultVideoPoster");
		return super.getDefaultVideoPoster();
	}

	@Override
	public View getVideoLoadingProgressView() {
		IABLog.v(TAG, "getVideoLoadingProgressView");
		return super.getVideoLoadingProgressView();
	}

	/**
	 * The callback is handed on unchanged, so whatever the base class does with it decides the
	 * visited-history result.
	 */
	@Override
	public void getVisitedHistory(ValueCallback<String[]> callback) {
		IABLog.v(TAG, "getVisitedHistory");
		super.getVisitedHistory(callback);
	}

	@Override
	public void onCloseWindow(WebView window) {
		IABLog.v(TAG, "onCloseWindow");
		super.onCloseWindow(window);
	}

	/**
	 * Returns false without calling super or IABLog.v. This tells WebView the message was not
	 * handled here, so its default console handling stays in effect.
	 */
	@Override
	public boolean onConsoleMessage(ConsoleMessage cmsg) {
		return false;
	}

	/**
	 * The returned boolean and the handling of resultMsg come entirely from the base class; this
	 * override only adds the IABLog.v call before delegating.
	 */
	@Override
	public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
		IABLog.v(TAG, "onCreateWindow");
		return super.onCreateWindow(view, dialog, userGesture, resultMsg);
	}

	/**
	 * The quota figures and quotaUpdater reach the base class untouched, so any decision on
	 * raising the quota is the base class's.
	 */
	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
		IABLog.v(TAG, "onExceededDatabaseQuota");
		super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
	}

	@Override
	public void onGeolocationPermissionsHidePrompt() {
		IABLog.v(TAG, "onGeolocationPermissionsHidePrompt");
		super.onGeolocationPermissionsHidePrompt();
	}

	/**
	 * The callback for origin is not invoked here; granting or refusing the permission is left to
	 * the base implementation.
	 */
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		IABLog.v(TAG, "onGeolocationPermissionsShowPrompt");
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public void onHideCustomView() {
		IABLog.v(TAG, "onHideCustomView");
		super.onHideCustomView();
	}

	/**
	 * The run of '=' characters only pads the text passed to IABLog.v. The boolean that tells
	 * WebView whether the alert was handled is the base class's.
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		IABLog.v(TAG, "onJsAlert==============================================");
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		IABLog.v(TAG, "onJsBeforeUnload");
		return super.onJsBeforeUnload(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		IABLog.v(TAG, "onJsConfirm");
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		IABLog.v(TAG, "onJsPrompt");
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public boolean onJsTimeout() {
		IABLog.v(TAG, "onJsTimeout");
		return super.onJsTimeout();
	}

	@Override
	public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		IABLog.v(TAG, "onReachedMaxAppCacheSize");
		super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		IABLog.v(TAG, "onReceivedIcon");
		super.onReceivedIcon(view, icon);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		IABLog.v(TAG, "onReceivedTitle");
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
		IABLog.v(TAG, "onReceivedTouchIconUrl");
		super.onReceivedTouchIconUrl(view, url, precomposed);
	}

	@Override
	public void onRequestFocus(WebView view) {
		IABLog.v(TAG, "onRequestFocus");
		super.onRequestFocus(view);
	}

	/**
	 * The view and callback go straight to super. This pairs with onHideCustomView above, which
	 * likewise only calls IABLog.v and delegates.
	 */
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		IABLog.v(TAG, "onShowCustomView");
		super.onShowCustomView(view, callback);
	}
	
}
