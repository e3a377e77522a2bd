package kr.cysavik.photoping.android.util;

/**
 * 요청 결과를 받는 리스너. success 는 결과 문자열(다운로드면 저장된 파일 경로), error 는 오류 코드, offline 은 네트워크 없음.
 */
public abstract class PhotopingHttpListener {

	protected final String url;

	public PhotopingHttpListener(String url) {
		this.url = url;
	}

	public abstract void success(String resultText);

	public abstract void error(String errorCode);

	public abstract void offline();
}
