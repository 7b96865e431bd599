// Stand-in for Google Analytics' EasyTracker (not the real SDK): hands out one Tracker that logs
// the events it is sent.
package com.google.analytics.tracking.android;

import android.util.Log;

public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();
	private static final Tracker TRACKER = new Tracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static Tracker getTracker() {
		return TRACKER;
	}

	public void dispatch() {
		Log.i("EasyTracker", "dispatch");
	}
}
