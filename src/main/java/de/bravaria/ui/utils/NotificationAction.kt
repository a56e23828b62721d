/*
 * Declares the closed base type that DisplayNotification extends.
 */
package de.bravaria.ui.utils

sealed class NotificationAction
