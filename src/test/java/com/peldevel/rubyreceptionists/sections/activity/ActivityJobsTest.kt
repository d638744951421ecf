package com.peldevel.rubyreceptionists.sections.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.ContactsContract
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.sections.activity.ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions
import com.peldevel.rubyreceptionists.testing.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** Jobs 8-14: the activity list, search, filters, bulk and swipe actions, the details screens, texts. */
@Config(qualifiers = "w400dp-h2400dp")
class ActivityJobsTest : AppTest() {

    // ---- the stand-in's activities

    private fun act(id: String): JsonObject = server.db().getAsJsonArray("activities").map { it.asJsonObject }.first { it["activityID"].asString == id }

    private fun flag(id: String, field: String) = act(id)[field].asBoolean

    /** The stand-in's form of the time [seconds] seconds ago. */
    private fun ago(seconds: Long) = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx").withZone(ZoneOffset.UTC).format(Instant.now().minusSeconds(seconds))

    /** Adds an activity to the stand-in, [ago] seconds old. */
    private fun add(id: String, type: String, ago: Long, vararg fields: Pair<String, Any>) = JsonObject().apply {
        addProperty("activityID", id); addProperty("type", type); addProperty("companyID", 101); addProperty("companyName", "Rivera Dental")
        addProperty("companyNumber", "5035550101"); addProperty("isContactActivity", true); addProperty("isBilled", false)
        addProperty("isArchived", false); addProperty("isRead", false); addProperty("isFlagged", false)
        addProperty("hasMessage", false); addProperty("hasVoicemail", false)
        addProperty("activityStartTime", ago(ago))
        for ((k, v) in fields) if (v is Boolean) addProperty(k, v) else addProperty(k, v.toString())
        server.db().getAsJsonArray("activities").add(this)
    }

    // ---- the list on screen

    private fun list() = host.fragment<NewActivityFragment>()

    private fun rowViews(): List<View> = host.view<RecyclerView>(R.id.activityRecyclerView).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /** The top labels of the rows shown. */
    private fun rows() = rowViews().map { it.findViewById<TextView>(R.id.topLabel).text.toString() }

    private fun row(label: String) = host.until("row $label") { rows().contains(label) }.let { rowViews().first { it.findViewById<TextView>(R.id.topLabel).text.toString() == label } }

    private fun tap(label: String, id: Int) {
        row(label).findViewById<View>(id).performClick()
        host.settle()
    }

    private fun openList() = host.login().click(R.id.imageButtonActivityPage).also { list(); host.until("rows") { rows().isNotEmpty() } }

    private fun search(text: String) {
        if (host.views().none { it.id == R.id.searchView }) host.click(R.id.searchButton)
        host.type(R.id.searchEditText, text)
        host.view<EditText>(R.id.searchEditText).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        host.settle()
    }

    // ---- details

    /** Taps [action] in the action bar of the details screen shown. */
    private fun action(action: ActivityDetailActions) {
        fun bars() = host.views().filterIsInstance<RecyclerView>().filter { it.adapter is ActivityActionsBarRecyclerViewAdapter }
        fun data(rv: RecyclerView) = ReflectionHelpers.getField<List<ActivityDetailActions>>(rv.adapter, "data")
        host.until("action $action") { bars().any { action in data(it) } }
        val rv = bars().first { action in data(it) }
        rv.findViewHolderForAdapterPosition(data(rv).indexOf(action))!!.itemView.performClick()
        host.settle()
    }

    private fun actions() = host.views().filterIsInstance<RecyclerView>().filter { it.adapter is ActivityActionsBarRecyclerViewAdapter }
            .flatMap { ReflectionHelpers.getField<List<ActivityDetailActions>>(it.adapter, "data") }

    // ---- jobs

    @Test
    fun activityListShowsCallsArchiveRefreshesAndReportsProblems() {
        openList()
        host.until("the calls") { rows().containsAll(listOf("Alex Jones", "Dana Lee")) }
        assertFalse(rows().contains("Jo Smith"))
        host.click(R.id.archivedTab).until("the archive") { rows() == listOf("Jo Smith") }
        host.click(R.id.callsTab).until("the calls again") { rows().contains("Alex Jones") }
        // leaving the app and coming back keeps the calls
        host.click(R.id.spoofButton).until("the dialpad") { host.activity.javaClass.simpleName == "RubyContactsActivity" }
        host.settle().back().settle().until("the calls after resuming") { rows().contains("Alex Jones") }
        assertFalse(rows().contains("Jo Smith"))

        add("A9", "InboundCall", 60, "callFrom" to "Lee Park", "callerIDNumber" to "5035550133", "callerNumber" to "5035550133", "callOutcome" to "Took a message")
        list().onRefresh()
        host.settle().until("the new call") { rows().first() == "Lee Park" }

        // the stand-in stops answering: the banner tells the app has a problem
        ReflectionHelpers.getField<apistandin.ApiStandIn>(server, "server").stop()
        list().onRefresh()
        host.settle().until("the banner") { host.view<View>(R.id.connectionErrorView).isShown }
    }

    @Test
    fun searchFindsActivitiesOnTheServerAndCancelReturnsToTheList() {
        openList()
        search("bill")
        host.until("the result") { rows() == listOf("Voicemail") }
        search("Jo Smith")
        host.until("the archived result") { rows() == listOf("Jo Smith") }
        host.menu(R.id.menu_cancel_btn).until("the list") { rows().contains("Alex Jones") }
    }

    @Test
    fun filtersNarrowTheListShowChipsAndChipsRemoveThem() {
        openList()
        host.click(R.id.filterButton).click("Flagged")
        host.fragment<FiltersBottomDialogFragment>().closeClicked()
        host.settle().until("flagged only") { rows() == listOf("Voicemail") }
        assertTrue(host.shows("Flagged"))
        host.click(R.id.filterButton).click("Chats").click("Flagged")
        host.fragment<FiltersBottomDialogFragment>().closeClicked()
        host.settle().until("chats only") { rows() == listOf("Dana Lee") }
        host.click("Chats").until("all again") { rows().size > 2 }

        // company and "just my activity" selectors
        host.click(R.id.companySelectorLayout).click("Rivera Law")
        host.until("one company") { rows() == listOf("Call") }
        host.click(R.id.companySelectorLayout).click("All companies")
        host.until("all companies") { rows().contains("Alex Jones") }
        host.click(R.id.activityFilterLayout).click("Just my activity")
        host.until("the user's own") { rows().contains("Alex Jones") && !rows().contains("Call") }
    }

    @Test
    fun oneCompanyWithOthersCallsShowsTheActivityFilterAlone() {
        server.db().getAsJsonArray("users")[0].asJsonObject.getAsJsonObject("Permissions").getAsJsonArray("Companies").remove(1)
        openList()
        host.until("the activity filter") { host.view<View>(R.id.activityFilterLayout).isShown }
        assertFalse(host.activity.findViewById<View>(R.id.companySelectorLayout).isShown)
    }

    @Test
    fun bulkActionsAndSwipesChangeTheServer() {
        openList()
        host.click(R.id.selectButton)
        tap("Alex Jones", R.id.checkbox); tap("Dana Lee", R.id.checkbox)
        host.click(R.id.bulkReadButton)
        host.until("read on the server") { flag("A1", "isRead") && flag("C6", "isRead") }
        host.click(R.id.selectButton)
        tap("Alex Jones", R.id.checkbox)
        host.click(R.id.bulkUnreadButton).until("unread") { !flag("A1", "isRead") }
        host.click(R.id.selectButton)
        tap("Alex Jones", R.id.checkbox)
        host.click(R.id.bulkArchiveButton).until("archived") { flag("A1", "isArchived") }
        host.click(R.id.archivedTab).click(R.id.selectButton)
        tap("Alex Jones", R.id.checkbox)
        host.click(R.id.bulkArchiveButton).until("unarchived") { !flag("A1", "isArchived") }

        host.click(R.id.callsTab)
        tap("Dana Lee", R.id.flagButton)
        host.until("flagged") { flag("C6", "isFlagged") }
        tap("Dana Lee", R.id.markReadButton)
        host.until("swiped unread") { !flag("C6", "isRead") }
        tap("Dana Lee", R.id.archiveButton)
        host.until("swiped to the archive") { flag("C6", "isArchived") }
        assertFalse(rows().contains("Dana Lee"))

        // an archive that the server refuses is not taken as done: the selection stays
        server.db().getAsJsonArray("users")[0].asJsonObject.addProperty("HashPassword", "changed")
        host.click(R.id.selectButton)
        tap("Alex Jones", R.id.checkbox)
        host.click(R.id.bulkArchiveButton).run(1000)
        assertTrue(host.activity.findViewById<View>(R.id.bulkArchiveButton).isShown)
    }

    @Test
    fun inboundDetailsActOnTheCall() {
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // the server sends the chat's lines newest first
        act("C6").getAsJsonArray("chatMessages").let { m ->
            m[0].asJsonObject.addProperty("messageTimeUtc", ago(14_400))
            m[1].asJsonObject.addProperty("messageTimeUtc", ago(14_340))
            m.add(m.remove(0))
        }
        openList()
        tap("Alex Jones", R.id.topView)
        host.fragment<ActivityDetailsFragment>()
        host.until("the message") { host.shows("Wants to move Tuesday's cleaning.") }
        assertTrue(flag("A1", "isRead"))
        host.click(R.id.flagSelectedButton).until("flagged") { flag("A1", "isFlagged") }

        action(ActivityDetailActions.BLOCK)
        host.click("Block Number").until("blocked") { server.db().getAsJsonArray("blockedNumbers").any { it.asJsonObject["BlockedDigits"].asString == "5035550177" } }
        action(ActivityDetailActions.UNBLOCK)
        host.click("Unblock Number").until("unblocked") { server.db().getAsJsonArray("blockedNumbers").none { it.asJsonObject["BlockedDigits"].asString == "5035550177" } }

        action(ActivityDetailActions.ASSIST)
        host.type(R.id.assistInstructions, "Confirm Tuesday").click("Submit")
        host.until("the assist request") { server.db().getAsJsonArray("sentEmails")?.any { it.asJsonObject["BodyText"].asString.contains("Confirm Tuesday") } == true }
        host.until("the thanks") { host.shows("We're on it!") }
        host.click(R.id.closeButton)

        action(ActivityDetailActions.UNREAD)
        host.until("unread") { !flag("A1", "isRead") }.fragment<NewActivityFragment>()

        tap("Alex Jones", R.id.topView)
        action(ActivityDetailActions.TEXT)
        host.fragment<TextDetailsFragment>()
        host.until("the thread") { host.shows("Can we make it 11?") }
        host.back()
        action(ActivityDetailActions.ARCHIVE)
        host.until("archived") { flag("A1", "isArchived") }.fragment<NewActivityFragment>()

        // a voicemail saves to the phone; a chat shows its transcript
        tap("Voicemail", R.id.topView)
        host.until("the transcription") { host.shows("please call back") }
        host.click(R.id.saveVoicemailButton).click("Save")
        val saved = File(Environment.getExternalStorageDirectory(), "com.peldevel.rubyreceptionists/901.wav")
        host.until("the voicemail file") { saved.length() > 0 }
        host.back()
        tap("Dana Lee", R.id.topView)
        host.until("the chat") { host.shows("dana@example.net") }
        host.click("Chat transcript").until("the transcript") { host.shows("Do you take new patients?") }
        val lines = host.all<TextView>().map { it.text.toString() }
        assertTrue(lines.indexOf("Do you take new patients?") in 0 until lines.indexOf("Yes! May I have your phone number?"))
    }

    @Test
    fun outboundForwardedAndAssistDetails() {
        add("S7", "SpoofedCall", 600, "callFrom" to "Pat Rivera", "callTo" to "Lee Park", "numberDialed" to "5035550133", "calledFromNumber" to "5035550101",
                "callDuration" to "3:00", "isFlagged" to true)
        openList()
        tap("(503) 555-0133", R.id.topView)
        host.fragment<SpoofedForwardedDetailsFragment>()
        host.until("the rows") { host.shows("From Caller ID") && host.shows("3:00") }
        host.click(R.id.flagSelectedButton).until("unflagged on the server") { !flag("S7", "isFlagged") }
        host.click("Set reminder").until("the calendar") { host.outside.any { it.action == Intent.ACTION_EDIT } }
        host.click("Save contact").click(R.id.add_to_saved_caller)
        host.until("the saved caller form") { host.fragments().any { it.javaClass.simpleName == "AddRubyContactFragment" } }
        host.back()
        // the first tap asks for the permission; the contact is saved once the user allows it
        host.click("Save contact").click(R.id.add_to_device_contacts)
        shadowOf(host.activity).lastRequestedPermission.let {
            shadowOf(host.app).grantPermissions(*it.requestedPermissions)
            host.activity.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        host.until("the phone contact") { shadowOf(host.app.contentResolver).getContentProviderOperations(ContactsContract.AUTHORITY).any { "5035550133" in it.toString() } }
        action(ActivityDetailActions.ARCHIVE)
        host.until("archived") { flag("S7", "isArchived") }

        tap("Call", R.id.topView)
        host.fragment<AssistDetailsFragment>()
        host.until("the notes") { host.shows("Called the court to confirm the hearing.") }
        host.click(R.id.flagSelectedButton).until("flagged") { flag("A4", "isFlagged") }
        action(ActivityDetailActions.ARCHIVE)
        host.until("archived") { flag("A4", "isArchived") }
    }

    @Test
    fun textsListSendSplitAndNewText() {
        // the saved callers come down when the contacts page opens
        host.login().click(R.id.spoofButton).until("the contacts") { host.activity.javaClass.simpleName == "RubyContactsActivity" }
        host.settle().back()
        host.click(R.id.imageButtonTexts).until("the thread") { host.shows("Can we make it 11?") }
        tap("Alex Jones", R.id.topView)
        host.fragment<TextDetailsFragment>()
        host.type(R.id.detailsMessageInputEditText, "See you at 11").click(R.id.detailsSendButton)
        fun texts() = act("T5").getAsJsonArray("texts").map { it.asJsonObject["body"].asString }
        host.until("the text on the server") { texts().contains("See you at 11") }
        val long = "x".repeat(1550)
        host.type(R.id.detailsMessageInputEditText, long).click(R.id.detailsSendButton)
        host.until("the long text") { texts().contains(long) }
        assertTrue(host.shows("x".repeat(1500)) && host.shows("x".repeat(50)))
        // calling back from a business line needs a verified phone: an unverified one goes to the contacts
        host.menu(R.id.menu_call).until("the contacts") { host.activity.javaClass.simpleName == "RubyContactsActivity" }
        host.back().back()

        host.click(R.id.newTextButton).type(R.id.searchEditText, "Taylor")
        host.click("(503) 555-0189")
        host.fragment<TextDetailsFragment>()
        host.type(R.id.detailsMessageInputEditText, "Hello Taylor").click(R.id.detailsSendButton)
        host.until("a new thread") { server.db().getAsJsonArray("activities").any { it.asJsonObject["thirdPartyNumber"]?.asString == "5035550189" } }
    }

    // ---- rules the jobs rest on

    /** Load-more asks for the page before the oldest row shown; a bulk action goes out in chunks of 21 ids. */
    @Test
    fun pagingReachesOlderActivitiesAndBulkReadCoversEveryRow() {
        for (i in 1..110) add("P$i", "InboundCall", 86_400L * 5 + i * 600, "callFrom" to "Caller $i", "callerIDNumber" to "503555${1000 + i}")
        openList()
        val rv = host.view<RecyclerView>(R.id.activityRecyclerView)
        host.until("the first page") { rv.adapter!!.itemCount == 100 }
        rv.scrollToPosition(99)
        host.settle().until("the older page") { rv.adapter!!.itemCount == 115 }
        rv.scrollToPosition(114)
        host.settle().until("the oldest") { rows().contains("Caller 110") }

        host.click(R.id.selectButton).click(R.id.selectAllView).click(R.id.bulkReadButton)
        host.until("every row read") { server.db().getAsJsonArray("activities").map { it.asJsonObject }.filter { !it["isArchived"].asBoolean }.all { it["isRead"].asBoolean } }
    }

    /** Rows selected among search results get archived (the bulk button shows "archive" there). */
    @Test
    fun archivingFromSearchArchives() {
        openList()
        search("Jones")
        host.click(R.id.selectButton)
        tap("Alex Jones", R.id.checkbox)
        host.click(R.id.bulkArchiveButton).until("archived") { flag("A1", "isArchived") }
    }
}
