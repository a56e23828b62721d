/*
 * Holds a table name constant, visible only inside this module.
 */
package de.bravaria.db.entities

internal const val CALL_TABLE_NAME = "CALL_TABLE"
