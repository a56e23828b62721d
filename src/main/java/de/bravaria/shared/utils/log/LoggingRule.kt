/*
 * Pairs comma-separated argument labels with the rule for logging a call's result.
 */
package de.bravaria.shared.utils.log

data class LoggingRule(
    val parameterNames: String,
    val returnRule: ReturnLoggingRule
)
