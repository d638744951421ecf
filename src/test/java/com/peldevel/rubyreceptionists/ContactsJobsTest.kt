package com.peldevel.rubyreceptionists

import com.peldevel.rubyreceptionists.sections.rubycontacts.ContactSearchFragment
import com.peldevel.rubyreceptionists.sections.rubycontacts.EditRubyContactsFragment
import com.peldevel.rubyreceptionists.sections.rubycontacts.RubyContactDetailFragment
import com.peldevel.rubyreceptionists.sections.rubycontacts.RubyContactsFragment
import com.peldevel.rubyreceptionists.spoofing.SpoofingFragment
import com.peldevel.rubyreceptionists.spoofing.verification.VerificationProgressFragment
import com.peldevel.rubyreceptionists.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

/** Jobs 26-31: saved contacts, contact search and details, the dialpad and caller-id verification. */
class ContactsJobsTest : AppTest() {

    private fun contacts() = host.login().click(R.id.spoofButton).click(R.id.contactsTab).also { it.fragment<RubyContactsFragment>() }

    /** Verifies this phone the way the user does: Verify, then the text the app prepares, sent. */
    private fun verify() {
        host.login().click(R.id.spoofButton)
        sees("Verify this phone")
        host.click(R.id.verifyButton).fragment<VerificationProgressFragment>()
        val sms = host.until("the verification text") { host.outside.any { it.action == "android.intent.action.SENDTO" } }.outside.last()
        val body = """{"From": "5035550111", "To": "${sms.data!!.schemeSpecificPart}", "Body": "${sms.getStringExtra("sms_body")}"}"""
        (URL(server.smsUrl()).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true; outputStream.write(body.toByteArray()); assertEquals(200, responseCode)
        }
        sees("Success!")
    }

    @Test
    fun contactsListSyncsAndOpensDetails() {
        contacts()
        sees("Alex Jones", "Taylor Morgan", "Morgan Supply")
        host.click("Alex Jones").fragment<RubyContactDetailFragment>()
        sees("(503) 555-0177")
    }

    @Test
    fun contactSearchFindsSavedContacts() {
        contacts().click(R.id.caller_search_button).fragment<ContactSearchFragment>()
        host.type(R.id.searchField, "Tay")
        sees("Taylor Morgan")
    }

    @Test
    fun contactIsEdited() {
        contacts().click("Alex Jones").click("Edit").fragment<EditRubyContactsFragment>()
        host.type(R.id.firstName, "Alexis")
        host.click("Save")
        host.until("the new name on the server") { db("savedCallers").any { it["FirstName"].asString == "Alexis" } }
    }

    @Test
    fun verificationByTextEnablesCallerIdAndTheDialpadCalls() {
        verify()
        host.back().click(R.id.dialpadTab).fragment<SpoofingFragment>()
        sees("Your caller ID: 5035550101")
        "5035550155".forEach { host.click(it.toString()) }
        host.click(R.id.imageDialpadPhoneButton)
        // the trunk line the call goes through, which shows the company line as caller id
        host.until("a trunk call") { server.db().getAsJsonObject("trunkCalls")?.toString()?.contains("\"Destination\":\"5035550155\",\"CallerId\":\"5035550101\"") == true }
    }
}
