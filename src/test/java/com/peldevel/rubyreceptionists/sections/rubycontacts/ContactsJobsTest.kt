package com.peldevel.rubyreceptionists.sections.rubycontacts

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyContactsActivity
import com.peldevel.rubyreceptionists.sections.rubycontacts.importcontacts.NewImportContactsFragment
import com.peldevel.rubyreceptionists.testing.AppHost
import com.peldevel.rubyreceptionists.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** The phone's contacts, as far as the app reads and writes them: contacts, raw contacts and data rows in SQLite. */
class DeviceContacts : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("create table contacts (_id integer primary key, display_name text, has_phone_number integer default 0)")
        db.execSQL("create table data (_id integer primary key, raw_contact_id integer, contact_id integer, lookup text, display_name text, mimetype text, data1 text, data2 text, data3 text)")
        return true
    }

    private fun table(uri: Uri) = if (uri.pathSegments[0] == "data") "data" else "contacts"

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            db.query(table(uri), projection, selection, args, null, null, sort)

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        if (table(uri) == "contacts") return ContentUris.withAppendedId(uri, db.insert("contacts", null, ContentValues().apply { put("has_phone_number", 0) }))
        val v = ContentValues(values)
        val contact = v.getAsLong("raw_contact_id")
        v.put("contact_id", contact); v.put("lookup", contact.toString())
        when (v.getAsString("mimetype")) {
            StructuredName.CONTENT_ITEM_TYPE -> v.getAsString("data1").let { v.put("display_name", it); db.execSQL("update contacts set display_name = ? where _id = ?", arrayOf(it, contact)) }
            Phone.CONTENT_ITEM_TYPE -> db.execSQL("update contacts set has_phone_number = 1 where _id = ?", arrayOf(contact))
        }
        return ContentUris.withAppendedId(uri, db.insert("data", null, v))
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        val id = uri.lastPathSegment
        db.delete("data", "contact_id = ?", arrayOf(id))
        return db.delete("contacts", "_id = ?", arrayOf(id))
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null
}

/** Shared steps of the contact and call jobs. */
abstract class ContactsTest : AppTest() {
    @Before
    fun registerDeviceContacts() {
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
    }

    fun grant(vararg permissions: String) = shadowOf(host.app).grantPermissions(*permissions)

    /** Adds a contact to the phone the way a contacts app does. */
    fun deviceContact(first: String, last: String, phone: String, company: String? = null) {
        val cr = host.app.contentResolver
        val id = ContentUris.parseId(cr.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues())!!)
        fun data(mime: String, vararg values: Pair<String, String>) = cr.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put(ContactsContract.Data.RAW_CONTACT_ID, id); put(ContactsContract.Data.MIMETYPE, mime); values.forEach { put(it.first, it.second) }
        })
        data(StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME to first, StructuredName.FAMILY_NAME to last, StructuredName.DISPLAY_NAME to "$first $last")
        data(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER to phone)
        company?.let { data(Organization.CONTENT_ITEM_TYPE, Organization.COMPANY to it) }
    }

    /** Names of the phone's contacts the app created for its calls. */
    fun createdByApp(): List<String> = host.app.contentResolver.query(ContactsContract.Data.CONTENT_URI, arrayOf("display_name"),
            "display_name is not null and contact_id in (select contact_id from data where data1 = 'Created by Ruby')", null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    /** The user's saved callers on the server. */
    fun savedCallers(user: String = "pat@example.com"): List<JsonObject> =
            server.db().getAsJsonArray("savedCallers").map { it.asJsonObject }.filter { it["_user"].asString == user }

    fun savedCaller(first: String) = savedCallers().singleOrNull { it["FirstName"].asString == first }

    /** Logs in and opens the contacts activity from the call tab. */
    fun openCalls(): AppHost = host.login().click(R.id.spoofButton).until("the contacts activity") { host.activity is RubyContactsActivity }.settle()

    fun openContacts(): AppHost = openCalls().click(R.id.contactsTab).also { it.fragment<RubyContactsFragment>() }

    /** Answers the app's last permission request the way the system does after the user allows it. */
    fun allow(code: Int) {
        val request = shadowOf(host.activity).lastRequestedPermission
        assertEquals(code, request.requestCode)
        grant(*request.requestedPermissions)
        host.activity.onRequestPermissionsResult(code, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        host.settle()
    }

    /** The view [id] in the row that shows [text] (its nearest parent holding such a view). */
    fun inRow(text: String, id: Int): View {
        host.until("\"$text\" on screen") { host.views().any { it is TextView && it.text.toString() == text } }
        var v: View = host.views().last { it is TextView && it.text.toString() == text }
        while (v.findViewById<View>(id) == null) v = v.parent as View
        return v.findViewById(id)
    }

    fun tap(v: View) { v.performClick(); host.settle() }

    /** Types into the dialog's field and presses OK. */
    fun answerDialog(text: String) {
        host.until("a dialog") { host.windows().size > 1 }
        host.views().filterIsInstance<EditText>().last().setText(text)
        host.click(host.app.getString(R.string.ok))
    }

    val toast: String? get() = ShadowToast.getTextOfLatestToast()?.toString()

    val callsPlaced get() = host.outside.filter { it.action == android.content.Intent.ACTION_CALL }.map { it.dataString }
}

/** Jobs 26-29: contacts list and sync, import, search, details and edit. */
class ContactsJobsTest : ContactsTest() {

    @Test
    fun contactsListSyncsDeletesSelectedAndAdds() {
        openContacts().until("the list") { host.shows("Alex Jones") && host.shows("Morgan Supply") }

        tap(inRow("Alex Jones", R.id.selectButton))
        assertTrue(host.shows("1 contacts selected"))
        host.click(R.id.delete_selected).until("Alex gone") { !host.shows("Alex Jones") }
        assertEquals(null, savedCaller("Alex"))
        assertFalse(host.activity.findViewById<View>(R.id.deleteHeader).isShown)

        host.click(R.id.add_saved_caller_button).fragment<AddRubyContactFragment>()
        host.type(R.id.firstName, "Robin").type(R.id.lastName, "Hale").type(R.id.companyName, "Hale Bakery")
        host.click(R.id.listitem_layout); answerDialog("503-555-01")
        assertTrue(host.shows(host.app.getString(R.string.enter_ten_digit_number)))
        host.click(R.id.buttonExit)
        host.click(R.id.listitem_layout); answerDialog("5035550123")
        host.click(R.id.saveCallerBtn).fragment<RubyContactsFragment>()
        host.until("Robin in the list") { host.shows("Robin Hale") }
        assertEquals(listOf("5035550123"), savedCaller("Robin")!!["Phones"].asJsonArray.map { it.asString })
    }

    @Test
    fun syncPagesThroughMoreThanAHundredChangedContactsAndPicksUpLaterChanges() {
        val callers = server.db().getAsJsonArray("savedCallers")
        for (i in 1..230) callers.add(JsonObject().apply {
            addProperty("_user", "pat@example.com"); addProperty("ID", 9000 + i); addProperty("FirstName", "Page")
            addProperty("LastName", "Z%03d".format(i)); add("Phones", JsonArray().apply { add("503555%04d".format(i)) })
        })
        openContacts()
        val list = host.view<RecyclerView>(R.id.callers_list)
        host.until("all 232 contacts listed") { list.adapter!!.itemCount == 232 }
        assertTrue(host.prefs.getLong("ContactsLastModifyTime", 0) > 0)

        // changed before the last sync: not asked for again
        callers.add(JsonObject().apply {
            addProperty("_user", "pat@example.com"); addProperty("ID", 9999); addProperty("FirstName", "Old"); addProperty("LastName", "Timer")
            addProperty("_modified", java.time.Instant.now().minusSeconds(86400).toString()); add("Phones", JsonArray())
        })
        savedCaller("Taylor")!!.apply { addProperty("FirstName", "Tay"); addProperty("_modified", java.time.Instant.now().toString()) }
        host.fragment<RubyContactsFragment>().onRefresh()
        host.settle().until("the change listed") { list.scrollToPosition(231); host.shows("Tay Morgan") }
        assertEquals(232, list.adapter!!.itemCount)
    }

    @Test
    fun importDeviceContactsAfterThePermissionWithSearchAndSelectAll() {
        deviceContact("Dana", "Reyes", "1-503-555-0144", "Anchor Co")
        deviceContact("Bob", "Lee", "(503) 555-0155")
        deviceContact("Alex", "Jones", "503.555.0177")    // already saved
        deviceContact("Shorty", "Num", "555-0100")        // no ten-digit number
        openContacts()
        host.click(R.id.import_callers_button)
        allow(1003)
        host.fragment<NewImportContactsFragment>()
        host.until("the device contacts") { host.shows("Dana Reyes") && host.shows("Bob Lee") }
        assertFalse(host.shows("Alex Jones"))
        assertFalse(host.shows("Shorty"))

        host.click(R.id.searchButton).type(R.id.searchEditText, "lee").settle()
        assertFalse(host.shows("Dana Reyes"))
        tap(inRow("Bob Lee", R.id.checkbox))
        host.type(R.id.searchEditText, "").settle()
        host.click(R.id.selectAllCheckbox)
        host.click(R.id.importButton).click(host.app.getString(R.string.yes))
        host.until("the import") { toast == "Success" }
        host.fragment<RubyContactsFragment>()
        assertEquals(listOf("5035550155"), savedCaller("Bob")!!["Phones"].asJsonArray.map { it.asString })
        assertEquals("Anchor Co", savedCaller("Dana")!!["CompanyName"].asString)
        assertEquals(4, savedCallers().size)
    }

    @Test
    fun importWithNothingSelectedAsksForAContact() {
        grant(Manifest.permission.READ_CONTACTS)
        deviceContact("Bob", "Lee", "(503) 555-0155")
        openContacts().click(R.id.import_callers_button).until("the device contacts") { host.shows("Bob Lee") }
        host.click(R.id.importButton)
        assertTrue(host.shows("Please select a contact to import."))
        assertEquals(2, savedCallers().size)
    }

    @Test
    fun searchFindsSavedContactsThenDeviceContactsOnceAllowedAndSavesOne() {
        deviceContact("Dana", "Reyes", "5035550144", "Anchor Co")
        grant(Manifest.permission.CALL_PHONE)
        openContacts().click(R.id.caller_search_button).fragment<ContactSearchFragment>()
        host.type(R.id.searchField, "MORG").settle()
        assertTrue(host.shows("Ruby Contacts") && host.shows("Taylor Morgan"))
        assertFalse(host.shows("Alex Jones"))

        host.type(R.id.searchField, "dana").settle()
        assertTrue(host.shows("Sorry, we couldn't find any contacts matching your search \"dana\""))
        host.click(R.id.searchDeviceContactsButton)
        allow(1004)
        host.until("the device contact") { host.shows("Found In Device Contacts") && host.shows("Dana Reyes") }
        assertFalse(host.activity.findViewById<View>(R.id.noResultsLayout).isShown)

        val phone = shadowOf(host.activity.getSystemService(TelephonyManager::class.java))
        // a phone passes "" as the number of a call that is not ringing (Robolectric's stand-in null)
        ReflectionHelpers.setField(phone, "incomingPhoneNumber", "")
        host.click("Dana Reyes")
        host.fragment<RubyContactDetailFragment>()
        assertEquals("Device Contact", host.view<TextView>(R.id.title).text.toString())
        assertTrue(host.shows("Anchor Co") && host.view<View>(R.id.addToContactsButton).isShown)

        // after a call the screen offers to save the caller
        tap(inRow("(503) 555-0144", R.id.contacts_call_button))
        assertEquals(listOf("tel:(503) 555-0144"), callsPlaced)
        listOf(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE).forEach { phone.listener.onCallStateChanged(it, "") }
        host.click(R.id.add_to_ruby_contacts).until("saved") { host.view<TextView>(R.id.title).text == "Contact Detail" }
        assertEquals(listOf("5035550144"), savedCaller("Dana")!!["Phones"].asJsonArray.map { it.asString })
        assertFalse(host.activity.findViewById<View>(R.id.weLoveGettingItRightLayout).isShown)
        assertFalse(host.activity.findViewById<View>(R.id.addToContactsButton).isShown)

        // once the screen is gone, a later call (the phone tells each registered listener) leaves it alone
        host.back()
        ReflectionHelpers.getField<Map<PhoneStateListener, Int>>(phone, "phoneStateRegistrations").keys.toList().forEach { listener ->
            listOf(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE).forEach { listener.onCallStateChanged(it, "") }
        }
        host.settle().fragment<ContactSearchFragment>()
    }

    @Test
    fun searchLeavesSavedContactsOutOfTheDeviceSection() {
        grant(Manifest.permission.READ_CONTACTS)
        deviceContact("Alex", "Jones", "503.555.0177")
        deviceContact("Alex", "Kim", "5035550133")
        openContacts().click(R.id.caller_search_button).type(R.id.searchField, "alex")
        host.until("both sections") { host.shows("Found In Device Contacts") && host.shows("Alex Kim") }
        assertEquals(1, host.views().count { it is TextView && it.text.toString() == "Alex Jones" })
    }

    @Test
    fun contactDetailsCallAndText() {
        grant(Manifest.permission.CALL_PHONE)
        server.db().getAsJsonArray("blockedNumbers").add(JsonObject().apply {
            addProperty("_user", "pat@example.com"); addProperty("BlockedNumbersID", 702); addProperty("BlockedDigits", "5035550189")
        })
        openContacts().until("the blocked mark") { inRow("Taylor Morgan", R.id.blockIcon).isShown }
        assertFalse(inRow("Alex Jones", R.id.blockIcon).isShown)
        host.click("Taylor Morgan")
        host.fragment<RubyContactDetailFragment>()
        host.until("the details") { host.view<TextView>(R.id.title).text == "Contact Detail" && host.shows("(503) 555-0189") }
        assertTrue(host.shows("Morgan Supply") && inRow("(503) 555-0189", R.id.saved_caller_details_block_icon).isShown)
        assertFalse(inRow("(503) 555-0188", R.id.saved_caller_details_block_icon).isShown)

        // caller id not verified on this phone: a plain call
        tap(inRow("(503) 555-0188", R.id.contacts_call_button))
        assertEquals(listOf("tel:(503) 555-0188"), callsPlaced)

        // two lines that may text: pick one, then the texts page opens for it
        tap(inRow("(503) 555-0189", R.id.contacts_text_button))
        host.click(host.app.getString(R.string.ok)).until("the main screen") { host.activity.javaClass.simpleName == "MainActivity" }
        host.activity.intent.let {
            assertEquals("5035550101", it.getStringExtra(RubyContactDetailFragment.companyNumberKey))
            assertEquals("(503) 555-0189", it.getStringExtra(RubyContactDetailFragment.thirdPartyNumberKey))
        }

    }

    @Test
    fun editContactNamesAndPhonesThenDeleteIt() {
        openContacts()
        host.click("Taylor Morgan")
        host.fragment<RubyContactDetailFragment>()
        host.click(R.id.edit_menu_item).fragment<EditRubyContactsFragment>()
        host.until("the form") { host.view<EditText>(R.id.firstName).text.toString() == "Taylor" && host.shows("(503) 555-0189") }
        host.type(R.id.firstName, "Tay")
        tap(inRow("(503) 555-0188", R.id.close_button))
        for (short in listOf("503555019", "503-555-01")) {
            host.click(R.id.listitem_layout); answerDialog(short)
            assertTrue(host.shows(host.app.getString(R.string.enter_ten_digit_number)))
            host.click(R.id.buttonExit)
        }
        host.click(R.id.listitem_layout); answerDialog("5035550199")
        host.click(R.id.saveCallerBtn).fragment<RubyContactsFragment>()
        savedCaller("Tay")!!.let {
            assertEquals("Morgan", it["LastName"].asString)
            assertEquals(listOf("5035550189", "5035550199"), it["Phones"].asJsonArray.map { p -> p.asString })
        }

        host.click("Alex Jones")
        host.click(R.id.edit_menu_item).fragment<EditRubyContactsFragment>()
        host.until("the form") { host.view<EditText>(R.id.firstName).text.toString() == "Alex" }
        host.click(R.id.delete_contact_button).fragment<RubyContactsFragment>()
        assertEquals(null, savedCaller("Alex"))
        host.until("Alex gone from the list") { !host.shows("Alex Jones") }
    }
}
