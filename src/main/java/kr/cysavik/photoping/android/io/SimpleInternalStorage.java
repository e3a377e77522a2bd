/*
 * Shares the app's cache directory across the process. init must run before getInstance, which
 * returns null until then, and every file name here is resolved inside that directory.
 */
package kr.cysavik.photoping.android.io;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.cysavik.photoping.android.util.GZLog;

/**
 * 앱 내부 캐시 디렉터리에 임시 파일을 저장하고 꺼내는 저장소.
 */
public class SimpleInternalStorage {

	private static SimpleInternalStorage instance;

	private final File directory;

	private SimpleInternalStorage(Context context) {
		directory = context.getCacheDir();
	}

	public static void init(Context context) {
		// Calling init again replaces the instance.
		instance = new SimpleInternalStorage(context);
	}

	public static SimpleInternalStorage getInstance() {
		return instance;
	}

	/**
	 * Only builds the File; the file need not exist.
	 */
	public File getFile(String name) {
		return new File(directory, name);
	}

	/**
	 * 같은 이름의 파일은 덮어씀. 저장에 실패하면 false.
	 */
	public boolean saveTemp(String name, byte[] data) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getFile(name));
			// Writes the whole array in one call; the finally block closes the stream on every
			// path and ignores a failure to close.
			out.write(data);
			return true;
		} catch (IOException e) {
			GZLog.e("temp save failed : " + name, e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
