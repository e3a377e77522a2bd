package kr.cysavik.photoping.android.sns;

/**
 * SNS 작업이 끝났을 때 성공 여부와 결과(세션, 토큰 등)를 받는 콜백. 메인 스레드에서 불림.
 */
public interface AsyncCallback {

	void onCallback(boolean success, Object data);
}
