package kr.cysavik.photoping.android.sns;

/**
 * SNS 글쓰기 결과를 받는 리스너.
 */
public interface IGZSnsSendPostListener {

	void onSnsSendPostSuccess();

	void onSnsSendPostError();

	void onSnsSendPostCancel();
}
