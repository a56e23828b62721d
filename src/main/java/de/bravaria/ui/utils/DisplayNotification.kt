/*
 * Holds every setting for showing one notification as an immutable value, a NotificationAction
 * subtype. Its defaults give an ongoing notification that alerts only once, uses the default
 * notification sound and default priority, and stays after a tap, so callers supply only the
 * channel, id, icon, title, text and tap intent.
 */
package de.bravaria.ui.utils

import android.app.PendingIntent
import android.media.RingtoneManager
import android.net.Uri
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat

/**
 * The defaults field is a bit mask joined with or, and its default sets vibration and lights but
 * not DEFAULT_SOUND.
 */
data class DisplayNotification(
    val notificationChannelId: String,
    val notificationId: Int,
    val notificationIcon: Int,
    val isOnlyAlertedOnce: Boolean = true,
    val isOnGoing: Boolean = true,
    val autoCancel: Boolean = false,
    val contentTitle: String,
    val contentText: String,
    val notificationSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
    val priority: Int = NotificationCompat.PRIORITY_DEFAULT,
    val category: String? = null,
    val defaults: Int = NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS,
    val pendingIntent: PendingIntent,
    val fullscreenIntent: PendingIntent? = null,
    val customContentView: RemoteViews? = null,
    val customBigContentView: RemoteViews? = null,
    val customHeadsUpContentView: RemoteViews? = null,
    val group: String? = null,
    val subText: String? = null,
    val isCallNotification: Boolean = false,
) : NotificationAction()
