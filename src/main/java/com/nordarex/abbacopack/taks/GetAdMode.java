/*
 * Looks up the ad network number for one app code off the UI thread and passes it to Ad.insert on
 * the UI thread. The cache holds the trimmed answer text, which is read back with Integer.valueOf,
 * so cached and fresh answers parse alike.
 */
package com.nordarex.abbacopack.taks;

import android.app.Activity;
import android.os.AsyncTask;

import com.nordarex.abbacopack.advertising.Ad;
import com.nordarex.abbacopack.cache.CacheManager;
import com.nordarex.abbacopack.cache.NordarexCacheName;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the ad service which network (Ad.AD_ADMOB or Ad.AD_TAPFORTAP) serves the app code, then
 * inserts that banner. A still-valid cached answer saves the request; on failure an older answer
 * is used, else AdMob.
 */
public class GetAdMode extends AsyncTask<String, Void, Integer> {

	public static String SERVICE_URL = "http://ads.nordarex.example/admode?app=";

	private Activity activity;
	private Ad ad;
	private String appCode;

	public GetAdMode(Activity activity, Ad ad, String appCode) {
		this.activity = activity;
		this.ad = ad;
		this.appCode = appCode;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Read before the try so the catch can fall back to it even when it is no longer valid.
		String cached = CacheManager.get(NordarexCacheName.NORDAREX_ADS, activity);
		try {
			if (cached != null && CacheManager.valid(NordarexCacheName.NORDAREX_ADS, activity)) {
				// A valid but non-numeric cached value throws here and fails again in the catch,
				// so it yields Ad.AD_ADMOB without any request.
				return Integer.valueOf(cached);
			}
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(SERVICE_URL
					+ URLEncoder.encode(appCode, "UTF-8")).openConnection();
			urlConnection.setReadTimeout(7000 /* milliseconds */);
			urlConnection.setConnectTimeout(7000 /* milliseconds */);
			BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			String answer;
			try {
				// Only the first line counts. An empty body makes readLine return null, and the
				// resulting exception leads to the fallback.
				answer = br.readLine().trim();
			} finally {
				br.close();
				urlConnection.disconnect();
			}
			int type = Integer.parseInt(answer);
			// Stored only after parsing succeeds, so an answer such as "x" is never cached, while
			// " 2 " is cached as "2".
			CacheManager.put(NordarexCacheName.NORDAREX_ADS, answer, activity);
			return type;
		} catch (Exception e) {
			try {
				// With no cached value, Integer.valueOf(null) throws NumberFormatException, which
				// gives AdMob.
				return Integer.valueOf(cached);
			} catch (Exception e1) {
				return Ad.AD_ADMOB;
			}
		}
	}

	@Override
	protected void onPostExecute(Integer type) {
		ad.insert(type);
	}
}
