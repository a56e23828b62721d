/*
 * Compile-time constant so DbPhonesToIgnore's @Entity annotation can reference it.
 */
package de.bravaria.shared.db.entities

const val PHONES_TO_IGNORE_TABLE_NAME = "PHONES_TO_IGNORE_TABLE"
