package com.peldevel.rubyreceptionists.sections.home

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import com.peldevel.rubyreceptionists.R

/**
 * Simple dialog to serve as a warning before the user clears data
 *
 * The user can either confirm the action or decline it
 */
class ClearWarningDialogFragment : DialogFragment() {

    /**
     * ClearWarningListener - Interface to relay actions from the user on the dialog
     */
    interface ClearWarningListener {
        /**
         * Receives true for "Yes" and false for "No"; dismissing without tapping a button sets no
         * handler here, so this is not called.
         */
        fun onConfirm(wasConfirmed: Boolean)
    }

    /**
     * Listener notified of the user's choice
     */
    private var listener: ClearWarningListener? = null

    /**
     * Assigns the listener for the fragment
     */
    fun setListener(listener: ClearWarningListener) {
        // Must be set before either button is tapped, since both click handlers use listener!! and
        // throw a NullPointerException while it is null.
        this.listener = listener
    }

    /**
     * Builds the dialog with the warning message, the inflated view and the options to
     * confirm/deny completing the action
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(activity)
        // A null parent is passed because setView attaches the view to the dialog itself.
        val view = inflater.inflate(R.layout.fragment_clear_warning_dialog, null)

        return AlertDialog.Builder(activity)
                .setMessage(R.string.clear_warning_dialog_text)
                .setView(view)
                .setPositiveButton("Yes") { _, _ ->
                    // Confirmed, therefore indicate the action has been confirmed by notifying the interface
                    listener!!.onConfirm(true)
                }
                .setNegativeButton("No") { _, _ ->
                    // Denied, therefore indicate the action has not been confirmed by notifying the interface
                    listener!!.onConfirm(false)
                }.create()
    }

    /**
     * Called when the fragment's view is destroyed
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
