package com.peldevel.rubyreceptionists.sections.activity

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.api.ApiClient2
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import org.jetbrains.anko.doAsync
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

/**
 * Asks for an outbound assist: a receptionist calls the given number with the user's
 * instructions. The request goes out as an email through ApiClient2.sendAssistRequest, and the
 * listener hears of a successful submit.
 */
class CallAssistModal : DialogFragment() {

    interface OnSubmitSuccessListener {
        fun onSubmitSuccess()
    }

    private var listener: OnSubmitSuccessListener? = null

    fun setListener(listener: OnSubmitSuccessListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contactName = arguments?.getString(ARG_CONTACT_NAME)
        val phoneNumber = arguments?.getString(ARG_PHONE_NUMBER) ?: ""
        val companyId = arguments?.getInt(ARG_COMPANY_ID)

        val view = LayoutInflater.from(activity).inflate(R.layout.call_assist_modal, null)
        view.findViewById<TextView>(R.id.assistCallee).text = if (contactName != null) "$contactName\n$phoneNumber" else phoneNumber
        val instructions = view.findViewById<EditText>(R.id.assistInstructions)
        instructions.setText(arguments?.getString(ARG_INSTRUCTIONS))

        return AlertDialog.Builder(activity)
                .setTitle("Request an outbound assist")
                .setView(view)
                .setPositiveButton("Submit") { _, _ ->
                    val messageText = "Call ${contactName ?: ""} at $phoneNumber\n\n${instructions.text}"
                    val context = activity?.applicationContext
                    val submitListener = listener
                    doAsync {
                        val companyName = RubyApplication.application?.userRepository?.getUserCompanies()
                                ?.firstOrNull { it.companyId == companyId }?.companyName ?: ""
                        ApiClient2.getInstance()!!.sendAssistRequest(companyName, messageText, object : Callback<RubyApiResponse> {
                            override fun onResponse(response: Response<RubyApiResponse>?, retrofit: Retrofit?) {
                                if (response?.body()?.isSuccess == true) {
                                    submitListener?.onSubmitSuccess()
                                } else {
                                    Toast.makeText(context, "Unable to send the assist request", Toast.LENGTH_SHORT).show()
                                }
                            }

                            override fun onFailure(t: Throwable?) {
                                Toast.makeText(context, "Unable to send the assist request", Toast.LENGTH_SHORT).show()
                            }
                        })
                    }
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
    }

    companion object {
        private const val ARG_CONTACT_NAME = "ContactName"
        private const val ARG_PHONE_NUMBER = "PhoneNumber"
        private const val ARG_INSTRUCTIONS = "Instructions"
        private const val ARG_COMPANY_ID = "CompanyID"

        fun newInstance(contactName: String?, phoneNumber: String, instructions: String?, companyId: Int): CallAssistModal {
            val modal = CallAssistModal()
            modal.arguments = Bundle().apply {
                putString(ARG_CONTACT_NAME, contactName)
                putString(ARG_PHONE_NUMBER, phoneNumber)
                putString(ARG_INSTRUCTIONS, instructions)
                putInt(ARG_COMPANY_ID, companyId)
            }
            return modal
        }
    }
}
