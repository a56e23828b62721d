/*
 * Top-level helpers, mostly extensions, convert between epoch milliseconds, java.util.Date,
 * ThreeTen date types and Joda types, and format or parse dates. Patterns come from string
 * resources read through app() and are applied in the default locale. The Date conversions use UTC
 * unless useLocalTime is set. The Long and LocalDateTime millisecond conversions use the system
 * default zone. The ONE_* constants supply the millisecond factors used when building legacy
 * Dates.
 */
package de.bravaria.utils

import androidx.annotation.StringRes
import de.bravaria.R
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.utils.extensions.app
import timber.log.Timber
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.Temporal

/**
 * Uses the resource string as a pattern when an id is given; otherwise it uses the SHORT localized
 * date-time style.
 */
fun Temporal.formatAsDate(@StringRes stringRes: Int? = null): String {
    val formatter =
        stringRes?.let {
            DateTimeFormatter.ofPattern(
                app().getString(it),
                Locale.getDefault()
            )
        } ?: DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)

    return formatter.format(this)
}

fun LocalDateTime.formatAsDisplayDateTime(replaceYesterdayTodayAndTomorrow: Boolean = false): String =
    if (replaceYesterdayTodayAndTomorrow) {
        // Counts calendar days from today, so tomorrow at 09:00 gives 1 and produces the tomorrow
        // label followed by the time pattern.
        val days = ChronoUnit.DAYS.between(LocalDate.now(), this.toLocalDate())
        when (days) {
            0L -> app().getString(R.string.today) + " " + formatAsDate(R.string.date_format_time)
            1L -> app().getString(R.string.tomorrow) + " " + formatAsDate(R.string.date_format_time)
            -1L -> app().getString(R.string.yesterday) + " " + formatAsDate(
                R.string.date_format_time
            )
            else -> {
                // Anything outside yesterday to tomorrow falls back to the SHORT date-time style.
                this.formatAsDate()
            }
        }
    } else {
        this.formatAsDate()
    }

/**
 * Uses midnight at the start of this day in the system zone, expressed as epoch milliseconds.
 */
fun LocalDate.toMillis(): Long =
    this.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

fun LocalDateTime.toMillis(): Long =
    this.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

fun Long.toLocalDateTime(): LocalDateTime =
    LocalDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneId.systemDefault())

fun Long.toLocalDate(): LocalDate =
    LocalDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneId.systemDefault()).toLocalDate()

/**
 * Both bounds are inclusive, so a date equal to from or to counts as within.
 */
fun LocalDate.isWithin(from: LocalDate, to: LocalDate): Boolean {
    return (this.isEqual(from) || this.isAfter(from))
            && (this.isEqual(to) || this.isBefore(to))
}

/**
 * Without useLocalTime the instant is read in UTC, so a late-evening local time can land on a
 * different calendar day.
 */
fun Date.toLocalDate(useLocalTime: Boolean = false): LocalDate {
    return Instant.ofEpochMilli(this.time)
        .atZone(if (useLocalTime) ZoneId.systemDefault() else ZoneId.of("UTC")).toLocalDate()
}

fun Date.toLocalDateTime(useLocalTime: Boolean = false): LocalDateTime {
    return Instant.ofEpochMilli(this.time)
        .atZone(if (useLocalTime) ZoneId.systemDefault() else ZoneId.of("UTC")).toLocalDateTime()
}


/**
 * Epoch day times ONE_DAY gives UTC midnight; for example, epoch day 1 becomes 86,400,000 ms.
 */
fun LocalDate.toLegacyDate(): Date = Date(this.toEpochDay() * ONE_DAY)

/**
 * The chosen zone's offset at this wall-clock time turns it into epoch seconds, then ONE_SECOND
 * scales to milliseconds, dropping any sub-second part.
 */
fun LocalDateTime.toLegacyDate(useLocalTime: Boolean = false): Date =
    Date(
        this.toEpochSecond(
            ZoneOffset.from(
                ZonedDateTime.of(
                    this,
                    if (useLocalTime) ZoneId.systemDefault() else ZoneId.of("UTC")
                )
            )
        ) * ONE_SECOND
    )

/**
 * Reinterprets the local wall-clock time of this [Date] as wall-clock time in the "server" time zone.
 * @param serverTimeZone The "server" time zone.
 * @return the resulting timestamp in milliseconds.
 */
fun Date.fromServerToMs(serverTimeZone: TimeZone): Long {
    val cal1 = Calendar.getInstance()
    val cal2 = Calendar.getInstance()
    cal1.time = this //read the date in the local time zone
    // Copies year through second into a second calendar so the same wall-clock fields can be
    // reinterpreted in another zone.
    cal2.set(
        cal1.get(Calendar.YEAR),
        cal1.get(Calendar.MONTH),
        cal1.get(Calendar.DAY_OF_MONTH),
        cal1.get(Calendar.HOUR_OF_DAY),
        cal1.get(Calendar.MINUTE),
        cal1.get(Calendar.SECOND)
    )
    cal2.timeZone = serverTimeZone //set the time zone to server time zone
    return cal2.timeInMillis
}

fun Long.fromMsToDate(): Date {
    // The Date keeps the same instant; the UTC zone affects only the intermediate DateTime.
    return DateTime(this, DateTimeZone.UTC).toDate()
}

fun Date.formatAsDate(@StringRes stringRes: Int): String =
    SimpleDateFormat(app().getString(stringRes), Locale.getDefault()).format(this)

/**
 * Returns null and logs at debug level when the text does not match the resource pattern.
 */
fun String.parseDate(@StringRes stringRes: Int): Date? =
    try {
        SimpleDateFormat(app().getString(stringRes), Locale.getDefault()).parse(this)
    } catch (e: ParseException) {
        Timber.d(e, "Cannot parse \"$this\" as date.")
        null
    }

fun getFormatDateToServerFormat(date: Date, userDataRepository: UserDataRepository): Date {
    // Falls back to Europe/Berlin when the repository has no server zone id.
    val serverTimeZone = userDataRepository.getServerTimeZoneId() ?: "Europe/Berlin"
    // Takes the wall-clock fields in the server zone, and toDate rebuilds them in the device's
    // default zone; for example, 10:00 UTC in Berlin summer becomes a Date reading 12:00 locally.
    return org.joda.time.LocalDateTime(date.time, DateTimeZone.forID(serverTimeZone)).toDate()
}

/**
 * 86,400,000 milliseconds.
 */
const val ONE_DAY = 24 * 60 * 60 * 1000L
const val ONE_HOUR = 60 * 60 * 1000L
const val ONE_MINUTE = 60 * 1000L
const val ONE_SECOND = 1000L
