/*
 * Chooses how a proxied call's return value appears in its log line.
 */
package de.bravaria.shared.utils.log

enum class ReturnLoggingRule {
    NO_LOG, TO_STRING, ITEM_COUNT
}
