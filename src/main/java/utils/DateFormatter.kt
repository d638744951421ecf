package utils

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Formats and parses dates with SimpleDateFormat patterns in the default locale.
 */
class DateFormatter {

    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern).format(date)

    fun parse(date: String?, pattern: String): Date = SimpleDateFormat(pattern).parse(date)
}
