/*
 * Provides static Android helpers for the SDK: a progress dialog, detection of the store client
 * through the package manager, screen size, the upper-cased locale country and language, a web
 * view header map, and access to the library's private preference file. Each helper reads
 * CommonCode constants and stores nothing itself; getIPreference and getIABUser open the same
 * preference file, and getIABUser wraps it in an IABUser.
 */
package com.lge.sdk.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.view.Display;
import android.view.WindowManager;

import com.lge.sdk.core.IABUser;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CommonUtil {
		
	/**
	 * Returns the dialog without showing it, and the user can cancel it with the back key; the
	 * caller must call show().
	 */
	public static ProgressDialog getProgressDialog(Context context, String title, String msg){
		ProgressDialog mProgressDlg = new ProgressDialog(context);
		mProgressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    mProgressDlg.setTitle(title);
	    mProgressDlg.setMessage(msg);
	    mProgressDlg.setCancelable(true);
	    return mProgressDlg;
	}
	
	/**
	 * NOT_INSTALL if no package name contains the store package name, NEED_UPGRADE if those that do
	 * lack the certify service, PHONECLIENT_OK as soon as one has it.
	 */
	public static CommonCode.PhoneClientStatus isInstallLGSmartWorld(Context context){		
		// Starts at NOT_INSTALL; the catch block returns whatever status was reached, so an
		// exception after a matching package still yields NEED_UPGRADE.
		CommonCode.PhoneClientStatus pcStatus = CommonCode.PhoneClientStatus.NOT_INSTALL;	
		try {			
			// GET_SERVICES is needed for PackageInfo.services to be filled; without it no service
			// would match and the result could never be PHONECLIENT_OK.
			List<PackageInfo> appinfo = context.getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
			PackageInfo pi;
			
			for (int i = 0; i < appinfo.size(); i++) {
				pi = appinfo.get(i);				
				// This is a substring match, so any package whose name contains com.lge.lgworld
				// counts, and the loop keeps scanning later packages after one that lacks the
				// service.
				if (pi.packageName.contains(CommonCode.LG_SMART_WORLD_PACKAGE_NAME)) {					
					pcStatus = CommonCode.PhoneClientStatus.NEED_UPGRADE;
					// services is null for a package that declares none, which then has no service
					// to check.
					ServiceInfo[] si = pi.services;
					
					for (int iCnt = 0; si != null && iCnt < si.length; iCnt++) {											
						if (si[iCnt].name.toLowerCase().equals(CommonCode.LG_SMART_WORLD_SERVICE_NAME.toLowerCase())) {		
							pcStatus = CommonCode.PhoneClientStatus.PHONECLIENT_OK;
							return pcStatus;
						}						
					}									
				}
			}
			return pcStatus;
		} catch (Exception e) {
			return pcStatus;
		}	
	}	
	
	public static int getScreenWidth(Context context){		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();           
		return display.getWidth();			
	}
	
	public static int getScreenHeight(Context context){		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();           
		return display.getHeight();			
	}
	
	/**
	 * Upper-cases the locale's country, so a locale of en_US gives "US"; a locale without a
	 * country gives an empty string.
	 */
	public static String getLGCountry(Context context){
		Locale locale = context.getResources().getConfiguration().locale;
        String mLgCountry = locale.getCountry();
        return mLgCountry.toUpperCase();        
	}	
	
	public static String getLGLanguage(Context context){		
		Locale locale = context.getResources().getConfiguration().locale;
        String mLgLanguage = locale.getLanguage();
        return mLgLanguage.toUpperCase();     
	}
	
	public static HashMap getWebViewHttpHeader(String country, String language) {
		HashMap hMap = new HashMap();
		hMap.put("X-LG-IABSDK-KEY", CommonCode.HTTP_HEADER_SDK_KEY);
		hMap.put("X-LG-Agent", CommonCode.HTTP_HEADER_SDK_NAME);
		// country and language must be non-null, since toUpperCase is called on both.
		hMap.put("X-LG-Country", country.toUpperCase());
		hMap.put("X-LG-Language", language.toUpperCase());
		return hMap;
	}
	
	public static SharedPreferences getIPreference(Context context){
		return context.getSharedPreferences(CommonCode.LIBRARY_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
	
	public static IABUser getIABUser(Context context){		
		return new IABUser(context.getSharedPreferences(CommonCode.LIBRARY_PREFERENCE_NAME, Context.MODE_PRIVATE));
	}
}
