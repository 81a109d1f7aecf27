/*
 * Appends debug text lines to a log file on external storage. The static block picks the file path
 * and turns file logging on only when external storage is mounted at class load. doLogSavedOnFile
 * writes one line per call and returns early in release mode, when file logging is off, for null
 * text, or once the file passes 1 MiB. reset deletes the file and writes a marker line through the
 * same method.
 */
package com.lge.tv.remoteapps.Utils;

import android.os.Environment;
import android.util.Log;

import com.lge.tv.remoteapps.Base.ReleaseInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class LogSavedOnFile {
	public static String LOG_FILE_PATH = "";
	public static final int MAX_FILE_SIZE = 1024;
	public static boolean APPEND_TIME = true;

	public static boolean isSupportFileLog = false;

	static {
		// if external file system is mounted
		boolean HaveSD = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (HaveSD) {
			String SDPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			LOG_FILE_PATH = SDPath + "/andlog.txt";
			isSupportFileLog = true;

		} else {
			isSupportFileLog = false;
		}
	}

	public static void reset() {
		File file;
		file = new File(LOG_FILE_PATH);
		file.delete();
		// The marker line is written only when doLogSavedOnFile's checks pass, so in release mode
		// reset leaves no file behind.
		doLogSavedOnFile("<---------------reset time : ");
	}

	public static void doLogSavedOnFile(String text) {
		if(ReleaseInfo._isReleaseMode){
			return;
		}

		if (isSupportFileLog == false) {
			Log.w("", "isSupportFileLog is false. so return!");
			return;
		}

		if (text == null)
			return;

		// stop logging once the file exceeds 1 MB
		File file = new File(LOG_FILE_PATH);
		// The size check happens before the write, so the file can end slightly above 1 MiB by the
		// size of the last line.
		if (file.length() > 1024L * 1024L) {
			Log.e("lgFileLog", "LogFile is Full : ");
			return;
		}

		if (APPEND_TIME) {
			Calendar c = Calendar.getInstance();
			String Time = String
					.format("",
							c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
							c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c
									.get(Calendar.MINUTE), c.get(Calendar.SECOND));
			text = Time + text;
		}

		if (LOG_FILE_PATH.length() == 0)
			return;

		FileOutputStream fos = null;
		File file2 = new File(LOG_FILE_PATH);

		try {
			// Append mode keeps earlier lines; each call adds the text followed by a newline.
			fos = new FileOutputStream(file2, true);
			if (fos != null) {
				fos.write(text.getBytes());
				fos.write("\n".getBytes());
				fos.flush();
			}
		} catch (Exception e) {
			Log.e("lgFileLog", "FileOutputStream error : " + e.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					Log.e("lgFileLog", "FileOutputStream close error : " + e.getMessage());
				}
			}
		}
	}
}
