package kr.cysavik.photoping.android;

import android.content.Context;

/**
 * The contents of one push message, as GCMIntentService reads them from the message's keys and
 * GenerateNotification turns them into a notification. A message without a title shows the app
 * name.
 */
class NotificationInfo {

	int id;
	String title;
	String message;
	String ticker;
	String number;
	String photoUrl;
	String uri;
	String myFeedId;
	String followFeedId;
	String messageId;
	String sound;
	String vibration;

	NotificationInfo(Context context) {
		title = context.getString(R.string.app_name);
	}
}
