/*
 * Shows a success dialog built from a `SuccessModalData` passed through the fragment arguments.
 * `newInstance` puts the data in a Bundle, `onCreate` reads it into `successModalData`, and
 * `onCreateDialog` builds the dialog from that field. The dialog fills in the header, description,
 * image and optional action button, and both buttons call `dismiss`. Arguments must be set before
 * `onCreate`, because `onCreateDialog` relies on the field that `onCreate` fills.
 */
package com.peldevel.rubyreceptionists.customcontrols

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.peldevel.rubyreceptionists.R
import utils.DensityUtils
import java.io.Serializable

class RubyModal : DialogFragment() {

    /**
     * This is null when the arguments are missing or hold another type; in that case the header
     * and description receive null text, and the image and button steps are skipped.
     */
    private var successModalData: SuccessModalData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retrieve the data from arguments
        successModalData = arguments?.getSerializable("RubySuccessModalText") as? SuccessModalData
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(activity)
        val dialogView = inflater.inflate(R.layout.ruby_success_modal, null)

        val builder = AlertDialog.Builder(activity)
            .setView(dialogView)
            .setCancelable(false)  // Set non-cancelable

        val dialog = builder.create()

        dialog.setContentView(dialogView)

        // Add click listener to close button (X button)
        val closeButton = dialog.findViewById<ImageButton>(R.id.closeButton)!!
        // `DialogFragment.dismiss` closes the dialog and removes this fragment, so the X button
        // and the action button behave the same.
        closeButton.setOnClickListener {
            dismiss()
        }

        // Set header and description dynamically
        val header = dialog.findViewById<TextView>(R.id.headerText)
        header!!.text = successModalData?.header

        val description = dialog.findViewById<TextView>(R.id.text)
        description!!.text = successModalData?.description

        // Set image dynamically if not null
        successModalData?.image?.let {
            // `image` is a non-null `Int`, so this block runs whenever the data exists.
            val modalImage = dialog.findViewById<ImageView>(R.id.image)!!
            modalImage.setImageResource(it)
        }

        // Show the action button only when it has text
        if (successModalData?.actionButtonText != null) {
            // With no button text, the button keeps the visibility set in the layout.
            dialog.findViewById<RubyButton>(R.id.actionButton)!!.visibility = View.VISIBLE
            dialog.findViewById<RubyButton>(R.id.actionButton)!!.setButtonText(successModalData!!.actionButtonText!!)
        }

        // Handle action button click
        val actionButton = dialog.findViewById<RubyButton>(R.id.actionButton)!!
        actionButton.setOnClickListener {
            dismiss()
        }

        // Apply margin to the dialog window
        val marginDrawable = InsetDrawable(
            ColorDrawable(Color.TRANSPARENT),
            DensityUtils.dpToPx(35f, context!!)
        )
        // The `InsetDrawable` pads the window 35dp on each side with transparent colour, which
        // leaves a margin around the dialog; `dpToPx` converts that margin to pixels for this
        // screen.
        dialog.window?.setBackgroundDrawable(marginDrawable)

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Data class to hold the modal data
    data class SuccessModalData(
        val image: Int,
        val header: String,
        val description: String,
        val actionButtonText: String?
    ) : Serializable

    companion object {
        /**
         * The key must match the one `onCreate` reads. `SuccessModalData` is `Serializable` so it
         * can travel in the Bundle.
         */
        fun newInstance(successModalData: SuccessModalData): RubyModal {
            val fragment = RubyModal()
            val args = Bundle()
            args.putSerializable("RubySuccessModalText", successModalData)
            fragment.arguments = args
            return fragment
        }
    }
}
