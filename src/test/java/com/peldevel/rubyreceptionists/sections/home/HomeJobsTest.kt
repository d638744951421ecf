package com.peldevel.rubyreceptionists.sections.home

import android.Manifest
import android.provider.CalendarContract
import org.robolectric.Robolectric
import android.content.Context
import android.widget.TextView
import com.google.gson.JsonObject
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.sections.activity.ActivityDetailsFragment
import com.peldevel.rubyreceptionists.sections.activity.NewActivityFragment
import com.peldevel.rubyreceptionists.sections.status.CalendarEventsFragment
import com.peldevel.rubyreceptionists.sections.status.StatusDetailsFragment
import com.peldevel.rubyreceptionists.testing.AppTest
import com.peldevel.rubyreceptionists.testing.FakeCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Instant

/** Job 7: the home page, and the once-a-day rules it rests on. */
@Config(qualifiers = "w400dp-h2400dp")
class HomeJobsTest : AppTest() {

    private fun statuses() = server.db().getAsJsonArray("statuses").map { it.asJsonObject }.filter { !it["IsTemplate"].asBoolean && it["_user"]?.asString != "sam@example.com" }

    /** The user's statuses that have started and not ended (the stand-in's times compare as text). */
    private fun held(): List<JsonObject> {
        val now = Instant.now().toString()
        val soon = Instant.now().plusSeconds(60).toString()
        return statuses().filter { s -> (s["StopTime"]?.takeUnless { it.isJsonNull }?.asString ?: "9") > now && (s["StartTime"]?.takeUnless { it.isJsonNull }?.asString ?: "") < soon }
    }

    private fun home() = host.fragment<RubyHomePageFragment>().also { host.settle() }

    @Test
    fun homeShowsRecentCallsAndUnreadCountHoldsCallsAndOpensStatus() {
        server.db().getAsJsonArray("statuses").removeAll { !it.asJsonObject["IsTemplate"].asBoolean }
        host.login()
        home()
        host.until("the recent calls") { host.shows("Alex Jones") && host.shows("Dana Lee") }
        assertEquals("4", host.view<TextView>(R.id.ruby_home_page_unread_count).text.toString())

        host.click(R.id.oneTouchButton).until("a hold on the server") { held().isNotEmpty() }
        host.click(R.id.oneTouchButton).until("the hold cleared") { held().isEmpty() }
        // holding again: a second tap while the hold is saving is ignored
        host.view<android.view.View>(R.id.oneTouchButton).let { it.performClick(); it.performClick() }
        host.settle().until("a hold on the server") { held().isNotEmpty() }
        host.click(R.id.oneTouchButton).until("the hold cleared") { held().isEmpty() }

        host.click(R.id.ruby_home_page_unread_activity_view)
        host.fragment<NewActivityFragment>()
        host.until("messages and voicemails") { host.shows("Message for Pat Rivera") && host.shows("Voicemail") }
        assertTrue(host.shows("Unread") && host.shows("Messages & Voicemails"))
        assertFalse(host.shows("Outbound Assist"))
        host.back()
        home()
        host.click(R.id.animationLayout).fragment<StatusDetailsFragment>()
        host.back()
        home()
        host.click("Alex Jones").fragment<ActivityDetailsFragment>()
        host.until("read on the server") { server.db().getAsJsonArray("activities").first { it.asJsonObject["activityID"].asString == "A1" }.asJsonObject["isRead"].asBoolean }
    }

    @Test
    fun endedHoldAsksBeforeHoldingAgain() {
        host.login()
        home()
        host.click(R.id.oneTouchButton)
        host.click("Yes").until("a hold on the server") { held().isNotEmpty() }
    }

    @Test
    fun calendarShowsOnTheFirstUseOfTheDay() {
        FakeCalendar.events.clear()
        FakeCalendar.add("Team huddle", System.currentTimeMillis(), System.currentTimeMillis() + 3_600_000, false)
        Robolectric.setupContentProvider(FakeCalendar::class.java, CalendarContract.AUTHORITY)
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_CALENDAR)
        host.login()
        host.fragment<CalendarEventsFragment>()
        assertTrue(host.settle().fragments().any { it is CalendarEventsFragment })   // it stays: there is an event today
        host.quit()
        host.start().until("the main screen") { host.activity.javaClass.simpleName == "MainActivity" }
        home()
        assertFalse(host.fragments().any { it is CalendarEventsFragment })
    }

    /** Usage in [85, 100) and at or over 100 % of the plan: each tier warns once a day. */
    @Test
    fun usageWarnsAt85And100PercentOnceADay() {
        // one billed call of 2:35, counted as 3 minutes
        server.db().getAsJsonArray("activities").forEach { it.asJsonObject.addProperty("isBilled", it.asJsonObject["activityID"].asString == "A1") }
        fun plan(minutes: Double) = server.db().getAsJsonArray("accounts")[0].asJsonObject.getAsJsonArray("recurringFees")[0].asJsonObject.addProperty("unitAmount", minutes)
        fun reopen(): Boolean {
            host.quit()
            host.start().until("the main screen") { host.activity.javaClass.simpleName == "MainActivity" }
            home()
            try { host.until("the usage warning", 3000) { host.shows("minutes used") } } catch (e: AssertionError) { }
            return host.shows("minutes used")
        }
        host.login()
        home()
        assertFalse(reopen())
        plan(3.0 / 0.9)
        assertTrue(reopen())
        assertTrue(host.text(), host.shows("90%"))
        assertFalse(reopen())
        plan(1.0)
        assertTrue(reopen())
        assertFalse(reopen())
        host.app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().putLong("date100Viewed", System.currentTimeMillis() - 86_400_000).commit()
        assertTrue(reopen())
    }
}
