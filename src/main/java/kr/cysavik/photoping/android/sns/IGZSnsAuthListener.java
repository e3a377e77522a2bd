package kr.cysavik.photoping.android.sns;

/**
 * SNS 인증 결과를 받는 리스너. Auth 는 처음 인증, ReAuth 는 만료된 인증을 다시 받을 때.
 */
public interface IGZSnsAuthListener {

	void onSnsAuthSuccess();

	void onSnsAuthError();

	void onSnsAuthCancel();

	void onSnsReAuthSuccess();

	void onSnsReAuthError(String errorMessage);

	void onSnsReAuthCanceled();
}
