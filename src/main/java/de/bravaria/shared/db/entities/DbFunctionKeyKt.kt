/*
 * Defines the table-name constant for function key rows.
 */
package de.bravaria.shared.db.entities

const val FUNCTION_KEY_TABLE_NAME = "FUNCTION_KEY_TABLE"
