/*
 * Takes a one-time snapshot of Wi-Fi and mobile connection state in the constructor and serves it
 * through getters, so a new instance is needed to see later changes. Wi-Fi takes precedence: when
 * both are connected the type is "WIFI", and with neither it is an empty string.
 */
package com.lge.sdk.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceConnectivity {
	private boolean isConnect = false;
	private boolean isWifiConnect = false;
	private boolean isMobileConnect = false;
	private String ConnectType = "";
	
	public DeviceConnectivity(Context context){		
		isWifiConnect = getWifiConnectivity(context);
		isMobileConnect = getMobileConnectivity(context);
		
		if(isWifiConnect || isMobileConnect) {
			isConnect = true;
		}else{
			isConnect = false;
		}
		
		if(isWifiConnect) {
			ConnectType = "WIFI";
		}else if(!isWifiConnect && isMobileConnect){
			ConnectType = "MOBILE";
		}else {
			ConnectType = "";
		}		
	}
	
	public boolean isConnect() {
		return isConnect;
	}

	public String getConnectType() {
		return ConnectType;
	}
	
	public boolean isWifiConnect() {
		return isWifiConnect;
	}

	public boolean isMobileConnect() {
		return isMobileConnect;
	}

	private boolean getWifiConnectivity(Context context){
		ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo ni = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);						
		// getNetworkInfo returns null on a device without that network type, and null counts as
		// not connected.
		return ni != null && ni.isConnected();
	}
	
	private boolean getMobileConnectivity(Context context)  {
		ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo ni = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return ni != null && ni.isConnected();
	}
	
}
