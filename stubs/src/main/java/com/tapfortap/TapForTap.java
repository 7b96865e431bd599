// Stand-in for the TapForTap SDK (not the real SDK): initialize only records the app id.
package com.tapfortap;

import android.app.Activity;
import android.util.Log;

public class TapForTap {

	public static void initialize(Activity activity, String apiKey) {
		Log.i("TapForTap", "initialize " + apiKey);
	}
}
