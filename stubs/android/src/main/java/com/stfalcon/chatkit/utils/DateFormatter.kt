// Stands in for chatkit's date helpers (com.stfalcon.chatkit.utils.DateFormatter), which no registry
// serves.
package com.stfalcon.chatkit.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatter {
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    fun isToday(date: Date): Boolean = isSameDay(date, Calendar.getInstance())

    fun isYesterday(date: Date): Boolean = isSameDay(date, Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) })

    internal fun isSameDay(date: Date, day: Calendar): Boolean {
        val c = Calendar.getInstance().apply { time = date }
        return c.get(Calendar.YEAR) == day.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
    }
}
