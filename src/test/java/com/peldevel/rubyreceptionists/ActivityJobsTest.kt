package com.peldevel.rubyreceptionists

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.gson.JsonParser
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import com.peldevel.rubyreceptionists.sections.activity.SpoofedForwardedDetailsFragment
import com.peldevel.rubyreceptionists.sections.activity.ActivityDetailsFragment
import com.peldevel.rubyreceptionists.sections.activity.AssistDetailsFragment
import com.peldevel.rubyreceptionists.sections.activity.NewActivityFragment
import com.peldevel.rubyreceptionists.sections.activity.TextDetailsFragment
import com.peldevel.rubyreceptionists.testing.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 8-14: the activity list, its search, filters and bulk actions, the details pages, texts. */
class ActivityJobsTest : AppTest() {

    private fun activities() = host.login().click(R.id.imageButtonActivityPage).also { sees("Alex Jones") }

    private fun activity(id: String) = db("activities").first { it["activityID"].asString == id }

    @Test
    fun listHasCallsAndArchiveTabsAndRefreshes() {
        activities()
        sees("Dana Lee", "Outbound Assist")
        assertFalse(host.shows("Jo Smith"))
        host.click("Archive")
        sees("Jo Smith")
        host.fragment<NewActivityFragment>().onRefresh()
        host.settle()
        sees("Jo Smith")
    }

    @Test
    fun searchFindsActivities() {
        activities().click(R.id.searchButton).type(R.id.searchEditText, "Dana")
        host.view<EditText>(R.id.searchEditText).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        sees("New lead")
        assertFalse(host.shows("Alex Jones"))
    }

    @Test
    fun filtersSheetAndCompanySelector() {
        activities().click(R.id.filterButton)
        sees("Messages & Voicemails", "Assists", "Unread", "Flagged")
        host.click(R.id.closeButton).click("All companies")
        sees("Rivera Dental", "Rivera Law")
    }

    @Test
    fun selectedActivitiesAreArchived() {
        activities().click("Select")
        host.tap(host.row("Alex Jones").findViewById(R.id.checkbox))
        host.click(R.id.bulkArchiveButton)
        host.until("A1 archived") { activity("A1")["isArchived"].asBoolean }
    }

    @Test
    fun detailsShowTheMessageVoicemailAndChat() {
        activities().click("Alex Jones").fragment<ActivityDetailsFragment>()
        sees("Wants to move Tuesday's cleaning.", "Receptionist", "Kim")
        host.click(R.id.imageButtonActivityPage).click("Dana Lee").fragment<ActivityDetailsFragment>()
        sees("dana@example.net", "New lead")
        host.click("Chat transcript")
        sees("Do you take new patients?")
    }

    @Test
    fun forwardedCallDetails() {
        val now = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx").withZone(ZoneOffset.UTC).format(Instant.now().minusSeconds(600))
        server.db().getAsJsonArray("activities").add(JsonParser().parse("""{"id": 8, "activityID": "F8", "type": "ForwardedCall", "companyID": 101,
            "companyName": "Rivera Dental", "companyNumber": "5035550101", "activityStartTime": "$now", "isArchived": false, "isFlagged": false,
            "isRead": false, "isContactActivity": true, "isBilled": true, "callDuration": "1:00", "callerIDName": "LANE KIM",
            "callerIDNumber": "5035550133", "callerNumber": "5035550133", "calledFromNumber": "5035550133", "forwardedToNumber": "5035550111", "callFrom": "Kim Lane", "callTo": "Pat Rivera"}"""))
        activities().click("Forwarded to (503) 555-0111").fragment<SpoofedForwardedDetailsFragment>()
        sees("(503) 555-0133")
    }

    @Test
    fun assistDetails() {
        activities().click("Outbound Assist").fragment<AssistDetailsFragment>()
        sees("Called the court to confirm the hearing.")
    }

    @Test
    fun textsConversationSends() {
        host.login().click(R.id.imageButtonTexts).click("Can we make it 11?").fragment<TextDetailsFragment>()
        sees("Your cleaning is on Tuesday at 10.", "Your caller ID: (503) 555-0101")
        host.type(R.id.detailsMessageInputEditText, "11 works, see you then.").click(R.id.detailsSendButton)
        host.until("the text on the server") { activity("T5")["texts"].toString().contains("11 works, see you then.") }
        sees("11 works, see you then.")
    }
}
