/*
 * Rewrites an already formatted message. Destinations apply formatters one after another.
 */
package com.jalnotia.logging

interface LoggerFormatter {

    fun format(logDetails: LogDetails, message: String): String

}
