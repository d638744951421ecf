package com.peldevel.rubyreceptionists.sections.more

import android.Manifest
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.StartupActivity
import com.peldevel.rubyreceptionists.login.LoginActivity
import com.peldevel.rubyreceptionists.sections.more.company.CompanyFragment
import com.peldevel.rubyreceptionists.sections.more.company.EditCompanyDescriptionFragment
import com.peldevel.rubyreceptionists.sections.more.company.EditCompanyInfoFragment
import com.peldevel.rubyreceptionists.sections.more.company.EditCompanyLocationFragment
import com.peldevel.rubyreceptionists.sections.more.company.EmployeeDetailFragment
import com.peldevel.rubyreceptionists.sections.more.company.EmployeeDirectoryFragment
import com.peldevel.rubyreceptionists.sections.more.payments.PaymentInfoFragment
import com.peldevel.rubyreceptionists.sections.more.rubyrouting.CfbnaFragment
import com.peldevel.rubyreceptionists.sections.more.blockedcallers.AddEditBlockedCallerFragment
import com.peldevel.rubyreceptionists.sections.more.blockedcallers.SearchBlockedCallersFragment
import com.peldevel.rubyreceptionists.sections.more.blockedcallers.BlockedCallersListFragment
import com.peldevel.rubyreceptionists.testing.AppTest
import com.peldevel.rubyreceptionists.testing.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer

/** Shared steps for the More tests: log in and open the More page, read the stand-in, find rows. */
abstract class MoreTest : AppTest() {

    fun more(user: String = StubServer.USER, password: String = StubServer.PASSWORD) =
            host.login(user, password).menu(R.id.menu_more).fragment<MorePageFragment>().also { host.until("the menu") { host.shows("Terms of Use") } }

    /** The stand-in's records of [list] (a top-level array) as objects. */
    fun records(list: String): List<JsonObject> = server.db().getAsJsonArray(list).map { it.asJsonObject }

    fun route(did: String) = records("routes").first { it["did"].asString == did }

    /** The shown list row (a RecyclerView child) that holds [text]. */
    fun row(text: String): View {
        host.until("a row with $text") { host.shows(text) }
        var v: View = host.views().last { it is TextView && it.text.toString() == text }
        while (v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
        return v
    }

    fun tapIn(row: View, id: Int) = row.findViewById<View>(id).performClick().also { host.settle() }

    /** A finger down and up on [v], for views that act in an OnTouchListener. */
    fun touch(v: View) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        host.settle()
    }

    fun calendarPrefs() = host.app.getSharedPreferences(StartupActivity::class.java.simpleName, 0)

    fun cards(list: String = "Cards") = server.db().getAsJsonArray("accounts")[0].asJsonObject.getAsJsonObject("cards").getAsJsonArray(list).map { it.asJsonObject }

    fun banks() = cards("Banks")
}

/** Jobs 18-25: the More page and the screens it opens, against the stand-in. */
class MoreJobsTest : MoreTest() {

    @Test
    fun morePageShowsTheProfileHelpPagesSettingsAndTheDevConsole() {
        host.login().until("the caller-ID status") { host.app.spoofingStatus != null }
        val devices = server.db().getAsJsonObject("spoofDevices")
        devices.entrySet().forEach { it.value.asJsonObject.addProperty("isDeviceVerified", true) }
        host.start().until("a verified phone") { host.app.spoofingStatus?.isDeviceVerified == true }.settle()
        host.menu(R.id.menu_more).until("the profile") { host.shows("Terms of Use") && host.shows("Mobile: 5035550111") }
        assertTrue(host.text(), host.shows("Pat Rivera") && host.shows("Owner") && host.shows("Mobile: 5035550111") && host.shows("pat@example.com"))

        shadowOf(host.app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:5555550100")), android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "dialer"; name = "Dialer" } })
        host.click("Contact Us").click(R.id.call_ruby_layout)
        assertEquals("tel:5555550100", host.outside.last().dataString)
        host.back().click("Privacy Policy").fragment<HelpFragment>()
        assertEquals("https://www.company.example/privacy-policy", shadowOf(host.view<WebView>(R.id.help_view)).lastLoadedUrl)

        calendarPrefs().edit().putBoolean("DO_NOT_SHOW_TODAYS_CALENDAR_EVENTS_ON_STARTUP", false).commit()
        host.back().click("Settings").fragment<SettingsFragment>()
        val callerId = host.view<Switch>(R.id.callerIdSwitch)
        touch(callerId)
        host.until("caller ID on") { devices.entrySet().first().value.asJsonObject["isSpoofingActive"].asBoolean }
        assertTrue(callerId.isChecked)
        val calendar = host.view<Switch>(R.id.calendarEventsSwitch)
        touch(calendar)
        assertTrue(calendarPrefs().getBoolean("DO_NOT_SHOW_TODAYS_CALENDAR_EVENTS_ON_STARTUP", false))
        assertFalse(calendar.isChecked)
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_CALENDAR)
        touch(calendar)
        assertFalse(calendarPrefs().getBoolean("DO_NOT_SHOW_TODAYS_CALENDAR_EVENTS_ON_STARTUP", true))
        assertTrue(calendar.isChecked)

        host.back().view<View>(R.id.profileLayout).performLongClick()
        host.settle().fragment<DevConsoleFragment>()
        // Robolectric's spinner shadow calls the listener with a null view, which the listener's
        // non-null parameter refuses; the listener only re-selects the same row anyway.
        host.view<Spinner>(R.id.serverSpinner).apply { onItemSelectedListener = null }.setSelection(2)
        host.type(R.id.passwordInput, "DEV_CONSOLE_PASSWORD").click(R.id.saveButton)
        host.until("the login screen") { host.activity is LoginActivity }
        assertEquals("http://qa2svc.staging.example/public/", host.app.getDefaultBaseUrl())
        assertEquals("https://qa2force.staging.example/api/portal/", host.app.getCustomerBaseUrl())
    }

    @Test
    fun usageShowsMinutesPerCompanyAndFetchesAnInvoice() {
        more()
        host.click("Usage").fragment<UsageFragment>()
        host.until("the usage") { host.shows("minutes") }
        assertTrue(host.text(), host.shows("Rivera Law") && host.shows("minutes"))
        assertEquals("/100", host.view<TextView>(R.id.plan_minutes_text).text.toString())
        assertEquals(2, host.view<androidx.recyclerview.widget.RecyclerView>(R.id.companies_recycler_view).adapter!!.itemCount)

        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        host.click(R.id.datepicker_layout).click(R.id.done_button)
        host.until("the invoice file") { java.io.File(host.app.cacheDir, "INV-0002.pdf").length() > 0 }
        // FileProvider keeps each authority's roots in a static map, filled by the first test's app
        org.robolectric.util.ReflectionHelpers.getStaticField<HashMap<*, *>>(androidx.core.content.FileProvider::class.java, "sCache").clear()
        host.click(R.id.viewInvoiceButton)
        assertEquals("application/pdf", host.outside.last().type)
    }

    @Test
    fun voicemailPlaysRecordsAndUploadsAGreeting() {
        val players = ArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean) = size.also { Thread.sleep(20) }
        })
        more()
        host.click("Voicemail").click("After hours").fragment<VoicemailInfoFragment>()
        assertTrue(host.shows("Rivera Dental main"))
        host.click(R.id.playButton).until("the greeting playing") { players.last().state == ShadowMediaPlayer.State.STARTED }

        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        host.click(R.id.recordButton).until("recording") { host.shows("Stop recording") }
        host.run(300)
        host.click(R.id.recordButton).click(R.id.saveButton)
        host.until("the upload") { records("voicemailBoxes")[0].getAsJsonArray("GreetingList")[1].asJsonObject.has("_wav") }
        host.run(6500)
        host.fragment<VoicemailFragment>()
    }

    @Test
    fun companyShowsItsInfoAndSavesADescriptionAndAPhone() {
        more()
        host.click("Company").fragment<CompanyFragment>()
        host.until("the company") { host.shows("Family dentistry.") }
        assertTrue(host.text(), host.shows("dental.example.com") && host.shows("Mon-Fri 8-5"))

        host.click(R.id.more_company_page_company_spinner_edit).fragment<EditCompanyDescriptionFragment>()
        host.type(R.id.companyDescriptionEditText, "Family and cosmetic dentistry.").click(R.id.saveButton)
        host.fragment<CompanyFragment>()
        assertEquals("Family and cosmetic dentistry.", records("prlCompanies")[0]["description"].asString)

        host.until("the rows") { host.views().count { it.id == R.id.pencil } == 4 }
        host.views().filter { it.id == R.id.pencil }[2].performClick()
        host.settle().fragment<EditCompanyInfoFragment>()
        host.click(R.id.addAnotherView)
        val fields = host.views().filter { it.id == R.id.infoEditText }
        fields.last().requestFocus()
        (fields.last() as EditText).setText("5035550177")
        fields.first().requestFocus()
        host.click(R.id.saveButton).fragment<CompanyFragment>()
        host.until("the rows") { host.views().count { it.id == R.id.pencil } == 4 }
        host.views().first { it.id == R.id.pencil }.performClick()
        host.settle().fragment<EditCompanyLocationFragment>()
        host.type(R.id.cityEditText, "Beaverton").type(R.id.zipEditText, "97005").click(R.id.view_landline_persistent_button)
        host.fragment<CompanyFragment>()
        assertEquals("Beaverton 97005 Oregon", records("prlCompanies")[0].getAsJsonArray("locations")[0].asJsonObject.let { it["city"].asString + " " + it["zip"].asString + " " + it["state"].asString })
        val phones = records("prlCompanies")[0].getAsJsonArray("publishedNumbers").map { it.asJsonObject["publishedNumber"].asString.filter(Char::isDigit) }
        assertEquals(listOf("5035550101", "5035550177"), phones)
    }

    @Test
    fun employeeDirectoryListsSearchesAndOpensAnEmployee() {
        more()
        host.click("Employee Directory").fragment<EmployeeDirectoryFragment>()
        host.until("the employees") { host.shows("Lee Chen") }
        host.click(R.id.searchButton).type(R.id.searchEditText, "lee").settle()
        assertFalse(host.shows("Pat Rivera"))
        host.click("Lee Chen").fragment<EmployeeDetailFragment>()
        assertTrue(host.shows("Hygienist") && host.shows("lee@dental.example.com"))
        val blurb = host.view<TextView>(R.id.contactBlurb)
        (blurb.text as android.text.Spanned).let { it.getSpans(0, it.length, android.text.style.ClickableSpan::class.java)[0].onClick(blurb) }
        host.settle()
        assertTrue(host.outside.last().dataString!!.startsWith("mailto:staff@company.example?subject=Update Employee Directory Request - Rivera Dental"))
        host.back().click(R.id.company_dropdown).click("Rivera Law").run(300)
        host.until("the other company") { host.shows("Sam Okafor") }
    }

    @Test
    fun paymentsSetTheDefaultAndDelete() {
        more()
        host.click("Payment").fragment<PaymentInfoFragment>()
        assertTrue(host.text(), host.shows("First example bank x - 6789"))
        tapIn(row("Amex x - 0005"), R.id.payment_text_layout)
        host.until("the new default") { cards()[2]["IsPaymentOnFile"].asBoolean }
        tapIn(row("Visa x - 4242"), R.id.card_delete_icon)
        host.click("Delete")
        host.until("the card deleted") { cards().size == 2 }
        tapIn(row("First example bank x - 6789"), R.id.autopay_checkbox)
        host.until("the bank as default") { banks()[0]["IsPaymentOnFile"].asBoolean && cards().none { it["IsPaymentOnFile"].asBoolean } }
        assertFalse(host.shows("Visa x - 4242"))
    }

    @Test
    fun callForwardingForwardsToALineOrANumberAndIfNoAnswer() {
        more()
        host.click("Call-Forwarding").fragment<CfbnaFragment>()
        val law = row("Rivera Law")
        assertEquals(View.GONE, law.findViewById<View>(R.id.forward_switch).visibility)
        tapIn(law, R.id.route_layout)
        host.click("Mobile: 5035550111").run(300)
        host.until("the law line forwarded") { route("5035550102")["forwardingNumber"].let { !it.isJsonNull && it.asString == "5035550111" } }
        assertEquals("Off", route("5035550102")["status"].asString)

        tapIn(row("Rivera Dental"), R.id.route_layout)
        host.click("Enter Number").run(300)
        host.until("the number dialog") { host.views().any { it is EditText } }
        (host.views().last { it is EditText } as EditText).setText("5035550199")
        host.click("Add")
        host.until("the dental line forwarded") { route("5035550101")["forwardingNumber"].asString == "5035550199" }

        val switch = row("Rivera Dental").findViewById<Switch>(R.id.forward_switch)
        assertEquals(View.VISIBLE, switch.visibility)
        switch.isPressed = true
        switch.performClick()
        host.settle().until("if no answer") { route("5035550101")["status"].asString == "CFBNA" }
    }

    @Test
    fun blockedCallersAddSearchEditAndUnblock() {
        more()
        host.click("Blocked Callers").fragment<BlockedCallersListFragment>()
        row("Car warranty")
        host.click(R.id.addButton).fragment<AddEditBlockedCallerFragment>()
        host.type(R.id.numberField, "(503) 555-0133").type(R.id.nameField, "Pushy").type(R.id.companyField, "Sales Co").click(R.id.saveButton)
        host.until("the new block") { records("blockedNumbers").any { it["BlockedDigits"].asString == "5035550133" } }
        host.fragment<BlockedCallersListFragment>()
        row("Pushy from Sales Co")

        host.click(R.id.searchButton).fragment<SearchBlockedCallersFragment>()
        host.type(R.id.searchEditText, "push").settle()
        assertFalse(host.shows("Car warranty"))
        host.back()

        tapIn(row("Car warranty"), R.id.editButton)
        host.fragment<AddEditBlockedCallerFragment>()
        host.type(R.id.nameField, "Warranty scam").click(R.id.saveButton)
        host.until("the edit") { records("blockedNumbers").any { it["BlockedName"].asString == "Warranty scam" } }

        host.fragment<BlockedCallersListFragment>()
        fun unblockSelected() = host.views().last { it.id == R.id.unblockButton && it is android.widget.ImageButton }.performClick().also { host.settle() }
        tapIn(row("Pushy from Sales Co"), R.id.selectCheckbox)
        assertTrue(host.shows("1 caller selected"))
        unblockSelected()
        host.until("one unblocked") { records("blockedNumbers").none { it["BlockedDigits"].asString == "5035550133" } }
        assertFalse(host.shows("Pushy from Sales Co"))
        host.click(R.id.selectAllButton)
        assertTrue(host.shows("1 caller selected"))
        unblockSelected()
        host.until("none blocked") { records("blockedNumbers").none { it["_user"].asString == "pat@example.com" } }
        assertFalse(host.shows("Warranty scam"))
    }
}

/** The rules and error paths the More jobs rest on. */
class MoreRulesTest : MoreTest() {

    @Test
    fun aLimitedUserSeesOnlyPermittedRowsAndCannotEditSeeInvoicesOrSetCallerId() {
        more(StubServer.USER2, StubServer.PASSWORD2)
        assertTrue(host.shows("Usage") && host.shows("Blocked Callers"))
        assertFalse(host.text(), host.shows("Call-Forwarding") || host.shows("Payment") || host.shows("Voicemail"))

        host.click("Company").until("the company") { host.shows("Estate law.") }
        assertEquals(View.VISIBLE, host.view<View>(R.id.more_company_page_company_name).visibility)
        assertTrue(host.views().none { it.id == R.id.pencil || it.id == R.id.more_company_page_company_spinner_edit })

        host.back().click("Usage").fragment<UsageFragment>()
        host.settle()
        assertTrue(host.views().none { it.id == R.id.invoice_section })

        host.until("the caller-ID status") { host.app.spoofingStatus != null }
        host.back().click("Settings")
        assertEquals(0, host.view<View>(R.id.calendarEventsSwitch).let { it.rootView.findViewById<View>(R.id.callerIdLayout).height })
    }

    @Test
    fun devConsoleRefusesAWrongPasswordAndResetClearsTheOverrides() {
        more()
        host.view<View>(R.id.profileLayout).performLongClick()
        host.settle()
        host.type(R.id.passwordInput, "dev").click(R.id.saveButton)
        assertTrue(host.shows("WRONG!"))
        assertEquals(server.defaultBaseUrl(), host.app.getDefaultBaseUrl())
        host.click(R.id.resetButton)
        host.until("the login screen") { host.activity is LoginActivity }
        assertEquals("https://svc.company.example/api/", host.app.getDefaultBaseUrl())
    }

    @Test
    fun anInvoiceNeedsABillingDateFirst() {
        more()
        host.click("Usage").click(R.id.viewInvoiceButton)
        assertTrue(host.shows("Please select a billing date."))
    }

    @Test
    fun paymentsRefuseAnExpiredOrUnverifiedDefaultAndDeletingTheDefault() {
        more()
        banks()[0].addProperty("IsVerified", false)
        host.click("Payment")
        tapIn(row("First example bank x - 6789"), R.id.payment_text_layout)
        assertFalse(banks()[0]["IsPaymentOnFile"].asBoolean)
        tapIn(row("Mastercard x - 1111"), R.id.payment_text_layout)
        assertTrue(host.shows("This payment method is expired and cannot be saved as your default payment method."))
        host.click("OK")
        tapIn(row("Visa x - 4242"), R.id.card_delete_icon)
        assertTrue(host.shows("Please select a different option as your default payment method before deleting this one."))
        host.click("OK")
        tapIn(row("Amex x - 0005"), R.id.card_delete_icon)
        host.click("Cancel")
        assertTrue(host.shows("Amex x - 0005"))
        assertEquals(listOf(true, false, false), cards().map { it["IsPaymentOnFile"].asBoolean })
    }

    @Test
    fun callForwardingRefusesAShortNumberAndSwitchesBack() {
        more()
        host.click("Call-Forwarding")
        tapIn(row("Rivera Dental"), R.id.route_layout)
        host.click("Enter Number").run(300)
        host.until("the number dialog") { host.views().any { it is EditText } }
        (host.views().last { it is EditText } as EditText).setText("50355501")
        host.click("Add")
        assertTrue(host.shows("Please enter a ten digit phone number."))
        assertEquals("5035550111", route("5035550101")["forwardingNumber"].asString)

        for ((on, status) in listOf(true to "CFBNA", false to "Off")) {
            row("Rivera Dental").findViewById<Switch>(R.id.forward_switch).apply { isPressed = true; isChecked = on; isPressed = false }
            host.settle().until("status $status") { route("5035550101")["status"].asString == status }
        }

        tapIn(row("Rivera Dental"), R.id.route_layout)
        host.click("Ruby").run(300)
        host.until("Ruby answering") { route("5035550101")["status"].asString == "On" }
        host.until("the switch hidden") { row("Rivera Dental").findViewById<View>(R.id.forward_switch).visibility == View.GONE }
    }

    @Test
    fun blockingRefusesInvalidAndCompanyNumbersAndWarnsOfRepeats() {
        more()
        host.click("Blocked Callers").click(R.id.addButton)
        for ((number, message) in listOf("12345" to "the phone number is invalid", "(503) 555-0101" to "it matches your company")) {
            host.type(R.id.numberField, number).click(R.id.saveButton)
            assertTrue(host.text(), host.shows(message))
            host.click(R.id.buttonExit)
        }
        assertEquals(1, records("blockedNumbers").size)
        host.type(R.id.numberField, "888-555-0100").click(R.id.saveButton)
        host.until("the warning") { host.shows("Caller ID Already Blocked") }
    }

    @Test
    fun companyKeepsAnInvalidPhoneOrAddressUnsavedAndTheDirectorySaysWhenNothingMatches() {
        more()
        host.click("Company").until("the rows") { host.views().count { it.id == R.id.pencil } == 4 }
        host.views().filter { it.id == R.id.pencil }[2].performClick()
        host.settle()
        host.view<EditText>(R.id.infoEditText).apply { requestFocus(); setText("555-01") }
        host.click(R.id.saveButton).fragment<EditCompanyInfoFragment>()
        assertEquals("5035550101", records("prlCompanies")[0].getAsJsonArray("publishedNumbers")[0].asJsonObject["publishedNumber"].asString)

        host.back().views().first { it.id == R.id.pencil }.performClick()
        host.settle().type(R.id.cityEditText, "").click(R.id.view_landline_persistent_button)
        assertTrue(host.view<View>(R.id.cityValidationError).isShown)
        assertEquals("Portland", records("prlCompanies")[0].getAsJsonArray("locations")[0].asJsonObject["city"].asString)

        host.back().back().click("Employee Directory").until("the employees") { host.shows("Lee Chen") }
        host.click(R.id.searchButton).type(R.id.searchEditText, "zed").settle()
        assertTrue(host.shows("Sorry, we couldn't find any employees matching"))
    }

    @Test
    fun companyEditsOpenOnANumberTheyCannotParseAProvinceOrNoLocation() {
        val company = records("prlCompanies")[0]
        company.getAsJsonArray("publishedNumbers")[0].asJsonObject.addProperty("publishedNumber", "5")
        company.getAsJsonArray("locations")[0].asJsonObject.apply { addProperty("country", "Canada"); addProperty("state", "Ontario") }
        more()
        host.click("Company").until("the rows") { host.views().count { it.id == R.id.pencil } == 4 }
        host.views().filter { it.id == R.id.pencil }[2].performClick()
        host.settle()
        assertEquals("5", host.view<EditText>(R.id.infoEditText).text.toString())
        host.back().views().first { it.id == R.id.pencil }.performClick()
        host.settle()
        assertEquals("Ontario", host.view<TextView>(R.id.stateText).text.toString())

        company.add("locations", JsonArray())
        host.back().back().click("Company").until("the rows") { host.views().count { it.id == R.id.pencil } == 4 }
        host.views().first { it.id == R.id.pencil }.performClick()
        host.settle().fragment<CompanyFragment>()
    }

    @Test
    fun aSecondTapOnAnUnblockedRowIsIgnored() {
        more()
        host.click("Blocked Callers").fragment<BlockedCallersListFragment>()
        row("Car warranty").findViewById<View>(R.id.unblockButton).apply { performClick(); performClick() }
        host.settle().until("unblocked") { records("blockedNumbers").none { it["_user"].asString == StubServer.USER } }
    }
}
