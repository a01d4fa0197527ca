/*
 * Plain holder of eight public String fields, STATUS through ACCOUNTTYPE, with no logic. The
 * no-argument constructor sets each one to an empty string. The eight-argument constructor assigns
 * them in declaration order without checks, so a null argument stays null.
 */
package com.lge.sdk.xml;

public class XmlLogin {
	public String STATUS = "";
	public String CODE = "";
	public String MSG = "";
	public String COUNTRY_CODE = "";
	public String LANGUAGE_CODE = "";
	public String USER_SEQ_NO = "";
	public String NETWORK = "";
	public String ACCOUNTTYPE = "";

	public XmlLogin() {
		STATUS = "";
		CODE = "";
		MSG = "";
		COUNTRY_CODE = "";
		LANGUAGE_CODE = "";
		USER_SEQ_NO = "";
		NETWORK = "";
		ACCOUNTTYPE = "";
	}

	public XmlLogin(String status, String code, String msg, String country, String lang, String userseq, String network,
			String accounttype) {
		this.STATUS = status;
		this.CODE = code;
		this.MSG = msg;
		this.COUNTRY_CODE = country;
		this.LANGUAGE_CODE = lang;
		this.USER_SEQ_NO = userseq;
		this.NETWORK = network;
		this.ACCOUNTTYPE = accounttype;
	}

}
