/*
 * Dialog showing the app icon, the version name, a linkified about text and a store logo that
 * opens the vendor page. The icon resource id comes from the constructor and is applied in
 * onCreate, which also fills the version line from the package manager.
 */
package com.nordarex.abbacopack.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordarex.abbacopack.R;

public class About extends Dialog {
	private int appIconId;
	public About(Context context, int appIconId) {
		super(context);
		this.appIconId = appIconId;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.about);
		// Stays empty if the package lookup fails, so the version line then ends with just the
		// label and colon.
		String versionName = "";
		try {
			PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		ImageView googlePlayLogo = (ImageView) findViewById(R.id.googlePlayLogo);
		googlePlayLogo.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = getContext().getResources().getString(R.string.google_play_vendor_url);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				getContext().startActivity(i);

			}
		});
		ImageView appIcon = (ImageView) findViewById(R.id.appIcon);
		// The null check lets layouts without an appIcon view still open.
		if (appIcon != null) {
			appIcon.setImageResource(appIconId); 
		}
		TextView tv = (TextView) findViewById(R.id.version);
		tv.setText(getContext().getResources().getString(R.string.version)+": "+versionName);

		tv = (TextView) findViewById(R.id.aboutLink);

		// Linkify.ALL turns web addresses, emails, phone numbers and map addresses in the text
		// into tappable links.
		Linkify.addLinks(tv, Linkify.ALL);

	}
	
}
