package kr.cysavik.photoping.android.io;

import java.io.File;

/**
 * 다운로드된 파일 또는 실패 메시지를 받는 리스너.
 */
public interface FileDownloadListener {

	void onSuccess(File targetFile);

	void onFailed(String errorMsg);
}
