/*
 * Converts between text timestamps, epoch milliseconds and Calendar objects, and builds
 * locale-aware date and time text for display and for API payloads. Pattern-based parsers read
 * their input as GMT, while the locale style formatters and Calendar.getInstance work in the
 * device zone. A value parsed by one helper and printed by another can therefore shift by the zone
 * offset. Formatters and calendars are created per call and nothing is cached, but the day and
 * month boundary helpers change the caller's Calendar in place. Failures surface differently per
 * helper: empty text, 0L, the current time, or a thrown exception, and several parameters use -1
 * to mean not given.
 */
package com.welnolix.common.utils

import com.welnolix.common.extensions.capitalizeFirst
import java.text.DateFormat
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Multiplier from seconds to milliseconds, used by getDayOfYear.
 */
const val MILLIS = 1000
const val TIME_API_FORMAT = "yyyy-MM-dd"
const val DATE_TIME_API_FORMAT = "yyyy-MM-dd HH:mm:ss"
const val TIME_DATE = "yyyy-MM-dd"
const val LONG_DATE = "dd MMMM yyyy"
const val TIME_FORMAT = "HH:mm"
const val TIME_FORMAT_LONG = "HH:mm:ss"
/**
 * Expands to the date pattern, a space and the long time pattern, which is the full form that
 * formatToSeparateString expects.
 */
const val TIME_DATE_TIME = "$TIME_DATE $TIME_FORMAT_LONG"
const val INIT_LONG = -1L

/**
 * Returns 0L for any parse failure, which cannot be told apart from a timestamp at the epoch
 * itself.
 */
fun getFormattedTime(timeStamp: String, formatter: String = TIME_DATE_TIME): Long {
    try {
        val dateFormat = SimpleDateFormat(formatter)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        val date = dateFormat.parse(timeStamp)
        return date.time
    } catch (ex: Exception) {
        return 0L
    }
}

fun getFormattedTime(time: Long, formatter: String): String {
    // Formats in the device zone with Android's pattern rules, so millis from the GMT parser above
    // print shifted by the local offset.
    return android.text.format.DateFormat.format(formatter, time).toString()
}

fun formatTime(timestamp: String, format: String = TIME_DATE, timeFormat: String = TIME_FORMAT, locale: Locale = Locale.getDefault()): String {
    // Empty input returns empty text. Other text that fails to parse falls back to the current
    // time through formatToCalendar, so it prints the current time instead of failing.
    return if (timestamp != "") {
        val timeInMillis = formatToCalendar(timestamp, format, locale).timeInMillis
        getFormattedTime(timeInMillis, timeFormat)
    } else {
        ""
    }
}

// The format argument is ignored; the result is always hours and minutes.
fun formatTime(time: Long, format: String = TIME_DATE): String {
    return getFormattedTime(time, TIME_FORMAT)
}

/**
 * month is zero-based as in Calendar.MONTH, and hour, minute and second keep their values from the
 * moment of the call.
 */
fun formatToCalendar(year: Int, month: Int, dayOfMonth: Int): Calendar {
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.YEAR, year)
    calendar.set(Calendar.MONTH, month)
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    return calendar
}

fun formatDate(
        timestamp: String, format: String = TIME_DATE,
        dateOutputFormat: Int = DateFormat.MEDIUM): String {
    return try {
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
        // The parse runs in GMT while the output formatter uses the device zone. A date-only
        // input, read as GMT midnight, therefore shows as the previous day anywhere west of GMT.
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        val date = dateFormat.parse(timestamp)
        val formatDate = DateFormat.getDateInstance(dateOutputFormat, Locale.getDefault())
        formatDate.format(date)
    } catch (ex: Exception) {
        ""
    }
}

fun formatDate(
        timestamp: String, format: String = TIME_DATE, dateOutputFormat: String): String {
    return try {
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
        val dateToString = SimpleDateFormat(dateOutputFormat, Locale.getDefault())
        // This uses the same GMT parse as above, with the output pattern applied in the device
        // zone. Any failure, including an invalid output pattern, yields empty text.
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        val date = dateFormat.parse(timestamp)
        dateToString.format(date)
    } catch (ex: Exception) {
        ""
    }
}

fun formatDate(
        timestamp: String,
        format: String = TIME_DATE,
        dateOutputFormat: Int = DateFormat.MEDIUM,
        timeOutputFormat: Int = -1): String {
    return try {
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        val date = dateFormat.parse(timestamp)

        // The default of -1 selects a date-only formatter, so this overload matches the Int-style
        // one above when the time style is left out.
        val formatDate = if (timeOutputFormat == -1) {
            DateFormat.getDateInstance(dateOutputFormat, Locale.getDefault())
        } else {
            DateFormat.getDateTimeInstance(dateOutputFormat, timeOutputFormat, Locale.getDefault())
        }
        formatDate.format(date)
    } catch (ex: Exception) {
        ""
    }
}

fun formatDate(year: Int,
               month: Int,
               dayOfMonth: Int,
               hours: Int = -1,
               minutes: Int = -1): String {
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.YEAR, year)
    calendar.set(Calendar.MONTH, month)
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    // -1 means leave the field unchanged. Giving only hours keeps the current minute, and seconds
    // always keep their current value even though the short time style does not show them.
    if (hours != -1) calendar.set(Calendar.HOUR_OF_DAY, hours)
    if (minutes != -1) calendar.set(Calendar.MINUTE, minutes)
    val date = calendar.time
    // The time is shown when either hours or minutes was given.
    val formatDate = if (hours == -1 && minutes == -1) {
        DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
    } else {
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault())
    }
    return formatDate.format(date)
}

fun calendarToDate(time: Long, dateFormat: Int = DateFormat.MEDIUM): String {
    val calendar = Calendar.getInstance()
    // The millis are read in the device zone.
    calendar.timeInMillis = time
    val formatDate = DateFormat.getDateInstance(dateFormat, Locale.getDefault())
    return formatDate.format(calendar.time)
}

fun calendarToDate(calendar: Calendar, dateFormat: Int = DateFormat.MEDIUM): String {
    val formatDate = DateFormat.getDateInstance(dateFormat, Locale.getDefault())
    return formatDate.format(calendar.time)
}

fun formatToCalendar(timestamp: String, dateFormat: String = TIME_DATE, locale: Locale = Locale.getDefault()): Calendar {
    return try {
        val formatter = SimpleDateFormat(dateFormat, locale)
        formatter.timeZone = TimeZone.getTimeZone("GMT")
        // The text is parsed as GMT. On failure the current time is returned instead of an error,
        // so callers cannot tell bad input from the present moment.
        val date = formatter.parse(timestamp)
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar
    } catch (ex: Exception) {
        Calendar.getInstance()
    }
}

fun formatToDateOnly(time: Long, format: String = TIME_DATE): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = time
    val formatter = SimpleDateFormat(format, Locale.getDefault())
    return formatter.format(calendar.time)
}

fun formatTimeApiGMT(calendar: Calendar?): String {
    return if (calendar != null) {
        // Because the output uses the GMT zone, a local time shortly after midnight east of GMT
        // prints as the previous calendar date.
        val df = SimpleDateFormat(TIME_API_FORMAT, Locale.getDefault())
        df.timeZone = TimeZone.getTimeZone("GMT")
        df.format(calendar.time)
    } else {
        ""
    }
}

/**
 * The text is read with locale styles in the device zone, then printed as a GMT date. Unparseable
 * text prints today's GMT date.
 */
fun formatTimeApiGMT(timeStamp: String,
                     dateFormat: Int,
                     timeFormat: Int): String =
        formatTimeApiGMT(
                formatDateTimeToCalendar(
                        timeStamp,
                        dateFormat,
                        timeFormat
                )
        )

fun formatTimeApi(calendar: Calendar?, format: String = TIME_API_FORMAT): String =
        if (calendar != null) {
            SimpleDateFormat(format, Locale.getDefault()).format(calendar.time)
        } else {
            ""
        }

fun formatTimeApi(timestamp: String, format: String = TIME_API_FORMAT): String =
        formatTimeApi(formatDateToCalendar(timestamp, DateFormat.MEDIUM, DateFormat.SHORT), format)

fun formatTimeApi(time: Long, format: String = TIME_API_FORMAT): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = time
    val df = SimpleDateFormat(format, Locale.getDefault())
    return df.format(calendar.time)
}

/**
 * A one-argument call resolves here rather than to the overload above, because Kotlin prefers the
 * candidate that needs no default arguments. Here -1 is the unset marker and gives empty text.
 */
fun formatTimeApi(time: Long): String =
        if (time != -1L) {
            // Passing the Long directly works because java.text.DateFormat formats a Number as
            // epoch milliseconds.
            SimpleDateFormat(TIME_API_FORMAT, Locale.getDefault()).format(
                    time
            )
        } else {
            ""
        }

fun getDayNumber(time: Long): Int {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = time
    return calendar.get(Calendar.DAY_OF_MONTH)
}

fun getDayName(time: Long, format: Int = DateFormat.MEDIUM): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = time
    // format is handed to getDisplayName as its style, so the value is read as a Calendar style
    // constant. A null result becomes empty text.
    return calendar.getDisplayName(Calendar.DAY_OF_WEEK, format, Locale.getDefault()) ?: ""
}

fun getMinuteNumber(time: Long): Int {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = time
    return calendar.get(Calendar.MINUTE)
}

fun getHourNumber(time: Long): Int {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = time
    return calendar.get(Calendar.HOUR_OF_DAY)
}

fun isSameDay(calendar1: Calendar, calendar2: Calendar): Boolean {
    // Fields are read in each calendar's own zone, so two calendars for the same instant in
    // different zones can still compare as different days.
    if (calendar1.get(Calendar.YEAR) == calendar2.get(
                    Calendar.YEAR
            )
    ) {
        if (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(
                        Calendar.DAY_OF_YEAR
                )
        ) {
            return true
        }
    }
    return false
}

fun getMonthName(time: Long): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = time
    return calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())
}

// time is given in seconds
fun getDayOfYear(time: Long): Int {
    val calendar = Calendar.getInstance()
    // For example, 86400 seconds becomes 86,400,000 milliseconds, which is day 2 of the year when
    // the device zone is GMT.
    calendar.timeInMillis = time * MILLIS
    return calendar.get(Calendar.DAY_OF_YEAR)
}

fun calculateAge(timeStamp: String, dateFormat: String = TIME_API_FORMAT): Int {
    val dateOfBirth =
            formatToCalendar(timeStamp, dateFormat, Locale.getDefault())
    // The birth date was parsed at GMT midnight, so its fields are re-read in GMT to keep the day
    // from shifting, while today stays in the device zone.
    dateOfBirth.timeZone = TimeZone.getTimeZone("GMT")
    val today = Calendar.getInstance()
    val age = today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR)
    // One year is subtracted when this year's birthday has not come yet. For a birthday on the
    // 15th, the year difference is reduced on the 14th of that month and kept on the 15th.
    // Unparseable text gives the current time and so an age of 0.
    return if (today.get(Calendar.MONTH) < dateOfBirth.get(Calendar.MONTH) ||
            (today.get(Calendar.MONTH) == dateOfBirth.get(Calendar.MONTH) &&
                    today.get(Calendar.DAY_OF_MONTH) < dateOfBirth.get(Calendar.DAY_OF_MONTH))) {
        age - 1
    } else {
        age
    }
}

fun formatDateToCalendar(timestamp: String,
                         dateFormat: Int = DateFormat.MEDIUM,
                         timeFormat: Int = DateFormat.SHORT): Calendar =
        try {
            // Tries the locale's date-and-time form first, then date only, then falls back to the
            // current time, all in the device zone.
            val date =
                    DateFormat.getDateTimeInstance(dateFormat, timeFormat, Locale.getDefault())
                            .parse(timestamp)
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar
        } catch (ex: Exception) {
            try {
                val date = DateFormat.getDateInstance(dateFormat, Locale.getDefault()).parse(
                        timestamp
                )
                val calendar = Calendar.getInstance()
                calendar.time = date
                calendar
            } catch (ex2: Exception) {
                Calendar.getInstance()
            }
        }

fun formatDateTimeToCalendar(dateStamp: String,
                             dateFormat: Int = DateFormat.MEDIUM,
                             timeFormat: Int = DateFormat.SHORT): Calendar =
        try {
            // formatRawDate throws when both forms fail, and this catch turns that into the
            // current time.
            val date = formatRawDate(dateStamp, dateFormat, timeFormat)
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar
        } catch (ex: Exception) {
            Calendar.getInstance()
        }

// Parses as date and time first, then falls back to a date only.
private fun formatRawDate(dateStamp: String, dateFormat: Int = DateFormat.MEDIUM, timeFormat: Int = DateFormat.SHORT): Date =
        try {
            val formatter = DateFormat.getDateTimeInstance(dateFormat, timeFormat)
            formatter.parse(dateStamp)
        } catch (ex: Exception) {
            val formatter = DateFormat.getDateInstance(dateFormat, Locale.getDefault())
            formatter.parse(dateStamp)
        }

fun getDateTime(millis: Long,
                dateFormat: Int = DateFormat.MEDIUM,
                timeFormat: Int =
                        DateFormat.SHORT): String {
    val formatter = DateFormat.getDateTimeInstance(dateFormat, timeFormat, Locale.getDefault())
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = millis
    return formatter.format(calendar.time)
}

fun getBeginningOfTheDay(calendar: Calendar): Calendar {
    // This mutates and returns the same instance, so a caller that needs the original must pass a
    // copy.
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar
}

fun getEndOfTheDay(calendar: Calendar): Calendar {
    // 23:59:59.999 is the last representable millisecond of the day in the calendar's zone.
    calendar.set(Calendar.HOUR_OF_DAY, 23)
    calendar.set(Calendar.MINUTE, 59)
    calendar.set(Calendar.SECOND, 59)
    calendar.set(Calendar.MILLISECOND, 999)
    return calendar
}

fun formatMillisToDateTime(dateFormat: Int = DateFormat.MEDIUM,
                           timeFormat: Int =
                                   DateFormat.MEDIUM): Format =
        when {
            // -1 marks a style as absent. Only a date style gives a date formatter, only a time
            // style gives a time formatter, and both styles give a combined one.
            dateFormat != -1 && timeFormat == -1 ->
                DateFormat.getDateInstance(dateFormat, Locale.getDefault())
            dateFormat == -1 && timeFormat != -1 ->
                DateFormat.getTimeInstance(timeFormat, Locale.getDefault())
            else ->
                DateFormat.getDateTimeInstance(dateFormat, timeFormat, Locale.getDefault())
        }

fun formatTimeDigitsForPrint(time: Int?): String? {
    time?.apply {
        val timeString = toString()
        val first = 0..9
        // Single digits get a leading zero, so 7 becomes "07" and 12 stays "12". Negative values
        // are not padded. The return inside apply exits the whole function.
        return if (first.contains(this)) "0$timeString" else timeString
    }
    return null
}

fun monthBeginning(calendar: Calendar): Calendar {
    // Changes the caller's calendar in place, as getBeginningOfTheDay does.
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar
}

fun formatIntTime(string: String): String {
    // The time is parsed in the device zone and reprinted in the locale's short time style. Text
    // not in HH:mm form throws ParseException to the caller.
    val formatter = SimpleDateFormat("HH:mm")
    val date = formatter.parse(string)
    return DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
}

fun subtractYearsFromNow(years: Int): Long {
    return Calendar.getInstance().run {
        // Calendar.add keeps the time of day and clamps the day when needed, so February 29 minus
        // one year lands on February 28.
        add(Calendar.YEAR, -years)
        timeInMillis
    }
}

fun getTimeZone(): Int {
    // The offset includes daylight saving at this instant.
    val offsetInMillis = TimeZone.getDefault().getOffset(Date().time)
    // The result is truncated toward zero to whole hours, so +5:30 gives 5 and -3:30 gives -3.
    return TimeUnit.MILLISECONDS.toHours(offsetInMillis.toLong()).toInt()

}

fun getDaysNames(): MutableList<String> {
    val calendar = Calendar.getInstance()
    // Moves to Monday of the current week, so the list starts with Monday.
    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
    return MutableList(7) { "" }.apply {
        for (i in 0..6) {
            this[i] = calendar.getDisplayName(
                    Calendar.DAY_OF_WEEK,
                    Calendar.SHORT,
                    Locale.getDefault()
            ).capitalizeFirst()
            // Advances one day per name so the seven entries run from Monday to Sunday.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
    }
}

fun monthsBetweenDates(startDate: Calendar, endDate: Calendar): Int {
    // The times are copied so the caller's calendars are not changed.
    val start = Calendar.getInstance()
    start.time = startDate.time
    val end = Calendar.getInstance()
    end.time = endDate.time
    var monthsBetween = 0
    // A month counts once the end day reaches the start day. The same day gives +1, so equal dates
    // return 1.
    val dateDiff = end[Calendar.DAY_OF_MONTH] - start[Calendar.DAY_OF_MONTH]
    if (dateDiff < 0) {
        val borrow = end.getActualMaximum(Calendar.DAY_OF_MONTH)
        // This fails only when the end day plus the end month's length does not exceed the start
        // day. For example, ending on the 1st of a 28-day February with a start on the 31st gives
        // 1 + 28 - 31 = -2.
        val cond = end[Calendar.DAY_OF_MONTH] + borrow - start[Calendar.DAY_OF_MONTH] > 0
        val tmp = if (cond) {
            1
        } else {
            0
        }
        monthsBetween--
        monthsBetween += tmp
    } else {
        monthsBetween++
    }
    // Example: 10 Jan to 15 Mar gives 1 + 2 = 3, while 20 Jan to 15 Mar gives -1 + 1 + 2 = 2,
    // since 15 + 31 - 20 = 26 is positive.
    monthsBetween += end[Calendar.MONTH] - start[Calendar.MONTH]
    monthsBetween += (end[Calendar.YEAR] - start[Calendar.YEAR]) * 12
    return monthsBetween
}

fun getMonthBeginning(year: Int, month: Int): Calendar {
    val calendar = Calendar.getInstance()
    // month is zero-based. This set call leaves milliseconds untouched, which is why the next line
    // clears them.
    calendar.set(year, month, 1, 0, 0, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar
}

fun hasTimeInTimestamp(timestamp: String, dateFormat: Int = DateFormat.MEDIUM, timeFormat: Int =
        DateFormat.SHORT): Boolean {
    return try {
        // True only when the text parses with both a date and a time in the locale's styles.
        // Date-only text fails and gives false.
        val formatter = DateFormat.getDateTimeInstance(dateFormat, timeFormat, Locale.getDefault())
        formatter.parse(timestamp)
        true
    } catch (ex: Exception) {
        false
    }
}

/**
 * The date half reads only the leading date; the time half is the GMT time of the whole
 * TIME_DATE_TIME timestamp shown in the device zone, for example "12:30" for 10:30:00 at GMT+2.
 */
fun formatToSeparateString(string: String): Pair<String, String> {
    // With three arguments and timeOutputFormat at -1, both Int-style overloads print the same
    // date-only text.
    val date = formatDate(string, TIME_DATE, DateFormat.MEDIUM)
    // Text that is not a full TIME_DATE_TIME timestamp falls back to the current time, so the time
    // half then shows the current time.
    val time = getFormattedTime(
            formatToCalendar(
                    string,
                    TIME_DATE_TIME,
                    Locale.getDefault()
            ).timeInMillis, TIME_FORMAT
    )
    return Pair(date, time)
}
