/*
 * Holds a server message parsed from JSON and shows it as a non-cancelable alert with an action
 * button and a cancel button. The constructor gives each field a default when its key is absent.
 * It sets id to 0 when parsing fails or when the message version is newer than this code handles.
 * show() builds the dialog and reports each button press as an analytics event tagged with the
 * message id. For the action button it also opens a store or web link according to type.
 */
package com.nordarex.abbacopack.message;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nordarex.abbacopack.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NordarexMessage {
	
	public static final String MSG_TYPE_MARKET = "market";
	public static final String MSG_TYPE_WEB = "web";
	public static final String MSG_TYPE_QUESTION = "question";

	/**
	 * Highest message format version this class understands; the constructor zeroes the id of
	 * anything newer.
	 */
	public static final int MSG_CURRENT_IMPLEMENTATION = 1;
	
	private String title;
	private int version;
	private int id;
	private String lang;
	private String message;
	private String imgUrl;
	private String actionText;
	private String actionUrl;
	private String marketUrl;
	private String cancelText;
	private String type;
	
	
	/**
	 * A key of the wrong type, such as a non-numeric "id", throws JSONException and stops parsing,
	 * leaving that field and every later one at null or 0. When NordarexMessageHelper.wasShowed
	 * finds no stored file, it compares against "0", so an id of 0 is reported as shown.
	 */
	public NordarexMessage(JSONObject jsonMsg) {
			try {
				title = jsonMsg.has("title") ? jsonMsg.getString("title") : "";
				version = jsonMsg.has("version") ? jsonMsg.getInt("version") : 0;
				id = jsonMsg.has("id") ? jsonMsg.getInt("id") : 0;
				lang = jsonMsg.has("lang") ? jsonMsg.getString("lang") : Locale.getDefault().getLanguage();
				message = jsonMsg.has("message") ? jsonMsg.getString("message") : "";
				imgUrl = jsonMsg.has("imgurl") ? jsonMsg.getString("imgurl") : "";
				actionText = jsonMsg.has("actiontext") ? jsonMsg.getString("actiontext") : "";
				actionUrl = jsonMsg.has("actionurl") ? jsonMsg.getString("actionurl") : "";
				marketUrl = jsonMsg.has("marketurl") ? jsonMsg.getString("marketurl") : "";
				cancelText = jsonMsg.has("canceltext") ? jsonMsg.getString("canceltext") : "";
				type = jsonMsg.has("type") ? jsonMsg.getString("type") : "";
			} catch (JSONException e) {
				Log.w("NORDAREX_MESSAGE",e.getMessage());
				id = 0;
			}
			
			// Example: version 2 exceeds 1, so id becomes 0 even though the rest of the message
			// parsed.
			if (version > MSG_CURRENT_IMPLEMENTATION) {
				id = 0;
			}
			
	}
	public String getTitle() {
		return title;
	}
	public int getVersion() {
		return version;
	}
	public int getId() {
		return id;
	}
	public String getLang() {
		return lang;
	}
	public String getMessage() {
		return message;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getActionText() {
		return actionText;
	}
	public String getActionUrl() {
		return actionUrl;
	}
	public String getMarketUrl() {
		return marketUrl;
	}
	public String getCancelText() {
		return cancelText;
	}
	public String getType() {
		return type;
	}

	public void show(final Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		
		
		dialog.setIcon(R.drawable.nordarex_msg_icon);
		
		if (TextUtils.isEmpty(getTitle())) {
			dialog.setTitle(context.getString(R.string.nordarex_msg_title));
		} else {
			dialog.setTitle(getTitle());
		}
		
		dialog.setMessage(getMessage());
		// Not cancelable, so the back key cannot close it and the user must choose one of the two
		// buttons.
		dialog.setCancelable(false);


		dialog.setPositiveButton(getActionText(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				EasyTracker.getTracker().sendEvent("ui_action", "button_press", "msg_action", Long.valueOf(NordarexMessage.this.getId()));
				// Don't forget to dispatch...
				EasyTracker.getInstance().dispatch();
				// A market message opens marketUrl and falls back to actionUrl when no installed
				// app handles the market link. A web message opens actionUrl. A question message
				// or any other type only closes the dialog.
				if (getType().equals(MSG_TYPE_MARKET)) {
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrl())));
					} catch (ActivityNotFoundException anfe) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getActionUrl())));
					}

				} else if (getType().equals(MSG_TYPE_WEB)) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getActionUrl())));

				} else if (getType().equals(MSG_TYPE_QUESTION)) {
				}

				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(getCancelText(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				EasyTracker.getTracker().sendEvent("ui_action", "button_press", "msg_cancel", Long.valueOf(NordarexMessage.this.getId()));
				// Don't forget to dispatch...
				EasyTracker.getInstance().dispatch();
			}
		});

		dialog.show();
	}

	
}
