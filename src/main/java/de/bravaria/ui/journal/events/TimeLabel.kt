/*
 * Sorts a date into a journal section relative to the start of the current day in the default time
 * zone: today, yesterday, the six days before, back to one calendar month, or older.
 */
package de.bravaria.ui.journal.events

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
            // Starts at now with the hour, minute and second fields zeroed, giving today's
            // midnight.
            val calendar = GregorianCalendar().apply {
                set(Calendar.SECOND, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.HOUR_OF_DAY, 0)
            }

            val todayMidnightTime: Date = calendar.time

            calendar.add(Calendar.DAY_OF_MONTH, -1)
            val yesterdayMidnightTime: Date = calendar.time

            // Six more days back gives seven days before today's midnight.
            calendar.add(Calendar.DAY_OF_MONTH, -6)
            val sevenDaysMidnightTime: Date = calendar.time

            // Back to today's midnight, then one calendar month back, so this bound spans 28 to 31
            // days, not a fixed thirty.
            calendar.add(Calendar.DAY_OF_MONTH, 7)
            calendar.add(Calendar.MONTH, -1)
            val thirtyDaysMidnightTime: Date = calendar.time

            return when {
                // Checked newest first; anything from today's midnight on, including future times,
                // counts as TODAY.
                !date.before(todayMidnightTime) -> TODAY
                !date.before(yesterdayMidnightTime) && date.before(todayMidnightTime) -> YESTERDAY
                !date.before(sevenDaysMidnightTime) && date.before(yesterdayMidnightTime) -> SEVEN_DAYS
                !date.before(thirtyDaysMidnightTime) && date.before(sevenDaysMidnightTime) -> THIRTY_DAYS
                date.before(thirtyDaysMidnightTime) -> OLDER_THAN_MONTH
                else -> throw IllegalArgumentException()
            }
        }
    }
}
