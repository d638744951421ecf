package com.peldevel.rubyreceptionists

import android.widget.CheckBox
import android.widget.CompoundButton
import com.google.gson.JsonParser
import com.peldevel.rubyreceptionists.sections.more.HelpFragment
import com.peldevel.rubyreceptionists.sections.more.MorePageFragment
import com.peldevel.rubyreceptionists.sections.more.SettingsFragment
import com.peldevel.rubyreceptionists.sections.more.VoicemailInfoFragment
import com.peldevel.rubyreceptionists.sections.more.company.EmployeeDetailFragment
import com.peldevel.rubyreceptionists.testing.AppTest
import com.peldevel.rubyreceptionists.testing.StubServer
import org.junit.Assert.assertFalse
import org.junit.Test

/** Jobs 18-25: the More page and the pages it opens. */
class MoreJobsTest : AppTest() {

    private fun more(user: String = StubServer.USER, password: String = StubServer.PASSWORD) =
            host.login(user, password).menu(R.id.menu_more).also { it.fragment<MorePageFragment>() }


    @Test
    fun morePageShowsTheProfileRowsByPermissionAndItsPages() {
        more()
        sees("Pat Rivera", "Owner", "Payment", "Call-Forwarding", "Voicemail", "Blocked Callers")
        host.click("Help Center").fragment<HelpFragment>()
        host.back().click("Settings").fragment<SettingsFragment>()
        sees("Caller ID", "Calendar events on startup")
        host.back().click("Contact Us")
        sees("Call Acme", "Email Acme")
        host.back()
        host.view<android.view.View>(R.id.profileLayout).performLongClick()
        host.settle().type(R.id.passwordInput, "guess").click(R.id.saveButton)
        sees("WRONG!")
    }

    @Test
    fun limitedUserSeesFewerRows() {
        more(StubServer.USER2, StubServer.PASSWORD2)
        sees("Sam Okafor", "Usage", "Blocked Callers")
        listOf("Payment", "Call-Forwarding", "Voicemail").forEach { assertFalse(it, host.shows(it)) }
    }

    @Test
    fun usageShowsMinutesAndInvoices() {
        more().click("Usage")
        sees("minutes used", "calls this cycle", "days left in cycle")
        host.click("View Invoice")
        sees("Please select a billing date.")
        host.click("Select a billing date")
        sees("Choose a billing cycle")
    }

    @Test
    fun voicemailBoxesAndGreetings() {
        more().click("Voicemail")
        sees("Rivera Dental main", "After hours")
        host.click("Business hours").fragment<VoicemailInfoFragment>()
        sees("Tap to record")
    }

    @Test
    fun companyDescriptionIsEdited() {
        more().click("Company")
        sees("Family dentistry.", "1 Main St", "dental.example.com")
        host.click(R.id.more_company_page_company_spinner_edit)
        host.type(R.id.companyDescriptionEditText, "Gentle family dentistry.").click(R.id.saveButton)
        host.until("the description saved") { db("prlCompanies")[0]["description"].asString == "Gentle family dentistry." }
    }

    @Test
    fun employeeDirectoryAndDetails() {
        more().click("Employee Directory")
        host.click("Lee Chen").fragment<EmployeeDetailFragment>()
        sees("Hygienist", "lee@dental.example.com")
    }

    @Test
    fun paymentsSetTheDefaultButNotAnExpiredCard() {
        val cards = db("accounts")[0].getAsJsonObject("cards").getAsJsonArray("Cards")
        cards.add(JsonParser().parse("""{"CardID": "card_2", "Last4": "1111", "ExpMonth": 1, "ExpYear": 2031, "CardType": "Visa", "IsPaymentOnFile": false}"""))
        cards.add(JsonParser().parse("""{"CardID": "card_3", "Last4": "0005", "ExpMonth": 1, "ExpYear": 2020, "CardType": "Visa", "IsPaymentOnFile": false}"""))
        more().click("Payment")
        sees("Visa x - 4242", "08/29", "First example bank x - 6789")
        host.tap(host.inRow<CheckBox>("x - 0005"))
        sees("This payment method is expired")
        host.click("OK")
        host.tap(host.inRow<CheckBox>("x - 1111"))
        host.until("card_2 the default") { cards.first { it.asJsonObject["CardID"].asString == "card_2" }.asJsonObject["IsPaymentOnFile"].asBoolean }
    }

    @Test
    fun callForwardingIfNoAnswerIsSwitched() {
        more().click("Call-Forwarding")
        sees("Forward (503) 555-0101 to:", "Mobile: 5035550111")
        host.tap(host.all<CompoundButton>().first())
        host.until("the route switched") { db("routes")[0]["status"].asString == "CFBNA" }
    }

    @Test
    fun blockedCallerIsUnblocked() {
        more().click("Blocked Callers")
        sees("Car warranty")
        host.click("Unblock")
        host.until("the number unblocked") { db("blockedNumbers").isEmpty() }
    }
}
