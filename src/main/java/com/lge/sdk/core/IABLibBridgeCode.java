package com.lge.sdk.core;

/**
 * IABLibBridgeCode
 */
public class IABLibBridgeCode {

	/**
	 * Shares the value "2001" with WEBVIEW_SYS_2001, so getMsg returns the same text for both and
	 * cannot tell them apart.
	 */
	static public String LOGIN_INVALID_PARAM_2001	= "2001";	// invalid request 
	static public String LOGIN_CANCEL_70100			= "70100";	// login cancel
	
	static public String WEBVIEW_SYS_2001		= "2001";	// invalid request 
	static public String WEBVIEW_SYS_2003		= "2003";	// invalid Key(error) 
	static public String WEBVIEW_SYS_2101		= "2101";	// invalid product code 
	static public String WEBVIEW_SYS_2102		= "2102";	// invalid user sequence number 
	static public String WEBVIEW_SYS_2103		= "2103";	// invalid offer id	(Add)
	static public String WEBVIEW_SYS_2104		= "2104";	// invalid itemid 	(Add)
	static public String WEBVIEW_SYS_2500		= "2500";	// system error 
	/**
	 * getMsg has no text for this code, for LOGIN_CANCEL_70100 or for CREDIT_PROCESS_PSUCCESS, so
	 * all three map to the empty string.
	 */
	static public String WEBVIEW_SYS_2999		= "2999";	// cancel error 
	
	static public String WEBVIEW_CREDIT_2211	= "2211";	// Invalid email address 
	static public String WEBVIEW_CREDIT_2212	= "2212";	// Invalid expiration card 
	static public String WEBVIEW_CREDIT_2213	= "2213";	// Invalid Card status 
	static public String WEBVIEW_CREDIT_2214	= "2214";	// Invalid Card number 
	static public String WEBVIEW_CREDIT_2215	= "2215";	// Invalid CVS code 
	static public String WEBVIEW_CREDIT_2216	= "2216";	// Credit card payment limit exceeded
	static public String WEBVIEW_CREDIT_2201	= "2201";	// cancel purchase 
		
	static public String CREDIT_PROCESS_9997	= "9997";	// Click OK button when modifying/registering a credit card
	static public String CREDIT_PROCESS_9998	= "9998";	// Click buy button in purchase page 
	static public String CREDIT_PROCESS_9999	= "9999";	// Start Billing process in server 
	static public String CREDIT_PROCESS_PSUCCESS = "0"; // Purchase success 
	
	
	
	/** 
	 * getMsg -Get the string contents. 
	 * @param	Code  
	 * @return 	String
	 * @throws	none
	 */
	public static String getMsg(String Code){
		// Stays empty when no code matches, including for a null Code, because equals is called on
		// the constant. Each check is a separate if with no early return. The tested values are
		// distinct, so at most one assignment runs. The fields are not final, so matching uses
		// their current values.
		String msg = "";
	
		// WEBVIEW_SYS -----------------------------------
		if (WEBVIEW_SYS_2001.equals(Code) == true) msg="유효하지 않은 요청\t"; 
		if (WEBVIEW_SYS_2003.equals(Code) == true) msg="KEY ERROR(IAB 추가)"; 
		if (WEBVIEW_SYS_2101.equals(Code) == true) msg="유효하지 않은 상품 코드"; 
		if (WEBVIEW_SYS_2102.equals(Code) == true) msg="유효하지 않은 사용자 고유 번호"; 
		if (WEBVIEW_SYS_2103.equals(Code) == true) msg="유효하지 않은 제안 ID (IAB 추가)"; 
		if (WEBVIEW_SYS_2104.equals(Code) == true) msg="유효하지 않은 아이템 ID (IAB 추가)"; 
		if (WEBVIEW_SYS_2500.equals(Code) == true) msg="시스템 오류"; 

		// WEBVIEW_CREDIT -----------------------------------
		if (WEBVIEW_CREDIT_2211.equals(Code) == true) msg="이메일 주소가 유효하지 않다"; 
		if (WEBVIEW_CREDIT_2212.equals(Code) == true) msg="카드 유효기간이 정확하지 않다"; 
		if (WEBVIEW_CREDIT_2213.equals(Code) == true) msg="카드 상태가 유효하지 않다"; 
		if (WEBVIEW_CREDIT_2214.equals(Code) == true) msg="카드 번호가 유효하지 않다"; 
		if (WEBVIEW_CREDIT_2215.equals(Code) == true) msg="CVS 코드가 유효하지 않다\t"; 
		if (WEBVIEW_CREDIT_2216.equals(Code) == true) msg="신용카드 결제 한도 초과"; 
		if (WEBVIEW_CREDIT_2201.equals(Code) == true) msg="사용자가 결제를 취소"; 

		// CREDIT_PROCESS -----------------------------------
		if (CREDIT_PROCESS_9997.equals(Code) == true) msg="Credit Card 수정/등록 시 OK 버튼을 클릭"; 
		if (CREDIT_PROCESS_9998.equals(Code) == true) msg="구매 페이지에서 BUY버튼을 클릭"; 
		if (CREDIT_PROCESS_9999.equals(Code) == true) msg="서버에서 Billing process 시작"; 
	
		return msg;
	} 	
	

}
