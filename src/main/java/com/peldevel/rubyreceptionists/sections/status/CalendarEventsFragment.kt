/*
 * Shows today's device calendar events, lets the user pick some, and passes the picked ones to
 * StatusDetailsFragment. The mode given to newInstance chooses the header text, the bottom
 * navigation and menu state, and whether the do-not-show checkbox appears. onViewCreated wires the
 * controls and the RecyclerView, then loads events from CalendarContract once READ_CALENDAR is
 * granted. The loaded events go into calendarEventList, which the adapter displays; the select-all
 * box, item callbacks and Continue button all read or set its selected flags. MainActivity can
 * trigger a reload or a close through onPageSelected.
 */
package com.peldevel.rubyreceptionists.sections.status

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.status.home.CalendarEventAdapter
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.StartupActivity
import com.peldevel.rubyreceptionists.customcontrols.DefaultSectionHeader
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CalendarEvent
import analytics.Analytics
import utils.DateFormatter
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Is both the adapter's item-check listener and MainActivity's page listener; the page listener is
 * registered in onCreateView.
 */
class CalendarEventsFragment : Fragment(),
    CalendarEventAdapter.CalendarListener, MainActivity.PageNavigationListener {

    /**
     * Display mode read from the fragment arguments. DAILY hides the do-not-show layout and the
     * bottom navigation. TCE shows the do-not-show checkbox, shows the bottom navigation with a
     * CANCEL menu, and closes itself when no events are found.
     */
    enum class CalendarEventsType {
        DAILY,
        TCE
    }

    /**
     * Called only from the close button, always with true.
     */
    interface CalendarEventsListener {
        fun onClose(dismissed : Boolean)
    }

    /**
     * Stays DAILY until onCreate reads the argument, and also when the argument is missing or of
     * another type.
     */
    private var calendarType = CalendarEventsType.DAILY
    /**
     * Used only for the date in the section header.
     */
    private var dateFormatter = DateFormatter()
    /**
     * Formats each event's start and end as hour:minute AM/PM strings.
     */
    private val timeFormatter = DateFormatter()
    /**
     * Replaced by a new list on every load, so the adapter must be given the new list through
     * setEvents. Adapter positions index into this list in onItemChecked.
     */
    private var calendarEventList = ArrayList<CalendarEvent>()
    /**
     * Set in onViewCreated; onPageSelected uses it with !! and so expects the view to exist.
     */
    private var adapter: CalendarEventAdapter? = null
    private var listener: CalendarEventsListener? = null

    companion object { // Easy way to create instance of fragment with argument
        fun newInstance(type: CalendarEventsType): CalendarEventsFragment {
            val fragment = CalendarEventsFragment() // Instantiating Fragment

            val arguments = Bundle()
            // The key must match the one read in onCreate; the enum is stored as a Serializable.
            arguments.putSerializable("calendarTypeArg", type)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null for a missing bundle, a missing key or a value of another type.
        val type = arguments?.getSerializable("calendarTypeArg") as? CalendarEventsType
        calendarType = type ?: CalendarEventsType.DAILY
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        (activity as MainActivity).setPageListener(this)
        return inflater.inflate(R.layout.daily_calendar_events, container, false)
    }

    override fun onResume() {
        // Clears select-all on each resume. The events' selected flags are not reset here.
        view!!.findViewById<CheckBox>(R.id.selectAll).isChecked = false
        // TCE mode shows the bottom navigation with a CANCEL menu. DAILY hides it and uses MORE.
        // invalidateOptionsMenu makes the new menu state take effect.
        if(calendarType == CalendarEventsType.TCE){
            (activity as MainActivity).setBottomNavVisible(true)
            (activity as MainActivity).setMenuState(MainActivity.MenuState.CANCEL)
            activity?.invalidateOptionsMenu()
        } else {
            (activity as MainActivity).setBottomNavVisible(false)
            (activity as MainActivity).setMenuState(MainActivity.MenuState.MORE)
            activity?.invalidateOptionsMenu()
        }
        super.onResume()

    }

    /**
     * Puts the activity back into the DAILY-style state (no bottom nav, MORE menu) whenever the
     * fragment leaves the screen, whatever its mode.
     */
    override fun onStop() {
        (activity as MainActivity).setBottomNavVisible(false)
        (activity as MainActivity).setMenuState(MainActivity.MenuState.MORE)
        activity?.invalidateOptionsMenu()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any events load. On a fresh fragment the list is still empty here, so the
        // empty state shows until loadCalendarEvents replaces it.
        configureTitle()

        requireView().findViewById<ImageButton>(R.id.closeButton).setOnClickListener {
            Analytics.trackEvent("Calendar Events",
                "Close Button")
            // The listener is told before the pop, and is told nothing if setListener was never
            // called.
            listener?.onClose(true)
            fragmentManager?.popBackStack()
        }

        requireView().findViewById<RubyButton>(R.id.continueButton).run{
            setButtonText("Continue")
            setOnClickListener { onContinue() }
        }
        // Each click stores the preference and closes the screen, whether or not the box ends up
        // checked.
        requireView().findViewById<CheckBox>(R.id.doNotShowCheckbox).setOnClickListener { onDoNotShowAgain() }
        requireView().findViewById<CheckBox>(R.id.selectAll).apply{
            setOnClickListener {toggleSelectAll() }
        }
        
        
        // The adapter starts on the current list object. Later loads hand it a new list via
        // setEvents, so the field is set here for that use.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@CalendarEventsFragment.context)
            adapter = CalendarEventAdapter(calendarEventList).also {
                it.setListener(this@CalendarEventsFragment)
                this@CalendarEventsFragment.adapter = it
            }
        }
        // Must come after the adapter is set, because a granted permission loads at once and calls
        // adapter?.setEvents.
        requestCalendarPermission()
    }

    /**
     * With permission granted, events load now. Otherwise the system dialog is requested with code
     * 1002 and nothing loads here; a later onPageSelected loads the events once the permission is
     * granted.
     */
    private fun requestCalendarPermission() {
        if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.READ_CALENDAR
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(activity!!,
                arrayOf(Manifest.permission.READ_CALENDAR), 1002)
        } else {
            loadCalendarEvents()
        }
    }

    /**
     * Gathers the events whose selected flag is set, keeping list order. Any selection opens
     * StatusDetailsFragment in place of the main content, added to the back stack so Back returns
     * here. An empty selection shows an error modal instead.
     */
    private fun onContinue() {
        val calendarEvents: ArrayList<CalendarEvent> = ArrayList<CalendarEvent>()
        for (calendarEvent in calendarEventList) {
            if (calendarEvent.selected) {
                calendarEvents.add(calendarEvent)
            }
        }

        if (calendarEvents.isNotEmpty()) {
            StatusDetailsFragment
                .newInstance(StatusDetailsFragment.StatusType.CalendarEvent,
                    null,
                    MainActivity.MainPage.STATUS_PAGE)
                .apply {
                    this.setCalendarEvents(
                        calendarEvents,
                        calendarType
                    )
                    val fm = this@CalendarEventsFragment.fragmentManager
                    val ft = fm?.beginTransaction()
                    ft?.replace(R.id.main_activity_content, this, null)
                        ?.addToBackStack(null)
                        ?.commit()
                }
        } else {
            // Clears the button's pressed look, since no navigation happens on this path.
            view!!.findViewById<RubyButton>(R.id.continueButton).isPressed = false
            val modal = RubyErrorModal.newInstance("Please select an event to schedule.")
            modal.show(fragmentManager!!, null)
        }
    }

    private fun onDoNotShowAgain() {
        Analytics.trackEvent("Calendar Events", "Dont Show Again")
        (activity as MainActivity).setBottomNavVisible(false)
        // The preference file is named after StartupActivity's simple class name. Any reader must
        // use that same name and the key below.
        val sharedPreferences: SharedPreferences = activity!!.getSharedPreferences(StartupActivity::class.java.simpleName, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putBoolean("DO_NOT_SHOW_TODAYS_CALENDAR_EVENTS_ON_STARTUP", true)
        editor.apply()
        this.fragmentManager!!.popBackStack()
    }

    private fun configureTitle() {
        // Title is today's date in the device locale, e.g. "Tue Mar 5".
        val currentDateString: String = dateFormatter.format(Date(), "EEE MMM d");

        view!!.findViewById<DefaultSectionHeader>(R.id.sectionHeader)
            .setTitle(currentDateString)

            view!!.findViewById<DefaultSectionHeader>(R.id.sectionHeader)
            .findViewById<ImageView>(R.id.sectionHeaderImage).visibility = View.VISIBLE


        // Both branches hide the title bar and set the same screen title. They differ in the
        // subtext, in which do-not-show view they touch, and in the analytics screen name.
        when (calendarType) {
            CalendarEventsType.DAILY -> {
                view!!.findViewById<RelativeLayout>(R.id.titleBar).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.calendarSubtext).text = getString(R.string.use_your_calendar_events_to_schedule_statuses)
                view!!.findViewById<LinearLayout>(R.id.doNotShowLayout).visibility = View.GONE
                (activity as MainActivity).setScreenTitle("Today's Calendar")
                Analytics.trackScreen("Status Calendar Events")

            }
            else -> {
                view!!.findViewById<RelativeLayout>(R.id.titleBar).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.calendarSubtext).text = getString(R.string.tce_subtext)
                view!!.findViewById<CheckBox>(R.id.doNotShowCheckbox).visibility = View.VISIBLE
                (activity as MainActivity).setScreenTitle("Today's Calendar")
                Analytics.trackScreen("Today's Calendar Events")

            }
        }
        if (calendarEventList.isEmpty()) {
            setEmptyState(true)
        }
    }

    /**
     * Queries instances that overlap today, keeps all-day ones only if they start today, and drops
     * events already ended. It then updates the adapter and empty state. A SecurityException,
     * raised when the calendar permission is missing, is shown as a toast.
     */
    private fun loadCalendarEvents() {
        try {
            calendarEventList = ArrayList()
            // Column positions matter: the loop reads them by index (1 title, 3 begin, 4 end, 6
            // location, 8 all-day).
            val INSTANCE_PROJECTION: Array<String> = arrayOf(
                CalendarContract.Instances.EVENT_ID,  // 0
                CalendarContract.Instances.TITLE,  //1
                CalendarContract.Instances.DESCRIPTION,  //2
                CalendarContract.Instances.BEGIN,  //3
                CalendarContract.Instances.END,  //4
                CalendarContract.Instances.ALL_DAY,  //5
                CalendarContract.Instances.EVENT_LOCATION,  //6
                CalendarContract.Instances.EVENT_TIMEZONE,  //7
                CalendarContract.Instances.ALL_DAY //8
            )
            val cal = Calendar.getInstance()
            val currentTimeZone = TimeZone.getDefault()
            cal.setTimeZone(currentTimeZone)
            cal.add(Calendar.DAY_OF_MONTH,  0)
            // HOUR is the 12-hour field. Setting it and AM_PM to 0 gives 00:00 today local time;
            // the DAY_OF_MONTH add of 0 changes nothing.
            cal.set(Calendar.HOUR, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            cal.set(Calendar.AM_PM, 0)
            // End bound of today: midnight plus one day minus one second, e.g. 23:59:59.
            val daysBegin = cal.clone() as Calendar
            daysBegin.add(Calendar.DAY_OF_MONTH, 1)
            daysBegin.add(Calendar.SECOND, -1)
            val builder: Uri.Builder = CalendarContract.Instances.CONTENT_URI.buildUpon()
            // The URI's begin and end span every possible instant; the real day filter is in the
            // selection below.
            ContentUris.appendId(builder, Long.MIN_VALUE)
            ContentUris.appendId(builder, Long.MAX_VALUE)
            val eventsUri: Uri = builder.build()
            // Keeps instances that overlap today: they start before 23:59:59 and end at or after
            // 00:00. Only visible calendars are included, and results are ordered by start time.
            val selection = ("(( " + CalendarContract.Instances.BEGIN.toString() + " < " + daysBegin.timeInMillis + " ) AND ( "
                    + CalendarContract.Instances.END.toString() + " >= " + cal.timeInMillis
                    + ") and visible = 1)")
            val cursor: Cursor? = activity!!.baseContext.contentResolver.query(
                eventsUri,
                INSTANCE_PROJECTION,
                selection,
                null,
                CalendarContract.Instances.BEGIN.toString() + " ASC"
            )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        val calendarEvent = CalendarEvent()
                        // Reads the second ALL_DAY column (index 8), which holds the same value as
                        // index 5.
                        val isAllDay: Boolean = cursor.getInt(8) != 0
                        calendarEvent.isAllDay = isAllDay
                        calendarEvent.eventName = cursor.getString(1)
                        if (isAllDay) {
                            val allDayStartDate = Date(cursor.getLong(3))
                            val allDayEndDate = Date(cursor.getLong(4))
                            val allDayStartDateCal: Calendar = Calendar.getInstance()
                            allDayStartDateCal.setTime(allDayStartDate)
                            val timeZone: TimeZone = TimeZone.getDefault()
                            timeZone.useDaylightTime()

                            // All-day instances are stored at UTC midnight, so removing the zone's
                            // offset on that date (daylight saving included) gives local midnight.
                            // For example, with an offset of -7h this adds 7 hours.
                            allDayStartDateCal.add(
                                Calendar.MILLISECOND,
                                -timeZone.getOffset(allDayStartDate.time)
                            )
                            calendarEvent.startDate = allDayStartDateCal.time
                            // Skips all-day events that started on an earlier day. In a Kotlin
                            // do-while, continue still runs the moveToNext condition, so the loop
                            // advances.
                            if (calendarEvent.startDate != cal.time) continue
                            val allDayEndDateCal: Calendar = Calendar.getInstance()
                            allDayEndDateCal.setTime(allDayEndDate)
                            allDayEndDateCal.add(
                                Calendar.MILLISECOND,
                                -timeZone.getOffset(allDayEndDate.time)
                            )
                            // The stored end is the exclusive UTC midnight after the event. After
                            // the offset shift, one minute is taken off so a one-day event ends at
                            // 23:59 of its own day, not 00:00 the next day.
                            allDayEndDateCal.add(Calendar.MINUTE, -1)
                            calendarEvent.endDate = allDayEndDateCal.time
                        } else {
                            calendarEvent.startDate = Date(cursor.getLong(3))
                            calendarEvent.endDate = Date(cursor.getLong(4))
                        }
                        // Formatted from the raw column values, so for all-day rows these strings
                        // do not use the shifted dates above.
                        val timeStart: String = timeFormatter.format(Date(cursor.getLong(3)),"h:mm a")
                        val timeEnd:String = timeFormatter.format(Date(cursor.getLong(4)),"h:mm a")
                        calendarEvent.eventStartDate = timeStart
                        calendarEvent.eventEndDate = timeEnd

                        calendarEvent.location = cursor.getString(6)
                        // Events whose end is already past are left out, so an event ending at
                        // this exact millisecond is still kept.
                        if(!calendarEvent.endDate.before(Date())){
                            calendarEventList.add(calendarEvent)
                        }
                        Log.d(
                            "Calendar events",
                            "Title: " + cursor.getString(1) + " Start-Time: " + Date(
                                cursor.getLong(
                                    3
                                )
                            ).toString() + "And End-Time: " + Date(cursor.getLong(4)).toString()
                        )
                    } while (cursor.moveToNext())
                }
            }

            // With nothing to show, TCE mode closes itself. Either mode hides select-all and
            // Continue, and the method still runs on after the pop.
            if(calendarEventList.size == 0){
                if(calendarType == CalendarEventsType.TCE){
                    fragmentManager!!.popBackStack()
                }
                view!!.findViewById<CheckBox>(R.id.selectAll).visibility = View.INVISIBLE
                view!!.findViewById<RubyButton>(R.id.continueButton).visibility = View.INVISIBLE
            }
            // The cursor is closed only on this path; a SecurityException thrown by the query
            // happens before a cursor exists.
            cursor?.close()
            // The adapter needs the new list because calendarEventList was replaced at the start
            // of this method.
            adapter?.setEvents(calendarEventList)
            setEmptyState(calendarEventList.isEmpty())
        } catch (ex: SecurityException) {
            Toast.makeText(activity, R.string.enable_calendar_permissions_error, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Copies the select-all box state to the adapter and to every event's selected flag, so the
     * list and the views agree.
     */
    private fun toggleSelectAll() {
        adapter?.setAllSelected(view!!.findViewById<CheckBox>(R.id.selectAll).isChecked)
        if (view!!.findViewById<CheckBox>(R.id.selectAll).isChecked) {
            for (calendarEvent in calendarEventList) {
                calendarEvent.selected = true
            }
        } else {
            for (calendarEvent in calendarEventList) {
                calendarEvent.selected = false
            }
        }
    }


    /**
     * Switches between the list views and the empty-state view. Select-all and Continue use GONE
     * here, while the no-events path above uses INVISIBLE.
     */
    private fun setEmptyState(isEmpty: Boolean) {
        if(isEmpty){
            view!!.findViewById<RelativeLayout>(R.id.selectAllView).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.calendarViewEmpty).visibility = View.VISIBLE
            view!!.findViewById<RubyButton>(R.id.continueButton).visibility = View.GONE


        } else {
            view!!.findViewById<RelativeLayout>(R.id.selectAllView).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.calendarViewEmpty).visibility = View.GONE
            view!!.findViewById<RubyButton>(R.id.continueButton).visibility = View.VISIBLE


        }
    }

    /**
     * Unchecking any one item clears select-all. Checking one never sets it, even when all items
     * end up checked.
     */
    override fun onItemChecked(position: Int, checked: Boolean) {
        if (!checked) {
            view!!.findViewById<CheckBox>(R.id.selectAll).isChecked = false
            calendarEventList[position].selected = false
        } else {
            calendarEventList[position].selected = true
        }
    }

    /**
     * Only the RUBY_HOME_PAGE switch matters: with permission granted it reloads today's events,
     * otherwise it closes this fragment.
     */
    override fun onPageSelected(page: MainActivity.MainPage) {
        // If switching page to ruby tab...
        if (page === MainActivity.MainPage.RUBY_HOME_PAGE) {
            val permission = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.READ_CALENDAR)
            try {
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    loadCalendarEvents()
                    // setEvents already updates the adapter inside loadCalendarEvents; the !!
                    // throws if the view was never created.
                    adapter!!.notifyDataSetChanged()
                } else {
                    fragmentManager!!.popBackStack()
                }
            } catch (ex: IllegalStateException) {
                // Errors from a stale fragment state are ignored
            }
        }
    }

    /**
     * Should be called before the user can press close, or the close goes unreported.
     */
    fun setListener(listener: CalendarEventsListener) {
        this.listener = listener
    }

    /**
     * Only calls super; adapter and listener references are kept after the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
