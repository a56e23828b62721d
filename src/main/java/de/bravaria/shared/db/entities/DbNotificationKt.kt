/*
 * Compile-time constant so DbNotification's @Entity annotation can reference it.
 */
package de.bravaria.shared.db.entities

const val NOTIFICATION_TABLE_NAME = "NOTIFICATION_TABLE"
