/*
 * Carries one result to an OnIABLibListener callback: either a progress message, or an error code
 * and message with an optional event part. The event part stays null unless it is passed in.
 */
package com.lge.sdk.core;

import com.lge.sdk.common.CommonCode;

/**
 * Event 
 */
public class IABLibEvent
{	
	public CommonCode.EventPart EVENT_PART;
	public String processMsg="";
	public String ERROR_CODE="";
	public String ERROR_MSG="";

	public IABLibEvent()
	{
		
	}
	
	public IABLibEvent(String msg)
	{
		this.processMsg = msg;
	}

	public IABLibEvent(String code, String msg)
	{
		this.ERROR_CODE = code;
		this.ERROR_MSG = msg;
	}

	public IABLibEvent(CommonCode.EventPart eventPart, String code, String msg)
	{
		this.EVENT_PART = eventPart;
		this.ERROR_CODE = code;
		this.ERROR_MSG = msg;
	}

}
