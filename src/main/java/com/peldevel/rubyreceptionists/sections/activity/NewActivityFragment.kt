/*
 * Shows the activity list for calls, the archive and text threads, and drives its fetching,
 * search, filter chips, company choice, multi-select bulk actions and paging. Every fetch goes
 * through routeToCorrectActivityFetch, which picks the text, search, plain or filtered path from
 * isTextPage and currentFilters. The view model's LiveData results land in displayActivities,
 * which rebuilds the de-duplicated activities list that the adapter holds and picks an empty
 * state. setViewBasedOnState switches the visible controls and, through setState, moves the old
 * state into previousState, which cancelEverything, markArchived and returnFromBulkAction read to
 * go back or decide. The chosen tab, the filter strings and the oldest shown start time are kept
 * in default shared preferences across pauses and loads.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.ConnectionErrorSnackbarView
import com.peldevel.rubyreceptionists.database.entities.UserProfileCompaniesEntity
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.ActivityRequest
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import com.peldevel.rubyreceptionists.sections.activity.mvvm.ActivityListViewModel
import com.peldevel.rubyreceptionists.sections.status.RubyDropdown
import com.google.android.material.appbar.AppBarLayout
import com.plumillonforge.android.chipview.Chip
import com.plumillonforge.android.chipview.ChipView
import com.plumillonforge.android.chipview.OnChipClickListener
import analytics.Analytics
import org.jetbrains.anko.doAsync
import org.joda.time.DateTime

/**
 * Receives callbacks from the swipe refresh layout, the filters sheet, the adapter's rows, the app
 * bar offset and the dropdowns. Most callbacks change currentFilters or row flags and then refetch
 * through routeToCorrectActivityFetch.
 */
class NewActivityFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
        FiltersBottomDialogFragment.FiltersClosedListener, ActivityRecyclerViewAdapter.ActivityRowListener, AppBarLayout.OnOffsetChangedListener,
        RubyDropdown.DropdownListener {

    companion object {
        /**
         * Tag for the state-change log line at the end of setViewBasedOnState.
         */
        val TAG: String = NewActivityFragment::class.java.simpleName

        /**
         * Preference key holding TabState.desc of the tab showing at pause ("Calls" or "Archive");
         * onResume reopens the Archive tab only when it reads "Archive".
         */
        const val SAVED_ACTIVITY_STATE = "SavedActivityState"
        /**
         * Preference key for the string set of chip texts written by persistFilters and turned
         * back into a request in onResume.
         */
        const val SAVED_FILTERS = "SavedFilters"
        /**
         * Preference key for the start time, in milliseconds, of the last row shown. Reading it
         * with a default of 0 means "nothing stored", and loadMoreClicked then does not page.
         */
        const val LAST_ACT_START_TIME = "LastStartTime"
        /**
         * Argument keys written by newInstance and read back in onCreate.
         */
        const val ARG_FILTERS = "filtersPresent"
        const val ARG_CALLS_TAB = "tabToDisplay"
        const val ARG_TEXT_PAGE = "TextPage"

        /**
         * Label texts for the two company dropdowns; ALL_COMPANIES is also always the first item
         * of the company list.
         */
        const val COMPANY_ACTIVITY = "Company activity"
        const val MY_ACTIVITY = "Just my activity"
        const val ALL_COMPANIES = "All companies"
        const val OUTBOUND_ASSIST = "Outbound Assist"

        /**
         * Puts the three flags into the arguments bundle so they survive the fragment being
         * recreated. onCreate reads them back with getBoolean, so a missing key reads as false.
         */
        fun newInstance(msgAndVmFiltersPresent: Boolean, isCallsTab: Boolean, textPage: Boolean): NewActivityFragment {
            val fragment = NewActivityFragment()
            val args = Bundle()
            args.putBoolean(ARG_FILTERS, msgAndVmFiltersPresent)
            args.putBoolean(ARG_CALLS_TAB, isCallsTab)
            args.putBoolean(ARG_TEXT_PAGE, textPage)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onCreate; any method that touches it must run after that, or the lateinit access
     * throws.
     */
    private lateinit var viewModel: ActivityListViewModel

    /**
     * The list object the adapter is built with in onViewCreated. It is only changed in place
     * (clear, add, forEach), never reassigned, so the adapter keeps seeing it. deDupeActivityRows
     * rebuilds it from visibleActivities with the same FullActivity instances.
     */
    private val activities = ArrayList<FullActivity>()

    /**
     * Null until onViewCreated, so the adapter?. calls before that do nothing.
     */
    private var adapter: ActivityRecyclerViewAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    //State of the UI that determines what to show different elements for
    private var activityState = ActivityState.NORMAL
    /**
     * Written only by setState, which copies activityState here before each change, so it holds
     * the state that was current before the latest setViewBasedOnState call.
     */
    private var previousState = ActivityState.NORMAL

    //Current Tab displayed (Calls or Archive)
    private var currentTab = TabState.CALLS

    //Selected rows and select all
    private var selectAllChecked: Boolean = false
    /**
     * IDs checked while in EDIT. Bulk actions send them in chunks, and deselectAllRows empties it
     * so it keeps matching the rows' checked flags.
     */
    private var selectedIds = mutableListOf<String>()

    //For refreshes and filter panel
    private var currentFilters = ActivityRequest()
    /**
     * Rows as delivered by the view model, before de-duplication. A fresh load replaces it and
     * paging appends to it, so after several pages it holds all of them; displayActivities uses it
     * to pick the empty state.
     */
    private var visibleActivities = mutableListOf<FullActivity>()
    /**
     * Chip texts taken from FiltersBottomDialogFragment.ActivityFilters descs. It feeds setTags,
     * persistFilters and convertFilterStringsToRequest, and when non-empty an empty result shows
     * the filters empty state.
     */
    private var selectedFilters = mutableListOf<String>()

    /**
     * Picks NORMAL or ARCHIVE as the first layout in onViewCreated when this is not the text page.
     */
    private var setAsCallsTab: Boolean = true
    /**
     * One-shot flag: onResume applies the message and voicemail filters once and then clears it,
     * so later resumes fall back to the saved tab and filters.
     */
    private var messageAndVmFilterPresent: Boolean = false
    private var isTextPage: Boolean = false
    private var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null

    /**
     * False while the connection banner is up; displayActivities then shows no empty-state view
     * for an empty list.
     */
    private var isConnected: Boolean = true

    /**
     * Position chosen in the company list dropdown, where 0 is ALL_COMPANIES; passed back to
     * RubyDropdown as the preselected item.
     */
    private var selectedCompanyListPosition: Int = 0
    /**
     * Position chosen in the ACTIVITY_COMPANY dropdown: 0 means company activity, any other value
     * means only the user's own activity.
     */
    internal var selectedCompanyPosition: Int = 0

    /**
     * Read with selected - 1 in dropdownItemSelected, so it has to be in the same order as the
     * list given to setupCompanyListSpinner.
     */
    internal var companies: List<UserProfileCompaniesEntity> = listOf()

    /**
     * EDIT is multi-select and PRE_SEARCH is the empty search screen before a query is submitted.
     * TEXT only picks a layout: setViewBasedOnState stores NORMAL for it, so activityState never
     * holds TEXT and other checks use isTextPage instead.
     */
    enum class ActivityState {
        NORMAL,
        ARCHIVE,
        SEARCH,
        EDIT,
        PRE_SEARCH,
        TEXT
    }

    /**
     * Actions passed to viewModel.updateActivities. updateSelectedIDs mirrors only the read and
     * archive ones on loaded rows; FLAG and UNFLAG change nothing locally.
     */
    enum class ActivityStateActions {
        READ,
        UNREAD,
        ARCHIVE,
        UNARCHIVE,
        FLAG,
        UNFLAG
    }

    /**
     * desc is the value stored under SAVED_ACTIVITY_STATE and compared in onResume.
     */
    enum class TabState(val desc: String) {
        CALLS("Calls"),
        ARCHIVE("Archive")
    }

    /**
     * desc strings are what goes into ActivityRequest.type and what rowSelected compares with
     * FullActivity.type.
     */
    enum class ActivityTypes(val desc: String) {
        INBOUND_CALL("InboundCall"),
        OUTBOUND_ASSIST("OutboundAssist"),
        MESSAGE("Message"),
        VOICEMAIL("Voicemail"),
        SPOOFED_CALL("SpoofedCall"),
        FORWARDED_CALL("ForwardedCall"),
        TEXT("TextThread"),
        CHAT_SESSION("ChatSession")
    }

    /**
     * The host must be MainActivity; the hard cast throws otherwise.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as MainActivity).setNewActivityFragment(this)
    }

    /**
     * ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
     * comes back after a configuration change.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            messageAndVmFilterPresent = it.getBoolean(ARG_FILTERS)
            setAsCallsTab = it.getBoolean(ARG_CALLS_TAB)
            isTextPage = it.getBoolean(ARG_TEXT_PAGE)
        }
        viewModel = ViewModelProviders.of(this).get(ActivityListViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Logged every time the view is created, including on returning from a details screen.
        Analytics.logScreen("New Activity")
        return inflater.inflate(R.layout.fragment_new_activity, container, false)
    }

    /**
     * Leaves selection and search. Leaving SEARCH drops the filters and chips and returns to
     * NORMAL. EDIT and PRE_SEARCH go back to previousState; NORMAL and ARCHIVE stay. The archived
     * flag is then set from the state the view ended up in.
     */
    private fun cancelEverything() {
        // Reset the select-all toggle first so it matches the selection cleared below.
        selectAllChecked = false
        requireView().findViewById<ImageView>(R.id.selectAllCheckbox).setImageResource(R.drawable.ic_checkbox_unselected)

        // The text page always goes back to its TEXT layout, which records NORMAL as the state.
        if (isTextPage) {
            setViewBasedOnState(ActivityState.TEXT)
        } else {
            if (activityState == ActivityState.SEARCH) {
                setViewBasedOnState(ActivityState.NORMAL)
                selectedFilters = mutableListOf()
                setTags()
                currentFilters = ActivityRequest()
            } else if (activityState == ActivityState.EDIT || activityState == ActivityState.PRE_SEARCH) {
                setViewBasedOnState(previousState)
            }
        }

        // Example: cancelling an EDIT begun on the Archive tab calls setViewBasedOnState(ARCHIVE)
        // above, so archived becomes "true" here; every other ending state gives "false", never
        // null.
        currentFilters = currentFilters.apply {
            archived = if (activityState == ActivityState.ARCHIVE) {
                true.toString()
            } else {
                false.toString()
            }
        }

        // The selection is cleared before updateDataSet so rows redraw unchecked and stamped with
        // the final state; updateDataSet also hides the progress indicator.
        deselectAllRows()
        hideCancelButton()
        updateDataSet()
    }

    /**
     * Unchecks every row in place and asks the adapter only for a checked-state refresh rather
     * than a full rebind.
     */
    private fun deselectAllRows() {
        //Clear saved ID's so saved IDs match selected
        selectedIds.clear()
        activities.forEach { it.checked = false }

        partialUpdateDataSet()
    }

    /**
     * Mirrors a finished bulk action on the loaded rows without refetching. It walks
     * visibleActivities, and because deDupeActivityRows puts the same FullActivity objects into
     * activities, the shown rows change with them.
     */
    private fun updateSelectedIDs(selected: List<String>, action: ActivityStateActions) {
        when (action) {
            ActivityStateActions.ARCHIVE -> {
                visibleActivities.forEach { if (selected.contains(it.activityID)) it.isArchived = true }
            }
            ActivityStateActions.UNARCHIVE -> {
                visibleActivities.forEach { if (selected.contains(it.activityID)) it.isArchived = false }
            }
            ActivityStateActions.READ -> {
                visibleActivities.forEach { if (selected.contains(it.activityID)) it.isRead = true }
            }
            ActivityStateActions.UNREAD -> {
                visibleActivities.forEach { if (selected.contains(it.activityID)) it.isRead = false}
            }
            else -> {}
        }
        updateDataSet()
    }

    /**
     * Builds the items with ALL_COMPANIES at position 0, so company i of the list sits at position
     * i + 1; dropdownItemSelected reverses this with selected - 1. A null company name becomes an
     * empty item. The dropdown opens with the last chosen position preselected and this fragment
     * as its listener.
     */
    internal fun setupCompanyListSpinner(companies: List<UserProfileCompaniesEntity>) {
        val spinnerItems = mutableListOf<String>()

        spinnerItems.add(ALL_COMPANIES)

        spinnerItems.addAll(companies.map { it.companyName ?: "" })

        val companyListSpinnerDialog = RubyDropdown.newInstance(ArrayList(spinnerItems), selectedCompanyListPosition, RubyDropdown.DropdownType.ACTIVITY_COMPANY_LIST)
        companyListSpinnerDialog.setListener(this)
        companyListSpinnerDialog.show(requireFragmentManager(), null)
    }

    /**
     * Rebuilds the chip row from selectedFilters with one FilterChip per string; an empty
     * selection leaves the chip view empty.
     */
    private fun setTags() {
        val tags = mutableListOf<Chip>()

        for (s in selectedFilters) {
            tags.add(FilterChip(s))
        }

        requireView().findViewById<ChipView>(R.id.chipView).chipList.clear()
        requireView().findViewById<ChipView>(R.id.chipView).chipList = tags
    }

    //MARK: Fetching Activity
    //state and view configuration
    private fun setViewBasedOnState(state: ActivityState) {
        // Each branch first records the state through setState, then sets the visibility of the
        // shared header, search, bulk-action and list views. Views a branch does not mention keep
        // their last setting: only NORMAL and ARCHIVE recolor the tabs, only SEARCH and PRE_SEARCH
        // touch clearSearchButton, and only TEXT touches companyView.
        when (state) {
            ActivityState.NORMAL -> {
                setState(ActivityState.NORMAL)
                requireView().findViewById<RelativeLayout>(R.id.topView).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.bulkActionsView).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.selectAllView).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.allCallsLabel).visibility = View.GONE
                requireView().findViewById<Button>(R.id.selectButton).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.searchView).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.recyclerViewHeader).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.activityRecyclerView).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.callsHeaderView).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.textHeader).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.callsTabText).setTextColor(ResourcesCompat.getColor(resources, R.color.background_white, null))
                requireView().findViewById<ImageView>(R.id.callsTabSelectedBackground).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.archivedTabText).setTextColor(ResourcesCompat.getColor(resources, R.color.text_default, null))
                requireView().findViewById<ImageView>(R.id.archivedSelectedBackground).visibility = View.INVISIBLE
                // The bulk archive icon is the archive one in NORMAL, SEARCH and TEXT and the
                // unarchive one in ARCHIVE; markArchived chooses its action from previousState,
                // not from this icon.
                requireView().findViewById<ImageButton>(R.id.bulkArchiveButton).setImageResource(R.drawable.ic_archive)
            }

            ActivityState.EDIT -> {
                setState(ActivityState.EDIT)
                requireView().findViewById<RelativeLayout>(R.id.topView).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.bulkActionsView).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.selectAllView).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.allCallsLabel).visibility = View.GONE
                requireView().findViewById<Button>(R.id.selectButton).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.searchView).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.recyclerViewHeader).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.activityRecyclerView).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.callsHeaderView).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.textHeader).visibility = View.GONE

                // EDIT puts the cancel item in the menu; leaving EDIT goes through
                // cancelEverything or returnFromBulkAction, which call hideCancelButton.
                showCancelButton()
            }

            ActivityState.SEARCH -> {
                setState(ActivityState.SEARCH)
                requireView().findViewById<RelativeLayout>(R.id.topView).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.bulkActionsView).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.selectAllView).visibility = View.GONE

                // On the text page search hides the "all calls" label and shows the text header
                // instead of the calls header.
                if (isTextPage) {
                    requireView().findViewById<TextView>(R.id.allCallsLabel).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.allCallsLabel).visibility = View.VISIBLE
                }

                requireView().findViewById<RelativeLayout>(R.id.searchView).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.recyclerViewHeader).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.activityRecyclerView).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.callsHeaderView).visibility = View.GONE
                requireView().findViewById<Button>(R.id.selectButton).visibility = View.VISIBLE

                requireView().findViewById<ImageButton>(R.id.bulkArchiveButton).setImageResource(R.drawable.ic_archive)
                requireView().findViewById<ImageButton>(R.id.clearSearchButton).visibility = View.VISIBLE
                if (isTextPage) {
                    requireView().findViewById<RelativeLayout>(R.id.textHeader).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.textHeader).visibility = View.GONE
                }
                showCancelButton()
            }

            ActivityState.PRE_SEARCH -> {
                setState(ActivityState.PRE_SEARCH)
                // PRE_SEARCH empties both lists and hides the recycler, so old rows do not show
                // under the search box before a query is submitted.
                activities.clear()
                visibleActivities.clear()
                adapter?.notifyDataSetChanged()
                requireView().findViewById<EditText>(R.id.searchEditText).isCursorVisible = true
                requireView().findViewById<RelativeLayout>(R.id.topView).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.bulkActionsView).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.selectAllView).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.allCallsLabel).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.searchView).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.recyclerViewHeader).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.activityRecyclerView).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.callsHeaderView).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.textHeader).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.clearSearchButton).visibility = View.GONE
                showCancelButton()
            }
            ActivityState.ARCHIVE -> {
                setState(ActivityState.ARCHIVE)
                requireView().findViewById<RelativeLayout>(R.id.topView).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.bulkActionsView).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.selectAllView).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.allCallsLabel).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.searchView).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.recyclerViewHeader).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.activityRecyclerView).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.callsHeaderView).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.selectButton).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.textHeader).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.callsTabText).setTextColor(ResourcesCompat.getColor(resources, R.color.text_default, null))
                requireView().findViewById<ImageView>(R.id.callsTabSelectedBackground).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.archivedTabText).setTextColor(ResourcesCompat.getColor(resources, R.color.background_white, null))
                requireView().findViewById<ImageView>(R.id.archivedSelectedBackground).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.bulkArchiveButton).setImageResource(R.drawable.ic_unarchive)
            }
            ActivityState.TEXT -> {
                // Records NORMAL, not TEXT, so code that checks activityState treats the text page
                // like the Calls tab.
                setState(ActivityState.NORMAL)
                requireView().findViewById<RelativeLayout>(R.id.topView).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.companyView).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.bulkActionsView).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.selectAllView).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.allCallsLabel).visibility = View.GONE
                requireView().findViewById<Button>(R.id.selectButton).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.searchView).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.recyclerViewHeader).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.activityRecyclerView).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.callsHeaderView).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.textHeader).visibility = View.VISIBLE
                val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, requireContext().resources.getDimension(R.dimen.new_text_cell_height).toInt())

                requireView().findViewById<ImageButton>(R.id.bulkArchiveButton).setImageResource(R.drawable.ic_archive)

            }
        }
        Log.d(TAG, "Curent state = $activityState" + "and previous state = $previousState")
    }

    /**
     * Asks the view model to reload and refetches through the router each time the returned
     * LiveData emits; the Boolean value itself is not read.
     */
    private fun fullRefreshActivities() {
        viewModel.loadAllActivities().observe(this, Observer<Boolean> {
            routeToCorrectActivityFetch()
        })
    }

    /**
     * Checks run in this order: text page, then non-empty search text, then a request the
     * ActivityRequest reports as unfiltered, then the filtered path. A search keeps priority over
     * chips, but searchButtonPressed clears the chips when it sets the text.
     */
    private fun routeToCorrectActivityFetch() {
        if (isTextPage) {
            getTexts()
        } else {
            val text = currentFilters.searchText
            if (!text.isNullOrEmpty()) {
                getSearchedActivities()
            } else if (currentFilters.isNotFilteredActivityRequest()) {
                // archived is kept as a string, so the tab flag is recovered by comparing with
                // "true"; null, as set during search, counts as not archived.
                getActivities(currentFilters.archived == true.toString())
            } else {
                getFilteredActivities(currentFilters)
            }
        }
    }

    /**
     * Only the archived flag reaches the view model on this path; the request passed with it is a
     * new ActivityRequest, so fields held in currentFilters, such as companyId, are not included.
     */
    private fun getActivities(archivedActivity: Boolean) {
        val filters = ActivityListViewModel.ActivityViewModelFilters(ActivityRequest(), false, archivedActivity)

        viewModel.setFilters(filters)

        viewModel.activities.observe(this, Observer<List<FullActivity>> { activities ->
            displayActivities(activities, false)
        })
    }

    /**
     * The whole request is passed, so its archived, companyId and restrictToContact values go with
     * it.
     */
    private fun getFilteredActivities(filters: ActivityRequest) {
        viewModel.setFilters(ActivityListViewModel.ActivityViewModelFilters(filters, false, false))

        viewModel.activities.observe(this, Observer<List<FullActivity>> { activities ->
            displayActivities(activities, false)
        })
    }

    /**
     * The only path that passes true as the second flag; the request is blank.
     */
    private fun getTexts() {
        viewModel.setFilters(ActivityListViewModel.ActivityViewModelFilters(ActivityRequest(), true, false))

        viewModel.activities.observe(this, Observer<List<FullActivity>> { activities ->
            displayActivities(activities, false)
        })
    }

    /**
     * The progress indicator shown here is hidden only when a non-null list arrives; null
     * emissions leave it showing.
     */
    private fun getSearchedActivities() {
        RubyApplication.showProgress(activity)

        // A null search text is sent as an empty string.
        val searchText = currentFilters.searchText ?: ""

        viewModel.getSearchedActivities(searchText).observe(this, Observer<List<FullActivity>> { searchedActivities ->
            if (searchedActivities != null) {
                RubyApplication.hideProgress(activity)
                displayActivities(searchedActivities, false)
            }
        })
    }

    /**
     * Appends to activities the first row for each activityID, in the order given; later rows with
     * an ID already seen are dropped. Example: rows with IDs a, b, a, c become a, b, c. A row with
     * a null activityID throws at the !! below.
     */
    private fun deDupeActivityRows(activities: List<FullActivity>) {
        //IDs already added, kept in insertion order
        val titles = LinkedHashSet<String>()

        for (act in activities) {
            if (!titles.contains(act.activityID)) {
                titles.add(act.activityID!!)
                this.activities.add(act)
            }
        }
    }

    /**
     * With paging false this is a new first page: activities is emptied, callsBeforeDate goes back
     * to now and visibleActivities is replaced. With paging true the page is appended to
     * visibleActivities. Either way activities is then rebuilt from all of visibleActivities, so a
     * paged result is shown together with the earlier rows.
     */
    private fun displayActivities(displayedActivities: List<FullActivity>, paging: Boolean) {
        if (!paging) {
            currentFilters.callsBeforeDate = DateTime.now().toDate()
            activities.clear()
            adapter?.notifyDataSetChanged()
        }

        //Default view showing recycler view and hiding others
        requireView().findViewById<RecyclerView>(R.id.activityRecyclerView).visibility = View.VISIBLE
        // All empty-state views are hidden first, so at most one is shown again below.
        requireView().findViewById<RelativeLayout>(R.id.callsEmptyState).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.archivedEmptyState).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.filtersEmptyState).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.textsEmptyView).visibility = View.GONE

        // The select button comes back unless the user is mid-selection or on the text page, where
        // it stays hidden.
        if (activityState != ActivityState.EDIT) {
            if (!isTextPage) {
                requireView().findViewById<Button>(R.id.selectButton).visibility = View.VISIBLE
            }
        }

        //Fill activity list
        activities.clear()
        // Appending keeps earlier pages, so the de-duplication below runs over every page loaded
        // so far.
        if (paging) {
            visibleActivities.addAll(displayedActivities)
        } else {
            // toMutableList makes a new list, so later paging appends do not touch the list the
            // view model delivered.
            visibleActivities = displayedActivities.toMutableList()
        }

        // The empty state is only chosen while connected, in this order: active filters, Archive
        // tab, search, text page, Calls. Example: the Archive tab with an UNREAD chip and no rows
        // shows filtersEmptyState rather than archivedEmptyState. In SEARCH no empty view appears
        // and the empty list stays visible.
        if (visibleActivities.isEmpty() && isConnected) {
            if (selectedFilters.isNotEmpty()) {
                //if no activity to display because of filters
                requireView().findViewById<RecyclerView>(R.id.activityRecyclerView).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.filtersEmptyState).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.selectButton).visibility = View.GONE
            } else if (activityState == ActivityState.ARCHIVE) {
                //if no activity to display viewing archive
                requireView().findViewById<RecyclerView>(R.id.activityRecyclerView).visibility = View.GONE

                requireView().findViewById<RelativeLayout>(R.id.archivedEmptyState).visibility = View.VISIBLE
            } else if (activityState == ActivityState.SEARCH) {
                requireView().findViewById<RecyclerView>(R.id.activityRecyclerView).visibility = View.VISIBLE

            } else if (isTextPage) {
                requireView().findViewById<RecyclerView>(R.id.activityRecyclerView).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.textsEmptyView).visibility = View.VISIBLE
            } else {
                //if no activity to display, no filter
                requireView().findViewById<RecyclerView>(R.id.activityRecyclerView).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.callsEmptyState).visibility = View.VISIBLE
            }
        }

        // Rebuilds activities from the whole of visibleActivities after the clear above.
        deDupeActivityRows(visibleActivities)

        //Store the oldest (last) activity's start time for paging
        if (visibleActivities.isNotEmpty()) {
            // Written only when there is at least one row, so an empty page keeps the previous
            // value; activityStartTime must be non-null or the !! throws.
            val editor = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext).edit()
            editor.putLong(LAST_ACT_START_TIME, visibleActivities.last().activityStartTime!!.time)
            editor.apply()
        }

        //setting state so rows know which state they are in
        activities.forEach { it.state = activityState }
        adapter?.notifyDataSetChanged()

        //Hide swipe refresh if displaying
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

        // Also hides the progress shown by getSearchedActivities, selectButtonClicked or the bulk
        // actions.
        RubyApplication.hideProgress(activity)
    }

    /**
     * Takes every ID from visibleActivities and checks every row in activities, then refreshes
     * only the checkbox state.
     */
    private fun selectAllRows() {
        selectedIds = visibleActivities.map { it.activityID!! }.toMutableList()
        activities.forEach { it.checked = true }

        partialUpdateDataSet()
    }

    /**
     * toShowingWithUpdateRequest decides whether to refetch once the state is settled. With
     * displayingFiltered true any state other than NORMAL goes to NORMAL; with false the view goes
     * back to previousState. Each caller in this fragment passes true, so a bulk action started
     * from the Archive tab ends in NORMAL, and the archived flag set below follows that.
     */
    private fun returnFromBulkAction(toShowingWithUpdateRequest: Boolean, displayingFiltered: Boolean = false) {
        selectAllChecked = false
        requireView().findViewById<ImageView>(R.id.selectAllCheckbox).setImageResource(R.drawable.ic_checkbox_unselected)
        //Exit the multi-select state because the action is complete
        deselectAllRows()
        hideCancelButton()

        if (isTextPage) {
            setViewBasedOnState(ActivityState.TEXT)
        } else {
            if (displayingFiltered) {
                if (activityState != ActivityState.NORMAL) {
                    setViewBasedOnState(ActivityState.NORMAL)
                }
            } else {
                setViewBasedOnState(previousState)
            }
        }

        // The archived flag is set from the state reached above: "true" in ARCHIVE, null in
        // SEARCH, "false" otherwise; the refetch then uses it.
        if (toShowingWithUpdateRequest) {
            currentFilters = currentFilters.apply {
                when (activityState) {
                    ActivityState.ARCHIVE -> this.archived = true.toString()
                    ActivityState.SEARCH -> this.archived = null
                    else -> this.archived = false.toString()
                }
            }
            routeToCorrectActivityFetch()
        }
        // Restamps rows with the final state, redraws them and hides the progress indicator.
        updateDataSet()
    }

    //MARK:OnClick Handlers
    fun addIncomingActivity() {
        routeToCorrectActivityFetch()
    }

    /**
     * Sends selectedIds to the view model in chunks and acts once every chunk has answered.
     * chunkEnd = i + 20 with an inclusive slice puts up to 21 IDs in a chunk. Example with 30 IDs:
     * i = 0 sends 0..20, i = 21 sends 21..29 because end is capped at size - 1, and no later i
     * passes chunkEnd = 41, so numOfChunks is 2.
     */
    fun bulkMarkRead() {
        RubyApplication.showProgress(activity)

        //Keeps track of how many chunks so we can update the UI after they are all done.
        var numOfChunks = 0
        var chunksFinished = 0
        //Last index covered by the current chunk
        var chunkEnd = -1
        for (i in 0..selectedIds.size) {
            if (i > chunkEnd) {
                numOfChunks++
                val start = i
                chunkEnd = i + 20
                val end = if (chunkEnd >= selectedIds.size) {
                    selectedIds.size - 1
                } else {
                    chunkEnd
                }

                // This local shadows the field; inside the observer, this.selectedIds is the
                // fragment's full selection, not this chunk.
                val selectedIds = selectedIds.slice(start..end)
                viewModel.updateActivities(selectedIds, ActivityStateActions.READ).observe(this, Observer<Boolean> {
                    // Null emissions are skipped and not counted as finished.
                    if (it != null) {
                        chunksFinished++
                        if (chunksFinished == numOfChunks) {
                            RubyApplication.hideProgress(activity)
                            // Only the chunk counted last acts, and its own Boolean decides; on
                            // false the progress is hidden but the selection and EDIT state stay
                            // as they are.
                            if (it) {
                                updateSelectedIDs(this.selectedIds, ActivityStateActions.READ)
                                //Marking read won't change what the call activities are displaying
                                returnFromBulkAction(false, true)
                            }
                        }
                    }
                })
            }
        }
    }

    fun markArchived() {
        // In EDIT, previousState holds the state the edit started from, because setState moved the
        // old state there. Only rows selected on the Archive tab get unarchived; the Calls tab and
        // search results get archived.
        if (previousState != ActivityState.ARCHIVE) {
            // Same chunking as bulkMarkRead, up to 21 IDs per request, with the ARCHIVE action.
            RubyApplication.showProgress(activity)

            //Keeps track of how many chunks so we can update the UI after they are all done.
            var numOfChunks = 0
            var chunksFinished = 0
            //Last index covered by the current chunk
            var chunkEnd = -1
            for (i in 0..selectedIds.size) {
                if (i > chunkEnd) {
                    numOfChunks++
                    val start = i
                    chunkEnd = i + 20
                    val end = if (chunkEnd >= selectedIds.size) {
                        selectedIds.size - 1
                    } else {
                        chunkEnd
                    }

                    // As in bulkMarkRead, this shadows the field and the observer below reads the
                    // full field list through this.selectedIds.
                    val selectedIds = selectedIds.slice(start..end)
                    viewModel.updateActivities(selectedIds, ActivityStateActions.ARCHIVE).observe(this, Observer<Boolean> {
                        if (it != null) {
                            chunksFinished++
                            if (chunksFinished == numOfChunks) {
                                RubyApplication.hideProgress(activity)
                                if (it) {
                                    updateSelectedIDs(this.selectedIds,  ActivityStateActions.ARCHIVE)

                                    //The archive action is changing what the user is displaying and causing the need to exist multi select state so its the only option that needs this flag
                                    returnFromBulkAction(true, true)

                                }
                            }
                        }
                    })
                }
            }
        } else {
            // UNARCHIVE path, taken only when the selection was started from the Archive tab;
            // otherwise identical to the branch above.
            RubyApplication.showProgress(activity)

            //Keeps track of how many chunks so we can update the UI after they are all done.
            var numOfChunks = 0
            var chunksFinished = 0
            //Last index covered by the current chunk
            var chunkEnd = -1
            for (i in 0..selectedIds.size) {
                if (i > chunkEnd) {
                    numOfChunks++
                    val start = i
                    chunkEnd = i + 20
                    val end = if (chunkEnd >= selectedIds.size) {
                        selectedIds.size - 1
                    } else {
                        chunkEnd
                    }

                    val selectedIds = selectedIds.slice(start..end)
                    viewModel.updateActivities(selectedIds, ActivityStateActions.UNARCHIVE).observe(this, Observer<Boolean> {
                        if (it != null) {
                            chunksFinished++
                            if (chunksFinished == numOfChunks) {
                                RubyApplication.hideProgress(activity)
                                if (it) {
                                    updateSelectedIDs(this.selectedIds, ActivityStateActions.UNARCHIVE)
                                    //The archive action is changing what the user is displaying and causing the need to exist multi select state so its the only option that needs this flag
                                    returnFromBulkAction(true, true)
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Same chunked flow as bulkMarkRead with the UNREAD action; afterwards only the local isRead
     * flags change and no refetch is made.
     */
    fun markUnread() {
        RubyApplication.showProgress(activity)

        //Keeps track of how many chunks so we can update the UI after they are all done.
        var numOfChunks = 0
        var chunksFinished = 0
        //Last index covered by the current chunk
        var chunkEnd = -1
        for (i in 0..selectedIds.size) {
            if (i > chunkEnd) {
                numOfChunks++
                val start = i
                chunkEnd = i + 20
                val end = if (chunkEnd >= selectedIds.size) {
                    selectedIds.size - 1
                } else {
                    chunkEnd
                }

                val selectedIds = selectedIds.slice(start..end)
                viewModel.updateActivities(selectedIds, ActivityStateActions.UNREAD).observe(this, Observer<Boolean> {
                    if (it != null) {
                        chunksFinished++
                        if (chunksFinished == numOfChunks) {
                            RubyApplication.hideProgress(activity)
                            if (it) {
                                updateSelectedIDs(this.selectedIds, ActivityStateActions.UNREAD)
                                //Marking unread won't change what the call activities are displaying
                                returnFromBulkAction(false, true)
                            }
                        }
                    }
                })
            }
        }
    }


    /**
     * Sets only the archived flag on the existing request, so chips, company and search text stay;
     * it fetches and then switches the layout to ARCHIVE.
     */
    private fun archivedTabClicked() {
        currentTab = TabState.ARCHIVE
        currentFilters.archived = true.toString()
        routeToCorrectActivityFetch()
        setViewBasedOnState(ActivityState.ARCHIVE)
    }

    /**
     * Mirror of archivedTabClicked for the Calls tab, with archived "false" and the NORMAL layout.
     */
    private fun callsTabClicked() {
        currentTab = TabState.CALLS
        currentFilters.archived = false.toString()
        routeToCorrectActivityFetch()
        setViewBasedOnState(ActivityState.NORMAL)
    }

    /**
     * Opens the empty search layout, shows the keyboard and installs the keyboard action handler;
     * setOnEditorActionListener replaces any handler from an earlier press.
     */
    private fun searchButtonPressed() {
        setViewBasedOnState(ActivityState.PRE_SEARCH)
        showCursorAndKeyboard(true)

        requireView().findViewById<EditText>(R.id.searchEditText).setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            // Only the keyboard's search action starts a search, and only with non-empty text;
            // with empty text it just hides the keyboard and still reports the action as handled.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (requireView().findViewById<EditText>(R.id.searchEditText).text.toString().isNotEmpty()) {
                    setViewBasedOnState(ActivityState.SEARCH)
                    // Chips and filters are dropped and a new request holds only the text, so
                    // routeToCorrectActivityFetch takes the search path.
                    selectedFilters = mutableListOf()
                    setTags()
                    currentFilters = ActivityRequest()
                    currentFilters.searchText = requireView().findViewById<EditText>(R.id.searchEditText).text.toString()

                    setViewBasedOnState(ActivityState.SEARCH)
                    updateDataSet()

                    routeToCorrectActivityFetch()
                }
                showCursorAndKeyboard(false)
                handled = true
            } else {
                showCursorAndKeyboard(false)
            }
            handled
        }
    }

    /**
     * Opens the filters sheet with the current chip selection; the result comes back through
     * filterPanelClosed.
     */
    private fun filterButtonClicked() {
        val filterDialog = FiltersBottomDialogFragment()
        filterDialog.setListener(this)
        filterDialog.setSelected(selectedFilters)
        filterDialog.show(requireFragmentManager(), filterDialog.tag)
    }

    /**
     * Clears the query, hides the keyboard and leaves the current mode through cancelEverything,
     * then reloads. The progress is shown after cancelEverything because that call's updateDataSet
     * hides it, and it is hidden again each time loadAllActivities emits.
     */
    fun cancelButtonClicked() {
        requireView().findViewById<EditText>(R.id.searchEditText).text.clear()
        showCursorAndKeyboard(false)
        cancelEverything()
        RubyApplication.showProgress(activity)
        viewModel.loadAllActivities().observe(this, Observer<Boolean> {
            routeToCorrectActivityFetch()
            RubyApplication.hideProgress(activity)
        })
    }

    /**
     * Sets the menu state on MainActivity and invalidates the options menu so it is rebuilt with
     * the cancel item.
     */
    private fun showCancelButton() {
        (activity as MainActivity).setMenuState(MainActivity.MenuState.CANCEL)
        activity?.invalidateOptionsMenu()
        activity?.invalidateOptionsMenu()
    }

    /**
     * Puts the menu back to the MORE state and rebuilds it.
     */
    private fun hideCancelButton() {
        (activity as MainActivity).setMenuState(MainActivity.MenuState.MORE)
        activity?.invalidateOptionsMenu()
    }

    /**
     * Shows the progress, enters EDIT, then updateDataSet restamps the rows with EDIT and hides
     * the progress again.
     */
    private fun selectButtonClicked() {
        RubyApplication.showProgress(activity)
        setViewBasedOnState(ActivityState.EDIT)
        updateDataSet()
    }

    /**
     * Toggles between checking and unchecking every row and keeps the select-all image in step
     * with selectAllChecked.
     */
    private fun selectAllButtonClicked() {
        if (selectAllChecked) {
            requireView().findViewById<ImageView>(R.id.selectAllCheckbox).setImageResource(R.drawable.ic_checkbox_unselected)
            selectAllChecked = false
            deselectAllRows()
        } else {
            requireView().findViewById<ImageView>(R.id.selectAllCheckbox).setImageResource(R.drawable.ic_checkbox_selected)
            selectAllChecked = true
            selectAllRows()
        }
    }

    /**
     * Called by the scroll listener when the list reaches its end. It asks for the page before the
     * oldest row shown and appends the result through displayActivities(…, true).
     */
    private fun loadMoreClicked() {
        // Event tracking for Android devices to track when someone presses the "Load More" button.
        Analytics.logEvent("Activity", "Button Pressed", "load more")
        val lastActivityStartTime = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext).getLong(LAST_ACT_START_TIME, 0)

        //Only page when a start time has been saved
        if (lastActivityStartTime != 0L) {
            // Outside the text page this is currentFilters itself, not a copy, so its
            // callsBeforeDate is put back once the page request is sent.
            val currentWindow = currentFilters.callsBeforeDate
            // The text page pages with its own request limited to text threads that are not
            // archived, so currentFilters does not apply there.
            val networkRequest = if (isTextPage) {
                ActivityRequest()
            } else {
                currentFilters
            }

            // Example: if the saved start time is T ms, the page asks for activity before T − 1000
            // ms, one second before the oldest shown row's start.
            networkRequest.callsBeforeDate = DateTime(lastActivityStartTime).minusSeconds(1).toDate()

            if (isTextPage) {
                networkRequest.type = listOf(ActivityTypes.TEXT.desc)
                networkRequest.archived = false.toString()
            }

            viewModel.loadNextPageActivities(networkRequest).observe(this, Observer<List<FullActivity>> { activities ->
                if (activities != null) {
                    // Paging mode appends to visibleActivities rather than replacing the list.
                    displayActivities(activities, true)
                }
            })
            currentFilters.callsBeforeDate = currentWindow
        }
    }

    /**
     * Empties the query text and the shown rows but keeps the SEARCH layout and
     * currentFilters.searchText; the cursor and keyboard are shown again for a new query.
     */
    private fun searchClearClicked() {
        requireView().findViewById<EditText>(R.id.searchEditText).text.clear()
        activities.clear()
        adapter?.notifyDataSetChanged()

        val edit = requireView().findViewById<EditText>(R.id.searchEditText).apply {
            isCursorVisible = true
        }

        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * true shows the cursor and asks for the soft keyboard on the search field; false hides the
     * cursor and hides the keyboard using the field's window token.
     */
    private fun showCursorAndKeyboard(show: Boolean) {
        if (show) {
            val edit = requireView().findViewById<EditText>(R.id.searchEditText).apply {
                isCursorVisible = true
            }
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(requireView().findViewById<EditText>(R.id.searchEditText), 0)
        } else {
            val edit = requireView().findViewById<EditText>(R.id.searchEditText).apply {
                isCursorVisible = false
            }
            // Forces the keyboard to be hidden.
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.searchEditText).windowToken, 0)
        }
    }

    /**
     * Picks the starting filters in priority order: the one-shot message and voicemail argument,
     * then a saved Archive tab (not on the text page), then saved chip strings. The archived flag
     * is then forced from activityState, the chips are redrawn, the list is fetched and the
     * connection is checked.
     */
    override fun onResume() {
        super.onResume()

        // The banner is hidden at each resume; isAppHavingProblems shows it again when needed.
        requireView().findViewById<ConnectionErrorSnackbarView>(R.id.connectionErrorView).visibility = View.GONE

        val preferences = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext)
        val filters = preferences.getStringSet(SAVED_FILTERS, mutableSetOf())
        val savedState = preferences.getString(SAVED_ACTIVITY_STATE, TabState.CALLS.desc)

        if (messageAndVmFilterPresent) {
            currentFilters = ActivityRequest()

            currentFilters.hasMessagesOrVoicemails = true.toString()

            // Fixed type list for the message and voicemail view; the chips set below are the ones
            // that describe it.
            currentFilters.type = listOf(ActivityTypes.INBOUND_CALL.desc, ActivityTypes.MESSAGE.desc, ActivityTypes.VOICEMAIL.desc, ActivityTypes.TEXT.desc, ActivityTypes.CHAT_SESSION.desc)
            currentFilters.read = false.toString()

            selectedFilters = mutableListOf(FiltersBottomDialogFragment.ActivityFilters.UNREAD.desc, FiltersBottomDialogFragment.ActivityFilters.MESSAGEVM.desc, FiltersBottomDialogFragment.ActivityFilters.TEXT.desc, FiltersBottomDialogFragment.ActivityFilters.CHAT.desc)

            // Cleared so later resumes fall back to the saved tab and filters.
            messageAndVmFilterPresent = false
        } else if (!isTextPage && savedState == TabState.ARCHIVE.desc) {
            currentTab = TabState.ARCHIVE
            setViewBasedOnState(ActivityState.ARCHIVE)
        } else {
            // Saved chips are only restored off the text page and when no Archive tab was
            // restored; the restored request keeps companyId and restrictToContact from
            // currentFilters.
            if (!filters.isNullOrEmpty() && !isTextPage) {
                currentFilters = convertFilterStringsToRequest(filters.toList())
                selectedFilters = filters.toMutableList()
            }
        }

        // archived follows activityState, so a restored ARCHIVE state fetches archived rows and
        // any other state fetches "false".
        currentFilters = if (activityState == ActivityState.ARCHIVE) {
            currentFilters.also { it.archived = true.toString() }
        } else {
            currentFilters.also { it.archived = false.toString() }
        }

        setTags()
        routeToCorrectActivityFetch()
        isAppHavingProblems()
    }

    /**
     * Resets isConnected and hides the banner, then shows the connection banner at once if there
     * is no network, or otherwise watches the view model's timeout flag.
     */
    private fun isAppHavingProblems() {
        isConnected = true
        requireView().findViewById<ConnectionErrorSnackbarView>(R.id.connectionErrorView).visibility = View.GONE

        // Check network connectivity
        if (isConnectedToInternet()) {
            // A true timeout shows the banner, with the app-issue look while a network is still
            // present and the connection look without one; false hides it. Each case also sets
            // isConnected, which displayActivities reads.
            viewModel.getIsTimedOut().observe(this, Observer<Boolean> {
                if (it != null) {
                    if (it) {
                        if (isConnectedToInternet()) {
                            isConnected = false
                            requireView().findViewById<ConnectionErrorSnackbarView>(R.id.connectionErrorView).visibility = View.VISIBLE
                            requireView().findViewById<ConnectionErrorSnackbarView>(R.id.connectionErrorView).setAppIssueVisible(true)
                        } else {
                            isConnected = false
                            requireView().findViewById<ConnectionErrorSnackbarView>(R.id.connectionErrorView).visibility = View.VISIBLE
                            requireView().findViewById<ConnectionErrorSnackbarView>(R.id.connectionErrorView).setAppIssueVisible(false)
                        }
                    } else {
                        isConnected = true
                        requireView().findViewById<ConnectionErrorSnackbarView>(R.id.connectionErrorView).visibility = View.GONE
                    }
                }
            })
        } else {
            isConnected = false
            requireView().findViewById<ConnectionErrorSnackbarView>(R.id.connectionErrorView).setAppIssueVisible(false)
            requireView().findViewById<ConnectionErrorSnackbarView>(R.id.connectionErrorView).visibility = View.VISIBLE
        }
    }

    /**
     * activeNetworkInfo is null with no active network, which reports false here.
     */
    private fun isConnectedToInternet(): Boolean {
        val connectivityManager = activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Saves the tab before cancelEverything changes the state. Only ARCHIVE saves "Archive", so
     * pausing in EDIT or SEARCH saves "Calls".
     */
    override fun onPause() {
        super.onPause()
        val preferences = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext)
        val editor = preferences.edit()
        val savedTab = if (activityState == ActivityState.ARCHIVE) {
            TabState.ARCHIVE.desc
        } else {
            TabState.CALLS.desc
        }

        editor.putString(SAVED_ACTIVITY_STATE, savedTab)
        editor.apply()

        // Leaves any selection or search at each pause, so a resume starts outside EDIT and
        // SEARCH.
        cancelEverything()
    }

    /**
     * Text mode on MainActivity is turned off first and back on only for the text page; the first
     * layout comes from the arguments read in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.setTextMode(false)
        if (isTextPage) {
            setViewBasedOnState(ActivityState.TEXT)
            (activity as? MainActivity)?.setTextMode(true)
        } else if (setAsCallsTab) {
            setViewBasedOnState(ActivityState.NORMAL)
        } else {
            setViewBasedOnState(ActivityState.ARCHIVE)
        }

        refreshListener = this
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(refreshListener)

        // The adapter is handed the activities list itself, so later in-place changes to it are
        // what the adapter shows; the Boolean is true only for the text page.
        if (isTextPage) {
            adapter = ActivityRecyclerViewAdapter(activities, true)
        } else {
            adapter = ActivityRecyclerViewAdapter(activities, false)
        }

        adapter?.setListener(this)

        requireView().findViewById<RecyclerView>(R.id.activityRecyclerView).adapter = adapter

        val layoutManager = LinearLayoutManager(context)
        layoutManager.reverseLayout = false

        requireView().findViewById<RecyclerView>(R.id.activityRecyclerView).layoutManager = layoutManager
        // Reaching the end of the list calls loadMoreClicked for the next page.
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                loadMoreClicked()
            }
        }

        requireView().findViewById<RecyclerView>(R.id.activityRecyclerView).addOnScrollListener(scrollListener!!)

        val deleteAdapter = FilterChipAdapter(requireContext())
        requireView().findViewById<ChipView>(R.id.chipView).adapter = deleteAdapter
        // A chip tap removes the chip from the view first, then removeTagAndUpdateUI removes its
        // text from the selection and refetches.
        requireView().findViewById<ChipView>(R.id.chipView).setOnChipClickListener(OnChipClickListener {
            requireView().findViewById<ChipView>(R.id.chipView).remove(it)

            removeTagAndUpdateUI(it)
        })

        // Company dropdown setup: loads the companies and wires both selectors
        doAsync(null, OnViewCreatedBlock(this))

        // The ?. calls skip any button that is not in the inflated layout.
        view.findViewById<Button>(R.id.selectButton)?.setOnClickListener {
            selectButtonClicked()
        }
        view.findViewById<Button>(R.id.textSelectButton)?.setOnClickListener {
            Analytics.logEvent("text_area", "button_press", "TextingArea select button")
            selectButtonClicked()
        }
        view.findViewById<RelativeLayout>(R.id.archivedTab)?.setOnClickListener {
            archivedTabClicked()
        }
        view.findViewById<RelativeLayout>(R.id.callsTab)?.setOnClickListener {
            callsTabClicked()
        }
        view.findViewById<ImageButton>(R.id.clearSearchButton)?.setOnClickListener {
            searchClearClicked()
        }
        view.findViewById<ImageButton>(R.id.searchButton)?.setOnClickListener {
            searchButtonPressed()
        }
        view.findViewById<ImageButton>(R.id.filterButton)?.setOnClickListener {
            filterButtonClicked()
        }
        view.findViewById<LinearLayout>(R.id.selectAllView)?.setOnClickListener {
            if (isTextPage) {
                Analytics.logEvent("text_area", "button_press", "TextingArea select all button")
            }
            selectAllButtonClicked()
        }
        view.findViewById<ImageButton>(R.id.bulkArchiveButton)?.setOnClickListener {
            markArchived()
        }
        view.findViewById<ImageButton>(R.id.newTextButton)?.setOnClickListener {
            Analytics.logEvent("text_area", "button_press", "TextingArea - new text button")
            val fragment = NewTextFragment()
            // With no fragment manager nothing happens; otherwise the new text screen replaces the
            // main content and can be popped with back.
            fragmentManager?.beginTransaction()
                    ?.replace(R.id.main_activity_content, fragment)
                    ?.addToBackStack(null)
                    ?.commit()
        }
        view.findViewById<ImageButton>(R.id.bulkReadButton)?.setOnClickListener {
            bulkMarkRead()
        }
        view.findViewById<ImageButton>(R.id.bulkUnreadButton)?.setOnClickListener {
            markUnread()
        }
    }

    /**
     * Pull-to-refresh is only enabled while the app bar is fully expanded, at offset 0.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = verticalOffset == 0
    }

    //Callbacks
    override fun onRefresh() {
        // Reloads through the view model and rechecks the connection banner.
        fullRefreshActivities()
        this.isAppHavingProblems()
    }

    /**
     * Stores and persists the new selection, builds a request from it and sets archived from
     * currentTab. The new request replaces currentFilters, so any search text is dropped, while
     * companyId and restrictToContact carry over through convertFilterStringsToRequest.
     */
    override fun filterPanelClosed(selected: MutableList<String>) {
        selectedFilters = selected

        if (selected.contains(FiltersBottomDialogFragment.ActivityFilters.TEXT.desc)) {
            Analytics.logEvent("filter_panel", "button_press", "text filter")
        }

        val filters = convertFilterStringsToRequest(selected)
        persistFilters()

        if (currentTab == TabState.CALLS) {
            filters.archived = false.toString()
        } else {
            filters.archived = true.toString()
        }

        currentFilters = filters
        setTags()
        routeToCorrectActivityFetch()
    }

    private fun persistFilters() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext)
        val editor = preferences.edit()

        editor.putStringSet(SAVED_FILTERS, selectedFilters.toSet())
        editor.apply()
    }

    /**
     * Maps chip strings to a new ActivityRequest, copying only companyId and restrictToContact
     * from currentFilters; archived and searchText are not set here. Types can repeat: MESSAGEVM
     * and INBOUND both add InboundCall, Message and Voicemail. Example: UNREAD and TEXT give read
     * "false", type ["TextThread"] and empty callTags; an empty list gives empty type and
     * callTags.
     */
    private fun convertFilterStringsToRequest(filters: List<String>): ActivityRequest {
        val companyId = currentFilters.companyId
        val forAllCompanies = currentFilters.restrictToContact

        val networkFilters = mutableListOf<String>()
        val tags = mutableListOf<String>()
        val filterIds = ActivityRequest()
        filterIds.companyId = companyId
        filterIds.restrictToContact = forAllCompanies

        if (filters.contains(FiltersBottomDialogFragment.ActivityFilters.FLAGGED.desc)) filterIds.flagged = true.toString()
        if (filters.contains(FiltersBottomDialogFragment.ActivityFilters.UNREAD.desc)) filterIds.read = false.toString()
        if (filters.contains(FiltersBottomDialogFragment.ActivityFilters.ASSISTS.desc)) networkFilters.add(ActivityTypes.OUTBOUND_ASSIST.desc)
        if (filters.contains(FiltersBottomDialogFragment.ActivityFilters.MESSAGEVM.desc)) {
            networkFilters.add(ActivityTypes.MESSAGE.desc)
            networkFilters.add(ActivityTypes.VOICEMAIL.desc)
            networkFilters.add(ActivityTypes.INBOUND_CALL.desc)
            filterIds.hasMessagesOrVoicemails = true.toString()
        }
        if (filters.contains(FiltersBottomDialogFragment.ActivityFilters.OUTBOUND.desc)) {
            networkFilters.add(ActivityTypes.SPOOFED_CALL.desc)
        }

        if (filters.contains(FiltersBottomDialogFragment.ActivityFilters.INBOUND.desc)) {
            networkFilters.add(ActivityTypes.FORWARDED_CALL.desc)
            networkFilters.add(ActivityTypes.INBOUND_CALL.desc)
            networkFilters.add(ActivityTypes.MESSAGE.desc)
            networkFilters.add(ActivityTypes.VOICEMAIL.desc)
        }
        if (filters.contains(FiltersBottomDialogFragment.ActivityFilters.TEXT.desc)) networkFilters.add(ActivityTypes.TEXT.desc)

        if (filters.contains(FiltersBottomDialogFragment.ActivityFilters.CHAT.desc)) networkFilters.add(ActivityTypes.CHAT_SESSION.desc)

        // A chip can set both a call tag and types; LEAD asks for inbound calls and chat sessions
        // tagged "Lead".
        if (filters.contains(FiltersBottomDialogFragment.ActivityFilters.LEAD.desc)) {
            networkFilters.add(ActivityTypes.INBOUND_CALL.desc)
            tags.add("Lead")
            networkFilters.add(ActivityTypes.CHAT_SESSION.desc)
        }

        if (filters.contains(FiltersBottomDialogFragment.ActivityFilters.CURRENT_CLIENT.desc)) {
            tags.add("Current Client")
            networkFilters.add(ActivityTypes.INBOUND_CALL.desc)
        }

        if (filters.contains(FiltersBottomDialogFragment.ActivityFilters.ROBOCALL.desc)) {
            tags.add("Robocall")
            networkFilters.add(ActivityTypes.INBOUND_CALL.desc)
        }

        filterIds.type = networkFilters
        filterIds.callTags = tags

        return filterIds
    }


    /**
     * Returns without marking anything if there is no fragment manager. Otherwise it marks the row
     * read in the view model without waiting for the result and opens a details screen by type:
     * spoofed or forwarded calls, outbound assists, text threads, and any other type to
     * ActivityDetailsFragment. Each one replaces the main content and goes on the back stack.
     */
    override fun rowSelected(act: FullActivity) {
        val fm = this.fragmentManager ?: return

        viewModel.updateActivities(listOf(act.activityID!!), NewActivityFragment.ActivityStateActions.READ)

        if (act.type == ActivityTypes.SPOOFED_CALL.desc || act.type == ActivityTypes.FORWARDED_CALL.desc) {
            val fragment = SpoofedForwardedDetailsFragment.newInstance(act, ActivityHelpers.getBlockedCallerFromNumber(act))
            fm.beginTransaction().replace(R.id.main_activity_content, fragment).addToBackStack(null).commit()
        } else if (act.type == ActivityTypes.OUTBOUND_ASSIST.desc) {
            val fragment = AssistDetailsFragment.newInstance(act)
            fm.beginTransaction().replace(R.id.main_activity_content, fragment).addToBackStack(null).commit()
        } else if (act.type == ActivityTypes.TEXT.desc) {
            if (isTextPage) {
                Analytics.logScreen("TextingArea - thread")
            } else {
                Analytics.logScreen("ActivityList - text thread")
            }
            val fragment = TextDetailsFragment.newInstance(act, null, null, null, false)
            fm.beginTransaction().replace(R.id.main_activity_content, fragment).addToBackStack(null).commit()
        } else {
            val fragment = ActivityDetailsFragment.newInstance(act, ActivityHelpers.getBlockedCallerFromNumber(act))
            fm.beginTransaction().replace(R.id.main_activity_content, fragment).addToBackStack(null).commit()
        }
    }

    /**
     * Toggles read state; a null isRead counts as unread, so the row is marked read.
     */
    override fun swipeToMarkRead(row: FullActivity, position: Int) {
        if (row.isRead == true) {
            viewModel.updateActivities(listOf(row.activityID!!), NewActivityFragment.ActivityStateActions.UNREAD)
        } else {
            viewModel.updateActivities(listOf(row.activityID!!), NewActivityFragment.ActivityStateActions.READ)
        }
    }

    /**
     * Toggles archived state; a null isArchived counts as not archived, so the row is archived.
     */
    override fun swipeToArchive(row: FullActivity) {
        if (row.isArchived == true) {
            viewModel.updateActivities(listOf(row.activityID!!), NewActivityFragment.ActivityStateActions.UNARCHIVE)
        } else {
            viewModel.updateActivities(listOf(row.activityID!!), NewActivityFragment.ActivityStateActions.ARCHIVE)
        }
    }

    /**
     * Keeps selectedIds and the select-all image in step with single checkboxes. Example: with 5
     * visible rows, checking the fifth makes selectedIds.size 5 and turns select-all on;
     * unchecking any row turns it off again.
     */
    override fun checkboxSelected(act: FullActivity, checked: Boolean) {
        if (checked) {
            selectedIds.add(act.activityID!!)

            if (!selectAllChecked && selectedIds.size == visibleActivities.size) {
                selectAllChecked = true
                requireView().findViewById<ImageView>(R.id.selectAllCheckbox).setImageResource(R.drawable.ic_checkbox_selected)
            }
        } else {
            selectedIds.remove(act.activityID)
            if (selectAllChecked) {
                selectAllChecked = false
                requireView().findViewById<ImageView>(R.id.selectAllCheckbox).setImageResource(R.drawable.ic_checkbox_unselected)
            }
        }
    }

    /**
     * Sends FLAG or UNFLAG for the single row; no local flag is changed here.
     */
    override fun flagSelected(act: FullActivity, checked: Boolean) {
        if (isTextPage) {
            Analytics.logEvent("text_area", "button_press", "TextingArea - flag")
        }
        if (checked) {
            viewModel.updateActivities(listOf(act.activityID!!), NewActivityFragment.ActivityStateActions.FLAG)
        } else {
            viewModel.updateActivities(listOf(act.activityID!!), NewActivityFragment.ActivityStateActions.UNFLAG)
        }
    }

    /**
     * For the company list, 0 clears companyId and position n uses companies[n - 1]; example:
     * choosing position 3 filters by companies[2]. For the company activity dropdown, 0 sets
     * restrictToContact "false" and any other position sets "true". Each choice updates its label
     * and refetches.
     */
    override fun dropdownItemSelected(selected: Int, type: RubyDropdown.DropdownType) {
        if (type == RubyDropdown.DropdownType.ACTIVITY_COMPANY_LIST) {
            selectedCompanyListPosition = selected

            if (selected == 0) {
                requireView().findViewById<TextView>(R.id.allCompaniesText).text = ALL_COMPANIES
                currentFilters.companyId = null
                routeToCorrectActivityFetch()
            } else {
                requireView().findViewById<TextView>(R.id.allCompaniesText).text = companies[selected - 1].companyName ?: ""
                currentFilters.companyId = companies[selected - 1].companyId
                routeToCorrectActivityFetch()
            }
        } else if (type == RubyDropdown.DropdownType.ACTIVITY_COMPANY) {
            selectedCompanyPosition = selected

            if (selected == 0) {
                requireView().findViewById<TextView>(R.id.companyActivityText).text = COMPANY_ACTIVITY
                currentFilters.restrictToContact = false.toString()
                routeToCorrectActivityFetch()
            } else {
                requireView().findViewById<TextView>(R.id.companyActivityText).text = MY_ACTIVITY
                currentFilters.restrictToContact = true.toString()
                routeToCorrectActivityFetch()
            }
        }
    }

    /**
     * Example: going from NORMAL to EDIT leaves previousState NORMAL and activityState EDIT; a
     * later setViewBasedOnState(NORMAL) then leaves previousState EDIT.
     */
    private fun setState(state: ActivityState) {
        previousState = activityState
        activityState = state
    }


    /**
     * Stamps each row with the current state for the adapter, redraws every row and hides the
     * progress indicator.
     */
    private fun updateDataSet() {
        activities.forEach { it.state = activityState }
        adapter?.notifyDataSetChanged()
        RubyApplication.hideProgress(activity)
    }

    /**
     * Passes UpdateCheckedState as the RecyclerView payload so the adapter can tell this
     * checked-state change apart from a full rebind.
     */
    private fun partialUpdateDataSet() {
        adapter?.notifyItemRangeChanged(0, activities.size, UpdateCheckedState)
    }

    /**
     * Rebuilds the request from the remaining chips and persists them. Unlike filterPanelClosed,
     * the archived value is kept from the current request instead of being set from the tab;
     * search text is dropped.
     */
    private fun removeTagAndUpdateUI(chip: Chip) {
        selectedFilters.remove(chip.text)

        //Rebuild the request from the remaining filters, keeping the company, contact and archived settings
        val companyId = currentFilters.companyId
        val forAllCompanies = currentFilters.restrictToContact
        val archived = currentFilters.archived

        currentFilters = convertFilterStringsToRequest(selectedFilters)
        currentFilters.companyId = companyId
        currentFilters.restrictToContact = forAllCompanies
        currentFilters.archived = archived

        persistFilters()

        routeToCorrectActivityFetch()
    }

}
