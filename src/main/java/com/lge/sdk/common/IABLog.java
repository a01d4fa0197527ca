/*
 * Writes a verbose log line only when the SDK agent name constant equals "LGSDKDEV".
 */
package com.lge.sdk.common;

import android.util.Log;

public class IABLog {
   
	public static void v(String tag, String msg){
		
		if(CommonCode.HTTP_HEADER_SDK_NAME.equals("LGSDKDEV")){
			Log.v(tag, msg);
		}
		
	}
}
