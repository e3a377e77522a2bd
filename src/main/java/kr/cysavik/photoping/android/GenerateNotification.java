/*
 * Builds and posts one notification per push message on a background thread, using the context
 * held by the GCMIntentService that started it. Optional NotificationInfo fields add vibration,
 * sound, a downloaded large icon, ticker text and a count. ID fields become extras on an intent
 * that opens NotiActivity when the notification is tapped.
 */
package kr.cysavik.photoping.android;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import kr.cysavik.photoping.android.module.NotiActivity;

class GenerateNotification extends AsyncTask<NotificationInfo, Void, Void> {

	final GCMIntentService service;

	GenerateNotification(GCMIntentService service) {
		super();
		this.service = service;
	}

	@Override
	protected Void doInBackground(NotificationInfo... params) {
		// Only the first argument is used; the service always passes exactly one NotificationInfo.
		NotificationInfo notificationInfo = params[0];

		// 메시지 생성을 위한 NotificationManager와 Notification객체.
		NotificationManager notificationManager = (NotificationManager) service.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		final long when = System.currentTimeMillis();
		Intent intent = new Intent(service.context, NotiActivity.class);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				service.context);

		builder.setContentTitle(notificationInfo.title)
				.setContentText(notificationInfo.message)
				.setSmallIcon(R.drawable.ic_launcher).setWhen(when)
				.setAutoCancel(true);

		// The pattern is zero delay, then vibration for the given milliseconds; "3000" vibrates
		// for 3 seconds.
		if (notificationInfo.vibration != null) {
			builder.setVibrate(new long[] { 0, Integer
					.parseInt(notificationInfo.vibration) });
		}

		// Only the string "1" turns on the default sound; "0", any other value or null stays
		// silent.
		if ("1".equals(notificationInfo.sound)) {
			builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
		}

		// The download runs here, off the main thread; a null bitmap leaves the notification
		// without a large icon.
		if (notificationInfo.photoUrl != null) {
			Bitmap bitmap = GCMIntentService.getBitmapFromURL(
					service.context, notificationInfo.photoUrl);
			if (bitmap != null) {
				builder.setLargeIcon(bitmap);
			}
		}

		if (notificationInfo.ticker != null) {
			builder.setTicker(notificationInfo.ticker);
		}

		if (notificationInfo.number != null) {
			// A non-numeric count is skipped rather than stopping the notification.
			try {
				builder.setNumber(Integer.parseInt(notificationInfo.number));
			} catch (NumberFormatException e) {
				// ignore
			}
		}

		if (notificationInfo.uri != null) {
			intent.putExtra("uri", notificationInfo.uri);
		}

		if (notificationInfo.myFeedId != null) {
			intent.putExtra("myFeedId", notificationInfo.myFeedId);
		}

		if (notificationInfo.followFeedId != null) {
			intent.putExtra("followFeedId", notificationInfo.followFeedId);
		}

		if (notificationInfo.messageId != null) {
			intent.putExtra("messageId", notificationInfo.messageId);
		}

		int code;
		// Tasks may run concurrently on the thread pool, and ++ on a static field is not atomic,
		// hence the class lock.
		synchronized (GCMIntentService.class) {
			code = GCMIntentService.requestCode++;
		}
		builder.setContentIntent(PendingIntent.getActivity(service.context, code,
				intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// Posting with an id that is already shown replaces that notification instead of adding
		// another.
		notificationManager.notify(notificationInfo.id, builder.getNotification());

		return null;

	}

}
