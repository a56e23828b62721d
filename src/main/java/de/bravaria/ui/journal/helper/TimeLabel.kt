/*
 * Sorts a date into one of five periods, measured back from the start of the current day in the
 * device's default time zone. Each period carries a string resource for its display text.
 */
package de.bravaria.ui.journal.helper

import androidx.annotation.StringRes

import de.bravaria.R

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

enum class TimeLabel(@StringRes val labelRes: Int) {
    TODAY(R.string.today),
    YESTERDAY(R.string.yesterday),
    SEVEN_DAYS(R.string.seven_days),
    THIRTY_DAYS(R.string.thirty_days),
    OLDER_THAN_MONTH(R.string.older_than_month);

    companion object {
        fun from(date: Date): TimeLabel {
            val gc = GregorianCalendar()

            gc[Calendar.SECOND] = 0
            gc[Calendar.MINUTE] = 0
            gc[Calendar.HOUR_OF_DAY] = 0
            val today = gc.time
            gc.add(Calendar.DATE, -1)
            val yesterday = gc.time
            // Example: with today at 10 March, yesterday is 9 March and sevenDays is 3 March.
            // Adding 7 days returns to 10 March, and subtracting a month gives 10 February, so the
            // last boundary is one calendar month back, not always 30 days.
            gc.add(Calendar.DATE, -6)
            val sevenDays = gc.time
            gc.add(Calendar.DATE, 7)
            gc.add(Calendar.MONTH, -1)
            val thirtyDays = gc.time

            return when {
                // Each period includes its lower boundary. Dates at or after the start of today,
                // future ones included, are TODAY.
                !date.before(today) -> TODAY
                !date.before(yesterday) && date.before(today) -> YESTERDAY
                !date.before(sevenDays) && date.before(yesterday) -> SEVEN_DAYS
                !date.before(thirtyDays) && date.before(sevenDays) -> THIRTY_DAYS
                date.before(thirtyDays) -> OLDER_THAN_MONTH
                else -> throw IllegalArgumentException()
            }
        }
    }
}
