/*
 * Shows one contact's details: either a saved contact loaded by ID from the contacts repository,
 * or a device contact passed in as JSON, along with a list of its phone numbers. The Factory
 * builds the fragment and its argument bundle, and onCreate reads those arguments. onViewCreated
 * then loads the saved contact on a background thread and fills the header and phone adapter on
 * the UI thread, while the name and phone properties read whichever contact is present. For a
 * device contact not marked "don't ask again", a phone-state listener registered in onResume and
 * removed in onDestroyView reveals a feedback panel after a call ends. Each phone row can place a
 * call or open texting in MainActivity with a chosen company line.
 */
package com.peldevel.rubyreceptionists.sections.rubycontacts

import analytics.Analytics
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.api.ApiClient2
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.RubyContactsActivity
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.database.entities.SpoofingLinesEntity
import com.peldevel.rubyreceptionists.database.repositories.RubyContactsRepository
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.SavedCaller
import com.peldevel.rubyreceptionists.models.models.responsemodels.RubyContact
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_ruby_contact_detail.*
import app.ui.contacts.DeviceContact
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit
import spoofing.SpoofingCallManager
import phone.PhoneNumbers

/**
 * Implements OnItemClickListener so it can be set as the phone list's click listener in
 * onViewCreated; each row's buttons handle their own clicks inside the adapter.
 */
class RubyContactDetailFragment : Fragment(), AdapterView.OnItemClickListener {
    private var phoneListView: ListView? = null
    /**
     * Filled on a background thread in onViewCreated and stays null for a device contact, in which
     * case every property below falls back to localContact.
     */
    private var rubyContact: RubyContact? = null
    private var phoneAdapter: RubyContactPhoneListAdapter? = null
    private var localContact: DeviceContact? = null
    /**
     * Read from the application when the fragment is constructed; when the application or its
     * repository is null, no saved contact is loaded.
     */
    val rubyContactsRepository: RubyContactsRepository? = RubyApplication.application?.rubyContactsRepository
    private var telephonyManager: TelephonyManager? = null
    /**
     * A ringing or off-hook report sets this and the next idle report clears it, so the feedback
     * panel opens only when a call ends; an idle report with no call before it changes nothing.
     */
    private var callActive = false
    /**
     * Overwritten in onCreate from the arguments; Bundle.getBoolean yields false when the key is
     * absent, as it is for a fragment built by newInstance.
     */
    private var showAddButton = true
    /**
     * Bundle.getInt yields 0 rather than null when the key is absent, so a fragment built for a
     * device contact also holds a value here.
     */
    private var rubyContactId: Int? = null
    /**
     * Non-null while registered; onResume checks it before registering and onDestroyView clears it
     * after unregistering.
     */
    private var phoneStateListener: PhoneStateListener? = null

    // True only for a device contact that has not been marked "don't ask again"
    private val isLocalContactNotDismissed: Boolean
        get() {
            val sharedPreferences = activity!!.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
            val donNotAskSet = sharedPreferences.getStringSet("dont_ask_again", null)

            // Stays false when there is no device contact, so a saved contact never starts call
            // monitoring.
            var result = false
            localContact?.let {
                // Example: if localContact's dontAskKey is in the stored set the result is false;
                // with no stored set or an empty one the result is true.
                result = !(donNotAskSet != null && donNotAskSet.isNotEmpty() && donNotAskSet.contains(it.dontAskKey))
            }
            return result
        }

    /**
     * Each of these getters prefers the saved contact and otherwise reads localContact with !!, so
     * one of the two must be set before any of them is called.
     */
    private val name: String?
        get() = if (rubyContact != null) rubyContact?.fullName else localContact!!.fullName

    private val companyName: String?
        get() = if (rubyContact != null) rubyContact!!.CompanyName else localContact!!.companyName

    private val firstName: String?
        get() = if (rubyContact != null) rubyContact!!.FirstName else localContact!!.firstName

    private val lastName: String?
        get() = if (rubyContact != null) rubyContact!!.LastName else localContact!!.lastName

    /**
     * Unformatted numbers, used by the save path so the API receives them as stored rather than as
     * displayed.
     */
    private val rawPhoneNumbers: List<String>?
        get() = if (rubyContact != null) rubyContact!!.Phones else localContact!!.phones

    /**
     * Display form for the list: a saved contact's numbers pass through PhoneNumbers.format one by
     * one, while a device contact supplies its own phoneNumbers list; null when the saved contact
     * has no phones.
     */
    private val formattedPhoneNumbers: List<String>?
        get() = if (rubyContact != null) {
            rubyContact!!.Phones?.let { phones ->
                phones.map {
                    PhoneNumbers.format(it)
                }
            }
        } else localContact!!.phoneNumbers

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments
        rubyContactId = arguments?.getInt(KEY_RUBY_CONTACT)

        arguments?.let {
            showAddButton = it.getBoolean(KEY_SHOW_BUTTON)
            // A device contact arrives as Gson JSON written by newInstanceForDevice; the key is
            // absent for a saved contact, which leaves localContact null.
            val deviceContactJson: String? = it.getString(KEY_LOCAL_CONTACT)
            if (deviceContactJson != null) {
                val gson = Gson()
                // The TypeToken subclass gives Gson the concrete DeviceContact type to build.
                val localContactType = LocalContactTypeToken().type
                localContact = gson.fromJson<DeviceContact>(deviceContactJson, localContactType)
            }
        }

        (activity as RubyContactsActivity).supportActionBar!!.hide()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching to the container; the synthetic view references used later
        // resolve against this returned layout.
        return inflater.inflate(R.layout.fragment_ruby_contact_detail, container, false)
    }

    override fun onResume() {
        super.onResume()

        Analytics.trackScreen("Ruby Contact Detail")

        // Redraws the rows each time the fragment resumes; the adapter is still null before the
        // first load completes.
        if (phoneAdapter != null) {
            phoneAdapter!!.notifyDataSetChanged()
        }

        // The null check keeps repeated onResume calls from registering a second listener while
        // the first is still active.
        if (isLocalContactNotDismissed && this.phoneStateListener == null) {
            val context = activity!!
            telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val phoneStateListener = object : PhoneStateListener() {
                override fun onCallStateChanged(state: Int, incomingNumber: String) {
                    if(TelephonyManager.CALL_STATE_RINGING == state){
                        Log.i("PHONECALL", "RINGING, number: $incomingNumber")
                        callActive = true
                    }
                    if(TelephonyManager.CALL_STATE_OFFHOOK == state){
                        Log.i("PHONECALL", "OFFHOOK")
                        callActive = true
                    }
                    if(TelephonyManager.CALL_STATE_IDLE == state){
                        Log.i("PHONECALL", "IDLE")
                        if (callActive) {
                            callActive = false
                            // Shows the feedback panel once a call seen while monitoring returns
                            // to idle; the OK button and a successful save hide it again.
                            weLoveGettingItRightLayout.visibility = View.VISIBLE
                        }
                    }
                }
            }
            // LISTEN_CALL_STATE routes each call-state change to onCallStateChanged above.
            telephonyManager!!.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            // Kept so onDestroyView can unregister this exact listener object.
            this.phoneStateListener = phoneStateListener
        }

    }

    internal class LocalContactTypeToken : TypeToken<DeviceContact>()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Looked up explicitly, while the other views here use synthetic accessors.
         */
        phoneListView = view.findViewById<ListView>(R.id.ruby_contact_phone_listview)

        doAsync {
            // The contact is loaded here, and everything that reads it runs after the load.
            rubyContactId?.let { rubyContact = rubyContactsRepository?.getFullRubyContact(it) }
            // Read off the main thread together with the contact; false when any link in the chain
            // is null, which hides the text button on every row.
            val spoofingEnabled = RubyApplication.application?.userRepository?.getPermissions()?.canText ?: false
            uiThread {
                // Rows compare each number's PhoneNumbers.toDigits form against this list; if the
                // repository is unavailable the adapter stays null and the list shows no rows.
                val blockedNumbers = RubyApplication.application?.blockedCallerRepository?.getAllBlockedCallerDigits()
                phoneAdapter = if (blockedNumbers != null)
                    // formattedPhoneNumbers!! requires the contact to have phones; callBtnHidden
                    // is true only when there is no saved contact and the add button is off, which
                    // hides both call and text buttons.
                    RubyContactPhoneListAdapter(activity!!, R.layout.ruby_contact_phone_row, formattedPhoneNumbers!!, spoofingEnabled, !showAddButton && rubyContact == null, blockedNumbers)
                else
                    null
                phoneListView!!.adapter = phoneAdapter

                // A device contact gets the local header and, if allowed, the add button; a saved
                // contact gets the other header and no add button.
                if (rubyContact == null) {
                    title.text = "Device Contact"
                    if (showAddButton) {
                        addToContactsButton.visibility = View.VISIBLE
                    }
                    rubyTitleLayout.visibility = View.GONE
                    localTitle.text = name
                    localSubtitle.text = companyName


                    // Hides the empty company line so the name stands alone.
                    if (localSubtitle.text.isEmpty()) {
                        localSubtitle.visibility = View.GONE
                    }
                } else {
                    title.text = "Contact Detail"
                    addToContactsButton.visibility = View.GONE
                    localTitleLayout.visibility = View.GONE
                    rubyTitle.text = name
                    subtitle.text = companyName


                    if (subtitle.text.isEmpty()) {
                        subtitle.visibility = View.GONE
                    }
                }
            }
        }
        /**
         * Listeners are attached right away, before the background load finishes, so each reads
         * the contact only when clicked.
         */
        phoneListView!!.onItemClickListener = this

        welove_gettingit_ok.setOnClickListener {
            weLoveGettingItRightLayout.visibility = View.GONE
        }

        back_button.setOnClickListener { activity!!.finish() }

        edit_menu_item.setOnClickListener {
            // Requires the saved contact to be loaded; the edit screen replaces this one in the
            // activity container, and back returns here.
            val detailFragment = EditRubyContactsFragment.newInstance(rubyContact!!.ID)
            val fragmentTransaction = fragmentManager!!.beginTransaction()
            fragmentTransaction.replace(R.id.ruby_contacts_activity_content, detailFragment)
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.commit()
        }
        addToContactsButton.setButtonText("Add to Acme Contact List")
        addToContactsButton.setOnClickListener {
            // Clears the pressed state before the save starts.
            addToContactsButton.isPressed = false
            saveToRubyContacts()
        }

        add_to_ruby_contacts.setButtonText("Save to Acme Contacts")
        /**
         * Both buttons run the same save path.
         */
        add_to_ruby_contacts.setOnClickListener { saveToRubyContacts() }
    }

    /**
     * Saves the current contact through the API when it has a first name and at least one number;
     * otherwise opens the add-contact form so the user can fill in what is missing.
     */
    private fun saveToRubyContacts() {
        Analytics.trackEvent("Ruby Contacts Detail", "add_to_ruby_contacts")
        val firstName = this.firstName
        val phoneNumbers = rawPhoneNumbers

        // Example: first name "Ann" with one number goes to the API; an empty first name or no
        // numbers opens the add form instead.
        if (firstName != null && !firstName.isEmpty() && phoneNumbers != null && !phoneNumbers.isEmpty()) {

            val newContact = SavedCaller()
            newContact.firstName = this@RubyContactDetailFragment.firstName
            newContact.lastName = this@RubyContactDetailFragment.lastName
            newContact.companyName = this@RubyContactDetailFragment.companyName
            newContact.phones = this@RubyContactDetailFragment.rawPhoneNumbers

            // The call is asynchronous and its callback runs later, possibly after the fragment
            // has left the screen.
            ApiClient2.getInstance()!!.saveCaller(object : Callback<RubyApiResponse> {
                override fun onResponse(response: Response<RubyApiResponse>, retrofit: Retrofit) {
                    // isSuccess on the response checks the HTTP result, and isSuccess on the body
                    // checks the API's own result; both must pass.
                    if (response.isSuccess) {
                        val body = response.body()

                        if (body.isSuccess) {
                            // A non-null fragmentManager means the fragment is still attached, so
                            // its synthetic views can be updated.
                            if (fragmentManager != null) {
                                localTitleLayout.visibility = View.GONE
                                rubyTitleLayout.visibility = View.VISIBLE
                                rubyTitle.text = newContact.fullName
                                addToContactsButton.visibility = View.GONE
                                title.text = "Contact Detail"
                                val companyName = newContact.companyName

                                if (companyName == null || companyName.isEmpty()) {
                                    subtitle.visibility = View.GONE
                                } else {
                                    subtitle.text = newContact.companyName
                                    subtitle.visibility = View.VISIBLE
                                }

                                subtitle.text = newContact.companyName
                                Toast.makeText(activity, "Success", Toast.LENGTH_SHORT).show()

                                // The feedback prompt is hidden once the contact has been saved.
                                hideWeLoveGettingItRight()
                            }

                        } else {
                            // Same message whether the server rejected the save or the HTTP
                            // response failed; it is shown only while the fragment is attached.
                            val error = RubyErrorModal.newInstance("Something went wrong and we were unable to save the contact. Please try again.")
                            fragmentManager?.let { error.show(it, null) }
                        }
                    } else {
                        val error = RubyErrorModal.newInstance("Something went wrong and we were unable to save the contact. Please try again.")
                        fragmentManager?.let { error.show(it, null) }
                    }
                }

                override fun onFailure(t: Throwable) {
                }
            }, newContact)
        } else {
            // Passes localContact, which is null when this screen shows a saved contact.
            val addContactFragment = AddRubyContactFragment.newInstance(localContact)

            val fragmentManager = fragmentManager
            if (fragmentManager != null) {
                val beginTransaction = fragmentManager.beginTransaction()
                // Replaces this screen in the activity container; the back-stack entry returns
                // here.
                beginTransaction.replace(R.id.ruby_contacts_activity_content, addContactFragment, null)
                beginTransaction.addToBackStack(null)
                beginTransaction.commit()
            }
        }
    }

    /**
     * Hides the feedback panel; also called after a successful save.
     */
    fun hideWeLoveGettingItRight() {
        weLoveGettingItRightLayout.visibility = View.GONE
    }

    override fun onDestroyView() {
        // LISTEN_NONE stops the callbacks, which would otherwise keep touching views of the
        // destroyed layout.
        phoneStateListener?.let { telephonyManager?.listen(it, PhoneStateListener.LISTEN_NONE) }
        // Cleared so the next onResume registers a new listener.
        phoneStateListener = null
        super.onDestroyView()
    }

    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
    }

    /**
     * Declared as an inner class so rows can reach the fragment's activity; the super call takes
     * the fragment's context, while row inflation uses the context parameter.
     */
    inner class RubyContactPhoneListAdapter (private val context: Context, private val resource: Int, private val phones: List<String>, private val spoofingEnabled: Boolean, private val callBtnHidden: Boolean, private val blockedNumbers: List<String?>) : ArrayAdapter<String>(this@RubyContactDetailFragment.context!!, resource, phones) {


        /**
         * Called only when there are more than one spoofing lines, so the picker always has at
         * least two entries.
         */
        private fun buildSpoofingPicker(spoofingLines: List<SpoofingLinesEntity>, phone: String) {
            val layoutInflator = LayoutInflater.from(activity)
            val view = layoutInflator.inflate(R.layout.spoofing_date_picker_layout, null)

            val numberPicker = view.findViewById<NumberPicker>(R.id.date_picker)

            // Values shown in the wheel; each picker position is an index into this array.
            val spoofNumArr = spoofingLines.map { it.numberToSpoof }.toTypedArray()

            numberPicker.displayedValues = spoofNumArr
            numberPicker.wrapSelectorWheel = false
            numberPicker.minValue = 0
            // Example: three lines give a range of 0..2, with each index showing the matching
            // line's number.
            numberPicker.maxValue = spoofNumArr.size - 1
            // Defaults to the first line, so pressing OK without scrolling still uses a line.
            var spoofPhoneNumber: String? = spoofNumArr[0]
            numberPicker.setOnValueChangedListener { picker, _, newVal ->
                if (newVal <= picker.maxValue) {
                    spoofPhoneNumber = spoofNumArr[newVal]
                }
            }

            val builder = AlertDialog.Builder(activity)
            builder.setCustomTitle(activity?.layoutInflater?.inflate(R.layout.spoofing_alert_custom_title, null))
            builder.setView(view)
            builder.setPositiveButton(R.string.ok) { dialog, _ ->
                spoofPhoneNumber?.let {spoofNumber ->
                    val intent = Intent(activity, MainActivity::class.java)
                    // The three extras tell MainActivity to open the texts page with the chosen
                    // company line and this contact's number.
                    intent.putExtra(Factory.goToTextsPageKey, true)
                    intent.putExtra(Factory.companyNumberKey, spoofNumber)
                    intent.putExtra(Factory.thirdPartyNumberKey, phone)
                    activity!!.startActivity(intent)
                }
                dialog.dismiss()
            }
            builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            builder.show()
        }

        override fun getItem(position: Int): String {
            return phones[position]
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {

            // Recycled row views are reused; the holder stored in the view tag caches the view
            // lookups.
            var view = convertView
            val viewHolder: ViewHolder

            if (view == null) {
                view = LayoutInflater.from(context).inflate(resource, parent, false)
                viewHolder = ViewHolder()
                viewHolder.phoneText = view!!.findViewById<TextView>(R.id.contact_detail_row_phone_text)
                viewHolder.callButton = view.findViewById<ImageButton>(R.id.contacts_call_button)
                viewHolder.textButton = view.findViewById<ImageButton>(R.id.contacts_text_button)
                viewHolder.blockIcon = view.findViewById<ImageView>(R.id.saved_caller_details_block_icon)


                view.tag = viewHolder

            } else {

                viewHolder = view.tag as ViewHolder

            }

            // Texting needs the spoofing permission and is hidden whenever calling is hidden.
            viewHolder.textButton!!.visibility = if (spoofingEnabled && !callBtnHidden) View.VISIBLE else View.GONE

            viewHolder.callButton?.visibility = if (callBtnHidden) View.GONE else View.VISIBLE

            val phone: String = getItem(position)

            viewHolder.phoneText!!.text = phone

            // Compared in digits-only form so that formatting in the displayed number does not
            // prevent a match.
            if(blockedNumbers.contains(PhoneNumbers.toDigits(phone)))
                viewHolder.blockIcon?.visibility = View.VISIBLE
            else
                viewHolder.blockIcon?.visibility = View.GONE

            // Listeners are reassigned on every bind because a recycled row may have shown another
            // number.
            viewHolder.callButton!!.setOnClickListener {
                // The shared call manager is given the current activity before it places the call.
                val manager = SpoofingCallManager.getInstance()
                manager.setActivity(activity)
                manager.callWithSpoofing(phone)
            }

            viewHolder.textButton!!.setOnClickListener {
                Analytics.trackEventWithLabel("ruby_contacts", "button_press", "contact screen text button")
                doAsync {
                    // Loaded off the main thread; when the repository is missing the list is empty
                    // and the tap does nothing.
                    val spoofingLines = RubyApplication.application?.userRepository?.getSpoofingLines() ?: emptyList()
                    uiThread {
                        // One line opens texting directly, several lines open the picker, and none
                        // does nothing.
                        if (spoofingLines.size == 1) {
                            val companyNum = spoofingLines[0].numberToSpoof
                            // A single line whose number is null also does nothing.
                            companyNum?.let { num ->
                                val intent = Intent(activity, MainActivity::class.java)
                                intent.putExtra(Factory.goToTextsPageKey, true)
                                intent.putExtra(Factory.companyNumberKey, num)
                                intent.putExtra(Factory.thirdPartyNumberKey, phone)
                                activity!!.startActivity(intent)
                            }
                        } else if (spoofingLines.size > 1) {
                            buildSpoofingPicker(spoofingLines, phone)
                        }
                    }
                }
            }


            return view
        }

        /**
         * Caches the row's views; every field is filled when a new row is inflated.
         */
        internal inner class ViewHolder {
            var phoneText: TextView? = null
            var callButton: ImageButton? = null
            var textButton: ImageButton? = null
            var blockIcon: ImageView? = null
        }

    }

    /**
     * Builds the fragment with its argument bundle and exposes the intent extra keys that rows
     * send to MainActivity.
     */
    companion object Factory {

        private const val KEY_RUBY_CONTACT = "rubyContact"
        private const val KEY_LOCAL_CONTACT = "localContact"
        private const val KEY_GO_TO_TEXTS_PAGE = "goToTextsPage"
        private const val KEY_COMPANY_NUMBER = "companyNumber"
        private const val KEY_THIRD_PARTY_NUMBER = "thirdPartyNumber"
        private const val KEY_SHOW_BUTTON = "showButton"

        /**
         * Read-only public access to the private keys, so other classes write and read the same
         * extra names.
         */
        val goToTextsPageKey: String
            get() = KEY_GO_TO_TEXTS_PAGE

        val companyNumberKey: String
            get() = KEY_COMPANY_NUMBER

        val thirdPartyNumberKey: String
            get() = KEY_THIRD_PARTY_NUMBER

        val showButtonKey: String
            get() = KEY_SHOW_BUTTON

        /**
         * Only the ID is passed; the contact itself is loaded in onViewCreated.
         */
        fun newInstance(rubyContactId: Int): RubyContactDetailFragment {
            val fragment = RubyContactDetailFragment()

            val args = Bundle()
            args.putInt(KEY_RUBY_CONTACT, rubyContactId)
            fragment.arguments = args

            return fragment
        }

        /**
         * The contact is serialized to JSON so it fits in a Bundle string; onCreate reads it back
         * with LocalContactTypeToken.
         */
        fun newInstanceForDevice(localContact: DeviceContact, showButton: Boolean): RubyContactDetailFragment {
            val fragment = RubyContactDetailFragment()

            val gson = Gson()
            val json = gson.toJson(localContact)

            val args = Bundle()
            args.putString(KEY_LOCAL_CONTACT, json)
            // showButtonKey is the same string as KEY_SHOW_BUTTON, which onCreate reads.
            args.putBoolean(showButtonKey, showButton)
            fragment.arguments = args

            return fragment

        }
    }
}
