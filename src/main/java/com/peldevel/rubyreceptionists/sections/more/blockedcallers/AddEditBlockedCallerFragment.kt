/*
 * Provides the screen for adding a new blocked caller or editing an existing one, chosen by
 * whether a caller arrives in the fragment arguments. onCreate reads that caller, and setupViews
 * fills the fields from it. The save button runs saveBlockedCaller, which normalizes the input
 * and, on a background thread, loads the company spoofing lines and looks up an existing block for
 * the digits. Back on the UI thread it stores that lookup in isAlreadyBlocked, runs validateCaller
 * and then hands off to the add or edit save path. Each failure stops at an error modal.
 */
package com.peldevel.rubyreceptionists.sections.more.blockedcallers

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.customcontrols.RubyModal
import com.peldevel.rubyreceptionists.customcontrols.RubyModal.SuccessModalData
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity
import com.peldevel.rubyreceptionists.database.entities.SpoofingLinesEntity
import com.peldevel.rubyreceptionists.database.repositories.BlockedCallerRepository
import analytics.Analytics
import util.ExemptNumbers
import phone.PhoneNumbers
import kotlinx.android.synthetic.main.block_callers_add_edit.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import app.blockedcallers.BlockedCallerViewModel

class AddEditBlockedCallerFragment : Fragment() {
    /**
     * Null in add mode and non-null in edit mode. It is read from the arguments in onCreate and is
     * later used to tell an edit of the same number apart from a duplicate.
     */
    private var blockedCaller: BlockedCallerEntity? = null
    private lateinit var viewModel: BlockedCallerViewModel

    /**
     * If the application or its repository is null, the duplicate lookup yields null, so
     * isAlreadyBlocked stays false.
     */
    private val repository: BlockedCallerRepository? = RubyApplication.application?.blockedCallerRepository

    /**
     * Written on the UI thread just before validateCaller reads it, so it reflects the lookup for
     * the number currently being saved.
     */
    private var isAlreadyBlocked = false

    private fun saveNewBlockedCaller(newBlockedCaller: BlockedCallerEntity) {
        RubyApplication.showProgress(activity)
        // The progress indicator stays up until a result arrives. On success it waits for a
        // non-null blocked-caller list before it hides progress and returns to the previous
        // screen.
        viewModel.addBlockedCaller(newBlockedCaller).observe(this, Observer { res ->
            res?.let {
                if (res.isSuccess) {
                    viewModel.getBlockedCallers().observe(this, Observer { blockedCallerEntities ->
                        blockedCallerEntities?.let {
                            RubyApplication.hideProgress(activity)
                            fragmentManager?.popBackStack()
                        }
                    })
                } else {
                    // Show error modal
                    if (res.detailedError == "Invalid Request Format: You cannot block your own number.") {
                        RubyApplication.hideProgress(activity)
                        // Reached only when the detailed error equals that exact text. Any other
                        // failure falls through to the generic message below.
                        val modal = RubyErrorModal.newInstance("This caller ID cannot be blocked because it matches your company\u2019s phone number.")
                        modal.show(fragmentManager!!, null)
                    } else {
                        RubyApplication.hideProgress(activity)
                        val modal = RubyErrorModal.newInstance("Something went wrong and we were unable to save the blocked caller. Please try again.")
                        modal.show(fragmentManager!!, null)
                    }
                }

            }
        })
    }

    private fun saveEditedBlockedCaller(oldBlockedCaller: BlockedCallerEntity, newBlockedCaller: BlockedCallerEntity) {
        RubyApplication.showProgress(activity)
        // Editing happens in two steps: the old entry goes to the view model's edit call first,
        // and only a true result leads on to adding the new entry through the new-caller path. A
        // false result shows the generic error instead.
        viewModel.editBlockedCaller(oldBlockedCaller).observe(this, Observer { res ->
            res?.let {
                if (res) {
                    saveNewBlockedCaller(newBlockedCaller)
                } else {
                    // Show error modal
                    RubyApplication.hideProgress(activity)
                    val modal = RubyErrorModal.newInstance("Something went wrong and we were unable to save the blocked caller. Please try again.")
                    modal.show(fragmentManager!!, null)
                }
            }
        })
    }

    /**
     * Validates whether or not the given phone number is capable of being blocked
     * @return true if the caller's number is valid for blocking.  The number may be invalid, it
     * may match one of the numbers that can never be blocked, or it may match one of the
     * company's spoofing lines.
     */
    private fun validateCaller(caller: BlockedCallerEntity, companySpoofingLines: List<SpoofingLinesEntity>): Boolean {
        // Validate the input phone number
        val callerDigits = caller.blockedDigits

        // The normalized digits must be exactly ten characters long, so a nine-digit entry or an
        // empty field fails here before any other check runs.
        if (callerDigits == null || callerDigits.isBlank() || callerDigits.length != 10) {
            val modal = RubyErrorModal.newInstance("This caller ID cannot be blocked because the phone number is invalid.")
            modal.show(fragmentManager!!, null)
            return false
        }

        // Reject numbers that may never be blocked
        if (ExemptNumbers.numbers.contains(callerDigits)) {
            // The exempt list is compared against the same normalized ten-digit string, so the
            // formatting the user typed does not matter.
            val modal = RubyErrorModal.newInstance("This caller ID cannot be blocked because it matches Northwind\u2019s phone number.")
            modal.show(fragmentManager!!, null)
            return false
        }

        // Use the lookup for an existing block that was made in the background before validation
        //Make sure this guy isn't already blocked (and if it is, that it isn't the one we're editting)
        if (isAlreadyBlocked) {
            // In edit mode, an existing block with unchanged digits is the entry being edited and
            // is allowed. For example, editing only the name of a blocked number passes, but
            // changing the number to another blocked one is rejected.
            if (blockedCaller == null || blockedCaller!!.blockedDigits != callerDigits) {
                val modalText = "The phone number " + PhoneNumbers.format(callerDigits) + " is already blocked. Your company will no longer receive phone calls from this caller ID."
                val modal = RubyModal.newInstance(SuccessModalData(R.drawable.ic_face_monster, "Caller ID Already Blocked", modalText, "OK"))
                modal.show(fragmentManager!!, null)
                return false
            }
        }

        //Let's make sure we're not trying to block a company spoofing number --------------------
        val spoofingList = companySpoofingLines.map { PhoneNumbers.normalize(it.numberToSpoof) }

        // The spoofing numbers are normalized with the same function as the input, so a stored
        // number with punctuation still matches the bare digits.
        if (spoofingList.contains(callerDigits)) {
            val modal = RubyErrorModal.newInstance("This caller ID cannot be blocked because it matches your company\u2019s phone number.")
            modal.show(fragmentManager!!, null)
            return false
        }

        //If we got to this point, the caller should be good to go!
        return true
    }

    /**
     * Called from onViewCreated because the synthetic view references only resolve once the layout
     * is inflated.
     */
    private fun setupViews() {
        saveButton.setButtonText("Save")
        saveButton.setOnClickListener(View.OnClickListener { saveBlockedCaller() })

        // Formats the number while the user types. saveBlockedCaller strips that formatting again
        // with normalize.
        numberField.addTextChangedListener(PhoneNumberFormattingTextWatcher())

        //For edit usecase, fill in the data on the view
        blockedCaller?.let {
            nameField.setText(it.blockedName)
            companyField.setText(it.blockedCompany)
            it.blockedDigits?.let { digits ->
                numberField.setText(PhoneNumbers.format(digits))
            }
        }
    }

    private fun saveBlockedCaller() {
        val callerDigits = PhoneNumbers.normalize(numberField.text.toString())
        // Blank or whitespace-only name and company become null rather than empty strings.
        val name = nameField.text?.toString()?.let { if (!it.isBlank()) it else null }
        val company = companyField.text?.toString()?.let { if (!it.isBlank()) it else null }

        // The id is null because a fresh entity is built for both adding and editing.
        val caller = BlockedCallerEntity(null, callerDigits, name, company)

        // Both repository reads run off the main thread. A missing user repository gives an empty
        // spoofing list, so that check passes.
        doAsync {
            val spoofingLines = RubyApplication.application?.userRepository?.getSpoofingLines() ?: emptyList()
            val existingName = caller.blockedDigits?.let { repository?.getBlockedCallerByPhoneNumber(it) }

            uiThread {
                // Any non-null result from the phone-number lookup counts as an existing block.
                isAlreadyBlocked = existingName != null
                val isValid = validateCaller(caller, spoofingLines)

                if (!isValid) {
                    return@uiThread
                }

                // The mode is chosen by whether a caller was passed in, not by whether the number
                // changed.
                if (blockedCaller == null) {
                    //New
                    Analytics.trackEvent("block_caller", "button_press", "save_new")
                    saveNewBlockedCaller(caller)
                } else {
                    //Edit
                    Analytics.trackEvent("block_caller", "button_press", "save_edit")
                    saveEditedBlockedCaller(blockedCaller!!, caller)
                }
            }
        }

    }

    /*
     * Lifecycle implementation
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model lives as long as this screen.
        viewModel = ViewModelProviders.of(this).get(BlockedCallerViewModel::class.java)

        // Stays null when newInstance was given null, which puts the screen in add mode.
        blockedCaller = arguments?.getParcelable(callerToEditKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Analytics
        val title = if (blockedCaller == null) "Block a Caller" else "Edit Blocked Caller"
        // The screen title depends on blockedCaller, which onCreate has already set by this point.
        Analytics.trackScreen(title)
        (activity as? MainActivity)?.setScreenTitle(title)

        return inflater.inflate(R.layout.block_callers_add_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object AddEditBlockedCallerFragmentFactory {
        val callerToEditKey = "CallerToEdit"

        fun newInstance(existingBlockedCaller: BlockedCallerEntity?): AddEditBlockedCallerFragment {
            val fragment = AddEditBlockedCallerFragment()

            val bundle = Bundle()
            // A null caller is stored as-is, and onCreate reads it back as null, which selects add
            // mode.
            bundle.putParcelable(callerToEditKey, existingBlockedCaller)
            fragment.arguments = bundle

            return fragment
        }
    }
}
