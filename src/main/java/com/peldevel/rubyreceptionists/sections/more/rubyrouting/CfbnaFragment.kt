/*
 * Shows the account's call-forwarding routes from the API in a list, and lets the user pick where
 * each one forwards, type in a new number, or switch forwarding on and off. Three pieces of state
 * are shared by all the handlers: cfbnaList holds the routes, phoneOptions holds the dropdown
 * labels, and position holds the route being edited. The adapter is given the same list objects,
 * so every change is made in place and then followed by notifyDataSetChanged. On view creation the
 * user's phones load in the background while the routes are requested, and whichever finishes
 * second sets each route's selected option.
 */
package com.peldevel.rubyreceptionists.sections.more.rubyrouting

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.routes.RubyRoutesAdapter
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.database.entities.UserProfilePhonesEntity
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.RubyRouteResponse
import com.peldevel.rubyreceptionists.sections.more.HelpFragment
import com.peldevel.rubyreceptionists.sections.status.RubyDropdown
import phone.PhoneNumbers
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

class CfbnaFragment : Fragment(), RubyRoutesAdapter.RouteListener, RubyDropdown.DropdownListener {
    /**
     * Holds only the routes that have Ruby routing enabled. Adapter positions are indexes into
     * this filtered list.
     */
    private var cfbnaList = ArrayList<RubyRouteResponse>()
    private var adapter: RubyRoutesAdapter? = null
    /**
     * Index 0 is always "Ruby" and the last entry is always "Enter Number". Any number added later
     * is inserted just before that last entry.
     */
    private var phoneOptions = ArrayList<String>()
    /**
     * The index in cfbnaList of the route whose dropdown is open. The dropdown callback only
     * receives an option index, so this field is how it finds the route.
     */
    private var position = 0
    private var phones = listOf<UserProfilePhonesEntity>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        (activity as MainActivity).setScreenTitle("Call-Forwarding")

        return inflater.inflate(R.layout.fragment_rubyroutes_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        phoneOptions = buildPhoneOptions()

        val listView: RecyclerView = requireView().findViewById(R.id.list)
        listView.layoutManager = LinearLayoutManager(context)
        // The adapter keeps references to cfbnaList and phoneOptions. Neither list may be
        // reassigned after this point, or the adapter would keep showing the old one.
        adapter = RubyRoutesAdapter(cfbnaList, phoneOptions)
        adapter!!.setListener(this)
        listView.adapter = adapter

        // If the routes arrive before the phone options are filled, findPhoneIndex returns 0 for
        // each route. buildPhoneOptions then recomputes those positions once the options are
        // ready.
        loadRoutes()

        val helpView: LinearLayout = requireView().findViewById(R.id.helpButton)
        helpView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The help page replaces the main content and is added to the back stack, so Back
                // returns to this list.
                fragmentManager?.beginTransaction()
                    ?.replace(R.id.main_activity_content, HelpFragment.FACTORY.newInstance(HelpFragment.FACTORY.getCallForwardingPage()))
                    ?.addToBackStack(null)
                    ?.commit()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns an empty list straight away. The list is filled later on the UI thread, so callers
     * must keep and share this same instance.
     */
    private fun buildPhoneOptions(): ArrayList<String> {
        val options = ArrayList<String>()

        doAsync {
            val thisApplication = RubyApplication.application
            // If the application or its repository is null, the list ends up holding only "Ruby"
            // and "Enter Number".
            val userPhones = thisApplication?.userRepository?.getUserPhones() ?: ArrayList<UserProfilePhonesEntity>()

            uiThread {
                phones = userPhones
                for(i in phones) {
                    i.phoneNumber ?: continue
                    val phone = PhoneNumbers.stripPhone(i.phoneNumber)

                    // A phone is offered only if it has exactly ten digits after stripping. Its
                    // label combines the description with the unstripped number.
                    if(phone.length == 10) {
                        options.add("${i.description}: ${i.phoneNumber}")
                    }
                }

                // dropdownItemSelected depends on these two fixed entries, one at each end of the
                // list.
                options.add(0, "Ruby")
                options.add("Enter Number")

                // Routes that arrived before the options were filled get their positions now.
                for(route in cfbnaList) {
                    route.selectedPhonePosition = findPhoneIndex(route)
                }
                adapter?.notifyDataSetChanged()
            }
        }

        return options
    }

    private fun loadRoutes() {
        // Show hour glass
        RubyApplication.showProgress(activity)

        ApiClient.getInstance().getRoutes(object: Callback<List<RubyRouteResponse>>{
            override fun onResponse(response: Response<List<RubyRouteResponse>>?, retrofit: Retrofit?) {
                RubyApplication.hideProgress(activity)

                // A null body returns quietly. The old list stays on screen and no error is shown.
                if(response?.body() == null)
                    return

                // The list is cleared and refilled in place because the adapter holds this exact
                // instance.
                cfbnaList.clear()

                for(i in response.body()) {
                    if(i.isRubyRoutingEnabled) {
                        val position = findPhoneIndex(i)
                        i.selectedPhonePosition = position
                        cfbnaList.add(i)
                    }
                }

                adapter?.notifyDataSetChanged()
                return
            }

            override fun onFailure(t: Throwable?) {
                RubyApplication.hideProgress(activity)
                val fragment = RubyErrorModal.newInstance("Something went wrong and we were unable to load your forwarding information.")
                // The error modal is shown only while a fragment manager is still attached.
                fragmentManager?.let { fragment.show(it, null) }
                return
            }
        })
    }

    override fun onRouteClicked(position: Int) {
        val route: RubyRouteResponse = cfbnaList[position]

        this.position = position

        // Passes the route's current option index so the dropdown can open with that entry already
        // selected.
        val dropdown = RubyDropdown.newInstance(phoneOptions, route.selectedPhonePosition, RubyDropdown.DropdownType.CFBNA)
        dropdown.setListener(this)
        dropdown.show(fragmentManager!!, "dialog")
    }

    override fun onForwardToggled(position: Int, isChecked: Boolean) {
        val route: RubyRouteResponse = cfbnaList[position]
        // Picks the status string. A checked toggle gives cfbna_status. An unchecked toggle gives
        // cfbna_off if the route has a forwarding number, otherwise cfbna_on.
        val status = if (isChecked) {
            resources.getString(R.string.cfbna_status)
        } else if (route.forwardingNumber != null) {
            resources.getString(R.string.cfbna_off)
        } else {
            resources.getString(R.string.cfbna_on)
        }

        // The status is changed on the shared route object before the request, so it is sent with
        // it, and put back if the request fails.
        val previousStatus = route.status
        route.status = status

        // Show hour glass
        RubyApplication.showProgress(activity)

        ApiClient.getInstance().setRoute(route, object: Callback<RubyRouteResponse> {
            override fun onResponse(response: Response<RubyRouteResponse>?, retrofit: Retrofit?) {
                RubyApplication.hideProgress(activity)

                // A failed or unsuccessful response takes the same path as onFailure, so the
                // earlier status is restored.
                if(response?.isSuccess != true) {
                    onFailure(null)
                    return
                }

                cfbnaList[position].status = status
                adapter?.notifyDataSetChanged()
            }

            override fun onFailure(t: Throwable?) {
                // The status is restored before the refresh, so the toggle is redrawn from the
                // unchanged model.
                route.status = previousStatus
                RubyApplication.hideProgress(activity)
                val fragment = RubyErrorModal.newInstance("Something went wrong and we were unable to update your forwarding status. Please try again.")
                fragmentManager?.let { fragment.show(it, null) }
                adapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Normalizes every option label and looks for the route's forwarding number among them. It
     * returns 0, the "Ruby" entry, if the route has no number or the options are still empty. If
     * the number is not found, its formatted form is inserted before "Enter Number" and that new
     * index is returned. Example: with three options, the number is inserted at index 2, the size
     * becomes 4, and the method returns 4 - 2 = 2. This method can grow phoneOptions as a side
     * effect.
     */
    private fun findPhoneIndex(route: RubyRouteResponse): Int {
        if(route.forwardingNumber == null || phoneOptions.isEmpty())
            return 0

        val normalizedPhones = arrayListOf<String>()
        for(i in phoneOptions) {
            normalizedPhones.add(PhoneNumbers.normalizePhone(i))
        }

        // A match needs forwardingNumber to be exactly the string that normalizePhone produces for
        // its label.
        var index = normalizedPhones.indexOf(route.forwardingNumber)

        // Unknown number: insert it just before the "Enter Number" entry
        if(index == -1) {
            phoneOptions.add(phoneOptions.size - 1, PhoneNumbers.formatPhone(route.forwardingNumber))
            index = phoneOptions.size - 2
        }

        return index
    }

    /**
     * The last option opens the number dialog. Option 0 clears the forwarding number. Any other
     * option forwards to the number in that label.
     */
    override fun dropdownItemSelected(position: Int, type: RubyDropdown.DropdownType) {
        // Is the user adding a number?
        if(position == phoneOptions.size - 1) {
            showAddNumberDialog(this.position)
        }else if (position == 0) {
            updateForwarding(null, this.position, position, getResources().getString(R.string.cfbna_on))
        } else {
            // Passes the whole label, description included. updateForwarding normalizes it before
            // storing it.
            updateForwarding(phoneOptions[position], this.position, position, getResources().getString(R.string.cfbna_off))
        }
    }

    /**
     * Writes the number and status onto the route before the request. The route's selected option
     * index changes only once the response reports success.
     */
    private fun updateForwarding(number: String?, routePosition: Int, phonePosition: Int, status: String) {
        // Show hour glass
        RubyApplication.showProgress(activity)

        val route = cfbnaList[routePosition]
        // If the selected phone is the default then there is no number involved
        if(number == null) {
            // A null number clears forwarding, which sends the call to the "Ruby" option.
            route.forwardingNumber = number
        } else {
            route.forwardingNumber = PhoneNumbers.normalizePhone(number)
        }

        route.status = status

        ApiClient.getInstance().setRoute(route, object: Callback<RubyRouteResponse> {
            override fun onResponse(response: Response<RubyRouteResponse>?, retrofit: Retrofit?) {
                RubyApplication.hideProgress(activity)

                if(response?.isSuccess != true) {
                    onFailure(null)
                    return
                }

                // The route's option index is updated only here, after a successful response.
                cfbnaList[routePosition].selectedPhonePosition = phonePosition
                adapter?.notifyDataSetChanged()
            }

            override fun onFailure(t: Throwable?) {
                RubyApplication.hideProgress(activity)
                val fragment = RubyErrorModal.newInstance("Something went wrong and we were unable to update your forwarding status. Please try again.")
                fragmentManager?.let { fragment.show(it, null) }
            }
        })
    }

    private fun showAddNumberDialog(routePosition: Int) {
        // context!! throws if the fragment is no longer attached.
        val inputMgr = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val builder = AlertDialog.Builder(context)

        val input = EditText(context)
        input.hint = "Enter a number"
        input.inputType = InputType.TYPE_CLASS_PHONE
        input.requestFocus()
        builder.setView(input)

        builder.setPositiveButton("Add") { dialog, which->
            val number = PhoneNumbers.stripPhone(input.text.toString())

            // Only exactly ten digits are accepted; separators are dropped first.
            if(number.length != 10) {
                val fragment = RubyErrorModal.newInstance("Please enter a ten digit phone number.")
                fragment.show(fragmentManager!!, null)
            }else{
                // Toggles the keyboard off to balance the forced show at the end of this method.
                inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

                // Add the number to the phone array
                this@CfbnaFragment.phoneOptions.add(phoneOptions.size - 1, PhoneNumbers.formatPhone(number))
                // Computed after the insert, so it points at the new entry just before "Enter
                // Number". Example: a size of 3 becomes 4, so the index is 2.
                val phonePos = phoneOptions.size - 2

                // Passes the stripped digits, which updateForwarding then normalizes.
                updateForwarding(number, routePosition, phonePos, getResources().getString(R.string.cfbna_off))
            }
        }

        val listener = SoftInputToggleListener(inputMgr)
        builder.setNegativeButton("Cancel", listener)
        builder.show()

        // Forces the soft keyboard open for the new input field. Both dialog buttons toggle it
        // closed again.
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * Cancel handler that toggles the soft keyboard to undo the forced show made when the dialog
     * opened.
     */
    private class SoftInputToggleListener(val inputMgr: InputMethodManager): DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }
    }
}
