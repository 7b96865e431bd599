/*
 * Stores strings or serialized objects in the app's private files, one file per cache name, and
 * tracks freshness with a companion file named after the cache name plus "-ts" that holds the
 * write time in milliseconds. Both put variants write the data and then the timestamp. valid reads
 * only the timestamp and compares it with the name's time to live, while get and getObject read
 * the data whatever its age. Read failures return null rather than throwing.
 */
package com.nordarex.abbacopack.cache;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class CacheManager {

	private CacheManager () {

	}

	public static void put(CacheName key, String value, Activity activity) {
		writeFile(value, activity, key.name());
		saveTimeStamp(key, activity);	
	}
	
	/**
	 * An entry is fresh only while the stored time plus the time to live is still in the future.
	 * With NORDAREX_ADS (180000 ms) written at 1,000,000, a check at 1,150,000 is valid and one at
	 * 1,180,000 is not. A missing timestamp file returns false, and an unparseable one counts as
	 * 0.
	 */
	public static boolean valid(CacheName key, Activity activity) {
		boolean valid = false;
		String timestampStr = readFile(activity, key.name()+"-ts");
		if(timestampStr != null) {
			long timestamp = 0;
			try {
				timestamp = Long.valueOf(timestampStr);
			} catch ( Exception e) {
				timestamp = 0;
			}
			long now = System.currentTimeMillis();
			if( timestamp + key.getTimeToLive() > now) {
				valid = true;
			} 
		}
		return valid;
	}

	public static void put(CacheName key, Object object, Activity activity) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = activity.openFileOutput(key.name(), Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			fos.close();
			oos.close();
		}  catch ( Exception e) {
		} finally {
			close(fos);
			close(oos);
		}
		saveTimeStamp(key, activity);

	}
	
	public static String get(CacheName key, Activity activity) {
		return readFile(activity, key.name());
	}
	
	/**
	 * Returns null if the file is missing or cannot be deserialized, so callers must check the
	 * result before casting it.
	 */
	public static Object getObject(CacheName cacheName, Activity activity)  {
		Object object = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = activity.openFileInput(cacheName.name());
			BufferedInputStream buffer = new BufferedInputStream(fis);
			ois = new ObjectInputStream(buffer);
			object = ois.readObject();
		} catch (Exception e) {} finally {
			close(fis);
			close(ois);
		}
		return object;

	}

	/**
	 * Line breaks are dropped while reading, so multi-line content comes back joined into one
	 * string; a missing file or any read error yields null.
	 */
	private static String readFile(Activity activity, String fileName) {
		FileInputStream fis = null;
		String buff = null;
		try {
			fis = activity.openFileInput(fileName);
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
		} catch (Exception e) {
			buff = null;
		} finally {
			close(fis);
		}
		return buff;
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

	private static void writeFile(String value, Activity activity, String fileName) {
		FileOutputStream fos = null;
		try {
			fos = activity.openFileOutput(fileName, Context.MODE_PRIVATE);

			fos.write(value.getBytes());
			fos.close();
		} catch ( Exception e) {
			close(fos);
		}
	}

	private static void saveTimeStamp(CacheName key, Activity activity) {
		Long timestamp = System.currentTimeMillis();
		writeFile(timestamp.toString(), activity, key.name()+"-ts");
	}


}
