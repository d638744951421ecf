package com.peldevel.rubyreceptionists

import android.widget.CheckBox
import android.widget.EditText
import com.peldevel.rubyreceptionists.sections.rubycontacts.ContactSearchFragment
import com.peldevel.rubyreceptionists.sections.rubycontacts.EditRubyContactsFragment
import com.peldevel.rubyreceptionists.sections.rubycontacts.RubyContactDetailFragment
import com.peldevel.rubyreceptionists.sections.rubycontacts.RubyContactsFragment
import com.peldevel.rubyreceptionists.testing.AppTest
import org.junit.Test

/** Jobs 26-29: saved contacts, contact search, details and edit (30-31: SpoofingJobsTest). */
class ContactsJobsTest : AppTest() {

    private fun contacts() = host.login().click(R.id.spoofButton).click(R.id.contactsTab).also { it.fragment<RubyContactsFragment>() }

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
    fun contactIsAddedAndSelectedOnesDeleted() {
        contacts().click(R.id.add_saved_caller_button)
        host.type(R.id.firstName, "Robin").type(R.id.lastName, "Park").click(R.id.listitem_layout)
        host.all<EditText>().last().setText("5035550199")
        host.click("OK").click(R.id.saveCallerBtn)
        host.until("the new contact on the server") { mine().any { it["FirstName"].asString == "Robin" && it["Phones"].toString().contains("5035550199") } }
        sees("Robin Park")
        host.tap(host.inRow<CheckBox>("Robin Park")).click(R.id.delete_selected)
        host.until("the contact deleted") { mine().none { it["FirstName"].asString == "Robin" } }
    }

    private fun mine() = db("savedCallers").filter { it["_user"].asString == "pat@example.com" }
}
