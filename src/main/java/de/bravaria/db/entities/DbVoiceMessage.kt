/*
 * Holds a table name constant, visible only inside this module.
 */
package de.bravaria.db.entities

internal const val VOICE_MESSAGE_TABLE_NAME = "VOICE_MESSAGE_TABLE"
