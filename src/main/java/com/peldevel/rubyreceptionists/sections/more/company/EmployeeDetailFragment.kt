/*
 * Shows one employee's details on a screen: name, job title, emails, a list of phone numbers, and
 * a blurb whose annotated part opens an email request to update the directory. The employee and
 * company name are handed over through companion-object fields set by newInstance, not through
 * fragment arguments. onCreateView inflates the layout and sets the screen title. onViewCreated
 * then binds the text fields, wires the blurb link and attaches the phone adapter, so all of this
 * runs only once the view exists.
 */
package com.peldevel.rubyreceptionists.sections.more.company

import app.adapters.PhoneNumberAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.EmployeeContact

class EmployeeDetailFragment : Fragment() {

    /**
     * These fields belong to the class, so each call to newInstance overwrites the employee and
     * company name that every instance reads.
     */
    companion object {
        // Shared by all instances; set by newInstance
        private var employee: EmployeeContact? = null
        private var companyName = ""

        /**
         * Stores the values before returning, so they must be set before the fragment's view is
         * created; no Bundle is attached.
         */
        fun newInstance(employeeContact: EmployeeContact, companyName: String): EmployeeDetailFragment {
            val fragment = EmployeeDetailFragment()
            this.employee = employeeContact
            this.companyName = companyName
            return fragment
        }
    }

    /**
     * Copies the blurb resource into a mutable SpannableString, finds the first Annotation whose
     * value is "email_link", and puts a clickable span and a colour span over that same range. If
     * no such annotation exists, the blurb is shown without a link.
     */
    private fun setupEmailLink() {
        // The cast requires the string resource to carry markup, so getText returns styled text
        // rather than a plain String.
        val text = getText(R.string.employee_directory_contact_blurb) as SpannedString
        val newText = SpannableString(text)
        val spans = text.getSpans(0, text.length, Annotation::class.java)
        val emailIntentSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.type = "message/rfc822"
                val mailto =
                    String.format("mailto:%s?subject=%s", "staff@company.example", "Update Employee Directory Request - $companyName")
                intent.data = Uri.parse(mailto)
                startActivity(intent)
            }
        }
        spans?.firstOrNull { it.value == "email_link" }?.let {
            newText.setSpan(
                emailIntentSpan,
                text.getSpanStart(it),
                text.getSpanEnd(it),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Requires the fragment to be attached to an activity when this runs.
            val textColor = ContextCompat.getColor(activity!!, R.color.text_default)

            newText.setSpan(
                ForegroundColorSpan(textColor),
                text.getSpanStart(it),
                text.getSpanEnd(it),
                0
            )
        }

        val blurb = requireView().findViewById<TextView>(R.id.contactBlurb)
        blurb.text = newText
        // Without this movement method, taps on the ClickableSpan would not reach onClick.
        blurb.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Returns one address per line, for example two contacts give "a@x\nb@x". It returns an empty
     * string when there is no employee or no email list.
     */
    private fun getEmailsText(): String {
        val contactEmails = employee?.contactEmails ?: return ""
        val emailList = contactEmails.map { it.email }
        return emailList.joinToString(separator = "\n")
    }

    /**
     * Falls back to an empty string for each missing value, and needs the inflated view because of
     * requireView.
     */
    private fun bindEmployeeDetails() {
        requireView().findViewById<TextView>(R.id.fullNameTitle).text = employee?.fullName() ?: ""
        requireView().findViewById<TextView>(R.id.jobDescriptionTitle).text = employee?.jobTitle ?: ""


        requireView().findViewById<TextView>(R.id.firstName).text = employee?.firstName ?: ""
        requireView().findViewById<TextView>(R.id.lastName).text = employee?.lastName ?: ""
        requireView().findViewById<TextView>(R.id.jobDescription).text = employee?.jobTitle ?: ""
        requireView().findViewById<TextView>(R.id.emails).text = getEmailsText()

        setupEmailLink()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast requires the host activity to be MainActivity.
        super.onCreateView(inflater, container, savedInstanceState)
        (activity as MainActivity).setScreenTitle("Employee Detail")
        return inflater.inflate(R.layout.employee_directory_fragment, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        bindEmployeeDetails()

        // The phone list is wired only when the employee has a non-null voice-number list.
        // Otherwise the RecyclerView is left without an adapter.
        employee?.contactVoiceNumbers?.let {
            val recyclerView =
                requireView().findViewById<RecyclerView>(R.id.phoneRecyclerView)
            val adapter = PhoneNumberAdapter(it)
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.adapter = adapter
            // Stops this list from taking part in nested scrolling, so its scroll is not
            // coordinated with a scrolling parent.
            recyclerView.setNestedScrollingEnabled(false)
        }


    }
}
