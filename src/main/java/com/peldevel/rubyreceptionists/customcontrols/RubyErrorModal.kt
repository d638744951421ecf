package com.peldevel.rubyreceptionists.customcontrols

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.peldevel.rubyreceptionists.R
import utils.DensityUtils

/**
 * Cancelable error dialog whose body text comes from the "ErrorModalText" argument. Build it with
 * newInstance so the text is kept when the fragment is recreated.
 */
class RubyErrorModal : DialogFragment() {
    //For easily populating the body text:
    private var errorText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the key are missing, the body is empty rather than null.
        errorText = getArguments()?.getString("ErrorModalText") ?: ""
    }

    /**
     * This method will be called after [.onCreate] and
     * before [.onCreateView]. The
     * default implementation returns a normal Dialog.
     *
     * @param savedInstanceState The last saved instance state of the Fragment,
     * or null if this is a freshly created Fragment.
     *
     * @return Return the [Dialog] instance.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView: View = LayoutInflater.from(getActivity()).inflate(R.layout.ruby_error_message, null)
        val dialog: Dialog = AlertDialog.Builder(getActivity())
            .setView(dialogView)
            .setCancelable(true)
            .create()
        dialog.setContentView(dialogView)
        dialog.findViewById<ImageButton>(R.id.buttonExit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@RubyErrorModal.dismiss()
            }
        })

        //Add the Error Modal text
        dialog.findViewById<TextView>(R.id.modalText).setText(errorText)

        //Setup transparent background
        val transparent: ColorDrawable = ColorDrawable(Color.TRANSPARENT)
        // Transparent background inset by 35dp on each side, so the dialog content sits that far
        // from the window edges.
        val inset: InsetDrawable = InsetDrawable(transparent, DensityUtils.dpToPx(35f, context!!))

        //Set Window
        val window: Window? = dialog.getWindow()
        window?.setBackgroundDrawable(inset)
        // Tapping outside or pressing back closes the modal, as does the exit button.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        // Creates new instance of this modal with correct data:
        fun newInstance(
            errorMessage: String,
        ): RubyErrorModal {
            // The text travels in the arguments bundle because the system recreates fragments
            // through the no-argument constructor.
            val frag = RubyErrorModal()
            val args = Bundle()
            args.putString("ErrorModalText", errorMessage)
            frag.setArguments(args)
            return frag
        }
    }
}
