/*
 * Hosts a developer console screen that points the app at one of several server environments. When
 * the view is created, a spinner is filled with the environment names and preselected from the
 * current default base URL. Saving checks the typed password, maps the chosen name to three base
 * URLs through the lookup functions, stores them on the application and logs out. The reset button
 * clears any stored overrides and also logs out. A wrong password only shows an error modal and
 * changes nothing.
 */
package com.peldevel.rubyreceptionists.sections.more

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.sections.status.StatusPhoneSpinner

class DevConsoleFragment : Fragment() {
    /**
     * Font loaded in onViewCreated and read each time the adapter builds a row; it stays null
     * until then, so rows built earlier keep the default font.
     */
    private var typeface: Typeface? = null
    /**
     * One-shot flag that makes the spinner listener skip a single onItemSelected callback; it is
     * raised right after the selection made in code, so the callback for the initial environment
     * is consumed.
     */
    private var suppressSelection = false

    /**
     * Set only in setupServerSpinner, so it must not be read before onViewCreated has run.
     */
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_dev_console, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        typeface = Typeface.createFromAsset(view.context.assets, "fonts/SofiaPro-Regular.otf")

        // The view is already attached to the fragment here, which setupServerSpinner needs
        // because it looks the spinner up through requireView().
        setupServerSpinner(view)

        view.findViewById<Button>(R.id.resetButton).setOnClickListener { logout() }
        view.findViewById<RubyButton>(R.id.saveButton).setButtonText("Save")
        view.findViewById<RubyButton>(R.id.saveButton).setOnClickListener { saveSettings() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Maps a spinner label to the default API base URL; labels are matched exactly and
     * case-sensitively, and anything outside the seven names gives an empty string.
     */
    private fun pearlUrlFor(env: String): String = when (env) {
        "Prod" -> "https://svc.company.example/api/"
        "QA1" -> "http://qa1svc.staging.example/public/"
        "QA2" -> "http://qa2svc.staging.example/public/"
        "QA3" -> "http://qa3svc.staging.example/public/"
        "QA4" -> "http://qa4svc.staging.example/public/"
        "QA5" -> "http://qa5svc.staging.example/public/"
        "QA6" -> "http://qa6svc.staging.example/public/"
        else -> ""
    }

    /**
     * Same label set as pearlUrlFor, giving the cloud base URL stored by saveSettings.
     */
    private fun webUrlFor(env: String): String = when (env) {
        "Prod" -> "https://api.staging.example/mobile/"
        "QA1" -> "https://qa1web.staging.example/mobile/"
        "QA2" -> "https://qa2web.staging.example/mobile/"
        "QA3" -> "https://qa3web.staging.example/mobile/"
        "QA4" -> "https://qa4web.staging.example/mobile/"
        "QA5" -> "https://qa5web.staging.example/mobile/"
        "QA6" -> "https://qa6web.staging.example/mobile/"
        else -> ""
    }

    /**
     * Same label set again, giving the customer portal base URL; the three maps must stay in step
     * with the list built in setupServerSpinner.
     */
    private fun portalUrlFor(env: String): String = when (env) {
        "Prod" -> "https://my.brand.example/api/portal/"
        "QA1" -> "https://qa1force.staging.example/api/portal/"
        "QA2" -> "https://qa2force.staging.example/api/portal/"
        "QA3" -> "https://qa3force.staging.example/api/portal/"
        "QA4" -> "https://qa4force.staging.example/api/portal/"
        "QA5" -> "https://qa5force.staging.example/api/portal/"
        "QA6" -> "https://qa6force.staging.example/api/portal/"
        else -> ""
    }

    /**
     * Works backwards from the stored default base URL by substring, checked in order: a URL
     * containing "qa4" gives "QA4", and any URL with none of the six markers, including an empty
     * one, gives "Prod". The result is always one of the spinner labels, so the caller's indexOf
     * never returns -1.
     */
    private fun currentEnvironment(): String {
        val app = RubyApplication.application!!
        val baseUrl = app.getDefaultBaseUrl()
        return when {
            baseUrl.contains("qa1") -> "QA1"
            baseUrl.contains("qa2") -> "QA2"
            baseUrl.contains("qa3") -> "QA3"
            baseUrl.contains("qa4") -> "QA4"
            baseUrl.contains("qa5") -> "QA5"
            baseUrl.contains("qa6") -> "QA6"
            else -> "Prod"
        }
    }

    /**
     * Drops the stored URL overrides before logging out.
     */
    private fun logout() {
        val app = RubyApplication.application
        app?.clearBaseUrlOverrides()
        restartApp()
    }

    private fun saveSettings() {
        val devConsolePassword = requireView().findViewById<EditText>(R.id.passwordInput)
        // Nothing is stored unless the field matches this fixed string exactly; surrounding spaces
        // or a different case fail.
        if (devConsolePassword.text.toString() == "DEV_CONSOLE_PASSWORD") {
            // The spinner's selected label is read once for each setter; all three reads give the
            // same label, so the default, cloud and customer URLs always come from one
            // environment.
            RubyApplication.application?.setDefaultBaseUrl(pearlUrlFor(requireView().findViewById<StatusPhoneSpinner>(R.id.serverSpinner).selectedItem.toString()))
            RubyApplication.application?.setCloudBaseUrl(webUrlFor(requireView().findViewById<StatusPhoneSpinner>(R.id.serverSpinner).selectedItem.toString()))
            RubyApplication.application?.setCustomerBaseUrl(portalUrlFor(requireView().findViewById<StatusPhoneSpinner>(R.id.serverSpinner).selectedItem.toString()))
            Toast.makeText(activity, "Updated!", Toast.LENGTH_LONG).show()
            // Runs after the toast is queued, so the message is still shown as the session ends.
            restartApp()
        } else {
            val dialogFragment = RubyErrorModal.newInstance("WRONG!")
            // Throws if the fragment is no longer attached to a fragment manager.
            val manager = fragmentManager!!
            dialogFragment.show(manager, null)
        }
    }

    /**
     * Builds the environment adapter, attaches it to the spinner, preselects the current
     * environment and then installs the listener; the selection is set before the listener exists.
     */
    private fun setupServerSpinner(view: View) {
        adapter = object : ArrayAdapter<String>(activity!!, R.layout.status_details_spinner_textview, ArrayList()) {
            // Builds each drop-down row through the base getView, then gives it the shared font
            // and a white background.
            override fun getDropDownView(position: Int, view: View?, parent: ViewGroup): View {
                val mView = super.getView(position, view, parent) as TextView
                mView.typeface = typeface
                mView.setBackgroundResource(R.color.background_white)
                return mView
            }

            override fun getView(position: Int, view: View?, parent: ViewGroup): View {
                // The closed spinner shows the shared font in the default text colour.
                val mView = super.getView(position, view, parent) as TextView
                mView.typeface = typeface
                mView.setTextColor(resources.getColor(R.color.text_default))
                return mView
            }
        }

        // Order fixes each label's position, which is what indexOf and setSelection use.
        val servers = arrayListOf("Prod", "QA1", "QA2", "QA3", "QA4", "QA5", "QA6")
        adapter.addAll(servers)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinner = requireView().findViewById<StatusPhoneSpinner>(R.id.serverSpinner)
        spinner.adapter = adapter
        val selectedServer = currentEnvironment()
        val selectedIndex = servers.indexOf(selectedServer)
        // For example, a base URL containing "qa2" gives "QA2" at index 2, so the spinner opens on
        // QA2.
        requireView().findViewById<StatusPhoneSpinner>(R.id.serverSpinner).setSelection(selectedIndex)
        suppressSelection = true
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Ignores the callback that follows a selection made in code.
                if (suppressSelection) {
                    suppressSelection = false
                    return
                }
                suppressSelection = true
                requireView().findViewById<StatusPhoneSpinner>(R.id.serverSpinner).setSelection(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    private fun restartApp() {
        RubyApplication.application?.logout()
    }
}
