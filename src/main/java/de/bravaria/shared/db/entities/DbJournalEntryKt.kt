/*
 * Defines the table-name constant for journal entry rows.
 */
package de.bravaria.shared.db.entities

const val JOURNAL_ENTRY_TABLE_NAME = "JOURNAL_ENTRY_TABLE"
