/*
 * Chooses how a proxied call's return value is added to its log line.
 */
package de.bravaria.utils.log

enum class ReturnLoggingRule {
    NO_LOG,
    TO_STRING,
    ITEM_COUNT
}
