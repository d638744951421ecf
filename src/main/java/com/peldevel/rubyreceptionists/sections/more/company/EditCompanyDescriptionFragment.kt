/*
 * Lets the user edit a company's description and save it through the API. newInstance puts the
 * company into the fragment arguments, and onCreate reads it back into `company`. onViewCreated
 * fills the views, adds a live character counter and wires the save button. Saving rejects blank
 * text, marks the company for update with its locations unmarked, sends it, then pops the back
 * stack on success or shows an error modal otherwise.
 */
package com.peldevel.rubyreceptionists.sections.more.company

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.api.ApiClient
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlCompany
import kotlinx.android.synthetic.main.company_description_edit.*
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

class EditCompanyDescriptionFragment : Fragment() {
    /**
     * Null when the arguments hold no company, in which case populateViews and saveDescription
     * return early and do nothing.
     */
    private var company: PrlCompany? = null

    private fun saveDescription() {
        // Clears earlier error styling first, so a retry after a rejected attempt starts from the
        // normal look.
        setErrorState(false)

        // Blank includes whitespace, so a description of only spaces shows the error and nothing
        // is sent.
        if (companyDescriptionEditText.text.isNullOrBlank()) {
            setErrorState(true)
            return
        }

            RubyApplication.hideKeyboard(activity)
            // Edits are written onto the same object held in `company`, so after a failed save it
            // already carries the new description and the update flag.
            val companyToUpdate = company ?: return
            companyToUpdate.update = true
            companyToUpdate.description = companyDescriptionEditText.text.toString()

            // Locations are sent along without being marked for update
            val locations = companyToUpdate.locations.toMutableList()
            locations.forEach { it.update = false }
            companyToUpdate.locations = locations

            ApiClient.getInstance().updateCompany(companyToUpdate, object : Callback<Void> {
                override fun onResponse(response: Response<Void>?, retrofit: Retrofit?) {
                    // A null response and a non-success response both show the modal; only a
                    // successful one closes this screen.
                    if (response?.isSuccess == true) {
                        fragmentManager?.popBackStack()
                    } else {
                        showSaveErrorModal()
                    }
                }

                override fun onFailure(t: Throwable?) {
                    showSaveErrorModal()
                }
            })
    }

    private fun populateViews() {
        val company = company ?: return

        saveButton.setButtonText("Save")

        companyNameText.text = company.companyName
        companyDescriptionEditText.setText(company.description)
        // A null description counts as zero, so the counter starts at "0 / 280".
        val descriptionLength = company.description?.length ?: 0
        textCounterField.text = "$descriptionLength / 280"

        companyDescriptionEditText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s?.length ?: 0
                textCounterField.text = "$length / 280"
                // Typing any character hides the error text; the background is reset by the branch
                // below on every change.
                if (length > 0) {
                    errorText.visibility = View.GONE
                }

                // Only a length of exactly 280 gets error styling; for example, 279 gets the
                // default background and text colour.
                if (length == 280) {
                    companyDescriptionEditText.setBackgroundResource(R.drawable.input_text_background_error)
                    textCounterField.setTextColor(
                            ResourcesCompat.getColor(resources, R.color.alert_error, null))
                } else {
                    companyDescriptionEditText.setBackgroundResource(R.drawable.input_text_background)
                    textCounterField.setTextColor(
                            ResourcesCompat.getColor(resources, R.color.text_default, null))
                }

            }
        })
    }

    private fun showSaveErrorModal() {
        // Both the network-error helper and the modal run, one after the other.
        RubyApplication.showNetworkError(activity)
        val newFragment = RubyErrorModal.newInstance("Something went wrong and we were unable to save your changes. Please try again.")
        fragmentManager?.let { newFragment.show(it, null) }
    }

    /**
     * Keeps the error text and the input background in step, so they are either both in error
     * style or both normal.
     */
    private fun setErrorState(isError: Boolean) {
        if(isError) {
            errorText.visibility = View.VISIBLE
            companyDescriptionEditText.setBackgroundResource(R.drawable.input_text_background_error)
        } else {
            companyDescriptionEditText.setBackgroundResource(R.drawable.input_text_background)
            errorText.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one used in newInstance, or `company` stays null.
        company = arguments?.getParcelable<PrlCompany>("EditCompanyDescription")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        (activity as? MainActivity)?.setScreenTitle("Edit Company Description")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.company_description_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        populateViews()
        // Wired after populateViews, so the fields are filled before a save can start.
        saveButton.setOnClickListener { saveDescription() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Passing the company through the arguments lets Android restore it when the fragment is
         * recreated.
         */
        fun newInstance(originalCompany: PrlCompany): EditCompanyDescriptionFragment {
            val newFragment = EditCompanyDescriptionFragment()
            val bundle = Bundle()
            bundle.putParcelable("EditCompanyDescription", originalCompany)

            newFragment.arguments = bundle
            return newFragment
        }
    }
}
