/*
 * Lets Room store `Date` as epoch milliseconds in a `Long` column and read it back; null maps to
 * null both ways.
 */
package com.peldevel.rubyreceptionists.database

import androidx.room.TypeConverter
import java.util.Date

class Converters {
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun fromTimestamp(timestamp: Long?): Date? {
        return timestamp?.let { Date(it) }
    }
}
