package com.lge.sdk.core;

/**
 * 결과 처리를 위한 Listener.
 */
public interface OnIABLibListener{
		/** 처리 결과 */
		public void OnProcess(IABLibEvent event);
	
		/** 에러 처리 */
		public void OnError(IABLibEvent event);

		/** 응용프로을 개발사 등록결과 */
		public void OnReadyInApp(IABLibEvent event);

		/** 아이템 리스트 정보 */
		public void OnReadyItemList(IABLibEvent event);

		/** 아이템 상세 정보 */
		public void OnReadyItemDetail(IABLibEvent event);

		/** 구매한 정보 */
		public void OnReadyPurchasedList(IABLibEvent event);	
		
}
