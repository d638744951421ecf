/*
 * Shows a dialog that lets the user save the caller from a FullActivity either as a saved caller
 * or as a device contact. newInstance packs the activity into the arguments, and onCreate reads it
 * back into callActivity, so callActivity is only available from onCreate onward. The
 * device-contact button checks WRITE_CONTACTS first. Without it, the button requests the
 * permission with code 1001, and onRequestPermissionsResult resumes the save once it is granted.
 * With it, the button saves at once. The save builds one batch of ContactsContract inserts and
 * applies it in a single call. onResume sizes the window to 80% of the screen width.
 */
package com.peldevel.rubyreceptionists.sections.activity

import analytics.Analytics
import android.Manifest
import android.content.ContentProviderOperation
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import com.peldevel.rubyreceptionists.sections.rubycontacts.AddRubyContactFragment
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat

class ActivitySaveCallerOptionsDialogFragment : DialogFragment() {
    /**
     * Stays null if the arguments carry no activity, in which case every contact field below falls
     * back to an empty string.
     */
    private var callActivity: FullActivity? = null

    companion object {
        fun newInstance(args: FullActivity?): ActivitySaveCallerOptionsDialogFragment {
            val fragment = ActivitySaveCallerOptionsDialogFragment()

            val bundle = Bundle()
            // The key "saveCaller" must match the one read back in onCreate.
            bundle.putParcelable("saveCaller", args)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Chooses the name and phone by activity type. Forwarded calls use calledFromNumber, spoofed
     * calls use numberDialed, and chat sessions use opportunityPhone with fromField as the name.
     * Any other type keeps callFrom and callerNumber.
     */
    private fun addContactsToDevice() {
        var name = callActivity?.callFrom ?: ""
        var phone = callActivity?.callerNumber ?: ""
        if (callActivity?.type == NewActivityFragment.ActivityTypes.FORWARDED_CALL.desc) {
            phone = callActivity?.calledFromNumber ?: ""
        } else if (callActivity?.type == NewActivityFragment.ActivityTypes.SPOOFED_CALL.desc) {
            phone = callActivity?.numberDialed ?: ""
        } else if (callActivity?.type == NewActivityFragment.ActivityTypes.CHAT_SESSION.desc) {
            phone = callActivity?.opportunityPhone ?: ""
            name = callActivity?.fromField ?: ""
        }

        var mobile: String?
        try {
            val phoneUtil = PhoneNumberUtil.getInstance()
            // Numbers without a country code are read as US. For example, "(415) 555-0100" formats
            // to "+14155550100", and stripping "+1" stores "4155550100". A non-US number such as
            // "+44…" keeps its prefix, because E164 has only the leading plus.
            val numberProto = phoneUtil.parse(phone, "US")
            val formatted = phoneUtil.format(numberProto, PhoneNumberFormat.E164)
            mobile = formatted.replace("+1", "")
        } catch (e: NumberParseException) {
            // A parse failure, for example on an empty phone, leaves mobile as an empty string and
            // is only logged.
            mobile = ""
            Log.d("SavedDeviceContact", e.stackTraceToString())
        }
        val company = callActivity?.callerCompany ?: ""

        val ops = ArrayList<ContentProviderOperation>()

        // This raw contact must stay at index 0. Each later row back-references index 0, so its
        // RAW_CONTACT_ID is filled with the id this insert produces. The null account type and
        // name create a contact that is not tied to any account.
        ops.add(
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build()
        )
        ops.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build()
        )
        if (mobile != null) {
            ops.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                    )
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build()
            )
        }
        // An organization row is added only when a company is known, so contacts without one get
        // just the name and phone rows.
        if (company != "") {
            ops.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company)
                    .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                    .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                    .build()
            )
        }
        try {
            // applyBatch runs the operations in list order. If the fragment has no activity, the
            // safe call skips the save, yet dismiss and the toast still run.
            activity?.contentResolver?.applyBatch(ContactsContract.AUTHORITY, ops)
            dismiss()
            Toast.makeText(activity, R.string.success, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
            val newFragment: DialogFragment =
                RubyErrorModal.newInstance("Something went wrong and we were unable to save the contact. Please try again.")

            newFragment.show(fragmentManager!!, null)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked because only WRITE_CONTACTS is requested. A denial, or
        // any other request code, does nothing.
        if (requestCode == 1001 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            addContactsToDevice()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the click handlers always see the value restored from the
        // arguments.
        callActivity = arguments?.getParcelable("saveCaller")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_activity_save_caller_options, container)
        val addToSavedCaller = view.findViewById<TextView>(R.id.add_to_saved_caller)

        addToSavedCaller.setOnClickListener {
            Analytics.logEvent("activity_add_caller", "Add to Saved Callers")
            val newFragment: AddRubyContactFragment =
                AddRubyContactFragment.newInstance(callActivity)
            // Replaces the main content with the saved-caller form and adds it to the back stack,
            // so Back returns to the previous screen. If there is no fragment manager, nothing is
            // shown, but the dialog is still dismissed.
            fragmentManager?.beginTransaction()?.let { tx ->
                tx.replace(R.id.main_activity_content, newFragment, "status_settings")
                tx.addToBackStack(null)
                tx.commit()
            }
            dismiss()
        }

        val addToDeceviceContactsBtn = view.findViewById<TextView>(R.id.add_to_device_contacts)
        addToDeceviceContactsBtn.setOnClickListener {
            Analytics.logEvent("activity_add_caller", "Add to device contacts")
            // Check whether the permission is already granted or not.
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_CONTACTS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Request permission
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_CONTACTS),
                    1001
                )
            } else {
                // Contact permission is already available, save the contact
                addContactsToDevice()
            }
        }

        // Removes the title bar and makes the window background transparent, so only the inflated
        // layout shows, centred.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog?.window?.setGravity(Gravity.CENTER)

        val okButton = view.findViewById<Button>(R.id.additional_instructions_ok_button)
        okButton.setOnClickListener { dismiss() }

        return view
    }

    override fun onResume() {
        super.onResume()
        // If no display is found, size stays at (0,0) and the dialog width becomes 0.
        val size = Point()

        // Store dimensions of the screen in `size`
        val display: Display? = activity?.windowManager?.getDefaultDisplay()
        display?.getSize(size)

        // Set the width of the dialog to 80% of the screen width
        val width = size.x
        val window: Window? = dialog?.window
        // The multiplication comes before the division to limit integer truncation. For example,
        // 1079 wide gives 1079*8/10 = 863, whereas 1079/10*8 would give 856.
        window?.setLayout(
            width * 8 / 10,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }
}
