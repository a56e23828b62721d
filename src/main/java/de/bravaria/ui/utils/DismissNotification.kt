/*
 * A NotificationAction that carries the id of the notification to dismiss.
 */
package de.bravaria.ui.utils

data class DismissNotification(val notificationId: Int) : NotificationAction()
