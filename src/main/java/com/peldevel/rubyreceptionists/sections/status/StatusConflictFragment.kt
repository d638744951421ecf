/*
 * Shows a new status next to the existing statuses it clashes with and lets the user either save
 * the new one or back out. newInstance packs the parent page and conflict details into the
 * arguments, onCreate reads them back and obtains a StatusViewModel, and onViewCreated renders the
 * details and wires the option rows and save button. Tapping an option row records selectedOption
 * and enables saving; saveSelectedStatus then acts on that choice. The save path shows a progress
 * indicator first, and each outcome branch hides it before showing a toast, an error modal,
 * popping the back stack or navigating to the parent page.
 */
package com.peldevel.rubyreceptionists.sections.status

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.status.StatusRepository
import app.status.StatusViewModel
import app.status.home.StatusDescriptions
import app.status.home.StatusDetailsArgs

import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.models.models.responsemodels.Status

class StatusConflictFragment : Fragment() {

    /**
     * Null until onCreate reads the arguments; onViewCreated pops the back stack when it is still
     * null.
     */
    private var conflictDetails: StatusDetailsArgs? = null
    private lateinit var viewModel: StatusViewModel
    /**
     * Where to return after saving or cancelling; every navigateTo call falls back to STATUS_PAGE
     * if this is null.
     */
    private var parentPage: MainActivity.MainPage? = MainActivity.MainPage.STATUS_PAGE

    /**
     * Null until an option row is tapped; 0 means the createNew row and 1 the cancel row, and
     * saveSelectedStatus does nothing for any other value.
     */
    private var selectedOption: Int? = null

    fun getParentPage(): MainActivity.MainPage? {
        return parentPage
    }

    companion object {
        /**
         * Creates a new instance of StatusConflictFragment
         *
         * @param parentPage - the parent page that launched the fragment, where to redirect to when
         * the fragment closes
         * @param conflictDetails - the conflict details to display on the page
         */
        fun newInstance(parentPage: MainActivity.MainPage, conflictDetails: StatusDetailsArgs): StatusConflictFragment {
            // The bundle keys used here must match the ones onCreate reads, and both values go in
            // through putSerializable.
            val frag = StatusConflictFragment()

            val args = Bundle()
            args.putSerializable("parentPage", parentPage)
            args.putSerializable("conflictDetails", conflictDetails)
            frag.arguments = args

            return frag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment, so the view model lives as long as the fragment does.
        viewModel = ViewModelProviders.of(this).get(StatusViewModel::class.java)

        val args = arguments
        if (args != null) {
            // These casts are to non-null types, so both keys must be present in the arguments, as
            // newInstance guarantees; a missing key makes the cast throw.
            parentPage = args.getSerializable("parentPage") as MainActivity.MainPage
            conflictDetails = args.getSerializable("conflictDetails") as StatusDetailsArgs
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        (activity as MainActivity).setScreenTitle("Status Conflict")
        // The host activity must be a MainActivity for the title cast above to succeed.
        return inflater.inflate(R.layout.status_conflicts_fragment, container, false)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Setup continues after the pop; showConflictDetails then renders nothing because every
        // step of it is guarded by let.
        if (conflictDetails == null) {
            fragmentManager?.popBackStack()
        }

        // Stays disabled until one of the option rows in setupSelectionListeners is tapped.
        view.findViewById<RelativeLayout>(R.id.saveConflictButton).isEnabled = false

        view.findViewById<RelativeLayout>(R.id.saveConflictButton).setOnClickListener {
            saveSelectedStatus()
        }

        showConflictDetails()

        view.findViewById<Button>(R.id.closeFragment).setOnClickListener {
            fragmentManager?.popBackStack()
        }

        setupSelectionListeners()
    }

    /**
     * Saves the conflicting status as a template without start time, stop time or stop time id.
     */
    private fun saveNewStatus() {
        // Changes the status object held inside conflictDetails itself, so later reads of
        // conflictDetails see the cleared times and the template flag. Runs only after
        // addNewStatusAndClear reported true and isEnabled is true, while the progress indicator
        // is still up.
        conflictDetails?.status?.let { status ->
            status.isTemplate = true
            status.startTime = null
            status.stopTime = null
            status.stopTimeId = null

            // save the status
            StatusRepository().addNewStatus(status).observe(this, Observer<List<Status>> { statuses ->
                if (statuses == null) {
                    RubyApplication.hideProgress(activity)
                    RubyErrorModal.newInstance("Something went wrong and we were unable to save " +
                            "your status. Please try again.").show(fragmentManager!!, null)
                }
                statuses?.let {
                    // Same split as in saveSelectedStatus: a selectable conflict pops back with a
                    // toast, otherwise the parent page is shown with no toast.
                    if (conflictDetails?.isSelectable == true) {
                        RubyApplication.hideProgress(activity)
                        Toast.makeText(context, "Status successfully set", Toast.LENGTH_SHORT).show()

                        // pops back to the previous fragment
                        fragmentManager?.popBackStack()
                    } else {
                        RubyApplication.hideProgress(activity)
                        (activity as MainActivity).navigateTo(parentPage ?: MainActivity.MainPage.STATUS_PAGE)
                    }
                }
            })
        }
    }

    private fun saveSelectedStatus() {
        // Option 0 is the createNew row, which saves the new status.
        if (selectedOption != null && selectedOption!! == 0) {
            // save the new status
            conflictDetails?.status?.let { status ->
                RubyApplication.showProgress(activity)

                // Observed with this fragment as lifecycle owner, so results arrive only while the
                // fragment is active. A null value takes no branch and leaves the progress
                // indicator showing.
                viewModel.addNewStatusAndClear(status).observe(this, Observer<Boolean> { active ->
                    if (active != null) {
                        if (active) {
                            // isEnabled wins over isSelectable; for example, with both true,
                            // saveNewStatus runs and, because isSelectable is true, it ends by
                            // popping back.
                            if (conflictDetails?.isEnabled == true) {
                                saveNewStatus()
                            } else if (conflictDetails?.isSelectable == true) {
                                RubyApplication.hideProgress(activity)
                                Toast.makeText(context, "Status successfully set", Toast.LENGTH_SHORT).show()

                                // pops back to the previous fragment
                                fragmentManager?.popBackStack()
                            } else {
                                RubyApplication.hideProgress(activity)
                                Toast.makeText(context, "Status successfully set", Toast.LENGTH_SHORT).show()

                                // go back to the parent page
                                (activity as MainActivity).navigateTo(parentPage ?: MainActivity.MainPage.STATUS_PAGE)
                            }
                        } else {
                            // False means the save was refused, so the user gets the retry message
                            // instead of leaving the page.
                            RubyApplication.hideProgress(activity)

                            // show a modal that something went wrong
                            RubyErrorModal
                                .newInstance("Something went wrong and we were unable to save " +
                                        "your status. Please try again.")
                                .show(fragmentManager!!, null)
                        }
                    }
                })
            }
        } else if (selectedOption != null && selectedOption!! == 1) {
            // navigates back to the parent page
            (activity as MainActivity).navigateTo(parentPage ?: MainActivity.MainPage.STATUS_PAGE)
        }
    }

    /**
     * Displays the details of the status and the conflicts
     */
    private fun showConflictDetails() {
        // Needs conflictDetails, its status and its statuses all non-null; if any is null, both
        // text views keep their layout text. Conflicts are listed in start-time order via
        // StartTimeComparator.
        conflictDetails?.let { conflicts ->
            conflicts.status?.let { status ->
                conflicts.statuses?.let { statuses ->
                    val other = statuses.sortedWith(StartTimeComparator<Status>())

                    // get the main status detail lines
                    val mainStatusDetails: MutableList<String> = mutableListOf()
                    // The main status text is the time range, then the taking-calls line, then the
                    // full description only when it is not blank, joined with single newlines.
                    mainStatusDetails.add(StatusDescriptions.formatter.describeTimeRange(status))
                    mainStatusDetails.add(StatusDescriptions.formatter.describeTakingCalls(status.isTakingCalls))
                    // only add the full status description if it is not blank
                    if (!StatusDescriptions.formatter
                        .describeFullStatus(status).isBlank()) {
                        mainStatusDetails.add(StatusDescriptions.formatter
                            .describeFullStatus(status))
                    }

                    // set main status info string
                    requireView().findViewById<TextView>(R.id.newStatusDetails).text = mainStatusDetails.joinToString("\n")

                    // Each conflict becomes its time range and taking-calls line, plus
                    // describeStatus when it is not blank, on separate lines; entries are
                    // separated by a blank line.
                    val otherStatusDetails: StringBuilder = StringBuilder()

                    // iterate through all of the conflicts and print details of each one
                    for (i in 0 until other.size) {
                        // Shadows the outer status; from here on it refers to the conflict being
                        // described.
                        val status = other[i]

                        otherStatusDetails.append(StatusDescriptions.formatter.describeTimeRange(status))
                        otherStatusDetails.append("\n")

                        otherStatusDetails.append(StatusDescriptions.formatter.describeTakingCalls(status.isTakingCalls))

                        // only add the status description if it is not blank
                        val fullStatus = StatusDescriptions.formatter.describeStatus(status)
                        if (!fullStatus.isBlank()) {
                            otherStatusDetails.append("\n")
                            otherStatusDetails.append(fullStatus)
                        }

                        // Adds the separator after every entry except the last; with three
                        // conflicts it follows entries 0 and 1 only.
                        if (i != other.size -1) {
                            otherStatusDetails.append("\n\n")
                        }
                    }

                    // set other status info string
                    requireView().findViewById<TextView>(R.id.existingStatusDetails).text = otherStatusDetails.toString()
                    // Logs the final conflict text under the tag "TAG".
                    Log.d("TAG", requireView().findViewById<TextView>(R.id.existingStatusDetails).text.toString())
                }
            }
        }
    }

    private fun setupSelectionListeners() {
        // Picking createNew enables saving, highlights this row, resets the cancel row, swaps
        // which check icon is visible and records option 0.
        requireView().findViewById<RelativeLayout>(R.id.createNew).setOnClickListener {
            val saveButton = requireView().findViewById<RelativeLayout>(R.id.saveConflictButton)
            saveButton.isEnabled = true
            requireView().findViewById<RelativeLayout>(R.id.createNew).setBackgroundResource(R.drawable.dropdown_border_background_selected)
            requireView().findViewById<RelativeLayout>(R.id.cancel).setBackgroundResource(R.drawable.dropdown_border_background)

            val checkIconSelectNew = requireView().findViewById<ImageView>(R.id.newStatusCheck)
            checkIconSelectNew.visibility = View.VISIBLE

            val checkIconCancel = requireView().findViewById<ImageView>(R.id.existingStatusCheck)
            checkIconCancel.visibility = View.GONE

            // save option selected
            selectedOption = 0
        }

        // The mirror of the createNew handler: highlights the cancel row, shows its check icon and
        // records option 1, which makes saving navigate back to the parent page.
        requireView().findViewById<RelativeLayout>(R.id.cancel).setOnClickListener {
            val saveButton = requireView().findViewById<RelativeLayout>(R.id.saveConflictButton)
            saveButton.isEnabled = true
            requireView().findViewById<RelativeLayout>(R.id.cancel).setBackgroundResource(R.drawable.dropdown_border_background_selected)
            requireView().findViewById<RelativeLayout>(R.id.createNew).setBackgroundResource(R.drawable.dropdown_border_background)

            val checkIconCancel = requireView().findViewById<ImageView>(R.id.existingStatusCheck)
            checkIconCancel.visibility = View.VISIBLE

            val checkIconSelectNew = requireView().findViewById<ImageView>(R.id.newStatusCheck)
            checkIconSelectNew.visibility = View.GONE

            selectedOption = 1
        }
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Generic in name only: every argument is cast to Status, so comparing anything else throws
     * ClassCastException.
     */
    class StartTimeComparator<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            // compareValues puts a null startTime before any non-null one, so statuses without a
            // start time are listed first.
            return compareValues((first as Status).startTime, (second as Status).startTime)
        }
    }
}
