/*
 * Converts between epoch millis, java.util.Date and ThreeTen or Joda date types, and formats or
 * parses dates with patterns read from shared string resources. Each conversion uses the system
 * zone or UTC, fixed per function or chosen by useLocalTime, which defaults to UTC, so a round
 * trip only matches when both directions use the same zone. Formatting and parsing dereference
 * SystemServicesManager.systemServicesManager with !!, so it must be set first.
 */
package de.bravaria.shared.utils.extensions

import androidx.annotation.StringRes
import com.jalnotia.logging.LoggerFactory
import de.bravaria.shared.R
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.SystemServicesManager
import de.bravaria.shared.utils.log.DefaultLogCategory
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

//Common utility functions for date and time operations

const val ONE_SECOND: Long = 1000
/**
 * ONE_SECOND is in milliseconds, so ONE_DAY is 86,400,000 ms.
 */
const val ONE_MINUTE = ONE_SECOND * 60
const val ONE_HOUR = ONE_MINUTE * 60
const val ONE_DAY = ONE_HOUR * 24

//Millis at the start of the day in the system time zone
fun LocalDate.toMillis() = atStartOfDay().atZone(ZoneId.systemDefault())
    .toInstant()
    .toEpochMilli()


/**
 * Inclusive at both ends: with from 1 May and to 3 May, the 1st, 2nd and 3rd all match. If from is
 * after to, nothing matches.
 */
fun LocalDate.isWithin(from: LocalDate, to: LocalDate) =
    (this.isEqual(from) || this.isAfter(from)) && (this.isEqual(to) || this.isBefore(to))


fun LocalDateTime.toMillis() = atZone(ZoneId.systemDefault())
    .toInstant()
    .toEpochMilli()

fun Long.toLocalDateTime(): LocalDateTime {
    return LocalDateTime.ofInstant(
        Instant.ofEpochMilli(this),
        ZoneId.systemDefault()
    )
}

fun Long.toLocalDate(): LocalDate {
    return LocalDateTime.ofInstant(
        Instant.ofEpochMilli(this),
        ZoneId.systemDefault()
    ).toLocalDate()
}

fun Date.toLocalDateTime(
    useLocalTime: Boolean = false
): LocalDateTime {
    // UTC by default, so a Date at 23:30 UTC keeps that UTC day even where the local day has
    // already rolled over.
    val zoneId = if (useLocalTime) ZoneId.systemDefault() else ZoneId.of("UTC")
    return Instant.ofEpochMilli(time)
        .atZone(zoneId)
        .toLocalDateTime()
}

fun Date.toLocalDate(
    useLocalTime: Boolean = false
): LocalDate {
    val zoneId = if (useLocalTime) ZoneId.systemDefault() else ZoneId.of("UTC")
    return Instant.ofEpochMilli(time)
        .atZone(zoneId)
        .toLocalDate()
}

fun LocalDate.toLegacyDate(): Date {
    // Whole days times ONE_DAY gives midnight UTC, not local midnight: 1970-01-02 gives
    // 86,400,000.
    return Date(toEpochDay() * ONE_DAY)
}

fun LocalDateTime.toLegacyDate(
    useLocalTime: Boolean = false
): Date {
    val zoneId = if (useLocalTime) ZoneId.systemDefault() else ZoneId.of("UTC")
    // The offset is taken from the zone at this date-time, so DST is respected. toEpochSecond
    // drops sub-second parts, leaving whole seconds.
    val originalZone = ZonedDateTime.of(this, zoneId)
    return Date(toEpochSecond(ZoneOffset.from(originalZone)) * ONE_SECOND)
}

/**
 * Interprets the local date fields of this date (year down to second) in the given server time zone
 * and returns the resulting millis.
 */
fun Date.fromServerToMs(serverTimeZone: TimeZone): Long {
    val dateCalendar = Calendar.getInstance().also {
        it.time = this
    }
    // The fresh Calendar keeps the current time's milliseconds, which set() does not overwrite, so
    // the result carries that 0–999 ms remainder.
    return Calendar.getInstance().also {
        it.set(
            dateCalendar.get(Calendar.YEAR),
            dateCalendar.get(Calendar.MONTH),
            dateCalendar.get(Calendar.DAY_OF_MONTH),
            dateCalendar.get(Calendar.HOUR_OF_DAY),
            dateCalendar.get(Calendar.MINUTE),
            dateCalendar.get(Calendar.SECOND)
        )
        it.timeZone = serverTimeZone
    }.timeInMillis
}

fun Long.fromMsToDate(): Date = DateTime(this, DateTimeZone.UTC).toDate()

/**
 * Applies the resource pattern in the default locale and the device time zone.
 */
fun Date.formatAsDate(@StringRes stringRes: Int) = SimpleDateFormat(
    SystemServicesManager.systemServicesManager!!.sharedResources.strings[stringRes],
    Locale.getDefault()
).format(this)

fun LocalDateTime.formatAsDisplayDateTime(replaceYesterdayTodayAndTomorrow: Boolean = false): String {
    return if (!replaceYesterdayTodayAndTomorrow) formatAsDate()
    else {
        // Days from today to this date: with today 5 May and this date 6 May the result is 1,
        // which selects tomorrow.
        val days = ChronoUnit.DAYS.between(LocalDate.now(), toLocalDate())
        return when {
            days == 0L -> SystemServicesManager.systemServicesManager!!.sharedResources.strings[R.string.today] + " " + this.formatAsDate(R.string.date_format_time)
            days == 1L -> SystemServicesManager.systemServicesManager!!.sharedResources.strings[R.string.tomorrow] + " " + this.formatAsDate(R.string.date_format_time)
            days == -1L -> SystemServicesManager.systemServicesManager!!.sharedResources.strings[R.string.yesterday] + " " + this.formatAsDate(R.string.date_format_time)
            else -> formatAsDate()
        }
    }

}

fun Temporal.formatAsDate(@StringRes stringRes: Int? = null): String {
    // With no resource, the short localized date-time style is used. That style needs time fields,
    // so it fails for a LocalDate receiver.
    val formatter = if (stringRes == null) {
        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
    } else {
        DateTimeFormatter.ofPattern(
            SystemServicesManager.systemServicesManager!!.sharedResources.strings[stringRes],
            Locale.getDefault()
        )
    }
    return formatter.format(this)
}

fun String.parseDate(@StringRes stringRes: Int): Date? {
    val log by lazy {
        LoggerFactory.defaultLogger
            .getLoggerKt(
                javaClass,
                DefaultLogCategory.CORE
            )
    }

    val sdf = SimpleDateFormat(
        SystemServicesManager.systemServicesManager!!.sharedResources.strings[stringRes],
        Locale.getDefault()
    )
    // A ParseException becomes null. DateFormat.parse may accept text that has trailing characters
    // after a valid prefix.
    return try {
        sdf.parse(this)
    } catch (e: ParseException) {
        log.debug(
            throwable = e,
            message = { "Cannot parse \"$this\" as date." }
        )
        null
    }
}


// Converts the date to a local date time in the server time zone, falling back to Europe/Berlin
fun getFormatDateToServerFormat(date: Date, userDataRepository: UserDataRepository): Date {

    val timeZoneID = userDataRepository.let {
        it.serverTimeZoneId ?: run {
            "Europe/Berlin"
        }
    }
    // Joda reads the instant's wall-clock fields in the server zone, and toDate rebuilds them in
    // the device zone. So 12:00 UTC, with Berlin in summer and a UTC device, yields a Date at
    // 14:00.
    return org.joda.time.LocalDateTime(date.time, DateTimeZone.forID(timeZoneID)).toDate()
}
