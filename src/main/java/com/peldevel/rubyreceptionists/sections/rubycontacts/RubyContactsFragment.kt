/*
 * Shows the locally cached contact list, keeps it in step with the server, and lets the user open,
 * add, search, import, select and delete contacts. When the view is created, contacts and blocked
 * caller digits are read from local repositories on a background thread, and the adapter is then
 * attached on the UI thread. Each resume or swipe refresh pulls changed contacts from the server
 * in pages of 100 and writes each page to the repository. Once the pages run out, the whole local
 * set is reloaded into the shared contacts list, and the sync time is saved to preferences. Row
 * selection, the select-all checkbox and the delete header all read and write the isSelected flag
 * on the same list.
 */
package com.peldevel.rubyreceptionists.sections.rubycontacts

import org.joda.time.DateTime
import app.contacts.ContactsAdapter
import analytics.Analytics
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiClient2
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.RubyContactsActivity
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.SavedCaller
import com.peldevel.rubyreceptionists.models.models.requestmodels.RubyContactRequest
import com.peldevel.rubyreceptionists.models.models.responsemodels.RubyContact
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.peldevel.rubyreceptionists.sections.rubycontacts.importcontacts.NewImportContactsFragment
import com.google.gson.GsonBuilder
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import app.permission.PermissionOpChecker
import phone.PhoneNumbers
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit
import java.util.Date

class RubyContactsFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, RubyContactsActivity.PermissionCallback, ContactsAdapter.ContactSelectionListener {

    /**
     * Created on the UI thread once the local load in onViewCreated finishes, so
     * adapter?.notifyDataSetChanged calls made before that do nothing.
     */
    private var adapter: ContactsAdapter? = null
    /**
     * Set in the same UI callback as the adapter. Until then, sync callbacks skip their
     * refresh-spinner updates through the safe calls.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null

    /**
     * In-memory list shared by the adapter, sync, selection and deletion. loadContactsPage refills
     * this same list in place with clear and add rather than reassigning it.
     */
    private var contacts: MutableList<RubyContact> = mutableListOf()

    /**
     * Loaded once in onViewCreated. While it is still null, a finished sync skips marking blocked
     * contacts.
     */
    private var blockedDigits:List<String?>? =null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes, so the fields above survive
        // an activity re-creation.
        retainInstance = true

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        (activity as RubyContactsActivity).setPermissionListener(this)

        return inflater.inflate(R.layout.fragment_saved_callers, container, false)

    }

    override fun onResume() {
        super.onResume()
        Analytics.logScreen("Saved Caller List")
        // Runs a server sync on every resume, not only the first time the list is shown.
        syncContacts()
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // The delete header starts hidden; showDeleteHeader and hideDeleteHeader toggle it after
        // that.
        view?.findViewById<LinearLayout>(R.id.deleteHeader)?.setVisibility(View.GONE)

        val repo = RubyApplication.application?.rubyContactsRepository

        // Repository reads happen off the main thread, and all view work waits for the uiThread
        // block. The click listeners below are attached right away, before the adapter exists.
        doAsync {
            contacts = repo?.getAllRubyContacts()?.toMutableList() ?: mutableListOf()
            blockedDigits = RubyApplication.application?.blockedCallerRepository?.getAllBlockedCallerDigits()

            uiThread {

                view?.findViewById<RecyclerView>(R.id.callers_list)?.setLayoutManager(LinearLayoutManager(activity))

                adapter = ContactsAdapter(contacts)
                adapter?.setSelectionListener(this@RubyContactsFragment)
                view?.findViewById<RecyclerView>(R.id.callers_list)?.setAdapter(adapter)

                // Only turns the empty-state view on here. Hiding it again is left to the end of a
                // sync.
                if (contacts.isEmpty()) {
                    view?.findViewById<LinearLayout>(R.id.caller_list_empty)?.setVisibility(View.VISIBLE)
                }

                swipeRefreshLayout = v.findViewById(R.id.saved_callers_swipe_layout) as SwipeRefreshLayout
                refreshListener = this@RubyContactsFragment
                swipeRefreshLayout!!.setOnRefreshListener(refreshListener)
            }
        }



        val showSearchButton = view?.findViewById<ImageButton>(R.id.caller_search_button)
        showSearchButton?.setOnClickListener {
            openContactSearch()
        }
        val addCallerButton = view?.findViewById<ImageButton>(R.id.add_saved_caller_button)
        addCallerButton?.setOnClickListener { openAddContact() }

        val importCallersButton = view?.findViewById<ImageButton>(R.id.import_callers_button)
        importCallersButton?.setOnClickListener { requestContactsPermission() }

        val selectAllButton = view?.findViewById<CheckBox>(R.id.selectAllButton)
        selectAllButton?.setOnClickListener { selectAllRows() }

        val deleteSelected = view?.findViewById<ImageButton>(R.id.delete_selected)
        deleteSelected?.setOnClickListener { deleteSelectedContacts() }

        val deleteCancel = view?.findViewById<TextView>(R.id.delete_cancel)
        deleteCancel?.setOnClickListener { hideDeleteHeader() }

        val importContactsButton = view?.findViewById<RubyButton>(R.id.import_contacts_button)
        importContactsButton?.setButtonText("Import Contacts")

        importContactsButton?.setOnClickListener { requestContactsPermission() }


        val backButton = view?.findViewById<ImageButton>(R.id.caller_list_back_button)
        backButton?.setOnClickListener { activity!!.finish() }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Swipe-to-refresh runs the same incremental sync as onResume.
     */
    override fun onRefresh() {
        syncContacts()
    }

    override fun onPermissionGranted() {
        openImportContacts()
    }

    override fun onContactSelected(savedCaller: RubyContact) {
        if (savedCaller.isSelected) {
            showDeleteHeader()
        }
        view?.findViewById<CheckBox>(R.id.selectAllButton)?.setChecked(false)

        updateSelectionLabel()

        if (!savedCaller.isSelected) {
            // Close the delete header once nothing is selected any more
            if (contacts.find { c -> c.isSelected == true } == null) {
                hideDeleteHeader()
            }
        }

    }

    override fun onContactOpened(savedCaller: RubyContact) {
        // Uses add rather than replace, so the list fragment stays in place under the detail view,
        // and popping the back stack shows it again.
        val fragment = RubyContactDetailFragment.newInstance(savedCaller.ID)
        fragmentManager!!.beginTransaction().add(R.id.ruby_contacts_activity_content, fragment).addToBackStack(null).commit()
    }

    private fun syncContacts() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext)
        // A stored 0 means no sync has completed, so lastModifyDate stays null and the request
        // carries no modification filter.
        val lastModifyLong = sharedPreferences.getLong("ContactsLastModifyTime", 0L);
        var lastModifyDate: Date? = null;

        if(lastModifyLong != 0L){

        var onSecondOlder = DateTime(lastModifyLong)
        // Moves the filter back one second. For example, a stored 1,700,000,000,500 ms gives
        // 1,699,999,999,500 ms, so the request window overlaps the end of the previous sync.
        onSecondOlder = onSecondOlder.minusSeconds(1)

          lastModifyDate = onSecondOlder.toDate()
        }

        loadContactsPage(0, lastModifyDate)
    }

    /**
     * Requests up to 100 contacts starting at skip, using the same lastModifyDate for every page.
     * For example, 250 changed contacts give pages at skip 0, 100 and 200 returning 100, 100 and
     * 50, and the third page ends the loop. With exactly 200, a third request returns 0 and ends
     * it.
     */
    private fun loadContactsPage(skip:Int, lastModifyDate:Date?){
        var contactsRequest = RubyContactRequest(100, skip, null, null, null, lastModifyDate)
        val apiClient = ApiClient2.getInstance()
        apiClient?.fetchSavedCallerList(object : Callback<RubyApiResponse> {
            override fun onFailure(t: Throwable?) {
                // Pages already written to the repository stay there, and the sync timestamp is
                // not updated, so the next sync asks again from the old time.
                RubyApplication.showNetworkError(activity)
                swipeRefreshLayout?.isRefreshing = false
            }

            override fun onResponse(response: Response<RubyApiResponse>?, retrofit: Retrofit?) {
                if (response == null || !response.isSuccess() || response.body() == null) {
                    RubyApplication.showNetworkError(activity)
                    swipeRefreshLayout?.isRefreshing = false
                    return
                }

                val responseString = response?.body()?.data;
                var gson = GsonBuilder().create()
                // Gson returns null for null data, so contactArray may be null and then yields
                // an empty page.
                var contactArray = gson.fromJson<Array<RubyContact>>(responseString, Array<RubyContact>::class.java)

                val incomingContacts = mutableListOf<RubyContact>()

                contactArray?.forEach { c -> incomingContacts.add(c) }

                val repo = RubyApplication.application?.rubyContactsRepository

                doAsync {
                    // Each page is saved before the next page is requested, because the next call
                    // is made only from this block's uiThread callback.
                    incomingContacts.forEach { c -> repo?.addRubyContact(c) }
                    uiThread {
                        // A full page means more contacts may be waiting on the server
                        if(incomingContacts.size == 100){loadContactsPage(skip+100, lastModifyDate)}else{

                        // After the last page, the full local set is read back, so the list shows
                        // cached contacts merged with everything just received.
                        doAsync {
                            val contactEntries = repo?.getAllRubyContacts()

                            uiThread {
                                contacts.clear()
                                contactEntries?.forEach { c -> contacts.add(c) }

                                if (contacts.isEmpty()) {
                                    view?.findViewById<LinearLayout>(R.id.caller_list_empty)?.setVisibility(View.VISIBLE)
                                } else {
                                    view?.findViewById<LinearLayout>(R.id.caller_list_empty)?.setVisibility(View.GONE)
                                }

                                // Sets isBlocked to true when the digits of any phone on a contact
                                // appear in blockedDigits. This pass never sets it back to false.
                                if (blockedDigits != null) {
                                    contacts.forEach { c ->
                                        if (c.Phones != null) {
                                            for (phone in c.Phones!!) {
                                                if (blockedDigits!!.contains(PhoneNumbers.toDigits(phone))) {
                                                    c.isBlocked = true
                                                }
                                            }
                                        }
                                    }
                                }
                                adapter?.notifyDataSetChanged()

                                swipeRefreshLayout?.isRefreshing = false

                                //Save Last Update date to prefs
                                val prefApp = RubyApplication.application?.applicationContext
                                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(prefApp)
                                val editor = sharedPreferences.edit()
                                // The time is taken only after the last page has been stored, and
                                // it is saved as epoch milliseconds for syncContacts to read next
                                // time.
                                val utc = DateTime.now()
                                editor.putLong("ContactsLastModifyTime", utc.millis);
                                editor.apply();
                            }

                            }
                        }
                    }
                }


            }

        }, contactsRequest)
    }

    private fun openAddContact() {
        Analytics.logEvent("Ruby Contacts", "Add Caller")

        val fragment = AddRubyContactFragment.newInstance()
        // Replaces the list fragment and adds the transaction to the back stack, so Back returns
        // to the list, which resumes and syncs again.
        fragmentManager!!.beginTransaction().replace(R.id.ruby_contacts_activity_content, fragment, "add_caller").addToBackStack(null).commit();
    }

    private fun openContactSearch() {
        Analytics.logEvent("Ruby Contacts", "type_in_contacts_search")

        val fragment = ContactSearchFragment.create()
        fragmentManager!!.beginTransaction().replace(R.id.ruby_contacts_activity_content, fragment, "contact_search").addToBackStack(null).commit();
    }

    private fun openImportContacts() {
        Analytics.logEvent("Ruby Contacts","Import")

        val fragment = NewImportContactsFragment.createInstance()
        fragmentManager!!.beginTransaction().replace(R.id.ruby_contacts_activity_content, fragment, "import_callers").addToBackStack(null).commit();
    }

    private fun requestContactsPermission() {

        // Before Android M, permissions are granted at install, so the import screen opens without
        // a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionOpChecker.checkSelfPermissionAndOp(activity!!, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // When the permission is not yet granted, import is not opened here;
                // onPermissionGranted opens it.
                ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.READ_CONTACTS), 1003)
            } else {
                openImportContacts()
            }
        } else {
            openImportContacts()
        }

    }

    private fun showDeleteHeader() {
        // Plays the slide-down animation only when the header goes from hidden to shown, so later
        // selections do not replay it.
        if (view!!.findViewById<LinearLayout>(R.id.deleteHeader).getVisibility() == View.GONE) {
            val slideDown = AnimationUtils.loadAnimation(activity!!.applicationContext, R.anim.slide_down_animation)
            view!!.findViewById<LinearLayout>(R.id.deleteHeader).startAnimation(slideDown)
        }

        view!!.findViewById<LinearLayout>(R.id.deleteHeader).setVisibility(View.VISIBLE)
    }

    private fun hideDeleteHeader() {
        // Plays the slide-up animation even when the header is already hidden.
        val slideUp = AnimationUtils.loadAnimation(activity!!.applicationContext, R.anim.slide_up_animation)
        view!!.findViewById<LinearLayout>(R.id.deleteHeader).startAnimation(slideUp)

        view?.findViewById<LinearLayout>(R.id.deleteHeader)?.setVisibility(View.GONE)

        view?.findViewById<CheckBox>(R.id.selectAllButton)?.setChecked(false)

        // The checkbox was just unchecked, so this clears isSelected on every contact.
        contacts.forEach { c -> c.isSelected = view!!.findViewById<CheckBox>(R.id.selectAllButton).isChecked }
        adapter?.notifyDataSetChanged()

    }



    private fun deleteSelectedContacts() {
        // Each selected contact gets its own server call. Removal from the list happens later in
        // that call's callback, so the list is not changed while this loop runs.
        contacts.forEach {
            c ->
            if (c.isSelected == true) {
                deleteContact(c)
            }
        }

        if (view?.findViewById<CheckBox>(R.id.selectAllButton)?.isChecked == true) {
            view?.findViewById<CheckBox>(R.id.selectAllButton)?.setChecked(false)
        }

        // Clears every selection at once, including contacts whose delete calls are still pending.
        hideDeleteHeader()
    }

    private fun deleteContact(contact: RubyContact) {
        // The delete request carries only the contact's ID.
        val caller = SavedCaller()
        caller.id = contact.ID

        val apiClient = ApiClient2.getInstance()
        apiClient!!.deleteSavedCaller(object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>, retrofit: Retrofit) {
                // A response that is not successful is dropped without any message, and the
                // contact stays in the list.
                if (response.isSuccess()) {

                    val repo = RubyApplication.application?.rubyContactsRepository
                    doAsync {
                        // Removes the contact from the local repository before the in-memory list,
                        // on a background thread.
                        repo?.removeRubyContact(contact.ID)


                        uiThread {
                            contacts.remove(contact)
                            adapter?.notifyDataSetChanged()

                            // Shows the empty state once the last contact has been deleted.
                            if(contacts.size == 0){
                                view?.findViewById<LinearLayout>(R.id.caller_list_empty)?.setVisibility(View.VISIBLE)
                            }
                        }
                    }

                }
            }

            override fun onFailure(t: Throwable) {
                // Failed deletions are ignored; the contact stays in the list
            }

        }, caller);
    }

    private fun selectAllRows() {
        Analytics.logEvent("Ruby Contacts","select_all_rubycontacts")

        // A CheckBox toggles its checked state before the click listener runs, so this copies the
        // new state to every contact. When unchecked, updateSelectionLabel counts 0 and hides the
        // header.
        contacts.forEach { c -> c.isSelected = view!!.findViewById<CheckBox>(R.id.selectAllButton).isChecked }
        if (view!!.findViewById<CheckBox>(R.id.selectAllButton).isChecked) {
            showDeleteHeader()
        }
        updateSelectionLabel()
        adapter?.notifyDataSetChanged()
    }

    private fun updateSelectionLabel() {
        // Counts only flags that are exactly true. For example, three selected rows give the label
        // "3 contacts selected".
        val count = contacts.count { c -> c.isSelected == true }
        view!!.findViewById<TextView>(R.id.contactsSelectedLabel).setText("" + count + " contacts selected")

        // With nothing selected the header is hidden, using the slide-up animation only if it was
        // visible.
        if (count == 0) {
            if (view!!.findViewById<LinearLayout>(R.id.deleteHeader).getVisibility() == View.VISIBLE) {
                val slideUp = AnimationUtils.loadAnimation(activity!!.applicationContext, R.anim.slide_up_animation)
                view!!.findViewById<LinearLayout>(R.id.deleteHeader).startAnimation(slideUp)
            }
            view!!.findViewById<LinearLayout>(R.id.deleteHeader).setVisibility(View.GONE)
        }
    }

    companion object
}
