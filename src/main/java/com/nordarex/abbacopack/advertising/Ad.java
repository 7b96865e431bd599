/*
 * Places a banner ad into the layout whose id is given at construction, using either AdMob or
 * TapForTap. The caller either picks the network directly with insert(int) or calls insert() to
 * hand this object and the app code to a GetAdMode task. The chosen type is remembered so
 * destroy() knows whether an AdMob view needs tearing down. Test device ids collected before
 * insertion are attached to every AdMob request.
 */
package com.nordarex.abbacopack.advertising;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordarex.abbacopack.R;
import com.nordarex.abbacopack.taks.GetAdMode;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.tapfortap.TapForTap;

import java.util.ArrayList;
import java.util.List;

public class Ad {
	public static final String DEVICE_ID = "2DF2F127E0EBC5A6EF17E28B2FC8BEE0";
	public static final int AD_ADMOB = 0;
	public static final int AD_TAPFORTAP = 1;
	private String tapForTapId;
	private String admobId;
	private Activity activity;
	private int idLayout;
	private List<String> deviceTestList;
	private AdView adView;
	private GetAdMode getAdMode;
	private int type;
	private String appCode;


	/**
	 * Registers the emulator and the fixed DEVICE_ID as test devices up front, so every AdMob
	 * request built later carries them.
	 */
	public Ad (Activity activity, String appCode, String tapForTapId, String admobId, int idLayout) {
		this.tapForTapId = tapForTapId;
		this.admobId = admobId;
		this.activity = activity;
		this.idLayout = idLayout;
		this.appCode = appCode;
		deviceTestList = new ArrayList<String>();
		addDeviceTest(AdRequest.TEST_EMULATOR);
		addDeviceTest(DEVICE_ID);
	}

	public void addDeviceTest(String id) {
		deviceTestList.add(id);
	}

	public void insert() {
		getAdMode = new GetAdMode(activity, this, appCode);
		getAdMode.execute("");
	}
	
	/**
	 * Values other than AD_ADMOB and AD_TAPFORTAP match no case, so nothing is inserted, but the
	 * value is still stored in type.
	 */
	public void insert(int type) {
		this.type = type;
		switch (type) {
		case AD_ADMOB:
			insertAdMob(idLayout);
			break;
		case AD_TAPFORTAP:
			insertTapForTap(idLayout);
			break;
		}
	}


	/**
	 * Does nothing when the layout id is not found in the activity's current content view.
	 */
	private void insertTapForTap(int layoutId) {
		ViewGroup layout = (ViewGroup) activity.findViewById(layoutId);
		if (layout != null) {

			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.tap_for_tap_ad, layout);
			TapForTap.initialize(activity, tapForTapId);
		}
	}

	private void insertAdMob(int layoutId) {
		adView = new AdView(activity, AdSize.BANNER, admobId);
		LinearLayout layout = (LinearLayout)activity.findViewById(layoutId);
		layout.addView(adView);
		AdRequest request = new AdRequest();
		for (String val: deviceTestList) {
			request.addTestDevice(val);
		}
		adView.loadAd(request);
	}

	public void destroy(){
		if (type == AD_ADMOB) {
			if (adView !=null) {
				adView.destroy();
			}
		}
	}

}
