/*
 * Supplies a fresh UTC timestamp formatter on each call, for parsing and formatting archive dates.
 */
package de.bravaria.shared.utils.date

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class DateFormatProvider {

    /**
     * The date-time form of the chat archive's start attributes, in UTC. A new instance on each
     * call, since a DateFormat must not be shared between threads.
     */
    fun getSmackDateFormat(): DateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            // The 'Z' is a literal and not a parsed offset, so UTC keeps it true: epoch 0 formats
            // as 1970-01-01T00:00:00.000Z.
            timeZone = TimeZone.getTimeZone("UTC")
        }
}
