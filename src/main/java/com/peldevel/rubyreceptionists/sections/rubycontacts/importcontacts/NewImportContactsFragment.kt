/*
 * Lists the device's contacts that have a usable phone number and are not already saved as Ruby
 * contacts, and lets the user search them, tick some and import them to the server. onViewCreated
 * first fetches the saved Ruby contacts in the background and only then starts
 * loadDeviceContactsInBackground, so the duplicate check has its data. Loading fills allContacts
 * with the full sorted list and contacts with the rows on screen, and searchFieldChanged rebuilds
 * contacts from allContacts on every keystroke. Ticks from the adapter callbacks and the
 * select-all box collect in selectedContacts. Import asks for confirmation, then sends one save
 * request per ticked contact and leaves the screen once every save has succeeded.
 */
package com.peldevel.rubyreceptionists.sections.rubycontacts.importcontacts

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import analytics.Analytics
import app.api.ApiClient2
import app.ui.contacts.ContactsAdapter
import app.ui.contacts.DeviceContact

import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.SavedCaller
import com.peldevel.rubyreceptionists.models.models.responsemodels.RubyContact
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.peldevel.rubyreceptionists.sections.rubycontacts.RubyContactDetailFragment

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

class NewImportContactsFragment : Fragment(), ActivityCompat.OnRequestPermissionsResultCallback, ContactsAdapter.ContactListener {
  /**
   * The list handed to ContactsAdapter. Loading and search change it in place rather than
   * replacing it, then notify the adapter.
   */
  private val contacts = ArrayList<DeviceContact>()
  /**
   * Ticked contacts, from onContactChecked and select-all. It can hold contacts that the current
   * search hides, and its size is the number of saves an import waits for.
   */
  private val selectedContacts = ArrayList<DeviceContact>()
  /**
   * Every contact that passed the loading filters, in sorted order. Search always filters from
   * this list, never from contacts.
   */
  private val allContacts = ArrayList<DeviceContact>()
  private var adapter: ContactsAdapter? = null
  /**
   * Successful saves in the current import, reset at its start and compared with
   * selectedContacts.size.
   */
  private var importedCount: Int = 0


  /**
   * Saved Ruby contacts used to skip device contacts that already exist. It stays empty until the
   * background fetch returns.
   */
  private var rubyContacts: List<RubyContact> = emptyList()


  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_import_contacts, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val rubyContactsRepository = RubyApplication.application?.rubyContactsRepository

    // Fills rubyContacts off the main thread, then loads the device contacts, which reads it to
    // leave out contacts that are already saved.
    doAsync { rubyContacts = rubyContactsRepository?.getAllRubyContacts() ?: emptyList()
      uiThread { loadDeviceContactsInBackground() } }

    val rv = requireView().findViewById<RecyclerView>(R.id.recyclerView)
    rv.layoutManager = LinearLayoutManager(activity)

    adapter = ContactsAdapter(contacts)
    adapter?.setListener(this)
    rv.adapter = adapter

    // 전체 선택을 위한 버튼과 클리어를 위한 버튼.
    // 선택된 전부를 전체 선택 & 클리어 해주기 위해 contacts을 사용
    (requireView().findViewById<CheckBox>(R.id.selectAllCheckbox)).setOnClickListener {
      (requireView().findViewById<CheckBox>(R.id.selectAllCheckbox)).isSelected =
          !(requireView().findViewById<CheckBox>(R.id.selectAllCheckbox)).isSelected

      // The flag toggled is the view's isSelected state, not its checked state. Each visible
      // contact's own flag is set to match it.
      contacts.map {
        it.setSelected((requireView().findViewById<CheckBox>(R.id.selectAllCheckbox)).isSelected)
      }

      // Select-all adds only the contacts shown under the current search that are not ticked
      // already, while clearing drops every selection, including hidden ones.
      if ((requireView().findViewById<CheckBox>(R.id.selectAllCheckbox)).isSelected) {
        // With 5 contacts shown and 2 of them already ticked, filterNot adds only the other 3, so
        // no contact is listed twice.
        selectedContacts.addAll(contacts.filterNot { selectedContacts.contains(it) })
      } else {
        // Flags are cleared on all contacts, not just the visible ones, so hidden contacts do not
        // come back ticked when the search is emptied.
        allContacts.forEach { it.setSelected(false) }
        selectedContacts.clear()
      }

      adapter?.notifyDataSetChanged()
    }

    requireView().findViewById<ImageButton>(R.id.backButton).setOnClickListener {
      // Back closes the whole host activity rather than popping this fragment.
      activity!!.finish()
    }

    // 검색을 위한 버튼을 클릭시, 다음과 같은 설정을 해준다.
    (requireView().findViewById<ImageButton>(R.id.searchButton)).setOnClickListener {
      (requireView().findViewById<ImageButton>(R.id.searchButton)).visibility = View.GONE
      (requireView().findViewById<LinearLayout>(R.id.searchView)).visibility = View.VISIBLE
      // The search button hides itself, and the search field takes its place with the cursor and
      // keyboard shown.
      showCursorAndKeyboard(true)
    }

    // import 하기 위한 버튼
    val importButton = requireView().findViewById<RubyButton>(R.id.importButton)
    importButton.setButtonText("Import")
    importButton.setOnClickListener {
      // The pressed state is reset and the button stays enabled, so it can be tapped again after
      // the dialog or error.
      importButton.isPressed = false
      importButton.setButtonEnabled(true)

      // With nothing ticked, an error modal is shown instead of the confirmation dialog.
      if (!selectedContacts.isEmpty()) {
        val dialog: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(activity)
        dialog.setTitle(R.string.import_contacts_title)
        dialog.setMessage(R.string.contacts_import_alert_text)
        // Only "yes" starts the import; "no" just dismisses the dialog.
        dialog.setPositiveButton(R.string.yes, DialogInterface.OnClickListener {
          dialogInterface, i ->
          importSelectedContacts()
        })
        dialog.setNegativeButton(R.string.no, DialogInterface.OnClickListener {
          dialogInterface, i ->
          dialogInterface.dismiss()
        })
        dialog.show()
      } else {
        val fragment = RubyErrorModal.newInstance("Please select a contact to import.")
        fragment.show(fragmentManager!!, null)
      }
    }

    (requireView().findViewById<EditText>(R.id.searchEditText)).addTextChangedListener(object : TextWatcher {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The list is refiltered on every text change.
        searchFieldChanged()
      }

      override fun afterTextChanged(s: Editable?) {}

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    })
  }

  /**
   * Shows progress and reads the device contacts on a background thread. Back on the UI thread it
   * refreshes the adapter, shows either the empty layout or the list, and hides progress.
   */
  private fun loadDeviceContactsInBackground() {
    RubyApplication.showProgress(activity)

    doAsync {
      loadDeviceContacts()

      uiThread {
        adapter?.notifyDataSetChanged()
        setLayoutsVisible(contacts.isEmpty())
        RubyApplication.hideProgress(activity)
      }
    }
  }

  /**
   * For each contact flagged as having a phone number, this reads its structured name, first
   * company and phone numbers. It keeps the contact only if at least one ten-digit number remains,
   * its emoji-stripped first name is not empty, and no saved Ruby contact matches it.
   */
  private fun loadDeviceContacts() {
    contacts.clear()

    val cr = activity!!.contentResolver
    val cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME),
        ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1", null, null)

    if (cursor!!.moveToFirst()) {
      do {
        val deviceContact = DeviceContact()

        val contactId = cursor.getString(cursor.getColumnIndex(
            ContactsContract.Contacts._ID))

        val nameSelectionArgs = arrayOf(
            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contactId)

        // Each matching name row overwrites the previous one, so when there are several the last
        // row in given-name order wins.
        var nameCursor = cr.query(
            ContactsContract.Data.CONTENT_URI, null,
            ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + " = ?"
                + " AND "
                + ContactsContract.CommonDataKinds.Organization.CONTACT_ID + " = ?",
            nameSelectionArgs, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME
        )
        if (nameCursor != null) {
          while (nameCursor.moveToNext()) {
            val firstName = nameCursor.getString(nameCursor.getColumnIndex(
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME))
            val lastName = nameCursor.getString(nameCursor.getColumnIndex(
                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME))
            val name = nameCursor.getString(nameCursor.getColumnIndex(
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME))

            deviceContact.setFirstName(firstName)
            deviceContact.setLastName(lastName)
            deviceContact.setDisplayName(name)
          }
        }
        nameCursor?.close()

        val companySelectionArgs = arrayOf(
            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, contactId)

        val companyCursor = cr.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Organization.COMPANY),
            ContactsContract.CommonDataKinds.Organization.MIMETYPE + " = ?"
                + " AND "
                + ContactsContract.CommonDataKinds.Organization.CONTACT_ID + " = ?",
            companySelectionArgs, null
        )

        // Only the first organization row is read; the company stays unset when the contact has
        // none.
        if (companyCursor!!.moveToFirst()) {
          val company = companyCursor.getString(companyCursor.getColumnIndex(
              ContactsContract.CommonDataKinds.Organization.COMPANY))
          deviceContact.setCompanyName(company)
        }
        companyCursor.close()

        val phoneSelectionArgs = arrayOf(
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, contactId)

        val phoneCursor = cr.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
            ContactsContract.CommonDataKinds.Phone.MIMETYPE + " = ?"
                + " AND "
                + ContactsContract.CommonDataKinds.Organization.CONTACT_ID + " = ?",
            phoneSelectionArgs, null
        )

        if (phoneCursor!!.moveToFirst()) {
          do {
            val phone = phoneCursor.getString(phoneCursor.getColumnIndex(
                ContactsContract.CommonDataKinds.Phone.NUMBER))

            // drop a leading 1, then keep only ten-digit numbers
            val strippedPhone = DeviceContact.sanitizePhoneNumber(Regex("^1").replace(phone, ""), "")
            // Numbers that are not exactly ten characters after sanitizing are dropped. A contact
            // whose numbers all fail ends up with no phones and is skipped below.
            if (strippedPhone.length == 10) {
              deviceContact.addPhone(strippedPhone)
            }
          } while (phoneCursor.moveToNext())
        }
        phoneCursor.close()

        if (deviceContact.phones.size != 0) {
          // A device contact counts as already saved when a Ruby contact has the same
          // emoji-stripped first name and the same set of numbers; toSet ignores order and
          // repeats.
          val strippedExistingContactName = SavedCaller.stripOutEmojis(deviceContact.firstName)
          // contacts already saved as Ruby contacts are not offered again
          val contactExistsInRubyContacts = rubyContacts.any {
            (it.FirstName == strippedExistingContactName) &&
                (it.Phones?.toSet() == deviceContact.arrayOfNumbersOnlyPhones().toSet())
          }

          if (!contactExistsInRubyContacts) {
            // Contacts whose stripped first name is null or empty are left out, even if they have
            // phones.
            val isSelectedFalse = (strippedExistingContactName == null || strippedExistingContactName.isEmpty())
            if (!isSelectedFalse && !deviceContact.phones.isEmpty()) {
              contacts.add(deviceContact)
            }
          }
        }
      } while (cursor.moveToNext())
    }

    cursor.close()

    // Contacts are sorted case-insensitively by first name before being copied into allContacts
    // for search.
    if (contacts.size > 1) {
      contacts.sortWith(ContactNameComparator())
    }

    allContacts.addAll(contacts)
  }

  /**
   * Starts one save per ticked contact without waiting between them. importedCount is reset first
   * so completion is counted for this run only.
   */
  private fun importSelectedContacts() {
    importedCount = 0
    RubyApplication.showProgress(activity)

    Analytics.logEvent(
        "Ruby Contact Import", "Import")

    for (contact in selectedContacts) {
      val savedCaller = SavedCaller()
      savedCaller.setCompanyName(contact.companyName)
      savedCaller.setPhones(contact.arrayOfNumbersOnlyPhones())
      savedCaller.setFirstName(contact.firstName)
      savedCaller.setLastName(contact.lastName)
      saveContact(savedCaller)
    }
  }

  /**
   * Each successful response adds one to importedCount. If any save fails, the count cannot reach
   * the selection size, so the screen stays open behind the error modal.
   */
  private fun saveContact(savedCaller: SavedCaller) {
    val apiClient = ApiClient2.getInstance()!!

    apiClient.saveCaller(object : Callback<RubyApiResponse> {
      override fun onResponse(response: Response<RubyApiResponse>?, retrofit: Retrofit?) {
        if (response != null && response.isSuccess) {
          importedCount += 1

          // With 3 contacts ticked, the third success makes 3 == 3, which hides progress, shows
          // the toast and pops this fragment.
          if (importedCount == selectedContacts.size) {
            RubyApplication.hideProgress(activity)
            Toast.makeText(activity, "Success", Toast.LENGTH_SHORT).show()

            fragmentManager?.popBackStack()
          }
        } else {
          // The error modal appears for every unsuccessful response.
          RubyApplication.hideProgress(activity)
          val message =
              "Something went wrong and we were unable to save your contact. Please try again."
          val fragment = RubyErrorModal.newInstance(message)
          fragmentManager?.let { fragment.show(it, null) }
        }
      }

      override fun onFailure(t: Throwable?) {
        RubyApplication.hideProgress(activity)
        val message =
            "Something went wrong and we were unable to save your contact. Please try again."
        val fragment = RubyErrorModal.newInstance(message)
        fragmentManager?.let { fragment.show(it, null) }
      }
    }, savedCaller)
  }

  /**
   * An empty query restores the full list. Otherwise it keeps contacts whose first name, last name
   * or company contains the text, ignoring case; for example "an" keeps a contact named "Dana".
   */
  private fun searchFieldChanged() {
    val searchText = (requireView().findViewById<EditText>(R.id.searchEditText)).text.toString()

    if (searchText.isEmpty()) {
      contacts.clear()
      contacts.addAll(allContacts)
      adapter?.notifyDataSetChanged()
    } else {
      val tempContacts = ArrayList<DeviceContact>()
      (0 until allContacts.size).map {
        val contact = allContacts[it]

        val firstName = contact.firstName ?: ""
        val lastName = contact.lastName ?: ""
        val company = contact.companyName

        // && binds tighter than ||, so the company test only runs when company is not null.
        if (firstName.contains(searchText, true) ||
            lastName.contains(searchText, true) ||
            company != null && company.contains(searchText, true)
        ) {
          tempContacts.add(contact)
        }
      }

      contacts.clear()
      contacts.addAll(tempContacts)

      adapter?.notifyDataSetChanged()
    }
  }

  /**
   * true shows the no-contacts layout and hides the list; false does the reverse. Missing views
   * are skipped through the safe calls.
   */
  private fun setLayoutsVisible(isEmpty: Boolean) {
    (view?.findViewById<LinearLayout>(R.id.noContactsLayout))?.visibility = if (isEmpty) View.VISIBLE else View.GONE
    (view?.findViewById<LinearLayout>(R.id.contactsLayout))?.visibility = if (isEmpty) View.GONE else View.VISIBLE
  }

  /**
   * true shows the cursor and asks the input method to show the keyboard for the search field;
   * false hides the cursor and closes the keyboard using the field's window token.
   */
  private fun showCursorAndKeyboard(show: Boolean) {
    if (show) {
      (requireView().findViewById<EditText>(R.id.searchEditText)).isCursorVisible = true
      val imm: InputMethodManager? = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
      imm?.showSoftInput((requireView().findViewById<EditText>(R.id.searchEditText)), 0)
    } else {
      (requireView().findViewById<EditText>(R.id.searchEditText)).isCursorVisible = false
      val imm: InputMethodManager? = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
      imm?.hideSoftInputFromWindow((requireView().findViewById<EditText>(R.id.searchEditText)).windowToken, 0)
    }
  }

  /**
   * Adapter callback for a tick change; unticking removes the contact by equality.
   */
  override fun onContactChecked(contact: DeviceContact, checked: Boolean) {
    if (checked) {
      selectedContacts.add(contact)
    } else {
      selectedContacts.remove(contact)
    }
  }

  override fun onContactClicked(contact: DeviceContact) {
    // The keyboard is hidden before the detail screen opens over this list.
    showCursorAndKeyboard(false)

    // The detail fragment is added on top and put on the back stack, so back returns to this list
    // with its state.
    val fragment = RubyContactDetailFragment.newInstanceForDevice(contact, false)
    fragmentManager?.beginTransaction()
        ?.add(R.id.ruby_contacts_activity_content, fragment, "import_callers_details")
        ?.addToBackStack(null)
        ?.commit()
  }

  companion object {
    /**
     * Returns a new fragment with no arguments.
     */
    fun createInstance(): NewImportContactsFragment {
      return NewImportContactsFragment()
    }
  }
}

/**
 * Orders contacts by lowercased first name, so "alice" sorts before "Bob".
 */
private class ContactNameComparator : Comparator<DeviceContact> {
  override fun compare(contactA: DeviceContact, contactB: DeviceContact): Int {
    val nameA = contactA.firstName.toLowerCase()
    val nameB = contactB.firstName.toLowerCase()

    return compareValues(nameA, nameB)
  }
}
