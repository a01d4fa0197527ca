/*
 * Holder for a notice's code, country, language, start and end period, message and two URLs. The
 * only constructor trims each argument, so a null argument throws NullPointerException.
 */
package com.lge.sdk.xml;

public class XmlNotice {
	
	public XmlNotice(String code, String cty, String lang, String stdate, String edate, String msg, String url01, String url02 ){
		Code = code.trim();
		Country = cty.trim();
		Language = lang.trim();
		StartPeriod = stdate.trim();
		EndPeriod = edate.trim();
		Msg = msg.trim();
		Url1 = url01.trim();
		Url2 = url02.trim();
	}
	/**
	 * Java runs these initializers before the constructor body even though they come after it in
	 * the file, so the trimmed values always replace the empty defaults.
	 */
	public String Code="";
	public String Country="";
	public String Language="";
	public String StartPeriod="";
	public String EndPeriod="";
	public String Msg="";
	public String Url1="";
	public String Url2="";
}
