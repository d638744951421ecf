/*
 * Searches the app's Ruby contacts and, once READ_CONTACTS is granted, the phone's own contacts,
 * and shows the matches as a sectioned list. onViewCreated loads the Ruby contacts on a background
 * thread and only then loads the device contacts, because that load drops device entries that
 * duplicate a Ruby contact. Every edit of the search field calls searchFieldChanged, which
 * rebuilds listItems in place; the adapter holds that same list and is then notified. Tapping a
 * row opens a detail fragment on the back stack, and the hosting activity can trigger a reload
 * through its refresh listener.
 */
package com.peldevel.rubyreceptionists.sections.rubycontacts

import app.contacts.ContactSectionAdapter
import analytics.Analytics
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.RubyContactsActivity
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.database.repositories.RubyContactsRepository
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.SavedCaller
import com.peldevel.rubyreceptionists.models.models.responsemodels.RubyContact
import app.ui.contacts.DeviceContact
import app.permission.PermissionOpChecker

/**
 * Acts as the activity's refresh listener and as the adapter's row-click listener, so both
 * callbacks come back into this fragment.
 */
class ContactSearchFragment : Fragment(), ActivityCompat.OnRequestPermissionsResultCallback, RubyContactsActivity.RefreshListener, ContactSectionAdapter.ContactActionListener {

    companion object Factory {
        fun create(): ContactSearchFragment =
                ContactSearchFragment()
    }

    /**
     * Built in onViewCreated around listItems, so every change to listItems must be followed by a
     * notify call on it.
     */
    private var adapter: ContactSectionAdapter? = null

    /**
     * Filled from the repository in onViewCreated; it stays empty until that load finishes, so
     * until then searches find no Ruby contacts and no device contact is filtered out as a
     * duplicate.
     */
    private var rubyContacts: List<RubyContact> = mutableListOf()
    /**
     * Replaced as a whole by getAllDeviceContacts, never added to in place.
     */
    private var deviceContacts: MutableList<DeviceContact> = mutableListOf()
    private var filteredDeviceContacts: MutableList<DeviceContact> = mutableListOf()
    /**
     * The exact list the adapter displays; it is cleared and refilled rather than reassigned, so
     * the adapter keeps seeing it.
     */
    private var listItems: MutableList<ContactListItem> = mutableListOf()
    val repository: RubyContactsRepository?

    init {
        // Read once at construction; if the application or its repository is null, repository
        // stays null and the Ruby contact list loads as empty.
        val application = RubyApplication.application
        repository = application?.rubyContactsRepository
    }

    /**
     * Runs on a background thread and fills deviceContacts with phone-book contacts that have at
     * least one number. For each contact it makes separate Data queries for name, company and
     * phone rows.
     */
    private fun getAllDeviceContacts() {
        if (hasPermission()) {
            // A fresh list is built so that reloading does not duplicate entries.
            val loadedContacts = mutableListOf<DeviceContact>()
            val contentResolver = this.activity!!.getContentResolver()
            val cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                    arrayOf(ContactsContract.Contacts._ID,
                            ContactsContract.Contacts.DISPLAY_NAME),
                    ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1", null, null)!!
            if (cursor.moveToFirst()) {
                do {
                    val deviceContact = DeviceContact()
                    val contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))

                    //name information
                    val mimeTypeNames: Array<String> = arrayOf(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contactId)
                    // Rows are ordered by given name and each row overwrites the previous values,
                    // so when a contact has several name rows the last one is kept.
                    var nameCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?", mimeTypeNames, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)
                    if (nameCursor != null) {
                        while (nameCursor.moveToNext()) {
                            val firstName: String? = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME))
                            val lastName: String? = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME))
                            val displayName: String? = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME))
                            deviceContact.setFirstName(firstName)
                            deviceContact.setLastName(lastName)
                            deviceContact.setDisplayName(displayName)
                        }
                    }
                    nameCursor?.close()

                    //company information
                    var companyMimeTypeName = arrayOf(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, contactId)
                    var companyCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, arrayOf(ContactsContract.CommonDataKinds.Organization.COMPANY),
                            ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?", companyMimeTypeName, null)!!
                    // Only the first organization row is used; a contact with no company keeps
                    // whatever default DeviceContact has.
                    if (companyCursor.moveToFirst()) {
                        val companyName: String? = companyCursor.getString(companyCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY))
                        deviceContact.setCompanyName(companyName)
                    }
                    companyCursor!!.close()

                    //phone numbers
                    val mimeTypes: Array<String> = arrayOf(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, contactId)
                    val phoneCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                            ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?", mimeTypes, null)!!
                    if (phoneCursor.moveToFirst()) {
                        do {
                            var number: String = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                            // The regex removes one "1" only when it is the very first character,
                            // for example "15551234567" becomes "5551234567", and the result is
                            // then passed through sanitizePhoneNumber.
                            number = DeviceContact.sanitizePhoneNumber(number.replace("^1".toRegex(), ""), "")
                            // Only numbers that are exactly ten characters long after cleaning are
                            // kept, so longer international numbers and short codes are dropped.
                            if (number.length == 10) {
                                deviceContact.addPhone(number)
                            }
                        } while (phoneCursor.moveToNext())
                    }
                    phoneCursor!!.close()
                    // A contact with no kept number is never added, even if it has a name.
                    if (deviceContact.getPhoneNumbers().size != 0) {
                        val contactFirstName = SavedCaller.stripOutEmojis(deviceContact.getFirstName())
                        var hasSameName = false
                        // A device contact is hidden when some Ruby contact has the same first
                        // name, after emojis are stripped, and the same set of phone numbers.
                        // Comparing sets ignores order and duplicates.
                        for (ruby_contact in rubyContacts) {
                            if (ruby_contact.FirstName == contactFirstName) {
                                if (ruby_contact.Phones?.toSet() == deviceContact.arrayOfNumbersOnlyPhones().toSet()) {
                                    hasSameName = true
                                    break
                                }
                            }
                        }
                        if (!hasSameName) {
                            loadedContacts.add(deviceContact)
                        }
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
            // Sorts by first name, ignoring case, through NameComparator.
            if (loadedContacts.size > 1) {
                loadedContacts.sortWith(NameComparator())
            }
            deviceContacts = loadedContacts
        }
    }

    /**
     * Loads the device contacts off the UI thread, then reruns the search on the UI thread only if
     * the field already holds text, so that an empty field keeps its blank section.
     */
    private fun getDeviceContactsInBackground() {
        if (hasPermission()) {
            doAsync {
                getAllDeviceContacts()
                uiThread {
                    if (this@ContactSearchFragment.view?.findViewById<EditText>(R.id.searchField)?.text.isNullOrEmpty()) {
                    } else {
                        searchFieldChanged()
                    }
                }
            }
        }
    }
    /**
     * READ_CONTACTS counts as granted only when PermissionOpChecker reports PERMISSION_GRANTED for
     * it.
     */
    private fun hasPermission(): Boolean = PermissionOpChecker.checkSelfPermissionAndOp(this.activity!!, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    /**
     * Logs the event on every call, even when permission is already held. Without permission it
     * asks the activity for READ_CONTACTS under request code 1004; with permission it reloads the
     * device contacts.
     */
    private fun requestDeviceContacts() {
        Analytics.logEvent("Contacts Search", "no_results_search_devicecontacts")

        if (!hasPermission()) {
            ActivityCompat.requestPermissions(this.activity!!,
                    arrayOf(Manifest.permission.READ_CONTACTS),
                    1004)
        } else {
            getDeviceContactsInBackground()
        }
    }

    /**
     * Hides the keyboard first. A non-null id means a Ruby contact row and opens its detail by id;
     * otherwise the row must carry a device contact. The detail fragment is added over this one
     * with addToBackStack, so Back returns here with the search intact.
     */
    override fun onContactClicked(id: Int?, deviceContact: DeviceContact?) {
        val imm = this.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(this.view!!.findViewById<EditText>(R.id.searchField).windowToken, 0)
        if (id != null) {
            Analytics.logEvent("Contacts Search", "select_rubycontact_from_search")

            val contactDetail = RubyContactDetailFragment.Factory.newInstance(id)
            this.fragmentManager!!.beginTransaction().add(R.id.ruby_contacts_activity_content, contactDetail).addToBackStack(null).commit()
        } else {
            Analytics.logEvent("Contacts Search", "select_devicecontact_from_search")

            val contactDetail = RubyContactDetailFragment.Factory.newInstanceForDevice(deviceContact!!, true)
            this.fragmentManager!!.beginTransaction().add(R.id.ruby_contacts_activity_content, contactDetail).addToBackStack(null).commit()
        }
    }

    /**
     * Orders device contacts by lower-cased first name; compareValues places contacts with a null
     * first name before all others.
     */
    internal class NameComparator : Comparator<DeviceContact> {
        override fun compare(o1: DeviceContact, o2: DeviceContact): Int {
            val firstItem = o1.getFirstName()?.toLowerCase()
            val secondItem = o2.getFirstName()?.toLowerCase()
            return compareValues(firstItem, secondItem)
        }
    }

    /**
     * A refresh from the activity follows the same path as the device-contacts button, permission
     * request included.
     */
    override fun onRefresh() {
        requestDeviceContacts()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_localcontact_list, container, false)
    }

    /**
     * Hides the keyboard when the fragment leaves the foreground, since onViewCreated forced it
     * open.
     */
    override fun onPause() {
        super.onPause()

        val imm: InputMethodManager = this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(this.view?.windowToken, 0)
    }

    override fun onResume() {
        super.onResume()

        val activity = this.activity

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard attach to this window again.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The device contacts load once the Ruby contacts are in, so that saved ones are left out.
        doAsync {
            val contacts = repository?.getAllRubyContacts()?.toMutableList() ?: mutableListOf()
            rubyContacts = contacts
            uiThread { getDeviceContactsInBackground() }
        }

        // Starts with only the blank section, which matches what searchFieldChanged shows for an
        // empty term.
        listItems.add(ContactListItem.Factory.createSection(ContactListItem.ContactSection.BLANK))
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        this.adapter = ContactSectionAdapter(listItems)
        this.adapter!!.setActionListener(this)
        recyclerView.adapter = this.adapter
        var activity = activity!!

        (activity as RubyContactsActivity).setRefreshListener(this)

        // Cancel hides the keyboard and pops the back stack to leave the search.
        view.findViewById<Button>(R.id.cancelButton).setOnClickListener {

            val imm = this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)

            fragmentManager?.popBackStack()
        }

        view.findViewById<RubyButton>(R.id.searchDeviceContactsButton).setButtonText("Search Device Contacts")

        view.findViewById<RubyButton>(R.id.searchDeviceContactsButton).setOnClickListener { view ->
            requestDeviceContacts()
        }

        // Every edit rebuilds the whole result list, and only afterTextChanged does any work.
        view.findViewById<EditText>(R.id.searchField).addTextChangedListener( object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                searchFieldChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Focuses the search field and forces the keyboard open so the user can type at once.
        view.findViewById<EditText>(R.id.searchField).requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * Rebuilds listItems from the current term: a Ruby section first, then a device section when
     * permission is held, then shows or hides the no-results panel. An empty term shows only the
     * blank section and returns before any matching.
     */
    fun searchFieldChanged() {
        listItems.clear()
        val searchTerm = this.view?.findViewById<EditText>(R.id.searchField)?.text.toString()

        if (searchTerm.length == 0) {
            listItems.add(ContactListItem.Factory.createSection(ContactListItem.ContactSection.BLANK))
            this.adapter?.notifyDataSetChanged()

            return
        }

        val filteredRubyContacts = mutableListOf<RubyContact>()
        if (searchTerm.length > 0) {
            for (contact in rubyContacts) {
                val lowerCaseName = contact.fullName.toLowerCase()
                val fullName = lowerCaseName.trim()
                // Matching is a case-insensitive substring test against the trimmed term, for
                // example " ann " matches "Joanna Smith".
                if (fullName.contains(searchTerm.toLowerCase().trim())) {
                    filteredRubyContacts.add(contact)
                }
            }
        }

        if (filteredRubyContacts.isNotEmpty()) {
            listItems.clear()
            listItems.add(ContactListItem.Factory.createSection(ContactListItem.ContactSection.RUBY_CONTACTS))

            for (contact in filteredRubyContacts) {
                // The first null sent to the row is the device contact, so a click on this row
                // reaches onContactClicked with the contact's id.
                listItems.add(ContactListItem.Factory.createRow(ContactListItem.ContactSearchRow(R.drawable.ic_ruby_contact, contact.fullName, contact.CompanyName ?: "", contact, null)))
            }
        }

        this.adapter?.notifyDataSetChanged()


        if (hasPermission()) {
            // Reset on each search so that stale device matches don't count in the no-results test
            // below.
            filteredDeviceContacts = mutableListOf()

            if (searchTerm.length > 0) {
                for (contact in deviceContacts) {
                    // First and last name are joined with a space, so a term that spans both
                    // names, such as "ann smi", can still match.
                    val fullName = "${contact.getFirstName()?.toLowerCase()} ${contact.getLastName()?.toLowerCase()}".trim()

                    if (fullName.contains(searchTerm.toLowerCase().trim())) {
                        filteredDeviceContacts.add(contact)
                    }
                }
            }

            if (filteredDeviceContacts.isNotEmpty()) {
                if (listItems.size == 1) {
                    listItems.clear()
                }
                listItems.add(ContactListItem.Factory.createSection(ContactListItem.ContactSection.DEVICE_CONTACTS))


                for (deviceContact in filteredDeviceContacts) {
                    // The title falls back from display name to company name to an empty string,
                    // and no Ruby contact is passed, so a click on this row uses the device
                    // contact.
                    listItems.add(ContactListItem.Factory.createRow(ContactListItem.ContactSearchRow(R.drawable.ic_contacts_phone_icon, deviceContact.getDisplayName() ?: deviceContact.getCompanyName() ?: "", deviceContact.getCompanyName() ?: "", null, deviceContact)))
                }
            }
        }

        // With no matches and no permission, the panel offers the device-contacts button and its
        // hint. With no matches and permission already held, the button and hint are hidden
        // because searching the device again would find nothing new. Any match hides the panel.
        if (searchTerm.length > 0 && filteredRubyContacts.size == 0 && filteredDeviceContacts.size == 0 && !hasPermission()) {
            Analytics.logEvent("Contacts Search", "no_results_without_devicecontact_permissions")

            this.view?.findViewById<LinearLayout>(R.id.noResultsLayout)?.visibility = View.VISIBLE
            this.view?.findViewById<TextView>(R.id.noResultsText)?.text = "Sorry, we couldn't find any contacts matching your search \"" + searchTerm + "\""
            this.view?.findViewById<RubyButton>(R.id.searchDeviceContactsButton)?.visibility = View.VISIBLE
            this.view?.findViewById<TextView>(R.id.deviceContactsHint)?.visibility = View.VISIBLE
        } else if (searchTerm.length > 0 && filteredRubyContacts.size == 0 && filteredDeviceContacts.size == 0 && hasPermission()) {
            Analytics.logEvent("Contacts Search", "no_results_with_devicecontact_permissions")

            this.view?.findViewById<LinearLayout>(R.id.noResultsLayout)?.visibility = View.VISIBLE
            this.view?.findViewById<TextView>(R.id.noResultsText)?.text = "Sorry, we couldn't find any contacts matching your search \"" + searchTerm + "\""
            this.view?.findViewById<RubyButton>(R.id.searchDeviceContactsButton)?.visibility = View.GONE
            this.view?.findViewById<TextView>(R.id.deviceContactsHint)?.visibility = View.GONE
        } else {
            this.view?.findViewById<LinearLayout>(R.id.noResultsLayout)?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
