/*
 * Gathers request header values about the device into public fields, all computed once in the
 * constructor from the host string, telephony, locale, Build values, the display and a
 * DeviceConnectivity snapshot. getLGModel and getLGPlatform also fill AndroidModel,
 * AndroidVersion, AndroidReleaseSDK_INT and AndroidRelease as side effects, so those fields are
 * set only because the constructor calls them.
 */
package com.lge.sdk.common;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceInfo {
	Context mContext = null;
	public String LGHost = "";
	public String LGAccept = "";
	public String LGLanguage = "";
	public String LGCountry = "";
	public String LGAgent = "";
	public String LGModel = "";
	public String LGPlatform ="";
	public String AndroidModel ="";
	public String AndroidVersion = "";
	public String AndroidReleaseSDK_INT = "";
	public String AndroidRelease = "";
	public String LGConnection = "";
	public String LGDeviceID = "";
	public String LGIabSdkKey = "";	
	public int SCREEN_WIDTH = 0;
	public int SCREEN_HEIGHT = 0;
		
	public DeviceInfo(Context context, String Host_Port) {
		mContext = context;
		// Keeps the part before the first colon, so "api.example.com:443" gives "api.example.com".
		// The length check matters for input like "::", which splits to an empty array and leaves
		// LGHost empty.
		String[] host = Host_Port.split(":");
		if(host.length >= 1){
			LGHost = host[0];
		}
		LGAccept = CommonCode.HTTP_HEADER_SDK_ACCEPT;
		TelephonyManager mgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);		
		// A specific device is forced to English / US
		if("99000072995025".equals(mgr.getDeviceId())){
			LGLanguage = "EN";
			LGCountry = "US";
		} else {
			LGLanguage = CommonUtil.getLGLanguage(mContext);
	        LGCountry = CommonUtil.getLGCountry(mContext);	
		}
		// Yields "LGSDKPRD;1.0" with the current constants.
		LGAgent = CommonCode.HTTP_HEADER_SDK_NAME+";"+CommonCode.HTTP_HEADER_SDK_VERSION;
		LGModel = getLGModel(mContext);
		LGPlatform = getLGPlatform();
		LGConnection = getLGConnection(mContext);
		LGDeviceID = getLGDeviceID(mContext);
		LGIabSdkKey = CommonCode.HTTP_HEADER_SDK_KEY; 
		SCREEN_WIDTH = getScreenWidth(mContext);
		SCREEN_HEIGHT = getScreenHeight(mContext);
	}
	
	private String getLGModel(Context context){
		String tempModel = Build.MODEL.toUpperCase();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager winManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		winManager.getDefaultDisplay().getMetrics(displayMetrics);
		int deviceWidth = displayMetrics.widthPixels;
		int deviceHeight = displayMetrics.heightPixels;
		// The length check keeps substring(0,3) in range. "LG-D855" becomes "D855", and the result
		// is "D855;1080x1920" on a 1080 by 1920 display, while a model of exactly "LG" is kept as
		// it is.
		if(tempModel.length() > 2){
			if(tempModel.substring(0,3).equals("LG_") || tempModel.substring(0,3).equals("LG-")) {
				tempModel = tempModel.substring(3);
			}else if(tempModel.substring(0,2).equals("LG")) {
				tempModel = tempModel.substring(2);
			}
		}		
		AndroidModel = tempModel;
		return tempModel+";"+Integer.toString(deviceWidth)+"x"+Integer.toString(deviceHeight);
	}
	
	private String getLGPlatform(){
		String xLGPlatform = Build.VERSION.RELEASE;
		String []strArr = null;
        if (xLGPlatform != null) {
            // Drops any text from the first dash, then keeps only major.minor when there are three
            // or more parts: release "4.4.2" gives "AN4.4;4.4.2", while "5.1" gives "AN5.1;5.1".
            int pos = xLGPlatform.indexOf("-");
            if (pos > -1) {
                xLGPlatform = xLGPlatform.substring(0, pos);
            }
        }
        if (xLGPlatform != null) {
            strArr = xLGPlatform.split("\\.");
        }       
        if(strArr != null && strArr.length > 2){
        	xLGPlatform  = strArr[0] + "." + strArr[1];    	
        }
        AndroidVersion = "AN"+xLGPlatform;
        AndroidReleaseSDK_INT = Integer.toString(android.os.Build.VERSION.SDK_INT);
        AndroidRelease = Build.VERSION.RELEASE; 
        return "AN"+xLGPlatform+";"+Build.VERSION.RELEASE;
	}
	
	private String getLGConnection(Context context){
		String xLGConnection = "";
		DeviceConnectivity deviceConn = new DeviceConnectivity(context);
		// Uses the same Wi-Fi-first order as DeviceConnectivity, but formats the result as
		// "wifi;true" or "cellular;true", or as an empty string when offline.
		if(deviceConn.isWifiConnect()) {
			xLGConnection = "wifi;true";
		}else if(!deviceConn.isWifiConnect() && deviceConn.isMobileConnect()){
			xLGConnection = "cellular;true";
		}else {
			xLGConnection = "";
		}
		return xLGConnection;
	}
	
	private String  getLGDeviceID(Context context) {
    	TelephonyManager telManager  = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	// Returned unchanged from TelephonyManager, so it may be null when the device reports no
    	// identifier.
    	return telManager.getDeviceId();
	}
	
	private int getScreenWidth(Context context){		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();           
        return display.getWidth();
	}
	
	private int getScreenHeight(Context context){		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();           
        return display.getHeight();
	}
	
}
