/*
 * Each download overload wraps its listener in a Result and hands it to fetch. fetch picks the
 * target file, streams the body into it and calls onResult with the file, or with null plus a
 * status and message. The connectivity check belongs to one overload only. A separate overload
 * preloads item photos into the image cache.
 */
package kr.cysavik.photoping.android.io;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import kr.cysavik.photoping.android.model.ItemHot;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.PhotopingHttpListener;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 파일 다운로드. isPublic 이 true 면 기기의 사진(Pictures) 폴더에, false 면 앱 내부 임시 저장소에 저장한다.
 * 다운로드는 백그라운드 스레드에서 하고, 리스너도 그 스레드에서 불린다.
 */
@EBean
public class SimpleDownload {

	/**
	 * 저장된 파일 경로를 받음. 실패하면 null.
	 */
	public interface SimpleDownloadListener {
		void onDownloadCompleted(String filepath);
	}

	public interface DownloadContentResponse {
		void onSuccess(File file);

		void onError(int statusCode, String message);
	}

	public interface OnDownloadListener {
		void onDownload(boolean success);
	}

	/**
	 * 모든 다운로드가 거치는 결과 콜백. file 이 null 이면 실패(statusCode 는 HTTP 상태, 연결 실패면 0).
	 */
	abstract static class Result {
		/**
		 * Ignores progress by default; only the step-listener overload overrides it.
		 */
		void onProgress(int progress) {
		}

		abstract void onResult(File file, int statusCode, String message);
	}

	@RootContext
	Context context;

	public void download(String url, String filename, boolean isPublic, final SimpleDownloadListener listener) {
		fetch(url, filename, isPublic, new Result() {
			@Override
			void onResult(File file, int statusCode, String message) {
				// Every failure reaches this listener only as a null path, without status or
				// message.
				listener.onDownloadCompleted(file == null ? null : file.getAbsolutePath());
			}
		});
	}

	public void download(String url, String filename, boolean isPublic, final DownloadContentResponse listener) {
		fetch(url, filename, isPublic, new Result() {
			@Override
			void onResult(File file, int statusCode, String message) {
				if (file != null) {
					listener.onSuccess(file);
				} else {
					listener.onError(statusCode, message);
				}
			}
		});
	}

	public void download(String url, String filename, boolean isPublic, final FileDownloadListener listener) {
		fetch(url, filename, isPublic, new Result() {
			@Override
			void onResult(File file, int statusCode, String message) {
				if (file != null) {
					listener.onSuccess(file);
				} else {
					listener.onFailed(message);
				}
			}
		});
	}

	public void download(String url, String filename, boolean isPublic, final kr.cysavik.photoping.android.io.SimpleDownloadListener listener) {
		// preExecute runs on the calling thread before the download is queued; progress and the
		// outcome arrive later from the background thread.
		listener.preExecute();
		fetch(url, filename, isPublic, new Result() {
			@Override
			void onProgress(int progress) {
				listener.onProgressUpdate(progress);
			}

			@Override
			void onResult(File file, int statusCode, String message) {
				if (file != null) {
					listener.onDownloadComplete(file);
				} else {
					listener.onFail(message);
				}
			}
		});
	}

	/**
	 * 네트워크가 없으면 offline(), 실패하면 error(상태 코드), 성공하면 success(저장된 파일 경로).
	 */
	public void download(String url, String filename, boolean isPublic, final PhotopingHttpListener listener) {
		// Only this overload checks connectivity first; the others go straight to fetch and fail
		// there.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			listener.offline();
			return;
		}
		fetch(url, filename, isPublic, new Result() {
			@Override
			void onResult(File file, int statusCode, String message) {
				if (file != null) {
					listener.success(file.getAbsolutePath());
				} else {
					// The status becomes text, so a connection failure reports "0".
					listener.error(String.valueOf(statusCode));
				}
			}
		});
	}

	/**
	 * 인기 아이템 사진들을 이미지 캐시에 미리 받아 둠. 하나라도 실패하면 false.
	 */
	@Background
	public void download(List<ItemHot> itemHots, OnDownloadListener listener) {
		boolean success = true;
		// A null list reports success.
		if (itemHots != null) {
			for (ItemHot itemHot : itemHots) {
				// Loads block this background thread; a failed item does not stop the loop, so
				// every item is still tried.
				if (ImageLoader.getInstance().loadImageSync(itemHot.getPhotoUrl()) == null) {
					success = false;
				}
			}
		}
		listener.onDownload(success);
	}

	@Background
	void fetch(String url, String filename, boolean isPublic, Result result) {
		File target;
		if (isPublic) {
			// Public saves go to the shared Pictures directory; the result of mkdirs is not
			// checked, so a missing directory only shows up as an IOException when the file is
			// opened.
			File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			directory.mkdirs();
			target = new File(directory, filename);
		} else {
			// Private saves go to SimpleInternalStorage's directory, so its init must have run
			// first.
			target = SimpleInternalStorage.getInstance().getFile(filename);
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			int statusCode = connection.getResponseCode();
			// Only 200 counts as success; any other status reports null with the server's reason
			// phrase.
			if (statusCode != HttpURLConnection.HTTP_OK) {
				result.onResult(null, statusCode, connection.getResponseMessage());
				return;
			}
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int total = 0;
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					total += read;
					// Progress is sent only when the length is known (positive), and the long
					// product keeps it from overflowing: 3,000 of 12,000 bytes gives 300000/12000
					// = 25.
					if (length > 0) {
						result.onProgress((int) (total * 100L / length));
					}
				}
			} finally {
				// Output is closed, then input, even when a read or write fails.
				out.close();
				in.close();
			}
		} catch (IOException e) {
			GZLog.e("download failed : " + url, e);
			// A failed connection or copy reports status 0 with the exception's message.
			result.onResult(null, 0, e.getMessage());
			return;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Reached only after the whole body was copied and both streams were closed.
		result.onResult(target, HttpURLConnection.HTTP_OK, null);
	}
}
