/*
 * Tracks which server message was last shown by keeping its id as text in the private file
 * abb_msg.txt. processNewMessage starts a GetNordarexMessageTask at most once per helper instance.
 * wasShowed reads the stored id and markAsShowed overwrites it, so only one id, the last one
 * marked, is kept.
 */
package com.nordarex.abbacopack.message;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class NordarexMessageHelper {
	public static final String NORDAREX_MSG_FILE = "abb_msg.txt";
	
	private boolean processed = false;
	private Context context;
	private GetNordarexMessageTask getNordarexMessageTask;

	public NordarexMessageHelper(Context context) {
		this.context = context;

	}
	
	public void processNewMessage() {
		if (!processed) {
			getNordarexMessageTask = new GetNordarexMessageTask(context);
			getNordarexMessageTask.execute();
			processed = true;
		}
	}
	
	/**
	 * A missing file returns "0", so first runs compare against zero. Any other read error returns
	 * null, and lines are joined without separators.
	 */
	private static String readFile(Context context) {
		FileInputStream fis = null;
		String buff = null;
		try {
			fis = context.openFileInput(NORDAREX_MSG_FILE);
			InputStreamReader is = new InputStreamReader(fis);
			StringBuilder sb = new StringBuilder();
			BufferedReader br = new BufferedReader(is);
			String read = br.readLine();
			while (read != null) {
				sb.append(read);
				read = br.readLine();
			}
			is.close();
			buff = sb.toString();
		} catch (FileNotFoundException fne) {
			Log.w("READ_FILE_MSG", fne.getMessage());
			buff = "0";
		} catch (Exception e) {
			buff = null;
		} finally {
			close(fis);
		}
		return buff;
	}

	private static void writeFile(Context context, String value) {
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(NORDAREX_MSG_FILE, Context.MODE_PRIVATE);

			fos.write(value.getBytes());
			fos.close();
		} catch ( Exception e) {
			Log.w("WRITE_FILE",e.getMessage());
			close(fos);
		}
	}

	private static void close(InputStream fis) {
		if (fis != null) {
			try {
				fis.close();
			} catch (IOException e) {
			}
		} 
	}

	private static void close(OutputStream fos) {
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
			}
		} 
	}

	/**
	 * Defaults to shown: only a stored id that parses as smaller than msgId gives false. Example:
	 * stored "5" with msgId 7 gives false, while msgId 5 or 3 gives true. A null read or a
	 * non-numeric file also gives true.
	 */
	public static boolean wasShowed(Context context, int msgId) {
		boolean result = true;
		try {
			String toShowId = readFile(context);
			Log.w("WAS_SHOWED", toShowId);
			if (toShowId != null) {
				if (Integer.parseInt(toShowId) < msgId) {
					result = false;
				}
			}
		} catch (Exception e) {
			Log.w("WAS_SHOWED",e.getMessage());
			result = true;

		}
		return result;
	}

	public static void markAsShowed(Context context, int msgId) {

		writeFile(context, String.valueOf(msgId));

	}
}
