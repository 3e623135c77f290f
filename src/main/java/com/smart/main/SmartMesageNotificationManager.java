package com.smart.main;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.smart.player.NewsPlayer;
import com.smart.zjk.R;

public class SmartMesageNotificationManager {

	public static SmartMesageNotificationManager mInstance;

	private NotificationManager notificationManager;
	private Context context;

	public static SmartMesageNotificationManager getInstance(Context context) {
		if (mInstance == null) {
			synchronized (SmartGetUserMsgExecutorService.class) {
				if (mInstance == null) {
					mInstance = new SmartMesageNotificationManager(context);
				}
			}
		}
		return mInstance;
	}

	private SmartMesageNotificationManager() {
		if (mInstance != null) {

		}
	}

	private SmartMesageNotificationManager(Context context) {
		if (mInstance == null) {
			this.context = context;
		}
	}
	
	@SuppressWarnings("deprecation")
	public void show(String title) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.message_notification_layout);
		remoteViews.setTextViewText(R.id.message_notification_title, title == null ? "" : title);

		Intent buttonPlayIntent = new Intent("cws");
		PendingIntent pendPlayClick = PendingIntent.getBroadcast(context, 0, buttonPlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent resultIntent = new Intent(context, NewsPlayer.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(context, 1, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContent(remoteViews).setSmallIcon(R.drawable.ic_launcher)
				.setOngoing(true).setTicker("").setContentIntent(pIntent);

	}

	public void clear() {
	}
}
