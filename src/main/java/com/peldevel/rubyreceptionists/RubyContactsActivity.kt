/*
 * Hosts the contacts list and the dialpad (spoofing) screens in one content container, switched by
 * a bottom navigation bar, and picks which dialpad state to show from the user's spoofing lines
 * and status. Permission results are routed by request code to listeners that fragments register
 * through the setters, or to SpoofingCallManager. Each onResume restarts a paged download of the
 * saved caller list. Each page is parsed from JSON and written to the contacts repository in the
 * background, and the current time is stored once a short final page arrives.
 */
package com.peldevel.rubyreceptionists

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiClient2
import com.peldevel.rubyreceptionists.customcontrols.ContactsBottomNavigation
import com.peldevel.rubyreceptionists.models.models.requestmodels.RubyContactRequest
import com.peldevel.rubyreceptionists.models.models.responsemodels.RubyContact
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.peldevel.rubyreceptionists.sections.rubycontacts.RubyContactsFragment
import com.peldevel.rubyreceptionists.sections.rubycontacts.SpoofingStatesOverlay
import com.google.gson.GsonBuilder
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.joda.time.DateTime
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit
import spoofing.SpoofingCallManager
import analytics.Analytics

class RubyContactsActivity : AppCompatActivity() {
    /**
     * Invoked from onRequestPermissionsResult when request code 1003 is granted.
     */
    interface PermissionCallback {
        fun onPermissionGranted()
    }

    /**
     * Invoked from onRequestPermissionsResult when request code 1004 is granted.
     */
    interface RefreshListener {
        fun onRefresh()
    }

    /**
     * Notified after request code 1001 finishes, whether the permission was granted or denied.
     */
    interface SetupListener {
        fun onPermissionResult()
    }

    interface ContactsCallback {
        fun callPendingNumber()
    }

    private var bottomNavigation: ContactsBottomNavigation? = null
    private var refreshListener: RefreshListener? = null
    private var permissionListener: PermissionCallback? = null
    private var setupListener: SetupListener? = null
    /**
     * Read from the "TextPage" extra in onCreate and passed into every SpoofingStatesOverlay this
     * activity creates.
     */
    private var showTextPage = false

    /**
     * Marks the contacts tab as selected, then replaces whatever occupies the content container
     * with a new RubyContactsFragment tagged "RUBYCONTACTS".
     */
    private fun showContactsFragment() {
        Analytics.logEvent("navigation", "contacts")
        bottomNavigation?.setSelectedView(ContactsBottomNavigation.ContactsTab.CONTACTS)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        val fragment = RubyContactsFragment()
        supportFragmentManager.beginTransaction()
                .replace(R.id.ruby_contacts_activity_content, fragment, "RUBYCONTACTS")
                .commit()
    }

    /**
     * Spoofing lines are loaded off the main thread; the state is then chosen on the UI thread. No
     * lines gives PERMISSIONS. Lines with spoofing rights give one of three results: verified and
     * active opens the manager's screen, verified but inactive gives DISABLED, and anything else
     * gives VERIFICATION. Lines without rights give PERMISSIONS.
     */
    private fun showSpoofingOverlay() {
        doAsync {
            // A null application or repository counts as no lines, which leads to the PERMISSIONS
            // overlay.
            val spoofingLines = RubyApplication.application?.userRepository?.getSpoofingLines() ?: emptyList()
            uiThread {
                // Only the verified-and-active branch clears this, because that branch shows the
                // manager's screen instead of replacing the content fragment.
                var showOverlay = true
                bottomNavigation?.setSelectedView(ContactsBottomNavigation.ContactsTab.DIALPAD)
                var fragment = SpoofingStatesOverlay.newInstance(SpoofingStatesOverlay.SpoofingState.PERMISSIONS, showTextPage)
                if (spoofingLines.isEmpty()) {
                    fragment = SpoofingStatesOverlay.newInstance(SpoofingStatesOverlay.SpoofingState.PERMISSIONS, showTextPage)
                } else if (RubyApplication.application?.spoofingStatus?.isCanCallSpoof == true) {
                    // all states below assume user has spoofing privileges
                    val spoofingStatus = RubyApplication.application?.spoofingStatus
                    if (spoofingStatus?.isVerifiedAndActive == true) {
                        showOverlay = false
                        // The activity is handed to the manager before the manager is asked to
                        // show its screen.
                        SpoofingCallManager.getInstance().setActivity(this@RubyContactsActivity)
                        SpoofingCallManager.getInstance().showSpoofingScreen()
                    } else {
                        fragment = if (spoofingStatus?.isVerifiedNotActive == true) {
                            // verified but not using spoofing yet
                            SpoofingStatesOverlay.newInstance(SpoofingStatesOverlay.SpoofingState.DISABLED, showTextPage)
                        } else {
                            // unverified
                            SpoofingStatesOverlay.newInstance(SpoofingStatesOverlay.SpoofingState.VERIFICATION, showTextPage)
                        }
                    }
                } else {
                    fragment = SpoofingStatesOverlay.newInstance(SpoofingStatesOverlay.SpoofingState.PERMISSIONS, showTextPage)
                }

                // Unlike the contacts fragment, the overlay is committed without a tag.
                if (showOverlay) {
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.ruby_contacts_activity_content, fragment, null)
                            .commit()
                }
            }
        }
    }

    fun setPermissionListener(permissionListener: PermissionCallback?) {
        this.permissionListener = permissionListener
    }

    fun setRefreshListener(refreshListener: RefreshListener?) {
        this.refreshListener = refreshListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ruby_contacts_activity)

        val intent = intent
        val bundle = intent.extras
        // A missing extra, or one that is not a Boolean, leaves showTextPage false.
        showTextPage = bundle?.get("TextPage") as? Boolean ?: false

        supportActionBar?.hide()

        bottomNavigation = findViewById(R.id.dialpad_contacts_bottom_nav)
        // The dialpad state is the first thing shown; the tab listeners below can later switch
        // between it and the contacts list.
        showSpoofingOverlay()

        bottomNavigation?.setContactsClickListener(View.OnClickListener {
            showContactsFragment()
        })

        bottomNavigation?.setDialpadClickListener(View.OnClickListener {
            showSpoofingOverlay()
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first result is checked; an empty results array is ignored.
        if(grantResults.isEmpty()) return
        val grantResult = grantResults[0]
        when(requestCode) {
            1001 -> {
                if(grantResult != PackageManager.PERMISSION_GRANTED){
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        // The flag is written to the preferences file named after
                        // StartupActivity's simple name, not this activity's, under the key
                        // DENIED_WRITE_CONTACT_PERMISSION.
                        val pref: SharedPreferences = getSharedPreferences(StartupActivity::class.java.simpleName, Context.MODE_PRIVATE)
                        val editor: SharedPreferences.Editor = pref.edit()
                        editor.putBoolean("DENIED_WRITE_CONTACT_PERMISSION", true)
                        editor.apply()
                    }
                }
                setupListener?.onPermissionResult()
            }
            1003 -> {
                if(grantResult == PackageManager.PERMISSION_GRANTED){
                    permissionListener!!.onPermissionGranted()
                }
            }
            1004 -> {
                if(grantResult == PackageManager.PERMISSION_GRANTED){
                    refreshListener!!.onRefresh()
                }
            }
            12121 -> {
                if(grantResult == PackageManager.PERMISSION_GRANTED){
                    SpoofingCallManager.getInstance().placeCall()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume starts the download again from 0, so returning to the screen pulls the
        // whole list anew.
        fetchContacts(0)
    }

    /**
     * pageNumber is the value sent with this request; the next request adds 100 to it.
     */
    private class ContactsPageCallback(private val pageNumber: Int): Callback<RubyApiResponse> {
        override fun onResponse(response: Response<RubyApiResponse>?, retrofit: Retrofit?) {
            // A null response, body or data stops here without saving anything or updating the
            // stored time.
            val rubyContactsString = response?.body()?.getData() ?: return
            val gson = GsonBuilder().create()
            // The data string is parsed as a JSON array of RubyContact.
            val contacts = gson.fromJson(rubyContactsString, Array<RubyContact>::class.java).toList()
            doAsync {
                RubyContactsActivity.saveContacts(contacts)
            }
            // A full page of 100 triggers the next request. Starting at 0, pages of 100 and 100
            // lead to requests at 100 and then 200. If the page at 200 returns 37 contacts, the
            // loop stops and the timestamp below is written.
            if (contacts.size == 100) {
                fetchContacts(pageNumber + 100)
            } else {
                // The last page was reached: the current time is stored as the contacts' last modification time.
                val prefs = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext)
                prefs.edit().apply { putLong("ContactsLastModifyTime", DateTime.now().millis);apply() }
            }
        }

        override fun onFailure(t: Throwable?) { }
    }

    companion object {
        private var unseenCount = 0

        fun setUnseenCount(count: Int) {
            unseenCount = count
        }

        /**
         * Adds contacts one at a time on a background thread; when the repository is null, nothing
         * is saved.
         */
        fun saveContacts(contacts: List<RubyContact>) {
            val rubyContactsRepository = RubyApplication.application?.rubyContactsRepository
            doAsync {
                contacts.forEach { contact ->
                    rubyContactsRepository?.addRubyContact(contact)
                }
            }
        }

        /**
         * Asks ApiClient2 for up to 100 saved callers starting at pageNumber. The response is
         * handled by ContactsPageCallback, which may call this again for the next page.
         */
        fun fetchContacts(pageNumber: Int) {
            ApiClient2.getInstance()?.fetchSavedCallerList(ContactsPageCallback(pageNumber), RubyContactRequest(100, pageNumber, null,
                    null, null,
                    null))
        }
    }
}
