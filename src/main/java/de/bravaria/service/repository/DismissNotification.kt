/*
 * Notification action carrying the id of the notification to dismiss.
 */
package de.bravaria.service.repository

data class DismissNotification(val notificationId: Int) : NotificationAction()
