/*
 * Registers and removes the app's two notification channels, a default-importance one for regular
 * notifications and a low-importance one for ongoing ones. Both public calls do nothing below API
 * level 26, where notification channels do not exist.
 */
package de.bravaria.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import de.bravaria.Main;
import de.bravaria.R;

public class NotificationHelper {
	public static String CHANNEL_NOTIFICATIONS = "BRAVARIA_NOTIFICATION_CHANNEL";
	public static String CHANNEL_ONGOING = "BRAVARIA_ONGOING_CHANNEL";

	public static void createNotificationChannelIfPossible(NotificationManager notificationManager) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannels(notificationManager);
		}
	}

	/**
	 * Channel names come from string resources through the application object returned by
	 * Main.get(), so it must be available when this runs.
	 */
	private static void createNotificationChannels(NotificationManager notificationManager) {
		// Create the NotificationChannel
		NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_NOTIFICATIONS, Main.get().getString(R.string.notification_channel_notifications),
				NotificationManager.IMPORTANCE_DEFAULT);
		notificationManager.createNotificationChannel(notificationChannel);

		NotificationChannel ongoingChannel = new NotificationChannel(CHANNEL_ONGOING, Main.get().getString(R.string.notification_channel_ongoing),
				NotificationManager.IMPORTANCE_LOW);
		notificationManager.createNotificationChannel(ongoingChannel);
	}

	public static void deleteNotificationChannelIfPossible(NotificationManager notificationManager) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.deleteNotificationChannel(CHANNEL_NOTIFICATIONS);
			notificationManager.deleteNotificationChannel(CHANNEL_ONGOING);
		}
	}
}
