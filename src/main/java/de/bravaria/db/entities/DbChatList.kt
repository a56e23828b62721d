/*
 * Holds a table name constant, visible only inside this module.
 */
package de.bravaria.db.entities

internal const val CHAT_LIST_TABLE_NAME = "CHAT_LIST_TABLE"
