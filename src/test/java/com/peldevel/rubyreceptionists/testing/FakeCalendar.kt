package com.peldevel.rubyreceptionists.testing

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

/** Stands in for the device calendar: answers an Instances query with the [events] that overlap the day asked for. */
class FakeCalendar : ContentProvider() {
    companion object {
        val events = ArrayList<Array<Any?>>()

        fun add(title: String, begin: Long, end: Long, allDay: Boolean) {
            events += arrayOf(events.size + 1L, title, null, begin, end, if (allDay) 1 else 0, "Room 4", "UTC", if (allDay) 1 else 0)
        }
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
        // "(( begin < dayEnd ) AND ( end >= dayStart) and visible = 1)"
        val (dayEnd, dayStart) = Regex("-?\\d+").findAll(selection!!).map { it.value.toLong() }.toList()
        return MatrixCursor(projection).apply {
            events.filter { (it[3] as Long) < dayEnd && (it[4] as Long) >= dayStart }.sortedBy { it[3] as Long }.forEach { addRow(it) }
        }
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
