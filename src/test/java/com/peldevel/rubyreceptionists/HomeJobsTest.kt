package com.peldevel.rubyreceptionists

import android.widget.TextView
import com.peldevel.rubyreceptionists.sections.activity.NewActivityFragment
import com.peldevel.rubyreceptionists.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Job 7: the home page. */
class HomeJobsTest : AppTest() {

    private fun held() = db("statuses").any { it["Name"].asString == "Temporary" && it["StopTime"].isJsonNull }

    @Test
    fun homeShowsRecentCallsAndUnreadCountAndHoldsCalls() {
        server.db().getAsJsonArray("statuses").removeAll { !it.asJsonObject["IsTemplate"].asBoolean }
        host.login()
        sees("My normal call handling", "Alex Jones", "Dana Lee")
        assertEquals("4", host.view<TextView>(R.id.ruby_home_page_unread_count).text.toString())
        host.click(R.id.oneTouchButton).until("calls held") { held() }
        host.click(R.id.oneTouchButton).until("the hold cleared") { !held() }
        host.click(R.id.ruby_home_page_unread_activity_view).fragment<NewActivityFragment>()
        sees("Unread", "Voicemail")
    }

    @Test
    fun anEndedStatusAsksFirstAndUsageWarnsOnceADay() {
        host.login()
        host.click(R.id.oneTouchButton)
        sees("Your current status has ended. Clear it?")
        host.click("Yes").until("calls held") { held() }
        // the next start the same day checks the usage: 16 minutes of the plan's 2.5
        host.start().until("the usage warning") { host.activity is MainActivity && host.shows("You have used all") }
        host.start().until("the main screen") { host.activity is MainActivity }.settle()
        assertFalse(host.shows("You have used all"))
    }
}
