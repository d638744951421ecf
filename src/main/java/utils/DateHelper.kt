package utils

import java.util.Calendar
import java.util.Date

object DateHelper {

    /** 23:59:59 (milliseconds 0) of the day of [date]. */
    fun endOfDay(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }
}
