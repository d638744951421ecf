/*
 * Drives the home screen by binding the status, hold-calls, recent-calls and unread-count views to
 * two view models, and refreshes them on resume and on swipe. Status data flows from
 * StatusViewModel into currentStatus and pendingStatus. These two fields decide what the status
 * view shows and what the hold-calls button does when pressed. On creation the fragment decides
 * whether today's calendar events may be shown, at startup or when the home page is selected.
 * Otherwise it checks minute usage against the base plan, showing at most one dialog per tier
 * while the stored day of month matches. The views are looked up in onCreateView, so methods that
 * dereference them with !! need that to have run first.
 */
package com.peldevel.rubyreceptionists.sections.home

import org.joda.time.DateTime
import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiClient
import app.api.CallerIdApi
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.StartupActivity
import com.peldevel.rubyreceptionists.customcontrols.ConnectionErrorSnackbarView
import com.peldevel.rubyreceptionists.customcontrols.CustomSwipeToRefresh
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.BillingCycles
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.Plan
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.UsageAndPlan
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.UsageResponse
import com.peldevel.rubyreceptionists.models.models.responsemodels.Status
import com.peldevel.rubyreceptionists.sections.activity.mvvm.ActivityListViewModel
import com.peldevel.rubyreceptionists.sections.more.UsageFragment
import com.peldevel.rubyreceptionists.sections.status.CalendarEventsFragment
import com.peldevel.rubyreceptionists.sections.status.StatusDetailsFragment
import com.peldevel.rubyreceptionists.spoofing.verification.SpoofStatusResponse
import analytics.Analytics
import helpers.AndroidHelpers
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import sdk.pendo.io.Pendo
import spoofing.SpoofingCallManager
import app.status.StatusRepository
import app.status.StatusViewModel

/**
 * Also acts as the listener for swipe refresh, the clear-warning dialog, the calendar events page,
 * page selection in MainActivity and the usage dialog; each of those calls back into the override
 * methods at the end of the class.
 */
class RubyHomePageFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, ClearWarningDialogFragment.ClearWarningListener,
        CalendarEventsFragment.CalendarEventsListener, MainActivity.PageNavigationListener, UsageModalDialog.UsageActionListener {
    private var swipeRefresh: CustomSwipeToRefresh? = null
    private var holdCallsView: RubyHomePageHoldCallsView? = null
    private var lastCallsView: RubyHomePageLastCallsView? = null
    private var statusView: RubyHomePageStatusView? = null
    private var unreadCountView: TextView? = null
    private var unreadActivityView: RelativeLayout? = null
    private var loadingLayout: RelativeLayout? = null
    private var connectionErrorView: ConnectionErrorSnackbarView? = null
    /**
     * Status the hold-calls button acts on: null means a press applies a temporary status,
     * non-null means a press clears it. Set both from observed data and optimistically before a
     * request returns.
     */
    private var currentStatus: Status? = null
    /**
     * Set when the first observed status has not yet started; while true, pressing hold-calls
     * opens the clear-warning dialog instead of adding a status. Only onConfirm resets it.
     */
    private var statusExpired: Boolean = false
    /**
     * Latest non-null value of statusViewModel.currentStatus, shown in the status view whenever no
     * status counts as current.
     */
    private var pendingStatus: Status? = null
    private var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null
    /**
     * Both lateinit view models are assigned in onCreate; any access before that throws.
     */
    private lateinit var statusViewModel: StatusViewModel
    private lateinit var activityViewModel:ActivityListViewModel
    /**
     * False while the connection error bar is showing; passed to the recent-calls view with each
     * update.
     */
    private var isConnected:Boolean = true
    /**
     * Read from the user's permissions in updatePendoVisitor and stays false until that background
     * read finishes; passed on to the usage dialog and the usage page.
     */
    private var canSeeInvoices = false

    companion object {
        private val LOG_TAG = RubyHomePageFragment::class.java.simpleName
    }

    /**
     * Opens the calendar events page in the main content area and registers this fragment as its
     * listener, so closing that page reaches onClose and the usage check.
     */
    private fun showCalendarEvents() {
        (activity as? MainActivity)?.setBottomNavVisible(true)
        val calendarEventsFragment = CalendarEventsFragment.newInstance(CalendarEventsFragment.CalendarEventsType.TCE)
        (activity as MainActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        calendarEventsFragment.setListener(this)
        fragmentManager
                ?.beginTransaction()
                ?.replace(R.id.main_activity_content, calendarEventsFragment)
                ?.addToBackStack(null)
                ?.commit()
    }

    /**
     * disableRecurring is true when no status is current, so a new one is created; otherwise the
     * active one is edited.
     */
    private fun openStatusDetails(disableRecurring: Boolean) {
        if (disableRecurring) {
            showStatusDetails(StatusDetailsFragment.StatusType.CreateNew)
        } else {
            showStatusDetails(StatusDetailsFragment.StatusType.EditStatus)
        }
    }

    /**
     * A non-null list re-enables the hold-calls button, which onResume disables first. Example: if
     * the first status started 30 seconds ago, it is before now plus one minute, so it becomes
     * current and the button text is set with isActive false.
     */
    private fun observeStatus(){
        updateStatusViewListener()
        statusViewModel.allStatuses.observe(this, Observer {
            if (it != null) {
                updateHoldCallsListener(true)
                // isActive stays true unless the first status counts as current; the empty-list
                // branch and the not-yet-started branch both leave it true.
                var isActive = true
                if (!it.isEmpty()) {
                    val startTime = it[0].startTime
                    // The first status counts as current only when its start is before the value
                    // built from DateTime. Otherwise statusExpired is set and the pending status is
                    // shown instead. A null startTime throws here.
                    if (startTime!!.before(DateTime.now().plusMinutes(1).toDate())) {
                        isActive = false
                        // currentStatus takes the started status, so the next hold-calls press
                        // clears it.
                        currentStatus = it[0]
                        statusView?.updateStatus(false, it[0])
                    } else {
                        statusExpired=true
                        statusView?.updateStatus(true, pendingStatus)
                    }
                } else {
                    // An empty list clears currentStatus, so the next button press applies a
                    // temporary status rather than clearing.
                    currentStatus = null
                    statusView?.updateStatus(true, pendingStatus)
                }
                holdCallsView?.setOneTouchStatusButtonText(isActive)
            }
        })
    }

    /**
     * Called from updatePendoVisitor, so the unread count is observed again on each refresh; null
     * values leave the text unchanged.
     */
    private fun observeUnreadCount(){
        activityViewModel.unreadCallCount.observe(this, Observer {
            if(it != null){
                unreadCountView?.text = it.toString()
            }
        })
    }

    /**
     * Swaps the hold-calls click handler. Enabled routes clicks to onHoldCallsAction by whether a
     * status is current; disabled installs the shared no-op listener, so presses are ignored while
     * a status request is pending. Dereferences holdCallsView with !!, so it must run after
     * onCreateView.
     */
    private fun updateHoldCallsListener(enabled: Boolean) {
        if (enabled) {
            holdCallsView!!.setHoldCallsButtonOnClickListener(View.OnClickListener {
                if (currentStatus == null)
                    onHoldCallsAction(false)
                else
                    onHoldCallsAction(true)
            })
        } else {
            holdCallsView!!.setHoldCallsButtonOnClickListener(NoOpClickListener)
        }
    }


    /**
     * Reads currentStatus at click time, so the choice between creating and editing follows the
     * latest observed or optimistic status.
     */
    private fun updateStatusViewListener() {
        statusView?.setStatusViewOnClickListener(View.OnClickListener {
            if(currentStatus == null)
                openStatusDetails(true)
            else
                openStatusDetails(false)
        })
    }

    /**
     * Loads permissions and user off the main thread, then applies them on the UI thread.
     * canSeeAllCalls is sent as the string of a nullable Boolean, which becomes the text null when
     * no permissions were read. The visitor switch is skipped when no user is stored.
     */
    private fun updatePendoVisitor() {
        observeUnreadCount()
        doAsync {
            val myPermissions = RubyApplication.application?.userRepository?.getPermissions()
            val user = RubyApplication.application?.userRepository?.user
            uiThread {
                canSeeInvoices = myPermissions?.canSeeInvoices ?: false
                if (user != null) {
                    val customProperties = HashMap<String,Any>()
                    customProperties["deviceModel"] = AndroidHelpers.getDeviceName()
                    customProperties["canSeeAllCalls"] = myPermissions?.canSeeCallsOtherThanOwn.toString()
                    customProperties["appVersion"] = "6.8.3"
                    customProperties["phoneOS"] = Build.VERSION.SDK_INT.toString()
                    Pendo.switchVisitor(user.contactGuid, user.clientGuid, customProperties, HashMap())
                }
            }
        }
    }

    /**
     * isTabletMode is passed straight through to MainActivity.showActivityPage.
     */
    private fun openAllCalls(isTabletMode: Boolean) {
        Analytics.logEvent("home_button", "all_calls")
        ((activity as MainActivity).showActivityPage(isTabletMode))
    }

    /**
     * Any emission, null included, reloads recent calls and stops the refresh spinner.
     */
    private fun fullRefreshActivities(){
        activityViewModel.loadAllActivities().observe(this, Observer {
            loadRecentCalls()
            swipeRefresh!!.isRefreshing = false
        })
    }

    /**
     * Starts from the connected state. With no network it shows the error bar at once; otherwise
     * it waits on the view model's timeout flag. On a timeout the bar uses the app-issue variant
     * only if the device still has network, and a false flag hides the bar again.
     */
    private fun isAppHavingProblems(){
        isConnected = true
        connectionErrorView?.visibility = View.GONE
        if(isConnectedToInternet()) {
            activityViewModel.getIsTimedOut().observe(this, Observer {
                if (it != null) {
                    if (it) {
                        if(isConnectedToInternet()){
                            isConnected = false
                            connectionErrorView?.visibility = View.VISIBLE
                            connectionErrorView?.setAppIssueVisible(true)
                        }else{
                            isConnected = false
                            connectionErrorView?.visibility = View.VISIBLE
                            connectionErrorView?.setAppIssueVisible(false)
                        }
                    }
                    else {
                        isConnected = true
                        connectionErrorView?.visibility = View.GONE
                    }
                }
            })
        }else{
            isConnected = false
            connectionErrorView?.visibility = View.VISIBLE
            connectionErrorView?.setAppIssueVisible(false)
        }
    }

    /**
     * Returns false when there is no active network.
     */
    private fun isConnectedToInternet(): Boolean {
        val activeNetwork = (activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

    /**
     * EditStatus needs the repository's current status for its id; when there is none the method
     * returns without navigating. The transaction uses the tag status_detail and is added to the
     * back stack.
     */
    private fun showStatusDetails(statusType: StatusDetailsFragment.StatusType) {
        var detailsFragment: StatusDetailsFragment
        if (statusType == StatusDetailsFragment.StatusType.CreateNew) {
            detailsFragment = StatusDetailsFragment.newInstance(statusType, null, MainActivity.MainPage.RUBY_HOME_PAGE)
        } else {
            val activeStatus = RubyApplication.application!!.statusRepository.getCurrentStatus() ?: return
            detailsFragment = StatusDetailsFragment.newInstance(StatusDetailsFragment.StatusType.EditStatus, activeStatus.id, MainActivity.MainPage.RUBY_HOME_PAGE)
        }
        fragmentManager?.beginTransaction()?.setCustomAnimations(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left,
                R.anim.fragment_slide_out_right, R.anim.fragment_slide_in_right)?.replace(R.id.main_activity_content,
                detailsFragment, "status_detail")?.addToBackStack(null)?.commit()
        (activity as MainActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * Each emission sends the isConnected value held at that moment, so the connection state shown
     * with the list can differ from one update to the next.
     */
    fun loadRecentCalls() {
        activityViewModel.recentCalls.observe(this, Observer {
            if(it != null)
                lastCallsView?.updateLastCalls(it, fragmentManager,isConnected)
        })
    }

    /**
     * tempClicked true clears the current status; false applies a temporary status. In both paths
     * the UI is updated first and the button is disabled, and a non-null result from the view
     * model re-enables it.
     */
    private fun onHoldCallsAction(tempClicked: Boolean) {
        if (tempClicked) {
            Analytics.logEventWithLabel("One Click Status", "Clear_button", "Clear_button")
            holdCallsView!!.setOneTouchStatusButtonText(true)
            // When nothing is pending, a default Status is shown in its place.
            statusView!!.setStatusView(true,if(pendingStatus == null) Status().createDefaultStatus("") else pendingStatus!!)
            currentStatus = null
            updateHoldCallsListener(false)
            statusViewModel.clearCurrentStatus().observe(this,Observer{
                if(it != null)
                    updateHoldCallsListener(true)
            })
        } else {
            Analytics.logEventWithLabel("One Touch Status", "HoldCalls_button", "HoldCalls_button")

            // An expired status asks the user through ClearWarningDialogFragment, and the answer
            // arrives in onConfirm.
            if(statusExpired){
                showClearWarning()
            }else {
                // The temporary status is shown and made current before the request is sent, so
                // the button text flips at once.
                val ufnstatus = Status().createTemporaryUFNStatus("Temporary")
                holdCallsView?.setOneTouchStatusButtonText(false)
                statusView?.setStatusView(false, ufnstatus)
                currentStatus = ufnstatus
                Log.d(LOG_TAG,"Adding new status")
                updateHoldCallsListener(false)
                statusViewModel.addNewStatusAndClear(ufnstatus).observe(this, Observer {
                    if (it != null)
                        updateHoldCallsListener(true)
                })
            }
        }
    }

    /**
     * The dialog's result is delivered to onConfirm through the listener set here; fragmentManager
     * must be non-null.
     */
    private fun showClearWarning(){
        val clearWarning = ClearWarningDialogFragment()
        clearWarning.setListener(this)
        clearWarning.show(fragmentManager!!,"dialog")
    }

    /**
     * Runs three chained calls: billing cycles, then plans, then usage for the current cycle. Each
     * call starts only from the previous response, and every failure is ignored. plan and used are
     * locals captured by the callbacks.
     */
    private fun checkUsageThresholds(){
        val sharedPreferences = activity?.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
        // If nothing is stored yet, the default built from DateTime is used. isSameDay then compares it
        // by dayOfMonth against today.
        val datetime85Viewed = sharedPreferences?.getLong("date85Viewed",DateTime().minusDays(1).millis)
        val storedDatetime85 = DateTime(datetime85Viewed)

        // The 100 tier uses its own key with the same one-day-back default.
        val datetime100Viewed = sharedPreferences?.getLong("date100Viewed",DateTime().minusDays(1).millis)
        val storedDatetime100 = DateTime(datetime100Viewed)

        // Only the day of month is kept for the comparisons below.
        val currentDatetime = DateTime().dayOfMonth

        Log.d(LOG_TAG," stored datetime85 = "+DateTime(storedDatetime85).toString()+" stored " +
                "datetime100 = "+DateTime(storedDatetime100).toString())

        var plan = 0.0
        var used = 0.0

        // Warn when the used minutes reach 85% or 100% of the base plan, at most once per stored day
        if(!isSameDay(storedDatetime85, currentDatetime) || !isSameDay(storedDatetime100, currentDatetime)) {
            // The account id is read off the main thread and the network chain starts from the UI
            // thread; without an account id nothing is requested.
            doAsync {
                val accountId = RubyApplication.application?.userRepository?.user?.salesforceAccountId
                uiThread {
                if(accountId != null) {
                    ApiClient.getInstance().getBillingCycles(accountId, object : Callback<BillingCycles> {
                        override fun onResponse(response: Response<BillingCycles>?, retrofit: Retrofit?) {
                            if (response != null) {
                                val cycles = response.body()
                                if (cycles != null) {
                                    ApiClient.getInstance().getPlans(accountId, object: Callback<Plan> {
                                        override fun onResponse(response: Response<Plan>?, retrofit: Retrofit?) {
                                            if (response != null) {
                                                val plans = response.body()
                                                if (plans != null) {
                                                    if (plans.recurringFees != null) {
                                                        // Only the first recurring fee that is a base plan
                                                        // measured in Minutes counts; without one, plan
                                                        // stays 0.0.
                                                        val p = plans.recurringFees!!.firstOrNull { it.isBasePlan && it.unit == "Minutes" }

                                                        plan = p?.unitAmount ?: 0.0
                                                    }
                                                    // The usage window runs from the current billing
                                                    // cycle date to the next one.
                                                    ApiClient.getInstance().getUsage(cycles.currentBillingCycleDate!!, cycles.nextBillingCycleDate!!, object : Callback<UsageResponse> {
                                                        override fun onResponse(response: Response<UsageResponse>?, retrofit: Retrofit?) {
                                                            if(response != null){
                                                                val usageResponse = response.body()
                                                                if(usageResponse != null){
                                                                    // Example: 27000 rounded seconds is 450 minutes;
                                                                    // against a 500-minute plan that is 90 percent,
                                                                    // which falls in the 85 tier.
                                                                    used = usageResponse.totalRoundedSeconds!!.div(60.00)
                                                                    // A zero plan gives 0 percent, so no dialog is shown
                                                                    // and no division by zero happens.
                                                                    val percentageUsed: Double = if (plan == 0.0) 0.0 else (used / plan) * 100
                                                                    val usageAndPlan = UsageAndPlan(plan,usageResponse,cycles)
                                                                    if (sharedPreferences != null) {
                                                                        // At or above 100 only the 100 tier can fire. If it
                                                                        // was already shown today, the 85 tier does not fire
                                                                        // either, because its branch requires a value under
                                                                        // 100. The percentage passed on is rounded, so 89.6
                                                                        // becomes 90.
                                                                        if (percentageUsed >= 100 && !isSameDay(storedDatetime100, currentDatetime)) {
                                                                            showUsageDialog(sharedPreferences, "date100Viewed", Math.round(percentageUsed).toInt(),usageAndPlan)
                                                                        }else if (percentageUsed >= 85 && percentageUsed < 100) {
                                                                            if (!isSameDay(storedDatetime85, currentDatetime)) {
                                                                                showUsageDialog(sharedPreferences, "date85Viewed", Math.round(percentageUsed).toInt(),usageAndPlan)
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        override fun onFailure(t: Throwable?) {}
                                                    })
                                                }
                                            }
                                        }
                                        override fun onFailure(t: Throwable?) {}
                                        })
                                    }
                                }
                            }
                            override fun onFailure(t: Throwable?) {}
                        })
                    }
                }
            }
        }
    }

    /**
     * Used for both the 85 and 100 timestamps. Only the dayOfMonth values are compared.
     */
    private fun isSameDay(datetime100: DateTime, currentDatetime: Int):Boolean{
        // Example: a stamp from the 5th of one month and a check on the 5th of the next compare
        // equal, so the tier stays suppressed. The default of one day back always differs from
        // today.
        return datetime100.dayOfMonth == currentDatetime
    }

    /**
     * Does nothing when usageAndPlans is null. The dialog is added under this fragment's own tag
     * and committed allowing state loss, so a network callback that arrives after state is saved
     * does not throw.
     */
    private fun showUsageDialog(preferences: SharedPreferences, key: String, percentage: Int, usageAndPlans: UsageAndPlan?) {
        if(usageAndPlans != null) {
            val editor = preferences.edit()
            // The tier key is stamped before the dialog is shown, so that tier is not shown again
            // while dayOfMonth matches.
            editor.putLong(key, DateTime().millis)
            editor.apply()

            val usageDialog = UsageModalDialog.newInstance(percentage,usageAndPlans, canSeeInvoices)
            usageDialog.setListener(this)
            val ft = fragmentManager?.beginTransaction()
            ft?.add(usageDialog,tag)
            ft?.commitAllowingStateLoss()
        }
    }

    /**
     * Shared listener that ignores clicks; installed while a status request is in flight.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {}
    }

    /**
     * Stores the spoof status on the application object. A null body is replaced by a default
     * SpoofStatusResponse, so any response overwrites the stored value; a failure only logs and
     * leaves the value as it was.
     */
    private class SpoofStatusCallback : Callback<SpoofStatusResponse> {

        override fun onFailure(t: Throwable) {
            Log.d("TAG", t.localizedMessage ?: t.toString())
        }

        override fun onResponse(response: Response<SpoofStatusResponse>, retrofit: Retrofit) {
            var spoofStatusResponse: SpoofStatusResponse? = response.body()
            if (spoofStatusResponse == null) {
                spoofStatusResponse = SpoofStatusResponse()
            }
            RubyApplication.application?.spoofingStatus = spoofStatusResponse
        }
    }

    /**
     * Relies on onCreate having set the view models first, which the fragment lifecycle ensures.
     * Looks up the views, then starts the status code fetch, the Pendo update and the spoof status
     * request, and ends with the startup calendar check.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_container_ruby_home_page,container,false)
        Analytics.logScreen("Ruby Home")
        (activity as MainActivity).setPageListener(this)
        holdCallsView = view.findViewById(R.id.ruby_home_page_hold_button_view) as RubyHomePageHoldCallsView
        lastCallsView = view.findViewById(R.id.ruby_home_page_last_calls_view) as RubyHomePageLastCallsView
        statusView = view.findViewById(R.id.ruby_home_page_status_relative_layout) as RubyHomePageStatusView
        unreadCountView = view.findViewById(R.id.ruby_home_page_unread_count) as TextView
        unreadActivityView = view.findViewById(R.id.ruby_home_page_unread_activity_view) as RelativeLayout
        connectionErrorView = view.findViewById(R.id.home_connection_error_view) as ConnectionErrorSnackbarView
        // Keeps pendingStatus up to date so the status view can fall back to it; null emissions
        // keep the previous value.
        statusViewModel.currentStatus.observe(this, Observer {
            if (it != null)
                pendingStatus = it
        })
        StatusRepository().fetchCodes()
        loadingLayout?.visibility = View.GONE

        updatePendoVisitor()
        swipeRefresh = view.findViewById(R.id.swipe_layout) as CustomSwipeToRefresh
        refreshListener = this
        swipeRefresh!!.setOnRefreshListener(refreshListener)
        val spoofingCallManager = SpoofingCallManager.instance
        val uuid = spoofingCallManager.getOrCreateUuid()
        val callerIdApi = CallerIdApi.getInstance()
        callerIdApi.getSpoofStatus(uuid!!, SpoofStatusCallback())
        // Tapping the unread area opens the activity page with isTabletMode true.
        unreadActivityView?.setOnClickListener {
            Analytics.logEventWithLabel("Combined Messages","Unread_button","Unread_button")
            openAllCalls(true)
        }

        checkCalendarOnStartup()
        return view
    }

    /**
     * Reads the flag that onCreate and onPageSelected write to the same StartupActivity
     * preferences file. When wasUsedToday is false, it records the usage and, unless the flag is
     * set, moves on to the calendar permission check; the usage check then happens only through
     * onClose. Otherwise the usage check runs at once.
     */
    private fun checkCalendarOnStartup(){
        val sharedPreferences = activity!!.getSharedPreferences(StartupActivity::class.java.simpleName, Context.MODE_PRIVATE)
        val doNotShowCalEventsConfig = sharedPreferences.getBoolean("DO_NOT_SHOW_TODAYS_CALENDAR_EVENTS_ON_STARTUP", false);

        val rubyApplication = RubyApplication.application!!
        if (rubyApplication.wasUsedToday()) {
            checkUsageThresholds()
        } else {
            RubyApplication.application?.updateLastUsage()
            if (!doNotShowCalEventsConfig) {
               checkCalendarPermission()
            }

        }
    }

    /**
     * When permission is missing it only requests it with request code 1002, and the events page
     * is not opened here in that case.
     */
    private fun checkCalendarPermission(){
        val activity = activity!!
        val permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR)
        val hasPermission = permissionCheck == PackageManager.PERMISSION_GRANTED
        if (!hasPermission) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CALENDAR), 1002)
        } else {
            showCalendarEvents()
        }
    }

    /**
     * pageVisible is ignored, so any close leads to the usage check.
     */
    override fun onClose(pageVisible:Boolean) {
        // This runs when the calendar events page closes. The per-day stamps keep each tier to at
        // most one dialog while dayOfMonth is unchanged.
        checkUsageThresholds()
    }

    /**
     * A swipe re-runs the loads from onResume, plus the Pendo update and a full reload of
     * activities whose completion stops the spinner.
     */
    override fun onRefresh() {
        updatePendoVisitor()
        fullRefreshActivities()
        observeStatus()
        isAppHavingProblems()
    }

    /**
     * Hides the error bar and disables the hold-calls button. observeStatus re-enables the button
     * once status data arrives, and isAppHavingProblems decides again whether the bar is shown.
     */
    override fun onResume() {
        super.onResume()
        connectionErrorView?.visibility = View.GONE
        (activity as MainActivity).setBottomNavVisible(false)
        (activity as MainActivity).setMenuState(MainActivity.MenuState.MORE)
        activity?.invalidateOptionsMenu()
        val mainActivity = activity
        if(mainActivity != null) {
            val actionBar = (activity as MainActivity).supportActionBar
            if (actionBar != null) {
                (activity as MainActivity).setupActionBar()
                actionBar.setDisplayHomeAsUpEnabled(false)
            }
        }
        updateHoldCallsListener(false)
        loadRecentCalls()
        observeStatus()
        isAppHavingProblems()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Creates both view models before onCreateView uses them, then decides whether to suppress
     * today's startup calendar events. When LAST_APP_USAGE is 0, which is also the value read when
     * nothing is stored, the flag is set at once. Otherwise the method returns without touching
     * the flag if calendar permission is granted or ShowCalEventsManual is true. It sets the flag
     * only when permission is missing and no manual request is stored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusViewModel = ViewModelProviders.of(this).get(StatusViewModel::class.java)

        activityViewModel = ViewModelProviders.of(this).get(ActivityListViewModel::class.java)

        val activity = activity
        val sharedPreferences = activity?.getSharedPreferences(StartupActivity::class.java.simpleName, Context.MODE_PRIVATE)
        val lastUsageTimestamp = sharedPreferences?.getLong("LAST_APP_USAGE",0)
        var hasPermission : Boolean
        if(lastUsageTimestamp == null || lastUsageTimestamp != 0L){
            val permissionCheck = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.READ_CALENDAR)
            hasPermission = permissionCheck == PackageManager.PERMISSION_GRANTED
            if(hasPermission || sharedPreferences == null || sharedPreferences.getBoolean("ShowCalEventsManual", false)) return
        }

        val editor = sharedPreferences?.edit()
        editor?.putBoolean("DO_NOT_SHOW_TODAYS_CALENDAR_EVENTS_ON_STARTUP",true)
        editor?.apply()
    }

    /**
     * isClickedClear true resets statusExpired and replaces the expired status with a temporary
     * one; unlike onHoldCallsAction, the result is not observed. The click handler is reinstalled
     * in both cases.
     */
    override fun onConfirm(isClickedClear: Boolean) {
        if(isClickedClear) {
            statusExpired = false
            val ufnstatus = Status().createTemporaryUFNStatus("Temporary")
            holdCallsView?.setOneTouchStatusButtonText(false)
            statusView?.setStatusView(false, ufnstatus)
            currentStatus = ufnstatus
            statusViewModel.addNewStatusAndClear(ufnstatus)
        }
        updateHoldCallsListener(true)
    }

    /**
     * Only the home page is handled. With calendar permission the events page opens; without it,
     * the startup flag is set so checkCalendarOnStartup skips the permission check. An
     * IllegalStateException raised by these steps is swallowed.
     */
    override fun onPageSelected(page: MainActivity.MainPage) {
        if(page == MainActivity.MainPage.RUBY_HOME_PAGE){
            val activity = activity!!
            val permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR)
            try {
                if(permissionCheck == PackageManager.PERMISSION_GRANTED){
                    showCalendarEvents()
                }else{
                    val sharedPreferences = activity.getSharedPreferences(StartupActivity::class.java.simpleName, Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    editor.putBoolean("DO_NOT_SHOW_TODAYS_CALENDAR_EVENTS_ON_STARTUP",true)
                    editor.apply()
                }
            } catch (e: IllegalStateException) {
            }
        }
    }

    /**
     * Opens the usage page with the chosen plan data and an empty list, under the tag
     * usage_fragment, and adds it to the back stack.
     */
    override fun onPlanSelected(usageAndPlans: UsageAndPlan?) {
        val usageFragment = UsageFragment.newInstance(usageAndPlans, ArrayList(), canSeeInvoices)
        (activity as MainActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        fragmentManager?.beginTransaction()?.replace(R.id.main_activity_content, usageFragment,"usage_fragment")?.addToBackStack(null)?.commit()
    }
}
