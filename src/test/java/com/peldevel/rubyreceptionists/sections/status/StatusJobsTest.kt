package com.peldevel.rubyreceptionists.sections.status

import android.Manifest
import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.widget.EditText
import android.widget.Spinner
import com.google.gson.JsonObject
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.testing.AppTest
import com.peldevel.rubyreceptionists.testing.FakeCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.annotation.Config
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.TimeZone

/** Jobs 15-17: the status list and form with its conflicts, statuses from calendar events, shortcuts. */
@Config(qualifiers = "w360dp-h740dp") // a phone's screen, so the lists show their rows
class StatusJobsTest : AppTest() {

    @Before
    fun calendar() {
        FakeCalendar.events.clear()
        Robolectric.setupContentProvider(FakeCalendar::class.java, CalendarContract.AUTHORITY)
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_CALENDAR)
        // a picked spinner row is reported once, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun spinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    private fun statuses() = server.db().getAsJsonArray("statuses").map { it.asJsonObject }.filter { it["_user"].asString == "pat@example.com" }

    private fun status(name: String) = statuses().single { it["Name"].asString == name }

    private fun time(o: JsonObject, key: String): Instant? = o[key]?.takeUnless { it.isJsonNull }
            ?.let { Instant.from(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx").parse(it.asString)) }

    /** Opens a dropdown and picks [item]; the dropdown reports the pick 100 ms later. */
    private fun pick(dropdown: Int, item: String) = host.click(dropdown).click(item).run(400).also { host.settle() }

    /** Opens a field's one-line dialog, types [text] and adds it. */
    private fun enter(field: Int, text: String) = host.click(field).apply { views().filterIsInstance<EditText>().last().setText(text) }.click("Add")

    private fun statusPage() = host.login().click(R.id.imageButtonStatus).fragment<StatusHomePageFragment>()

    @Test
    fun statusListRefreshesAndStatusesAreEditedAndCreated() {
        val page = statusPage()
        host.until("the scheduled status") { host.shows("Out of the office - Send to voicemail") }
        status("Clinic day").addProperty("MemoLongDescription", "On vacation")
        page.onRefresh() // what pulling the list down calls
        host.until("the refreshed list") { host.shows("On vacation - Send to voicemail") }

        host.click("Taking calls").fragment<StatusDetailsFragment>()
        enter(R.id.callMeAtDropdown, "555").until("the error") { host.shows("Please enter a ten digit phone number.") }
        host.click(R.id.buttonExit)
        enter(R.id.callMeAtDropdown, "5035550199")
        pick(R.id.takingCallsDropdown, "Not taking calls")
        pick(R.id.offerToDropdown, "Both")
        host.click(R.id.additionalInstructionsLayout).type(R.id.additionalInstructionsEditText, "Back Monday")
        host.click(R.id.saveButton).fragment<StatusHomePageFragment>()
        host.until("the edited status") { host.shows("Offer voicemail or take a message") }
        val edited = status("Clinic day")
        assertFalse(edited["IsTakingCalls"].asBoolean)
        assertEquals(3, edited["InstructionActionID"].asInt)
        assertEquals("Back Monday", edited["AdditionalInstructions"].asString)
        assertEquals("5035550199", edited["ReachAtList"].asJsonArray[1].asJsonObject["Value"].asString)

        host.click(R.id.status_update_current_button).fragment<StatusDetailsFragment>()
        pick(R.id.timeframeDropdown, "For the rest of the day")
        pick(R.id.whereAtDropdown, "In a meeting")
        host.view<Spinner>(R.id.phoneSpinner).setSelection(1) // the first of the user's phones
        enter(R.id.onlyConnect, "Alex Jones")
        host.settle().click(R.id.saveButton).fragment<StatusHomePageFragment>()
        host.until("the new current status") { host.shows("For the rest of the day") }
        val made = statuses().single { !it["IsTemplate"].asBoolean && it["Name"].asString == "" }
        assertEquals(LocalDate.now().atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant(), time(made, "StopTime"))
        assertEquals("In a meeting", made["MemoLongDescription"].asString)
        assertEquals(1, made["ReachAtList"].asJsonArray.size())
        assertEquals("Alex Jones", made["GrayList"].asJsonArray.single().asJsonObject["Name"].asString)
    }

    @Test
    fun aClashIsCancelledOrResolvedByReplacingTheOtherStatusAndKeepingAShortcut() {
        statusPage()
        // Until further notice overlaps the seed's status for tomorrow.
        host.click(R.id.status_update_current_button).click(R.id.saveButton).fragment<StatusConflictFragment>()
        assertTrue(host.shows("Now - Until further notice"))
        assertTrue(host.shows("Out of the office - Send to voicemail"))
        host.click(R.id.cancel).click(R.id.saveConflictButton).fragment<StatusHomePageFragment>()
        assertEquals(listOf("Lunch", "Clinic day"), statuses().map { it["Name"].asString })

        host.click(R.id.status_update_current_button).click(R.id.shortcutLayout).type(R.id.shortcutTextView, "Desk")
        host.click(R.id.saveButton).fragment<StatusConflictFragment>()
        host.click(R.id.createNew).click(R.id.saveConflictButton).fragment<StatusHomePageFragment>()
        val (current, shortcut) = statuses().filter { it["Name"].asString == "Desk" }.partition { !it["IsTemplate"].asBoolean }
        assertTrue(statuses().none { it["Name"].asString == "Clinic day" })
        assertNull(time(current.single(), "StopTime"))
        assertNull(time(shortcut.single(), "StartTime"))
    }

    @Test
    fun aSaveThatCannotReachTheServerSaysSoAndStays() {
        statusPage()
        host.click(R.id.status_update_current_button).fragment<StatusDetailsFragment>()
        ReflectionHelpers.getField<apistandin.ApiStandIn>(server, "server").stop()
        host.click(R.id.saveButton).until("the error") { host.shows("Something went wrong. Please try again.") }
        host.fragment<StatusDetailsFragment>()
    }

    @Test
    fun todaysCalendarEventsBecomeScheduledStatuses() {
        val begin = Instant.now().truncatedTo(ChronoUnit.MINUTES).plus(5, ChronoUnit.MINUTES)
        FakeCalendar.add("Dentist", begin.toEpochMilli(), begin.plus(1, ChronoUnit.HOURS).toEpochMilli(), false)
        val today = LocalDate.now().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        FakeCalendar.add("Team offsite", today, today + 86_400_000, true)
        shadowOf(host.app).denyPermissions(Manifest.permission.READ_CALENDAR)
        statusPage()
        host.click(R.id.status_calendar_events_button).fragment<CalendarEventsFragment>()
        assertTrue(host.shows("No events left today"))
        // the system asks; once the user allows it, the events load
        val asked = shadowOf(host.activity).lastRequestedPermission
        shadowOf(host.app).grantPermissions(*asked.requestedPermissions)
        host.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        host.until("today's events") { host.shows("Dentist") && host.shows("Team offsite") }
        host.click(R.id.continueButton).until("the error") { host.shows("Please select an event to schedule.") }
        host.click(R.id.buttonExit)

        host.click("Dentist").click(R.id.continueButton).fragment<StatusDetailsFragment>()
        host.click(R.id.saveButton).fragment<StatusHomePageFragment>()
        assertEquals(begin, time(status("Dentist"), "StartTime"))
        assertEquals(begin.plus(1, ChronoUnit.HOURS), time(status("Dentist"), "StopTime"))
    }

    /**
     * An all-day event is stored from UTC midnight; the pickers move it to local midnight with the zone's
     * offset on that day, daylight saving included. One of the two zones keeps daylight time when the other does not.
     */
    @Test
    fun allDayEventsStartAtLocalMidnightInStandardAndDaylightTime() {
        val saved = TimeZone.getDefault()
        try {
            statusPage()
            for ((zone, days) in listOf("America/Los_Angeles" to 3L, "Australia/Sydney" to 5L)) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone))
                val day = LocalDate.now(ZoneId.of(zone)).plusDays(days)
                val utcMidnight = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
                FakeCalendar.events.clear()
                FakeCalendar.add("Offsite $zone", utcMidnight, utcMidnight + 86_400_000, true)
                host.click(R.id.status_update_current_button).fragment<StatusDetailsFragment>()
                pick(R.id.timeframeDropdown, "Choose a calendar event")
                host.fragment<StatusCalendarEventsFragment>()
                host.click("Offsite $zone").click(R.id.saveButton).fragment<StatusHomePageFragment>()
                val made = status("Offsite $zone")
                assertEquals(zone, day.atStartOfDay(ZoneId.of(zone)).toInstant(), time(made, "StartTime"))
                assertEquals(zone, day.atTime(23, 59).atZone(ZoneId.of(zone)).toInstant(), time(made, "StopTime"))
            }
        } finally {
            TimeZone.setDefault(saved)
        }
    }

    /** Using a shortcut has no path: ShortcutFragment's onSaveClick/onDropdownClick are empty and no row expands. */
    @Test
    fun shortcutsAreListedEditedAndCreated() {
        statusPage()
        host.click(R.id.status_view_saved_button).fragment<ShortcutFragment>()
        host.click("Lunch").fragment<StatusDetailsFragment>()
        host.type(R.id.shortcutTextView, "Long lunch").click(R.id.saveButton).fragment<StatusHomePageFragment>()
        assertTrue(status("Long lunch")["IsTemplate"].asBoolean)
        assertEquals(201, status("Long lunch")["Id"].asInt)

        host.click(R.id.status_view_saved_button).until("the renamed shortcut") { host.shows("Long lunch") }
        host.click(R.id.createShortcutButton).fragment<StatusDetailsFragment>()
        pick(R.id.takingCallsDropdown, "Taking calls")
        host.type(R.id.shortcutTextView, "Front desk").click(R.id.saveButton).fragment<StatusHomePageFragment>()
        assertTrue(status("Front desk")["IsTemplate"].asBoolean)
        assertTrue(status("Front desk")["IsTakingCalls"].asBoolean)
        host.click(R.id.status_view_saved_button).until("the new shortcut") { host.shows("Front desk") }
    }

    @Test
    fun deletingAStatusOrTheLastShortcutRemovesItThenTheEmptyListOffersToAddOne() {
        statusPage()
        host.click("Taking calls").fragment<StatusDetailsFragment>()
        host.click(R.id.deleteButton).fragment<StatusHomePageFragment>()
        host.click(R.id.status_view_saved_button).click("Lunch").fragment<StatusDetailsFragment>()
        host.click(R.id.deleteButton).fragment<StatusHomePageFragment>()
        assertEquals(listOf<JsonObject>(), statuses())
        host.click(R.id.status_view_saved_button).click("Add Status Shortcut").fragment<StatusDetailsFragment>()
        assertTrue(host.view<android.view.View>(R.id.shortcutTextView).isShown)
    }
}
