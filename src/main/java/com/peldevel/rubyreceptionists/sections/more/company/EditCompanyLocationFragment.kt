package com.peldevel.rubyreceptionists.sections.more.company

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.api.ApiClient
import app.api.CallerIdApi
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlCompany
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlCountry
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlLocation
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlState
import com.peldevel.rubyreceptionists.sections.status.RubyDropdown
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

/**
 * [Fragment] that is responsible for providing the user with an interface that allows them to edit
 * fields in an instance of [PrlCompany].
 *
 * To create a new instance of this fragment, the [newInstance] method should be used, with an instance
 * of [PrlCompany] that serves as the basis to be edited.
 */
class EditCompanyLocationFragment: Fragment(), RubyDropdown.DropdownListener {
    private var company: PrlCompany? = null

    private var countries = listOf<PrlCountry>()
    private var states = listOf<PrlState>()

    private var countryIndex = 187
    private var stateIndex = 0

    companion object {
        /**
         * Method to get an instance of this fragment.
         *
         * @param originalCompany The [PrlCompany] object that serves as the basis to be edited.
         */
        fun newInstance(originalCompany: PrlCompany): EditCompanyLocationFragment {
            val f = EditCompanyLocationFragment()

            val args = Bundle()
            args.putParcelable("EditLocationCompany", originalCompany)
            f.arguments = args

            return f
        }
    }

    /**
     * Applies the values that were entered into the UI to the [PrlCompany] instance that serves as
     * the basis to be edited.
     *
     * @param company The [PrlCompany] to be edited
     * @return The edited [PrlCompany]
     */
    private fun applyFormToCompany(company: PrlCompany): PrlCompany {
        // Only the edited location is flagged for update; the company's own fields are sent with
        // the update flag cleared.
        company.update = false
        val locations = company.locations.toMutableList()

        // Uses the location marked primary, or the first one when none is. An empty locations list
        // throws here.
        val parLocation = locations.firstOrNull { location ->  location.isPrimary == 1 } ?: locations[0]
        parLocation.update = true

        // Captured before the checkbox overwrites it, so the message below is added only when the
        // flag changes from 0 to 1, not on every save with it already set.
        val oldAddrVal = parLocation.doNotGiveOut

        val doNotGiveInfoOut = requireView().findViewById<CheckBox>(R.id.dontShareCheckbox)
        parLocation.doNotGiveOut = if (doNotGiveInfoOut.isChecked) 1 else 0

        val locationNameView = requireView().findViewById<EditText>(R.id.addressNameEditText)
        parLocation.addressName = locationNameView.text.toString()

        val addressLine1View = requireView().findViewById<EditText>(R.id.addressEditText)
        parLocation.addressLine1 = addressLine1View.text.toString()

        val addressLine2View = requireView().findViewById<EditText>(R.id.suiteEditText)
        parLocation.addressLine2 = addressLine2View.text.toString()

        val cityView = requireView().findViewById<EditText>(R.id.cityEditText)
        parLocation.city = cityView.text.toString()

        val zipView = requireView().findViewById<EditText>(R.id.zipEditText)
        parLocation.zip = zipView.text.toString()

        val stateTextView = requireView().findViewById<TextView>(R.id.stateText)
        parLocation.state = stateTextView.text.toString()

        val countryTextView = requireView().findViewById<TextView>(R.id.countryText)
        parLocation.country = countryTextView.text.toString()

        //Add in message to PAR to convey status of checkbox
        if (oldAddrVal == 0 && parLocation.doNotGiveOut == 1) {
            parLocation.message = "\"I've been asked not to provide that information.\""
        }

        // Mirrors the lookup above so the write-back hits the same slot. The list copy holds the
        // same location objects, and the company then gets the new list.
        val primaryLocationIndex = locations.indexOfFirst { location -> location.isPrimary == 1 }
        locations[if (primaryLocationIndex != -1) primaryLocationIndex else 0] = parLocation
        company.locations = locations

        return company
    }

    private fun validateForm(): Boolean {
        var isFormValid = true
        // Error labels and backgrounds are reset first, so a field corrected since the last
        // attempt loses its error state.
        val cityErrorView = requireView().findViewById<TextView>(R.id.cityValidationError)
        cityErrorView.isVisible = false
        val zipErrorView = requireView().findViewById<TextView>(R.id.zipValidationError)
        zipErrorView.isVisible = false

        val zipView = requireView().findViewById<EditText>(R.id.zipEditText)
        zipView.setBackgroundResource(R.drawable.input_text_background)

        val cityView = requireView().findViewById<EditText>(R.id.cityEditText)
        cityView.setBackgroundResource(R.drawable.input_text_background)
        val cityText = cityView.text

        // Both fields are checked without returning early, so every empty field is marked at once.
        // Whitespace-only text counts as filled.
        if (cityText.isNullOrEmpty()) {
            cityView.setBackgroundResource(R.drawable.input_validation_error)
            cityErrorView.isVisible = true
            isFormValid = false
        }

        val zipText = zipView.text

        if (zipText.isNullOrEmpty()) {
            zipView.setBackgroundResource(R.drawable.input_validation_error)
            zipErrorView.isVisible = true
            isFormValid = false
        }

        return isFormValid
    }

    /**
     * Each field turns to the error background only when its length is exactly the limit: 50 for
     * the name, 255 for the others. Any other length, including after deleting back below the
     * limit, restores the normal background.
     */
    private fun addTextLimitWatchers() {
        requireView().findViewById<EditText>(R.id.addressNameEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if ((text?.length ?: 0) == 50) {
                    requireView().findViewById<EditText>(R.id.addressNameEditText).setBackgroundResource(R.drawable.input_text_background_error)
                } else {
                    requireView().findViewById<EditText>(R.id.addressNameEditText).setBackgroundResource(R.drawable.input_text_background)
                }
            }
        })
        requireView().findViewById<EditText>(R.id.addressEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if ((text?.length ?: 0) == 255) {
                    requireView().findViewById<EditText>(R.id.addressEditText).setBackgroundResource(R.drawable.input_text_background_error)
                } else {
                    requireView().findViewById<EditText>(R.id.addressEditText).setBackgroundResource(R.drawable.input_text_background)
                }
            }
        })
        requireView().findViewById<EditText>(R.id.suiteEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if ((text?.length ?: 0) == 255) {
                    requireView().findViewById<EditText>(R.id.suiteEditText).setBackgroundResource(R.drawable.input_text_background_error)
                } else {
                    requireView().findViewById<EditText>(R.id.suiteEditText).setBackgroundResource(R.drawable.input_text_background)
                }
            }
        })
        requireView().findViewById<EditText>(R.id.cityEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if ((text?.length ?: 0) == 255) {
                    requireView().findViewById<EditText>(R.id.cityEditText).setBackgroundResource(R.drawable.input_text_background_error)
                } else {
                    requireView().findViewById<EditText>(R.id.cityEditText).setBackgroundResource(R.drawable.input_text_background)
                }
            }
        })
        requireView().findViewById<EditText>(R.id.zipEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if ((text?.length ?: 0) == 255) {
                    requireView().findViewById<EditText>(R.id.zipEditText).setBackgroundResource(R.drawable.input_text_background_error)
                } else {
                    requireView().findViewById<EditText>(R.id.zipEditText).setBackgroundResource(R.drawable.input_text_background)
                }
            }
        })
    }

    // Method that is responsible for filling out the UI with our [PrlCompany]
    private fun populateForm(company: PrlCompany) {
        // Find the primary location in the passed company object
        val parLocation = company.locations.firstOrNull { location ->  location.isPrimary == 1 } ?: company.locations[0]

        // Populate all fields of the form with values obtained from selected location
        requireView().findViewById<EditText>(R.id.addressNameEditText).setText(parLocation.addressName)
        requireView().findViewById<EditText>(R.id.addressEditText).setText(parLocation.addressLine1)
        requireView().findViewById<EditText>(R.id.suiteEditText).setText(parLocation.addressLine2)
        requireView().findViewById<EditText>(R.id.cityEditText).setText(parLocation.city)
        requireView().findViewById<EditText>(R.id.zipEditText).setText(parLocation.zip)
        requireView().findViewById<CheckBox>(R.id.dontShareCheckbox).isChecked = parLocation.doNotGiveOut == 1

        // The country index is resolved against the countries loaded in onViewCreated. States are
        // reloaded for the chosen country before the state index is resolved.
        countryIndex = countries.indexOfFirst { country -> country.CountryName == parLocation.country }
        // An unmatched country name selects index 187. The countries list must be longer than
        // that, or updateStateDropdown throws.
        if (countryIndex == -1) countryIndex = 187

        if (countryIndex == 187 || countryIndex == 31) states = CallerIdApi.getInstance().getStates(countryIndex)
        stateIndex = states.indexOfFirst { state -> state.StateName == parLocation.state }
        if (stateIndex == -1) stateIndex = 0

        // Also writes the resolved country and state names into their text views, which
        // applyFormToCompany later reads back.
        updateStateDropdown()
    }

    // Method that displays modal dialog to allow the user to select a country
    private fun showCountryDropdown() {
        val dialog = RubyDropdown.newInstance(
            ArrayList(countries.map { country -> country.CountryName ?: "" }),
            countryIndex,
            RubyDropdown.DropdownType.COUNTRY_LIST
        )

        dialog.setListener(this@EditCompanyLocationFragment)

        dialog.show(fragmentManager!!, "Dialog")
    }

    private fun showSaveError() {
        val dialog = RubyErrorModal.newInstance(
            "Something went wrong and we were unable to save the address. Please try again."
        )

        fragmentManager?.let { dialog.show(it, null) }
    }

    // Method that displays modal dialog to allow the user to select a state
    private fun showStateDropdown() {
        val dialog = RubyDropdown.newInstance(
            ArrayList(states.map { state -> state.StateName ?: "" }),
            stateIndex,
            RubyDropdown.DropdownType.STATE_LIST
        )

        dialog.setListener(this@EditCompanyLocationFragment)

        dialog.show(fragmentManager!!, "Dialog")
    }

    // Method that populates dropdown fields with values selected / newly switched countries or states
    private fun updateStateDropdown() {
        val countryDropdown = requireView().findViewById<TextView>(R.id.countryText)

        countryDropdown.text = countries[countryIndex].CountryName ?: ""

        // Only countries 187 and 31 have a state list. Every other country disables the state
        // field.
        if (countryIndex == 187 || countryIndex == 31) {
            states = CallerIdApi.getInstance().getStates(countryIndex)

            val stateDropdown = requireView().findViewById<RelativeLayout>(R.id.stateDropdown)
            stateDropdown.isEnabled = true

            val stateDropdownText = requireView().findViewById<TextView>(R.id.stateText)
            // stateIndex must be valid for the reloaded list. dropdownItemSelected resets it to 0
            // on a country change for this reason.
            stateDropdownText.text = states[stateIndex].StateName ?: ""

            stateDropdown.setBackgroundResource(R.drawable.input_text_background)

            val stateDropdownIcon = requireView().findViewById<ImageView>(R.id.company_state_dropdown_imageview)
            stateDropdownIcon.setImageResource(R.drawable.ic_dropdown_arrow)
        } else {
            val stateDropdown = requireView().findViewById<RelativeLayout>(R.id.stateDropdown)
            stateDropdown.isEnabled = false

            val stateDropdownText = requireView().findViewById<TextView>(R.id.stateText)
            // Cleared so that saving a country without states stores an empty state instead of one
            // left from an earlier country.
            stateDropdownText.text = ""

            stateDropdown.setBackgroundResource(R.drawable.input_text_disabled_background)

            val stateDropdownIcon = requireView().findViewById<ImageView>(R.id.company_state_dropdown_imageview)
            stateDropdownIcon.setImageResource(R.drawable.ic_dropdown_arrow_disabled)
        }
    }

    // Method that executes if the user decides to save to the edited location
    private fun saveLocation() {
        // Copied to a local val so the null check smart-casts. The mutable property cannot be
        // smart-cast.
        val jCompany = company

        // Ensure that the form is valid and our original company object is non-null
        if (validateForm() && jCompany != null) {

            // Every path out of the request hides the loading indicator again: failure, an
            // unsuccessful response and success.
            RubyApplication.showProgress(activity)
            val modifiedCompany = applyFormToCompany(jCompany)

            ApiClient.getInstance().updateCompany(modifiedCompany, object: Callback<Void> {
                override fun onFailure(t: Throwable?) {
                    RubyApplication.hideProgress(activity)
                    showSaveError()
                }

                override fun onResponse(response: Response<Void>?, retrofit: Retrofit?) {
                    RubyApplication.hideProgress(activity)
                    // A null or unsuccessful response is treated like a network failure. The
                    // screen closes only on success.
                    if (response != null && response.isSuccess) {
                        fragmentManager?.popBackStack()
                    } else {
                        showSaveError()
                    }
                }
            })
        }
    }

    // Method that is called when one of the modal dropdowns (state or country) executes their callback
    // Method simply changes the internal state of this fragment
    override fun dropdownItemSelected(index: Int, type: RubyDropdown.DropdownType) {
        if (type == RubyDropdown.DropdownType.COUNTRY_LIST) {
            // A country change replaces the state list, so the old state index may not exist in
            // the new one.
            stateIndex = 0
            countryIndex = index
        } else if (type == RubyDropdown.DropdownType.STATE_LIST) {
            stateIndex = index
        }

        updateStateDropdown()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one used in newInstance. If it is missing, onViewCreated closes
        // the screen.
        company = arguments?.getParcelable("EditLocationCompany")
    }

    // Sets the app-wide toolbar title attached to this fragment
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        (activity as? MainActivity)?.setScreenTitle("Edit Company Location")
        return inflater.inflate(R.layout.company_location_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Grab countries & an initial set of states
        countries = CallerIdApi.getInstance().countries
        // Loaded before populateForm, which indexes into both lists. The state list matches the
        // initial countryIndex of 187.
        states = CallerIdApi.getInstance().getStates(187)

        // Add in the finish button's callback
        val finishButton = requireView().findViewById<RubyButton>(R.id.view_landline_persistent_button)
        finishButton.setButtonText("Save")
        finishButton.setOnClickListener {
            saveLocation()
        }


        // Toggle the checkbox whenever its surrounding field is tapped
        requireView().findViewById<RelativeLayout>(R.id.do_not_give_out_field).setOnClickListener {
            // Tapping anywhere in the surrounding row toggles the checkbox, not just tapping the
            // box itself.
            val doNotGiveOutCheckbox = requireView().findViewById<CheckBox>(R.id.dontShareCheckbox)
            doNotGiveOutCheckbox.isChecked = !doNotGiveOutCheckbox.isChecked
        }

        // Add in listeners for managing dropdown modals for country and state picking
        requireView().findViewById<RelativeLayout>(R.id.company_country_dropdown).setOnClickListener {
            showCountryDropdown()
        }

        requireView().findViewById<RelativeLayout>(R.id.stateDropdown).setOnClickListener {
            showStateDropdown()
        }

        // Pop current fragment if no company or no location was passed in
        if (company?.locations.isNullOrEmpty()) {
            // With nothing to edit or save, the screen leaves right away.
            fragmentManager?.popBackStack()
        } else {
            populateForm(company!!)
        }
        // Add in the text limit
        addTextLimitWatchers()
    }
}
