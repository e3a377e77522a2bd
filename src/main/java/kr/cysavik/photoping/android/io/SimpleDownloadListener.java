package kr.cysavik.photoping.android.io;

import java.io.File;

/**
 * 다운로드 진행을 단계별로 받는 리스너: 시작 전, 진행률(0~100), 실패, 완료된 파일.
 */
public interface SimpleDownloadListener {

	void preExecute();

	void onProgressUpdate(int progress);

	void onFail(String message);

	void onDownloadComplete(File downloadedFile);
}
