/*
 * Shows a full-screen dialog listing device calendar event instances for today and the next six
 * days, grouped under one header row per day. When the view is created, loadCalendarEvents queries
 * the calendar provider once per day and fills items with header and event rows. It also toggles
 * the empty state and builds the adapter, which onCreateView then attaches to the list. Tapping an
 * event sends its dates and title to the registered StatusCalendarEventsListener and closes the
 * dialog.
 */
package com.peldevel.rubyreceptionists.sections.status

import app.status.home.CalendarEventsAdapter
import android.content.ContentUris
import android.os.Bundle
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CalendarEvent
import analytics.Analytics
import utils.DateFormatter
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class StatusCalendarEventsFragment : DialogFragment(), CalendarEventsAdapter.OnEventClickListener {
    /**
     * Stays null if reading the calendar throws SecurityException, so the list then gets no
     * adapter.
     */
    private var adapter: CalendarEventsAdapter? = null

    private var scrollView: NestedScrollView? = null
    private var recyclerView: RecyclerView? = null
    private var emptyStateView: LinearLayout? = null
    private var callback: StatusCalendarEventsListener? = null
    /**
     * Shared by every day iteration of loadCalendarEvents; rows are appended in day order, each
     * day's header before its events.
     */
    private var items = ArrayList<CalendarEventItem>()

    private val dateFormatter = DateFormatter()

    /**
     * Needs scrollView and emptyStateView found first, because it switches their visibility at the
     * end.
     */
    private fun loadCalendarEvents() {
        try {
            // ALL_DAY is requested twice, at indexes 5 and 8; the cursor reads index 8.
            val requestedCalendarColumns = arrayOf(CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE,
                    CalendarContract.Instances.DESCRIPTION, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END, CalendarContract.Instances.ALL_DAY,
                    CalendarContract.Instances.EVENT_LOCATION, CalendarContract.Instances.EVENT_TIMEZONE, CalendarContract.Instances.ALL_DAY)

            // Day offsets 0 to 6 cover seven days starting today.
            for (i in 0..6) {
                val today = Calendar.getInstance()
                today.timeZone = TimeZone.getDefault()
                today.add(Calendar.DATE, i)
                // Setting HOUR to 0 together with AM_PM to AM gives local midnight of the target
                // day.
                today.set(Calendar.HOUR, 0)
                today.set(Calendar.MINUTE, 0)
                today.set(Calendar.SECOND, 0)
                today.set(Calendar.MILLISECOND, 0)
                today.set(Calendar.AM_PM, Calendar.AM)

                // dayAfter ends one second before the next midnight, e.g. 23:59:59.000, so the
                // window is the whole target day.
                val dayAfter = today.clone() as Calendar
                dayAfter.add(Calendar.DATE, 1)
                dayAfter.add(Calendar.SECOND, -1)

                // The instance range spans all representable times; the selection below narrows it
                // to one day.
                var uriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon()
                ContentUris.appendId(uriBuilder, Long.MIN_VALUE)
                ContentUris.appendId(uriBuilder, Long.MAX_VALUE)
                val calendarURI = uriBuilder.build()

                // Keeps instances that overlap the day: they begin before the day ends and end at
                // or after its midnight.
                val selection = "(( ${CalendarContract.Instances.BEGIN} < ${dayAfter.timeInMillis} ) AND ( ${CalendarContract.Instances.END} >= ${today.timeInMillis}) and visible = 1)"
                val cursor = activity!!.baseContext.contentResolver.query(calendarURI, requestedCalendarColumns, selection, null, "${CalendarContract.Instances.BEGIN} ASC")

                var allEvents = ArrayList<CalendarEvent>()
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        val event = CalendarEvent()

                        // Column indexes follow requestedCalendarColumns
                        val isAllDay = cursor.getInt(8) != 0
                        event.isAllDay = isAllDay
                        event.eventName = cursor.getString(1)

                        // All-day instances are stored at UTC midnight, so shifting by the zone
                        // offset moves them to local midnight. For example, at UTC-5 the offset is
                        // -18,000,000 ms, and subtracting it adds five hours.
                        if (isAllDay) {

                            //Convert UTC dates to the default TimeZone
                            val startDate = Date(cursor.getLong(3))
                            val endDate = Date(cursor.getLong(4))
                            val startDateCal = Calendar.getInstance()
                            startDateCal.setTime(startDate)
                            val tz = TimeZone.getDefault()
                            tz.useDaylightTime()
                            startDateCal.add(Calendar.MILLISECOND, -tz.getOffset(startDate.time))
                            event.startDate = startDateCal.time
                            // Keeps an all-day event only on the day it starts, so a multi-day
                            // all-day event is listed once. Inside do-while, continue still
                            // reaches moveToNext.
                            if (event.startDate != today.time) {
                                continue
                            }

                            //AllDay events end at next day, so we subtract 1 minute from the end time
                            val endDateCal = Calendar.getInstance()
                            endDateCal.setTime(endDate)
                            endDateCal.add(Calendar.MILLISECOND, -tz.getOffset(endDate.time))
                            // A next-midnight end becomes 23:59 of the last day.
                            endDateCal.add(Calendar.MINUTE, -1)
                            event.endDate = endDateCal.time

                        } else {
                            val startDate = Date(cursor.getLong(3))
                            event.startDate = startDate
                            val endDate = Date(cursor.getLong(4))
                            event.endDate = endDate
                        }

                        // The display times are formatted from the raw column values, not the
                        // shifted all-day dates.
                        event.eventStartDate = dateFormatter.format(Date(cursor.getLong(3)), "h:mm a")
                        event.eventEndDate = dateFormatter.format(Date(cursor.getLong(4)), "h:mm a")
                        event.location = cursor.getString(6)

                        //Filter old Events
                        val now = Date()
                        // Events that have already ended are dropped, so earlier events from today
                        // do not appear.
                        if (!event.endDate.before(now))
                            allEvents.add(event)
                    } while (cursor.moveToNext())

                    for (event in allEvents) {
                        // The header text comes from the queried day, not the event's own start. A
                        // timed event spanning several days is therefore listed under each of
                        // them.
                        val dateString: String = dateFormatter.format(today.time, "EEE MMM d")
                        val firstSectionOrRowItemWithDate = items.firstOrNull { it.dateString == dateString }
                        // A header row is added only before the day's first event, so a day with
                        // no events gets no header.
                        if (firstSectionOrRowItemWithDate == null) {
                            items.add(CalendarEventItem(dateString, event, true))
                        }

                        items.add(CalendarEventItem(dateString, event, false))
                    }
                }
                // Runs whether or not the cursor had rows; a null cursor is skipped.
                cursor?.close()
            }

            if (items.isEmpty()) {
                emptyStateView?.visibility = View.VISIBLE
                scrollView?.visibility = View.GONE
            } else {
                scrollView?.visibility = View.VISIBLE
                emptyStateView?.visibility = View.GONE
            }

            adapter = CalendarEventsAdapter(items)
            adapter?.setOnEventClickListener(this)
            adapter?.setEvents(items)
        } catch (exception: SecurityException) {
            Toast.makeText(activity, R.string.enable_calendar_permissions_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Forwards the chosen event before dismissing, so the listener sees it while the dialog is
     * still attached.
     */
    override fun onEventClick(startDate: Date, endDate: Date, eventName: String) {
        callback?.onCalendarEventSelected(startDate, endDate, eventName)
        dismiss()
    }

    fun setCallback(callback: StatusCalendarEventsListener) {
        this.callback = callback
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs once the hosting activity exists, when the dialog and its window are available.
        dialog?.window?.attributes?.windowAnimations = R.style.FullScreenDialogStyle
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen style must be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Analytics.track("Calendar Event Picker")
        val rootView = inflater.inflate(R.layout.fragment_status_calendar_events, container, false)

        scrollView = rootView.findViewById<NestedScrollView>(R.id.status_calendar_scroll_view)
        emptyStateView = rootView.findViewById<LinearLayout>(R.id.your_calendar_empty_state)
        // Must run before the adapter is assigned below, because this call creates the adapter.
        loadCalendarEvents()

        recyclerView = rootView.findViewById<RecyclerView>(R.id.status_calendar_recycler_view)
        recyclerView?.adapter = adapter
        // If loading failed, the adapter is null and the list stays empty.
        recyclerView?.layoutManager = LinearLayoutManager(activity)

        val closeButton = rootView.findViewById<ImageButton>(R.id.choose_calendar_close_button)
        closeButton.setOnClickListener { dismiss() }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Restores the resize mode that onStop replaces.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        scrollView?.fullScroll(View.FOCUS_UP) // scroll towards the top
        recyclerView?.isFocusable = false
    }


    override fun onStart() {
        super.onStart()
        // Stretches the dialog window over the whole screen each time it starts.
        dialog?.let { it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
    }

    override fun onStop() {
        super.onStop()
        // Stops the soft keyboard from resizing the window while the dialog is not visible.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface StatusCalendarEventsListener {
        /**
         * Receives the event's start, end and name; the third parameter carries the event name
         * despite its label.
         */
        fun onCalendarEventSelected(startDate: Date, endDate: Date, activity: String)
    }

    /**
     * One row in the list: a day header when isSection is true, otherwise an event under that day.
     * A header and its day's first event share the date and event and differ only in isSection.
     */
    class CalendarEventItem(val dateString: String, val event: CalendarEvent?, val isSection: Boolean) {
        override fun equals(other: Any?): Boolean {
            return this === other || other is CalendarEventItem
                    && this.dateString == other.dateString
                    && this.event == other.event
                    && this.isSection == other.isSection
        }

        override fun hashCode(): Int {
            // Combines fields with 31 as multiplier, as in equals: result = 31 × (31 ×
            // hash(dateString) + hash(event, or 0 if null)) + (1 if section, else 0).
            var result: Int = dateString.hashCode()
            result = 31 * result + (event?.hashCode() ?: 0)
            result = 31 * result + (if (isSection) 1 else 0)
            return result
        }

        override fun toString(): String = "CalendarEventSectionOrRow(dateString=$dateString, event=$event, isSection=$isSection)"
    }
}
