/*
 * Holds the signed-in user's sequence number, country, language, network, account type and user
 * type, which are read from and written to a SharedPreferences store under fixed keys. The
 * constructor reads the store, Save writes the current fields, and Clear blanks both the store and
 * the fields.
 */
package com.lge.sdk.core;

import android.content.SharedPreferences;

public class IABUser {
	private final String TAG = "IABUser";

	public enum EnumUserType{PHONE_CLIENT,LIBRARY, NON} ;
	
	public EnumUserType USER_TYPE = EnumUserType.NON;//(PHONE_CLIENT,LIBRARY, NON)	
	public String USER_SEQ_NO = "";
	public String COUNTRY_CODE = "";
	public String LANGUAGE_CODE = "";
	public String NETWORK = "";
	public  String ACCOUNTTYPE ="";
	
	
	SharedPreferences mPref;
	
		
	public IABUser(SharedPreferences  mPref)
	{
		this.mPref = mPref;
		String userSeqNo	= mPref.getString("userSeqNo","");
		String countryCode	= mPref.getString("countryCode","");
		String languageCode = mPref.getString("languageCode","");
		String network	= mPref.getString("network","");
		String accounttype = mPref.getString("accounttype","");
		String userType	= mPref.getString("usertype","");
		
		// An empty stored sequence number means there is no user, so every field is blank and the
		// type is NON, whatever the other keys hold.
		if(userSeqNo.equals("")){
			USER_TYPE = EnumUserType.NON;
			USER_SEQ_NO = "";
			COUNTRY_CODE ="";
			LANGUAGE_CODE = "";
			NETWORK ="";
			ACCOUNTTYPE ="";
		}else{

			// The stored type is matched against enum names, which is the same text Save writes.
			// Any other value, such as the empty string Clear stores, maps to NON.
			if(userType.equals(EnumUserType.PHONE_CLIENT.toString()) == true){
				USER_TYPE		= EnumUserType.PHONE_CLIENT;
			}else if(userType.equals(EnumUserType.LIBRARY.toString()) == true){
				USER_TYPE		= EnumUserType.LIBRARY;
			}else{
				USER_TYPE		= EnumUserType.NON;
			}
			
			USER_SEQ_NO			= userSeqNo;
			COUNTRY_CODE		= countryCode;
			LANGUAGE_CODE		= languageCode;
			NETWORK					=	network;
			ACCOUNTTYPE			= accounttype;
		}
	}

	public boolean Save()
	{

		SharedPreferences.Editor editor = mPref.edit();
		editor.putString("userSeqNo", USER_SEQ_NO);
		editor.putString("countryCode",COUNTRY_CODE);	
		editor.putString("languageCode",LANGUAGE_CODE);	
		editor.putString("network",NETWORK);	
		editor.putString("accounttype",ACCOUNTTYPE);			
		editor.putString("usertype", USER_TYPE.toString());
		
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}		

	public boolean Clear()
	{

		SharedPreferences.Editor editor = mPref.edit();
		editor.putString("userSeqNo","");
		editor.putString("countryCode","");	
		editor.putString("languageCode","");	
		editor.putString("network","");	
		editor.putString("accounttype","");			
		editor.putString("usertype","");
		// The in-memory fields are reset even if the commit below fails.
		USER_TYPE = EnumUserType.NON;
		USER_SEQ_NO = "";
		COUNTRY_CODE = "";
		LANGUAGE_CODE = "";
		NETWORK = "";
		ACCOUNTTYPE = "";

		return editor.commit();
	}		


	
}
