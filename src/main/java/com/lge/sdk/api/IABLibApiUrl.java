package com.lge.sdk.api;

public class IABLibApiUrl {
	
	/**
	 * WEB API URL. High Level URL Definition
	 */

	public static String NOTICE_URL = "/notice_sdk.xml";
	
	/**
	 * Paths start with "/" so they can be appended directly to a host and port.
	 */
	public static String META_INFO_URL = "/mobile/APIs/LGIAB/InAppBilling/getMetaInfo";
	
}
