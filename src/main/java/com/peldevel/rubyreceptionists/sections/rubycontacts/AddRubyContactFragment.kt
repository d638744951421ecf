package com.peldevel.rubyreceptionists.sections.rubycontacts

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import analytics.Analytics
import app.api.ApiClient2
import app.ui.contacts.DeviceContact
import phone.PhoneNumbers
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.SavedCaller
import com.peldevel.rubyreceptionists.models.models.responsemodels.RubyContact
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.peldevel.rubyreceptionists.sections.activity.NewActivityFragment
import com.google.gson.Gson
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

/**
 * Adds a new saved contact on the edit screen's form, prefilled from a device contact or from the
 * caller of an activity. On success the contact the server returns is stored locally and the
 * screen closes.
 */
class AddRubyContactFragment : Fragment() {
    // Formatted as "(xxx) xxx-xxxx", in the same order as the rows of phoneList.
    private val phones: MutableList<String> = ArrayList()
    private var phoneList: OrderedList? = null

    private fun addPhone(number: String) {
        val phone = PhoneNumbers.format(number)
        phoneList!!.addItem(phone)
        phones.add(phone)
    }

    private fun showPhoneDialog() {
        val input = EditText(requireContext())
        input.inputType = android.text.InputType.TYPE_CLASS_PHONE
        input.setHint(R.string.enter_new_exception)
        AlertDialog.Builder(requireContext()).setView(input).setPositiveButton(R.string.ok) { _, _ ->
            // Only exactly 10 digits are accepted, as on the edit screen.
            val digits = input.text.filter { it.isDigit() }.toString()
            if (digits.length == 10) addPhone(digits)
            else RubyErrorModal.newInstance(getString(R.string.enter_ten_digit_number)).show(fragmentManager!!, null)
        }.setNegativeButton(R.string.cancel, null).show()
    }

    private fun saveContact(view: View) {
        val savedCaller = SavedCaller()
        savedCaller.setFirstName(view.findViewById<EditText>(R.id.firstName).text?.toString())
        savedCaller.setLastName(view.findViewById<EditText>(R.id.lastName).text?.toString())
        savedCaller.setCompanyName(view.findViewById<EditText>(R.id.companyName).text?.toString())
        savedCaller.setPhones(phones)
        RubyApplication.showProgress(activity)
        ApiClient2.getInstance()!!.saveCaller(object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>, retrofit: Retrofit) {
                RubyApplication.hideProgress(activity)
                if (response.isSuccess && response.body().isSuccess) {
                    val contact = Gson().fromJson(response.body().data, RubyContact::class.java)
                    doAsync {
                        contact?.let { RubyApplication.application?.rubyContactsRepository?.addRubyContact(it) }
                        uiThread {
                            Toast.makeText(activity, R.string.success, Toast.LENGTH_SHORT).show()
                            fragmentManager?.popBackStack()
                        }
                    }
                } else {
                    fragmentManager?.let { RubyErrorModal.newInstance("Something went wrong and we were unable to save the contact. Please try again.").show(it, null) }
                }
            }

            override fun onFailure(t: Throwable) {
                RubyApplication.hideProgress(activity)
            }
        }, savedCaller)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_saved_caller, container, false)
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen("Saved Caller Add")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val notesText = view.findViewById<TextView>(R.id.caller_phone_number_txt)
        phoneList = view.findViewById(R.id.phone_list)
        phoneList!!.setListener(object : OrderedList.ItemListener {
            override fun onItemRemoved(position: Int, itemCount: Int) {
                phones.removeAt(position)
                if (itemCount == 0) notesText.setText(R.string.req_add_a_phone_number)
            }

            override fun onItemAdded(itemCount: Int) {
                notesText.setText(R.string.add_another)
            }
        })
        view.findViewById<View>(R.id.delete_contact_button).visibility = View.GONE
        view.findViewById<View>(R.id.listitem_layout).setOnClickListener { showPhoneDialog() }
        val saveButton = view.findViewById<RubyButton>(R.id.saveCallerBtn)
        saveButton.setButtonText("Save")
        saveButton.setOnClickListener { saveContact(view) }

        // A new view starts with no phone rows, so the list behind them starts empty too.
        phones.clear()
        arguments?.getString(KEY_DEVICE_CONTACT)?.let { Gson().fromJson(it, DeviceContact::class.java) }?.let { deviceContact ->
            view.findViewById<EditText>(R.id.firstName).setText(deviceContact.firstName)
            view.findViewById<EditText>(R.id.lastName).setText(deviceContact.lastName)
            view.findViewById<EditText>(R.id.companyName).setText(deviceContact.companyName)
            deviceContact.phones.forEach { number -> addPhone(number) }
        }
        arguments?.getParcelable<FullActivity>(KEY_ACTIVITY)?.let {
            // The caller's name and number sit in different fields per activity type, as in the
            // save-caller dialog.
            var name = it.callFrom ?: ""
            var number = it.callerNumber
            when (it.type) {
                NewActivityFragment.ActivityTypes.FORWARDED_CALL.desc -> number = it.calledFromNumber
                NewActivityFragment.ActivityTypes.SPOOFED_CALL.desc -> number = it.numberDialed
                NewActivityFragment.ActivityTypes.CHAT_SESSION.desc -> { number = it.opportunityPhone; name = it.fromField ?: "" }
            }
            view.findViewById<EditText>(R.id.firstName).setText(name.substringBefore(' '))
            view.findViewById<EditText>(R.id.lastName).setText(name.substringAfter(' ', ""))
            view.findViewById<EditText>(R.id.companyName).setText(it.callerCompany)
            if (!number.isNullOrEmpty()) addPhone(number)
        }
    }

    companion object {
        private const val KEY_DEVICE_CONTACT = "deviceContact"
        private const val KEY_ACTIVITY = "activity"

        fun newInstance(): AddRubyContactFragment = AddRubyContactFragment()

        fun newInstance(deviceContact: DeviceContact?): AddRubyContactFragment {
            val fragment = AddRubyContactFragment()
            fragment.arguments = Bundle().apply { putString(KEY_DEVICE_CONTACT, Gson().toJson(deviceContact)) }
            return fragment
        }

        fun newInstance(callActivity: FullActivity?): AddRubyContactFragment {
            val fragment = AddRubyContactFragment()
            fragment.arguments = Bundle().apply { putParcelable(KEY_ACTIVITY, callActivity) }
            return fragment
        }
    }
}
