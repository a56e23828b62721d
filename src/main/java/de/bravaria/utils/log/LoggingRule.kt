/*
 * Pairs a method's comma-separated parameter names with the rule for logging its return value.
 */
package de.bravaria.utils.log

data class LoggingRule(val parameterNames: String, val returnRule: ReturnLoggingRule)
