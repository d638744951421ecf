/*
 * Edits one saved contact: newInstance stores the contact id in the arguments, and onViewCreated
 * reads it, loads the contact from the local repository off the main thread, then fills the name
 * fields and the phone list. The phones list mirrors the rows of the OrderedList index for index.
 * New numbers come from a dialog, and rows removed in the list are removed from phones at the same
 * position. Save sends the form as a SavedCaller through updateSavedCaller, and Delete sends only
 * the id through deleteSavedCaller, then removes the local copy. When the server reports success,
 * both requests pop two back stack entries and show a toast; otherwise they show an error modal.
 */
package com.peldevel.rubyreceptionists.sections.rubycontacts

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import analytics.Analytics
import app.api.ApiClient2
import phone.PhoneNumbers
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.database.repositories.RubyContactsRepository
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.SavedCaller
import com.peldevel.rubyreceptionists.models.models.responsemodels.RubyContact
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit
import java.util.ArrayList

class EditRubyContactsFragment : Fragment() {
    /**
     * Null until the background load in onViewCreated finishes; the form fields are filled from it
     * only after that.
     */
    private var contact: RubyContact? = null
    private val repository: RubyContactsRepository? = RubyApplication.application?.rubyContactsRepository
    /**
     * Must stay in the same order as the phoneList rows, because onItemRemoved deletes from this
     * list by the row's position. Every number is added to both in the same step.
     */
    private var phones: MutableList<String>? = null
    private var phoneList: OrderedList? = null

    /**
     * Shows an AlertDialog with a phone-type EditText. On OK, every non-digit is stripped first,
     * so typed input such as "(503) 555-1234" also gives ten digits. Any other length shows an
     * error modal and adds nothing. The soft keyboard is forced open once the dialog is shown.
     */
    private fun showPhoneDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val input = EditText(context)
        input.inputType = android.text.InputType.TYPE_CLASS_PHONE
        input.setHint(R.string.enter_new_exception)
        builder.setView(input)
        builder.setPositiveButton(R.string.ok) { dialog, which ->
            val s = input.text.filter { it.isDigit() }.toString()
            // Only input of exactly 10 digits is accepted and split 3-3-4, e.g. "5035551234"
            // becomes "(503) 555-1234".
            if (s.length == 10) {
                val phone = String.format(
                    "(%s) %s-%s",
                    s.substring(0, 3),
                    s.substring(3, 6),
                    s.substring(6, 10)
                )
                // Adding the row fires onItemAdded, which changes the notes text; the number is
                // then appended to phones at the matching index.
                phoneList!!.addItem(phone)
                phones!!.add(phone)
            } else {
                val warningNotice = RubyErrorModal.newInstance(getString(R.string.enter_ten_digit_number))
                warningNotice.show(fragmentManager!!, null)
            }
            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.show()
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * Only the contact's ID is sent. The local database row is removed only after the server
     * confirms the delete.
     */
    private fun deleteContact() {
        val savedCaller = SavedCaller()
        savedCaller.setID(contact!!.ID)

        val callback = object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>, retrofit: Retrofit) {
                if (response.isSuccess) {
                    // Success needs both the HTTP-level check and the isSuccess flag in the
                    // response body; either one failing leads to the same error modal.
                    if (response.body().isSuccess) {
                        doAsync {
                            // Remove from the local database
                            repository?.removeRubyContact(contact!!.ID)
                            uiThread {
                                // Two entries are popped rather than one, so navigation leaves
                                // this edit screen and also the entry beneath it.
                                fragmentManager?.popBackStack()
                                fragmentManager?.popBackStack()
                                Toast.makeText(activity, R.string.success, Toast.LENGTH_SHORT).show()
                            }
                        }

                    } else {
                        val errorModal = RubyErrorModal.newInstance("Something went wrong and we were unable to delete the contact. Please try again.")
                        fragmentManager?.let { errorModal.show(it, null) }
                    }
                } else {
                    val errorModal = RubyErrorModal.newInstance("Something went wrong and we were unable to delete the contact. Please try again.")
                    fragmentManager?.let { errorModal.show(it, null) }
                }
            }

            override fun onFailure(t: Throwable) {

            }
        }
        ApiClient2.getInstance()!!.deleteSavedCaller(callback, savedCaller)
    }

    /**
     * Sends the current text of the three fields, the phones list and the loaded contact's ID. A
     * progress indicator is shown before the request and hidden in every onResponse branch and in
     * onFailure.
     */
    private fun updateContact() {
        val savedCaller = SavedCaller()
        savedCaller.setCompanyName(requireView().findViewById<EditText>(R.id.companyName).text?.toString())
        savedCaller.setFirstName(requireView().findViewById<EditText>(R.id.firstName).text?.toString())
        savedCaller.setLastName(requireView().findViewById<EditText>(R.id.lastName).text?.toString())
        savedCaller.setPhones(phones)
        savedCaller.setID(contact?.ID)
        RubyApplication.showProgress(activity)
        val callback = object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>, retrofit: Retrofit) {
                if (response.isSuccess) {
                    if (response.body().isSuccess) {
                        // Skips navigation and the toast when the fragment is no longer attached
                        // by the time the response arrives.
                        if (fragmentManager != null) {
                            fragmentManager?.popBackStack()
                            fragmentManager?.popBackStack()
                            Toast.makeText(activity, R.string.success, Toast.LENGTH_SHORT).show()
                        }

                    } else {
                        val errorModal = RubyErrorModal.newInstance("Something went wrong and we were unable to update the contact. Please try again.")
                        fragmentManager?.let { errorModal.show(it, null) }
                    }
                } else {
                    val errorModal = RubyErrorModal.newInstance("Something went wrong and we were unable to update the contact. Please try again.")
                    fragmentManager?.let { errorModal.show(it, null) }
                }
                RubyApplication.hideProgress(activity)
            }

            override fun onFailure(t: Throwable) {
                RubyApplication.hideProgress(activity)
            }
        }
        ApiClient2.getInstance()!!.updateSavedCaller(callback, savedCaller)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before onViewCreated, which clears and fills it.
        phones = ArrayList()

        // The instance is kept across activity recreation, so phones survives. onViewCreated still
        // runs for each new view, which is why it clears phones before refilling it.
        retainInstance = true
    }

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(layoutInflater, container, savedInstanceState)
        return layoutInflater.inflate(R.layout.fragment_edit_saved_caller, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Clears FLAG_ALT_FOCUSABLE_IM on the host window while this screen is visible.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        Analytics.trackScreen("Saved Caller Edit")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val notesText = view.findViewById<TextView>(R.id.caller_phone_number_txt)
        phoneList = view.findViewById<OrderedList>(R.id.phone_list)
        // Keeps phones aligned with the visible rows. Once the last row is removed, the note asks
        // for a phone number; any addition switches it to the "add another" text.
        phoneList!!.setListener(object : OrderedList.ItemListener {
            override fun onItemRemoved(position: Int, itemCount: Int) {
                phones!!.removeAt(position)
                if (itemCount == 0) {
                    // No phone numbers left
                    notesText.setText(R.string.req_add_a_phone_number)
                }
            }

            override fun onItemAdded(itemCount: Int) {
                notesText.text = resources.getString(R.string.add_another)
            }
        })

        // getInt on the Bundle gives a non-null value here whenever arguments exist, and
        // newInstance always sets them.
        val id = arguments?.getInt(ARG_PARAM1)
        // The contact is loaded off the main thread, and the form is filled once the query finishes.
        doAsync {
            if (id != null) contact = repository?.getFullRubyContact(id)
            uiThread {
                val contactPhones = contact?.Phones
                // Clearing first stops a retained instance from keeping stale numbers. Without it,
                // indexes would no longer match the rows of the newly inflated list.
                phones!!.clear()
                if (contactPhones != null) {
                    for (number in contactPhones) {
                        // Stored numbers are run through PhoneNumbers.format, so saved and
                        // dialog-added entries are both sent as formatted strings.
                        val phone = PhoneNumbers.format(number)
                        phoneList!!.addItem(phone)
                        phones!!.add(phone)
                    }
                }
                view.findViewById<EditText>(R.id.firstName).setText(contact!!.FirstName)
                view.findViewById<EditText>(R.id.lastName).setText(contact!!.LastName)
                view.findViewById<EditText>(R.id.companyName).setText(contact!!.CompanyName)
            }
        }
        // Tapping this row opens the add-phone dialog.
        val addNewExceptionBtn = view.findViewById<RelativeLayout>(R.id.listitem_layout)
        addNewExceptionBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showPhoneDialog(v.context)
            }
        })


        val editSavedCaller = view.findViewById<RubyButton>(R.id.saveCallerBtn)
        editSavedCaller.setButtonText("Save")
        editSavedCaller.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                editSavedCaller.setButtonEnabled(true)
                editSavedCaller.isPressed = false

                updateContact()
            }
        })

        val deleteContactButton = view.findViewById<Button>(R.id.delete_contact_button)
        deleteContactButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                deleteContact()
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {


        private const val ARG_PARAM1 = "argParamEdit"

        /**
         * The id goes under ARG_PARAM1, the key onViewCreated reads back.
         */
        fun newInstance(id: Int): EditRubyContactsFragment {
            val fragment = EditRubyContactsFragment()
            val arguments = Bundle()
            arguments.putInt(ARG_PARAM1, id)
            fragment.arguments = arguments
            return fragment
        }
    }
}
