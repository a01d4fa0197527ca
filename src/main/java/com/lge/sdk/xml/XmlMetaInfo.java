/*
 * Serializable holder of public String fields: CODE and MSG, fifteen numbered URL fields, then
 * TIMEOUT, DOMAIN, COUNTRY and LANGUAGE. The no-argument constructor resets each field to an empty
 * string, repeating the field initializers.
 */
package com.lge.sdk.xml;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance go through standard Java object serialization; every
 * field is a String, so nothing nested needs its own support.
 */
public class XmlMetaInfo implements Serializable {
	// CODE
	public String CODE = "", MSG = "";
	// URL
	public String URL01_API_PURCHASE_LIST = "", URL02_API_PURCHASE_AUTH = "", URL03_API_ITEM_LIST = "",
			URL04_API_ITEM_DETAIL = "";
	public String URL05_WV_LOGIN_URL = "", URL06_WV_CONFIRM_URL = "", URL07_PURCHASE_PAGE_URL = "",
			URL08_PURCHASE_RETURN_URL = "";
	public String URL09_PHONECLIENT_URL = "", URL10_CREDIT_CARD_URL = "", URL11_CREDIT_RETURN_URL = "";
	public String URL12_TEMP_URL1 = "", URL13_TEMP_URL2="", URL14_TEMP_URL3="", URL15_TEMP_URL4="";

	/**
	 * TIMEOUT is kept as text, so any numeric use needs parsing by the caller, and the empty
	 * default will not parse as a number.
	 */
	public String TIMEOUT = "";
	public String DOMAIN="", COUNTRY="", LANGUAGE="";

	public XmlMetaInfo() {
		CODE = "";
		MSG = "";

		URL01_API_PURCHASE_LIST = "";
		URL02_API_PURCHASE_AUTH = "";
		URL03_API_ITEM_LIST = "";
		URL04_API_ITEM_DETAIL = "";

		URL05_WV_LOGIN_URL = "";
		URL06_WV_CONFIRM_URL = "";
		URL07_PURCHASE_PAGE_URL = "";
		URL08_PURCHASE_RETURN_URL = "";

		URL09_PHONECLIENT_URL = "";
		URL10_CREDIT_CARD_URL = "";
		URL11_CREDIT_RETURN_URL = "";
		
		URL12_TEMP_URL1 = "";		
		URL13_TEMP_URL2 = "";
		URL14_TEMP_URL3 = "";
		URL15_TEMP_URL4 = "";

		TIMEOUT = "";
		
		DOMAIN = "";
		COUNTRY = "";
		LANGUAGE = "";
	}

	/**
	 * Takes 21 arguments matched purely by position: code and msg first, then url01 to url15 into
	 * URL01 to URL15 in order, then timeout, dom, ctr and lang into TIMEOUT, DOMAIN, COUNTRY and
	 * LANGUAGE. Swapping two arguments still compiles, because every one is a String.
	 */
	public XmlMetaInfo(String code, String msg, String url01, String url02, String url03, String url04,
			String url05, String url06, String url07, String url08, String url09, String url10, String url11,
			String url12, String url13, String url14, String url15
			, String timeout, String dom, String ctr, String lang) {
		CODE = code;
		MSG = msg;
		URL01_API_PURCHASE_LIST = url01;
		URL02_API_PURCHASE_AUTH = url02;
		URL03_API_ITEM_LIST = url03;
		URL04_API_ITEM_DETAIL = url04;
		URL05_WV_LOGIN_URL = url05;
		URL06_WV_CONFIRM_URL = url06;
		URL07_PURCHASE_PAGE_URL = url07;
		URL08_PURCHASE_RETURN_URL = url08;
		URL09_PHONECLIENT_URL = url09;
		URL10_CREDIT_CARD_URL = url10;
		URL11_CREDIT_RETURN_URL = url11;

		URL12_TEMP_URL1 = url12;
		URL13_TEMP_URL2 = url13;
		URL14_TEMP_URL3 = url14;
		URL15_TEMP_URL4 = url15;
		TIMEOUT = timeout;
		DOMAIN = dom;
		COUNTRY = ctr;
		LANGUAGE = lang;
	}
}
