/*
 * Defines the table-name constant for internal number rows.
 */
package de.bravaria.shared.db.entities

const val INTERNAL_NUMBER_TABLE_NAME = "INTERNAL_NUMBER_TABLE"
