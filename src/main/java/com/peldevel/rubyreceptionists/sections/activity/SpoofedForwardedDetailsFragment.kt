/*
 * Shows the details of one forwarded or outbound call activity and the actions a user can take on
 * it. The activity and any blocked-caller record arrive as Parcelable arguments built by
 * newInstance and are read in onCreate. onViewCreated fills the header, builds the detail rows,
 * and then builds the action bar on a background thread; which buttons appear depends on archive
 * state, block state, blockability of the number and the text permission. Taps come back through
 * the row, action bar and call assist listeners and lead to SpoofingCallManager calls,
 * LiveData-observed view model updates, dialogs or new pages. The actions list, its adapter,
 * blockedCaller and isBlockButtonActive are shared state that the block and unblock paths change
 * on the main thread through setBlockedCallerView.
 */
package com.peldevel.rubyreceptionists.sections.activity

import analytics.Analytics
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.NumberPicker
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blockedcallers.BlockedCallerViewModel
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.RubyModal
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity
import com.peldevel.rubyreceptionists.database.entities.SpoofingLinesEntity
import com.peldevel.rubyreceptionists.database.entities.UserProfileCompaniesEntity
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import com.peldevel.rubyreceptionists.sections.activity.ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions
import com.peldevel.rubyreceptionists.sections.activity.mvvm.ActivityListViewModel
import com.peldevel.rubyreceptionists.sections.more.blockedcallers.BlockedCallerSnackbarView
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import spoofing.SpoofingCallManager
import phone.PhoneNumbers

/**
 * Acts as the listener for the detail rows, the action bar buttons and the call assist modal, so
 * all of their taps end up in this fragment. It should be created through newInstance so that
 * onCreate finds its arguments.
 */
class SpoofedForwardedDetailsFragment : Fragment(),
        ActivityDetailsRecyclerViewAdapter.SpoofedForwardedRowListener,
        ActivityActionsBarRecyclerViewAdapter.ActivityActionsBarListener,
        CallAssistModal.OnSubmitSuccessListener {
    /**
     * Starts true and is cleared only when the shown activity is archived.
     */
    private var returnToCalls: Boolean = true
    /**
     * Stays empty unless the user belongs to more than one company and one of them matches the
     * activity's companyID. It is filled asynchronously after onViewCreated starts, so anything
     * that reads it before that lookup finishes sees the empty string.
     */
    var forText = ""
    var actionsAdapter: ActivityActionsBarRecyclerViewAdapter? = null
    /**
     * The order is meaningful. Entries are replaced and removed by fixed index in onViewCreated,
     * and by an offset from the end in setBlockedCallerView.
     */
    var actions = mutableListOf<ActivityDetailActions>()
    var activityDetails: FullActivity? = null
    /**
     * Non-null means this caller is currently on the block list. It switches the block button to
     * UNBLOCK, shows the snackbar, and is the entity handed to unblockCaller.
     */
    private var blockedCaller: BlockedCallerEntity? = null
    private lateinit var activityViewModel: ActivityListViewModel
    private lateinit var blockedCallerViewModel: BlockedCallerViewModel
    /**
     * Guards BLOCK and UNBLOCK so that a second confirmation dialog cannot start while an add
     * request is still pending.
     */
    private var isBlockButtonActive = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Either value may be absent. Every later use goes through null checks or let blocks on
        // activityDetails and blockedCaller.
        if (arguments != null) {
            activityDetails = arguments?.getParcelable(ARG_ACTIVITY_DEETS)
            blockedCaller = arguments?.getParcelable(ARG_BLOCKED_CALLER)
        }
        // Both view models are scoped to this fragment, and the LiveData results they return are
        // observed with the fragment as lifecycle owner.
        activityViewModel = ViewModelProviders.of(this).get(ActivityListViewModel::class.java)
        blockedCallerViewModel = ViewModelProviders.of(this).get(BlockedCallerViewModel::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.activity_spoof_details, container, false)
    }

    override fun onStop() {
        super.onStop()
        // Activities opened from edit or search put the host menu back into its cancel state when
        // this page stops. All others restore the MORE menu. The cast assumes the host is
        // MainActivity.
        if (activityDetails?.state == NewActivityFragment.ActivityState.EDIT || activityDetails?.state == NewActivityFragment.ActivityState.SEARCH) {
            (activity as MainActivity).setMenuState(MainActivity.MenuState.CANCEL)
        } else {
            (activity as MainActivity).setMenuState(MainActivity.MenuState.MORE)
        }
        activity?.invalidateOptionsMenu()
    }

    override fun onSubmitSuccess() {
        // Runs after the call assist modal reports a successful submission, and confirms the
        // request with a success modal.
        val modal = RubyModal.newInstance(RubyModal.SuccessModalData(
                R.drawable.ic_heart,
                "We're on it!",
                "Once the call has been made, one of our outbound call specialists will follow up with you via email.",
                null
        ))
        // The double-bang operator throws if the fragment is no longer attached to a fragment
        // manager.
        modal.show(fragmentManager!!, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the user's companies off the main thread. The result is used only inside uiThread,
        // which Anko skips if the fragment is gone.
        doAsync {
            val application = RubyApplication.application
            val userRepository = application?.userRepository
            val userCompanies: List<UserProfileCompaniesEntity> = userRepository?.getUserCompanies() ?: listOf()

            uiThread {
                // With zero or one company there is nothing to tell apart, so forText keeps its
                // empty value.
                if(userCompanies.size > 1) {
                    var company: UserProfileCompaniesEntity? = null
                    if(activityDetails?.companyID != null) {
                        for(userCompany: UserProfileCompaniesEntity in userCompanies) {
                            if(userCompany?.companyId == activityDetails?.companyID!!) {
                                company = userCompany
                                break
                            }
                        }

                        forText = company?.companyName ?: ""
                    }
                }
            }
        }

        // The fragment's view is already set when onViewCreated runs, so the view lookups inside
        // setupHeader find the header.
        setupHeader()

        if (activityDetails?.isArchived == true) {
            returnToCalls = false
        }

        // The detail rows are built synchronously from the parcelled activity, so they appear
        // before the asynchronous action bar is ready.
        val details = createDetailsFromActivity()
        view.findViewById<RecyclerView>(R.id.activity_details_recyclerview).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ActivityDetailsRecyclerViewAdapter(details).also {
                it.setListener(this@SpoofedForwardedDetailsFragment)
            }
        }

        // Permissions, spoofing lines and the blocked-caller repository are loaded in the
        // background. The bar is built on the UI thread afterwards.
        doAsync {
            val application = RubyApplication.application
            val userRepository = application?.userRepository
            val blockedCallerRepository = application?.blockedCallerRepository
            val canText = userRepository?.getPermissions()?.canText ?: false
            val spoofingLines = userRepository?.getSpoofingLines() ?: listOf()

            uiThread {
                // Starting indexes are CALL 0, TEXT 1, ASSIST 2, BLOCK 3, ARCHIVE 4 and UNREAD 5.
                // The edits below run from the highest index down, so each removal leaves the
                // lower indexes still pointing at the intended entries.
                actions = mutableListOf(
                        ActivityDetailActions.CALL,
                        ActivityDetailActions.TEXT,
                        ActivityDetailActions.ASSIST,
                        ActivityDetailActions.BLOCK,
                        ActivityDetailActions.ARCHIVE,
                        ActivityDetailActions.UNREAD
                )

                // For an archived activity, ARCHIVE at index 4 is swapped for UNARCHIVE.
                if (activityDetails?.isArchived == true) {
                    actions.removeAt(4)
                    actions.add(4, ActivityDetailActions.UNARCHIVE)
                }

                // A caller that is already blocked gets UNBLOCK at index 3 and a visible snackbar.
                if (blockedCaller != null) {
                    this@SpoofedForwardedDetailsFragment.view?.findViewById<BlockedCallerSnackbarView>(R.id.spoofing_snackbar_view)?.visibility = View.VISIBLE
                    actions.removeAt(3)
                    actions.add(3, ActivityDetailActions.UNBLOCK)
                }

                if (activityDetails != null) {
                    if (blockedCallerRepository != null) {
                        // If the number cannot be blocked given the user's spoofing lines, or the
                        // repository is missing, whichever of BLOCK or UNBLOCK sits at index 3 is
                        // dropped.
                        if (!blockedCallerRepository!!.isValidPhoneNumberToBlock(ActivityHelpers.getBlockedCallerNumber(activityDetails!!), spoofingLines)) {
                            actions.removeAt(3)
                        }
                    } else {
                        actions.removeAt(3)
                    }
                }

                // This runs last because it shifts every later entry down by one. Example:
                // archived, blocked, no text permission gives [CALL, ASSIST, UNBLOCK, UNARCHIVE,
                // UNREAD].
                if (!canText) {
                    actions.removeAt(1)
                }

                // A new adapter is made from the finished list. setBlockedCallerView later changes
                // this same list and calls notifyDataSetChanged on this adapter.
                actionsAdapter = ActivityActionsBarRecyclerViewAdapter(actions)
                actionsAdapter?.setListener(this@SpoofedForwardedDetailsFragment)
                view.findViewById<RecyclerView>(R.id.action_bar_recyclerview)?.adapter = actionsAdapter
            }
        }

        (activity as MainActivity).setMenuState(MainActivity.MenuState.MORE)
        activity?.invalidateOptionsMenu()
    }

    /**
     * Returns five rows for a forwarded call or five for an outbound call, each in a fixed order,
     * and an empty list for any other type or a null activity.
     */
    private fun createDetailsFromActivity(): List<ActivityDetails> {
        val details = mutableListOf<ActivityDetails>()
        val activity = activityDetails
        if (activity != null) {
            // For a forwarded call the other party is the caller. The From row is therefore
            // callable and can be saved as a contact.
            if (activity?.type == NewActivityFragment.ActivityTypes.FORWARDED_CALL.desc) {
                Analytics.logScreen("Forwarded Call details page")
                // calledFromNumber must be non-null here, or this line throws. The helper returns
                // a contact name or a display number for it.
                val fromNumber = ActivityHelpers.getContactByPhoneNumber(activity.calledFromNumber!!)
                // A blank caller ID is passed as null rather than as an empty label.
                val fromText = if (activity.callerIDInfo.isNullOrBlank()) null else activity.callerIDInfo

                val fromRow = ActivityDetails(
                        headerText = "From",
                        topLabel = fromNumber,
                        bottomLabel = fromText,
                        saveContact = true,
                        setReminder = false,
                        isCallable = true
                )

                val dialed = ActivityHelpers.formatPhoneNumber(activity.numberDialed)
                val dialedRow = ActivityDetails(
                        headerText = "Number Dialed",
                        topLabel = dialed,
                        bottomLabel = null,
                        saveContact = false,
                        setReminder = false,
                        isCallable = false
                )

                val forwardedNumber = ActivityHelpers.formatPhoneNumber(activity.forwardedToNumber)
                val forwardedRow = ActivityDetails(
                        headerText = "Forwarded To",
                        topLabel = forwardedNumber,
                        bottomLabel = null,
                        saveContact = false,
                        setReminder = false,
                        isCallable = false
                )

                // callDuration is required for both call types. The double-bang operator throws if
                // it is null.
                val durationRow = ActivityDetails(
                        headerText = "Duration",
                        topLabel = activity.callDuration!!,
                        bottomLabel = null,
                        saveContact = false,
                        setReminder = false,
                        isCallable = false
                )

                val outcomeRow = ActivityDetails(
                        headerText = "Outcome",
                        topLabel = "Forwarded Call",
                        bottomLabel = null,
                        saveContact = false,
                        setReminder = true,
                        isCallable = false
                )

                details.add(fromRow)
                details.add(dialedRow)
                details.add(forwardedRow)
                details.add(durationRow)
                details.add(outcomeRow)
            }
            else if (activity?.type == NewActivityFragment.ActivityTypes.SPOOFED_CALL.desc) {
                Analytics.logScreen("Outbound Call details page")
                val fromText = activity.callMadeBy ?: ""
                val fromRow = ActivityDetails(
                        headerText = "From",
                        topLabel = fromText,
                        bottomLabel = null,
                        saveContact = false,
                        setReminder = false,
                        isCallable = false
                )

                val toNumber = ActivityHelpers.getContactByPhoneNumber(activity.numberDialed!!)
                val dialedRow = ActivityDetails(
                        headerText = "To",
                        topLabel = toNumber,
                        bottomLabel = null,
                        saveContact = true,
                        setReminder = false,
                        isCallable = true
                )

                // The row is named forwardedRow only to match the forwarded branch. Here it holds
                // the caller ID number the call went out under.
                val calledFromNumber = ActivityHelpers.formatPhoneNumber(activity.calledFromNumber)
                val forwardedRow = ActivityDetails(
                        headerText = "From Caller ID",
                        topLabel = calledFromNumber,
                        bottomLabel = null,
                        saveContact = false,
                        setReminder = false,
                        isCallable = false
                )

                val durationRow = ActivityDetails(
                        headerText = "Duration",
                        topLabel = activity.callDuration!!,
                        bottomLabel = null,
                        saveContact = false,
                        setReminder = false,
                        isCallable = false
                )

                val outcomeRow = ActivityDetails(
                        headerText = "Outcome",
                        topLabel = "Outbound Call",
                        bottomLabel = null,
                        saveContact = false,
                        setReminder = true,
                        isCallable = false
                )

                // Only the Outcome row of either type has setReminder set, and only the
                // counterpart-number row has isCallable and saveContact set.
                details.add(fromRow)
                details.add(dialedRow)
                details.add(forwardedRow)
                details.add(durationRow)
                details.add(outcomeRow)
            }
        }
        return details
    }

    /**
     * The header icon and title come from the counterpart number: the caller for a forwarded call,
     * the dialed number otherwise. This method also wires the flag toggle.
     */
    private fun setupHeader() {
        activityDetails?.let { activity ->
            SpoofingCallManager.getInstance().setActivity(this.activity)

            if (activity.type == NewActivityFragment.ActivityTypes.FORWARDED_CALL.desc) {
                view?.findViewById<ActivityDetailsHeaderView>(R.id.details_header_view)?.setHeaderView(R.drawable.ic_inbound_call_unread,
                        ActivityHelpers.getContactByPhoneNumber(activity.calledFromNumber!!), activity)
            } else {
                view?.findViewById<ActivityDetailsHeaderView>(R.id.details_header_view)?.setHeaderView(R.drawable.ic_outbound_call_unread,
                        ActivityHelpers.getContactByPhoneNumber(activity.numberDialed!!), activity)
            }

            // The flag toggle is optimistic. The icon and the local isFlagged change at once, and
            // the observer switches them back only if the update emits false. A null emission is
            // ignored.
            view?.findViewById<ActivityDetailsHeaderView>(R.id.details_header_view)?.setFlagSelectedListener(View.OnClickListener {
                if (activity.isFlagged == true) {
                    // observe is registered before the local state changes below. A result
                    // arriving later still finds the new state, which it can then undo.
                    activityViewModel.updateActivities(listOf(activity.activityID!!), NewActivityFragment.ActivityStateActions.UNFLAG).observe(this, Observer {
                        if(it != null) {
                            if (!it) {
                                activity.isFlagged = true
                                view?.findViewById<ActivityDetailsHeaderView>(R.id.details_header_view)?.findViewById<ImageButton>(R.id.flagSelectedButton)?.setImageResource(R.drawable.ic_flag_selected)
                            }
                        }
                    })
                    activity.isFlagged = false
                    view?.findViewById<ActivityDetailsHeaderView>(R.id.details_header_view)?.findViewById<ImageButton>(R.id.flagSelectedButton)?.setImageResource(R.drawable.ic_flag_unselected)
                } else {
                    activityViewModel.updateActivities(listOf(activity.activityID!!), NewActivityFragment.ActivityStateActions.FLAG).observe(this, Observer {
                        if(it != null) {
                            if (!it) {
                                activity.isFlagged = false
                                view?.findViewById<ActivityDetailsHeaderView>(R.id.details_header_view)?.findViewById<ImageButton>(R.id.flagSelectedButton)?.setImageResource(R.drawable.ic_flag_unselected)
                            }
                        }
                    })
                    activity.isFlagged = true
                    view?.findViewById<ActivityDetailsHeaderView>(R.id.details_header_view)?.findViewById<ImageButton>(R.id.flagSelectedButton)?.setImageResource(R.drawable.ic_flag_selected)
                }
            })
        }
    }

    /**
     * Calls back the other party through SpoofingCallManager, choosing the number the same way as
     * the CALL action.
     */
    override fun phoneNumberClicked() {
        activityDetails?.let { activity ->
            SpoofingCallManager.getInstance().setActivity(this.activity)

            if (activity.type == NewActivityFragment.ActivityTypes.FORWARDED_CALL.desc) {
                SpoofingCallManager.getInstance().callWithSpoofing(activity.calledFromNumber!!)
            } else {
                SpoofingCallManager.getInstance().callWithSpoofing(activity.numberDialed!!)
            }
        }
    }

    override fun saveContactClicked() {
        showSaveCallerOptionsDialog()
    }

    private fun showSaveCallerOptionsDialog() {
        activityDetails?.let { activity ->
            // Create instance of the dialog fragment and show it
            val dialog = ActivitySaveCallerOptionsDialogFragment.newInstance(activity)
            // The double-bang operator throws if the fragment is detached when the dialog is
            // requested.
            dialog.show(fragmentManager!!, "save caller")
        }
    }

    override fun setReminderClicked() {
        activityDetails?.let { activity ->
            Analytics.trackEvent("button", "activitydetail_reminder")

            // Opens the calendar's event editor as an all-day event, titled with callFrom and
            // described with the message actions plus the caller number.
            val createReminderIntent = Intent(Intent.ACTION_EDIT)
            createReminderIntent.type = "vnd.android.cursor.item/event"
            createReminderIntent.putExtra("title", "Call ${activity.callFrom}")
            createReminderIntent.putExtra("description", "${activity.messageActions}\n\n${activity?.callerNumber}")
            createReminderIntent.putExtra("allDay", true)

            // The request is started on the host activity, so the CREATE_REMINDER result goes to
            // that activity, not to this fragment.
            this.activity?.startActivityForResult(createReminderIntent, CREATE_REMINDER)
        }

    }

    /**
     * Lets the user pick which text-capable spoofing line to send from. It is called only when
     * more than one such line exists.
     */
    private fun showSpoofingNumberPicker(spoofPhoneNumbers: List<SpoofingLinesEntity>) {
        val inflater = LayoutInflater.from(activity)
        val subView = inflater.inflate(R.layout.spoofing_date_picker_layout, null)

        val numberPicker = subView.findViewById<NumberPicker>(R.id.date_picker)
        // The picker indexes 0 to size minus 1 correspond one to one with this array, so index 2
        // shows and selects the third line's number.
        val spoofCallerIds = spoofPhoneNumbers.map { it.numberToSpoof }.toTypedArray()
        numberPicker.displayedValues = spoofCallerIds
        numberPicker.wrapSelectorWheel = false
        numberPicker.minValue = 0
        numberPicker.maxValue = spoofCallerIds.size - 1
        // If the wheel is never moved, the first line's number is used.
        var callerIdNumber: String? = spoofCallerIds.firstOrNull()
        numberPicker.setOnValueChangedListener { picker, _, newValue ->
            if (newValue <= picker.maxValue) callerIdNumber = spoofCallerIds[newValue]
        }

        val builder = AlertDialog.Builder(activity)
        builder.setCustomTitle(activity?.layoutInflater?.inflate(R.layout.spoofing_alert_custom_title, null))
        builder.setView(subView)
        // The text page opens only if the selected number is non-null. activityDetails must still
        // be set, or the double-bang operator throws.
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            callerIdNumber?.let { number ->
                launchCorrectTextFragment(number, activityDetails!!)
            }
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Dispatches an action bar tap. Every branch acts on the current activityDetails and does
     * nothing if it is null.
     */
    override fun actionSelected(action: ActivityDetailActions) {
        activityDetails?.let { activity ->
            when (action) {
                ActivityDetailActions.CALL -> {
                    Analytics.logEvent("activity_detail", "button_press", "call_back")
                    // A forwarded call is returned to the original caller. An outbound call is
                    // made again to the number that was dialed.
                    val calledNumber = if (activity.type == NewActivityFragment.ActivityTypes.FORWARDED_CALL.desc) {
                        activity.calledFromNumber
                    } else {
                        activity.numberDialed
                    }

                    SpoofingCallManager.getInstance().setActivity(this.activity)
                    SpoofingCallManager.getInstance().callWithSpoofing(calledNumber!!)
                }
                ActivityDetailActions.TEXT -> {
                    Analytics.logEvent("activity_detail", "button_press", "text_back")
                    doAsync {
                        val spoofingLines = RubyApplication.application?.userRepository?.getSpoofingLines() ?: listOf()

                        // Anko passes the fragment into this block, so the picker is shown on a
                        // live fragment.
                        uiThread { fragment ->
                            val textSpoofNumbers = spoofingLines.filter { it.canText == true }

                            // Exactly one text-capable line opens the text page directly, several
                            // open the picker, and none does nothing.
                            if (textSpoofNumbers.size == 1) {
                                textSpoofNumbers[0].numberToSpoof?.let { number ->
                                    launchCorrectTextFragment(number, activity)
                                }
                            } else if (textSpoofNumbers.size > 1) {
                                fragment.showSpoofingNumberPicker(textSpoofNumbers)
                            }
                        }
                    }
                }
                ActivityDetailActions.ASSIST -> {
                    Analytics.logEvent("activity_detail", "button_press", "outbound_assist_request")
                    val calledNumber = if (activity.type == NewActivityFragment.ActivityTypes.FORWARDED_CALL.desc) {
                        activity.calledFromNumber
                    } else {
                        activity.numberDialed
                    }
                    // The contact is null when the lookup gives back the same normalized number,
                    // meaning no name was found. Otherwise it is the looked-up name.
                    val contact = if (PhoneNumbers.normalize(calledNumber) == PhoneNumbers.normalize(ActivityHelpers.getContactByPhoneNumber(calledNumber!!))) null else ActivityHelpers.getContactByPhoneNumber(calledNumber)
                    // The modal reports success back through onSubmitSuccess. companyID must be
                    // non-null here.
                    val modal = CallAssistModal.newInstance(contact, ActivityHelpers.formatPhoneNumber(calledNumber), null, activity.companyID!!)
                    modal.setListener(this)
                    modal.show(fragmentManager!!, null)
                }
                ActivityDetailActions.ARCHIVE -> {
                    Analytics.logEvent("activity_detail", "button_press", "archive")
                    // Any emitted value, success or not, shows the toast and pops this page off
                    // the back stack.
                    activityViewModel.updateActivities(listOf(activity.activityID!!), NewActivityFragment.ActivityStateActions.ARCHIVE).observe(this, Observer {
                        Toast.makeText(context, "Archived", Toast.LENGTH_SHORT).show()
                        fragmentManager?.popBackStack()
                    })
                }
                ActivityDetailActions.UNARCHIVE -> {
                    Analytics.logEvent("activity_detail", "button_press", "unarchive")
                    // Behaves like ARCHIVE: a toast and a back-stack pop on any emission.
                    activityViewModel.updateActivities(listOf(activity.activityID!!), NewActivityFragment.ActivityStateActions.UNARCHIVE).observe(this, Observer {
                        Toast.makeText(context, "Unarchived", Toast.LENGTH_SHORT).show()
                        fragmentManager?.popBackStack()
                    })
                }
                ActivityDetailActions.UNREAD -> {
                    Analytics.logEvent("activity_detail", "button_press", "unread")
                    // Behaves like ARCHIVE: a toast and a back-stack pop on any emission.
                    activityViewModel.updateActivities(listOf(activity.activityID!!), NewActivityFragment.ActivityStateActions.UNREAD).observe(this, Observer {
                        Toast.makeText(context, R.string.call_marked_unread, Toast.LENGTH_SHORT).show()
                        fragmentManager?.popBackStack()
                    })
                }
                // Blocking is optimistic. The bar and the snackbar switch to the blocked state as
                // soon as the request starts, and they are switched back if the request fails or
                // the reloaded list lacks the number.
                ActivityDetailActions.BLOCK -> {
                    if (isBlockButtonActive) {
                        val alert = androidx.appcompat.app.AlertDialog.Builder(context!!)
                        alert.setMessage("Your company will not receive phone calls from numbers on the block list.")
                        alert.setPositiveButton("Block Number") { _, _ ->
                            Analytics.logEvent("activity_details", "button_press", "block_caller")
                            // Only the digits and the caller's name are sent. The id and company
                            // are left for the server side to fill.
                            val callerToBlock = BlockedCallerEntity(blockedNumbersId = null, blockedDigits = ActivityHelpers.getBlockedCallerNumber(activity), blockedName = activity.callFrom, blockedCompany = null)
                            // Stays false while the add request is in flight, so BLOCK and UNBLOCK
                            // taps are ignored. It is reset once the reloaded blocked-caller
                            // list arrives or the request reports failure.
                            isBlockButtonActive = false
                            // A null response is ignored, which leaves isBlockButtonActive false.
                            blockedCallerViewModel.addBlockedCaller(callerToBlock).observe(this, Observer { response ->
                                response?.let { apiResponse ->
                                    if (apiResponse.isSuccess) {
                                        // Reloading the list is how the new entity, with its
                                        // server id, is found so that a later UNBLOCK has
                                        // something to pass.
                                        blockedCallerViewModel.getBlockedCallers().observe(this, Observer { blockedCallerEntities ->
                                            if (blockedCallerEntities != null) {
                                                // Matching is done on the digits from
                                                // getBlockedCallerNumber, the same value that was
                                                // sent in the add request.
                                                val blockedCallerEntity = blockedCallerEntities.firstOrNull { it.blockedDigits == ActivityHelpers.getBlockedCallerNumber(activity) }
                                                blockedCaller = blockedCallerEntity
                                                isBlockButtonActive = true
                                                if (blockedCaller == null) {
                                                    setBlockedCallerView(false)
                                                }
                                            }
                                        })
                                    } else {
                                        // On failure the button is re-enabled and the bar is
                                        // returned to BLOCK.
                                        isBlockButtonActive = true
                                        setBlockedCallerView(false)
                                    }
                                }
                            })
                            // This runs right after the observer is registered and before any
                            // response arrives, which gives the optimistic switch to UNBLOCK.
                            setBlockedCallerView(true)
                        }
                        alert.setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
                        alert.show()
                    }
                }
                // UNBLOCK needs a known blockedCaller entity. Without one the tap does nothing.
                ActivityDetailActions.UNBLOCK -> {
                    if (isBlockButtonActive) {
                        blockedCaller?.let { blockedCallerEntity ->
                            val alert = androidx.appcompat.app.AlertDialog.Builder(context!!)
                            alert.setMessage("Your company will be able to receive phone calls from this number.")
                            alert.setPositiveButton("Unblock Number") { _, _ ->
                                Analytics.logEvent("activity_details", "button_press", "unblock_caller")
                                // The result of unblockCaller is not observed. The local state and
                                // the bar flip to unblocked immediately.
                                blockedCallerViewModel.unblockCaller(blockedCallerEntity)
                                blockedCaller = null
                                setBlockedCallerView(false)
                            }
                            alert.setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
                            alert.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Swaps the block entry between BLOCK and UNBLOCK, sets the snackbar visibility to match, and
     * refreshes the shared adapter.
     */
    internal fun setBlockedCallerView(isBlocked: Boolean) {
        // The block/unblock action is the third entry from the end of the actions bar
        if (isBlocked) {
            view?.findViewById<BlockedCallerSnackbarView>(R.id.spoofing_snackbar_view)?.visibility = View.VISIBLE
            // The block entry is followed only by the archive entry and UNREAD. With six actions
            // the index is 3, and with TEXT removed it is 2.
            val index = actions.size - 3
            actions.removeAt(index)
            actions.add(index, ActivityDetailActions.UNBLOCK)
            actionsAdapter?.notifyDataSetChanged()
        } else {
            view?.findViewById<BlockedCallerSnackbarView>(R.id.spoofing_snackbar_view)?.visibility = View.GONE
            val index = actions.size - 3
            actions.removeAt(index)
            actions.add(index, ActivityDetailActions.BLOCK)
            actionsAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The number argument is the spoofing line to text from. The counterpart number is picked from
     * activityDetails the same way as for calls.
     */
    internal fun launchCorrectTextFragment(number: String, activity: FullActivity) {
        val calledNumber = if (activityDetails?.type == NewActivityFragment.ActivityTypes.FORWARDED_CALL.desc) {
            activityDetails?.calledFromNumber
        } else {
            activityDetails?.numberDialed
        }

        // The other arguments are passed as fixed values for this page.
        ActivityHelpers.openNewTextDetailsPage(number, calledNumber, null, activity, false, true, true, fragmentManager)
    }

    companion object {
        /**
         * The argument keys written by newInstance and read in onCreate.
         */
        const val ARG_ACTIVITY_DEETS = "ActivityDetails"
        const val ARG_BLOCKED_CALLER = "BlockedCaller"
        /**
         * The request code passed with the calendar intent in setReminderClicked.
         */
        const val CREATE_REMINDER = 2421
        val TAG = SpoofedForwardedDetailsFragment::class.java.simpleName

        /**
         * Both arguments may be null. A null value is stored as null, and the page then shows no
         * rows and no header data.
         */
        fun newInstance(
            activityDetails: FullActivity?,
            blockedCaller: BlockedCallerEntity?
        ): SpoofedForwardedDetailsFragment {
            val ret = SpoofedForwardedDetailsFragment()
            ret.arguments = Bundle().apply {
                putParcelable(ARG_ACTIVITY_DEETS, activityDetails)
                putParcelable(ARG_BLOCKED_CALLER, blockedCaller)
            }
            return ret
        }
    }

    /**
     * One row of the details list. Its three flags mark whether the row can be saved as a contact,
     * can set a reminder, or can be called.
     */
    data class ActivityDetails(
        val headerText: String,
        val topLabel: String,
        val bottomLabel: String?,
        val saveContact: Boolean,
        val setReminder: Boolean,
        val isCallable: Boolean
    )
}
