/*
 * Fetches the message JSON on a background thread and turns it into a NordarexMessage.
 * onPostExecute then runs on the UI thread, where the Context serves the shown-check, the display
 * and the recording of the id.
 */
package com.nordarex.abbacopack.message;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Asks the message service for the current message and shows it once: only an id above 0 that
 * NordarexMessageHelper has not marked as shown. A failed request shows nothing.
 */
public class GetNordarexMessageTask extends AsyncTask<Void, Void, NordarexMessage> {

	/**
	 * Public and not final, so it can be reassigned before execute() to send the request
	 * elsewhere.
	 */
	public static String SERVICE_URL = "http://messages.nordarex.example/message";

	private Context context;

	public GetNordarexMessageTask(Context context) {
		this.context = context;
	}

	@Override
	protected NordarexMessage doInBackground(Void... params) {
		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(SERVICE_URL).openConnection();
			urlConnection.setReadTimeout(7000 /* milliseconds */);
			urlConnection.setConnectTimeout(7000 /* milliseconds */);
			StringBuilder sb = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
			try {
				// Lines are joined without separators, and JSON needs no line breaks between
				// tokens.
				for (String line = br.readLine(); line != null; line = br.readLine()) {
					sb.append(line);
				}
			} finally {
				// Runs even when reading fails, and the exception still reaches the catch below.
				br.close();
				urlConnection.disconnect();
			}
			return new NordarexMessage(new JSONObject(sb.toString()));
		} catch (Exception e) {
			// Any failure, from connecting to parsing, gives null. String.valueOf logs a null
			// exception message as the text null.
			Log.w("NORDAREX_MESSAGE", String.valueOf(e.getMessage()));
			return null;
		}
	}

	@Override
	protected void onPostExecute(NordarexMessage message) {
		if (message != null && message.getId() > 0
				&& !NordarexMessageHelper.wasShowed(context, message.getId())) {
			message.show(context);
			// The id is recorded only after show returns, so a show that throws leaves it
			// unmarked.
			NordarexMessageHelper.markAsShowed(context, message.getId());
		}
	}
}
