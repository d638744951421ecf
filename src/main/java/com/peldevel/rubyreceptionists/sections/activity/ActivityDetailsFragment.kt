package com.peldevel.rubyreceptionists.sections.activity

import analytics.Analytics
import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.blockedcallers.BlockedCallerViewModel
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.RubyModal
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity
import com.peldevel.rubyreceptionists.database.entities.SpoofingLinesEntity
import com.peldevel.rubyreceptionists.database.repositories.BlockedCallerRepository
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import com.peldevel.rubyreceptionists.sections.activity.ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions
import com.peldevel.rubyreceptionists.sections.activity.SpoofedForwardedDetailsFragment.ActivityDetails
import com.peldevel.rubyreceptionists.sections.activity.mvvm.ActivityListViewModel
import com.peldevel.rubyreceptionists.sections.more.blockedcallers.BlockedCallerSnackbarView
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.doAsync
import spoofing.SpoofingCallManager

/**
 * Details of an inbound call, message, voicemail or chat. The action bar, texting, blocking, flag
 * and voicemail steps live in the helper classes beside this one (OnViewCreatedAsyncBlock,
 * ActionSelectedAsyncBlock, ActionSelectedBlockListener, SetHeaderViewClickListener,
 * SaveVoicemailToPhoneAsyncBlock); SpoofedForwardedDetailsFragment is the outbound twin.
 */
class ActivityDetailsFragment : Fragment(),
        ActivityDetailsRecyclerViewAdapter.SpoofedForwardedRowListener,
        ActivityActionsBarRecyclerViewAdapter.ActivityActionsBarListener,
        CallAssistModal.OnSubmitSuccessListener {
    var returnToCalls: Boolean = true
    var adapter: ActivityActionsBarRecyclerViewAdapter? = null
    var actions = mutableListOf<ActivityDetailActions>()
    var activityDetails: FullActivity? = null
    var blockedCaller: BlockedCallerEntity? = null
    var blockedCallerRepo: BlockedCallerRepository? = null
    lateinit var activityViewModel: ActivityListViewModel
    lateinit var blockedCallerViewModel: BlockedCallerViewModel
    var isBlockButtonActive = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityDetails = arguments?.getParcelable(ARG_ACTIVITY_DEETS)
        blockedCaller = arguments?.getParcelable(ARG_BLOCKED_CALLER)
        blockedCallerRepo = RubyApplication.application?.blockedCallerRepository
        activityViewModel = ViewModelProviders.of(this).get(ActivityListViewModel::class.java)
        blockedCallerViewModel = ViewModelProviders.of(this).get(BlockedCallerViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_details, container, false)
    }

    override fun onStop() {
        super.onStop()
        if (activityDetails?.state == NewActivityFragment.ActivityState.EDIT || activityDetails?.state == NewActivityFragment.ActivityState.SEARCH) {
            (activity as MainActivity).setMenuState(MainActivity.MenuState.CANCEL)
        } else {
            (activity as MainActivity).setMenuState(MainActivity.MenuState.MORE)
        }
        activity?.invalidateOptionsMenu()
    }

    override fun onSubmitSuccess() {
        RubyModal.newInstance(RubyModal.SuccessModalData(
                R.drawable.ic_heart,
                "We're on it!",
                "Once the call has been made, one of our outbound call specialists will follow up with you via email.",
                null
        )).show(fragmentManager!!, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val details = activityDetails ?: return

        // Action bar and header
        doAsync(null, OnViewCreatedAsyncBlock(this))

        view.findViewById<RecyclerView>(R.id.activity_details_recyclerview).adapter =
                ActivityDetailsRecyclerViewAdapter(createDetailsFromActivity(details)).also { it.setListener(this) }

        if (details.hasVoicemail == true || details.type == NewActivityFragment.ActivityTypes.VOICEMAIL.desc) {
            view.findViewById<Button>(R.id.saveVoicemailButton).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.saveVoicemailButton).setOnClickListener {
                AlertDialog.Builder(activity)
                        .setMessage("Save this voicemail to your phone?")
                        .setPositiveButton("Save") { _, _ -> doAsync(null, SaveVoicemailToPhoneAsyncBlock(this)) }
                        .setNegativeButton(R.string.cancel, SaveVoicemailCancelListener)
                        .show()
            }
        }

        val chatMessages = details.chatMessages
        if (!chatMessages.isNullOrEmpty()) {
            val transcriptView = view.findViewById<RecyclerView>(R.id.chatTranscriptRecyclerView)
            transcriptView.adapter = ChatTranscriptRecyclerViewAdapter(chatMessages.map {
                ChatTranscriptRecyclerViewAdapter.ChatTranscript(it.authorName ?: "", it.body ?: "", it.authorType == "Visitor")
            })
            val header = view.findViewById<TextView>(R.id.chatTranscriptHeader)
            header.visibility = View.VISIBLE
            // The transcript starts collapsed; the header expands and collapses it.
            header.setOnClickListener {
                if (transcriptView.visibility == View.VISIBLE) {
                    transcriptView.startAnimation(CollapseAnimation(transcriptView, transcriptView.measuredHeight).apply { duration = 300 })
                } else {
                    transcriptView.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
                    val targetHeight = transcriptView.measuredHeight
                    transcriptView.layoutParams.height = 0
                    transcriptView.visibility = View.VISIBLE
                    transcriptView.startAnimation(ExpandAnimation(transcriptView, targetHeight).apply { duration = 300 })
                }
            }
        }

        (activity as MainActivity).setMenuState(MainActivity.MenuState.MORE)
        activity?.invalidateOptionsMenu()
    }

    /**
     * The number to call or text back: the caller's number when a caller ID came in, else the
     * chat visitor's phone.
     */
    private fun callBackNumber(details: FullActivity): String? =
            if (details.callerIDNumber != null) details.callerNumber else details.opportunityPhone

    /**
     * The From row (callable and saveable when there is a number), the filled-in fields, and the
     * outcome with its reminder.
     */
    private fun createDetailsFromActivity(details: FullActivity): List<ActivityDetails> {
        Analytics.logScreen("Activity details page")
        val number = callBackNumber(details)
        val fromRow = ActivityDetails("From", ActivityHelpers.getTopLabel(details), number?.let { ActivityHelpers.formatPhoneNumber(it) },
                number != null, false, number != null)
        val rows = listOf(
                "Company" to (details.callerCompany ?: details.fromCompany),
                "Message" to details.messageText,
                "Voicemail" to details.transcriptionText,
                "Email" to details.opportunityEmail,
                "Location" to details.opportunityLocation,
                "Details" to details.allOtherGatherFields,
                "Action needed" to details.actionNeeded?.let { ActivityHelpers.getChatActionsHtmlFormatted(it) },
                "Receptionist" to details.receptionistName
        ).filter { !it.second.isNullOrBlank() }.map { ActivityDetails(it.first, it.second!!, null, false, false, false) }
        val outcomeRow = ActivityDetails("Outcome", ActivityHelpers.getBottomLabel(details), details.messageActions, false, true, false)
        return listOf(fromRow) + rows + outcomeRow
    }

    fun setHeaderView(details: FullActivity) {
        val headerView = view?.findViewById<ActivityDetailsHeaderView>(R.id.activityDetailsHeaderView)
        headerView?.setHeaderView(ActivityHelpers.getHomePageTypeIcon(details), ActivityHelpers.getTopLabel(details), details)
        headerView?.setFlagSelectedListener(SetHeaderViewClickListener(this, details))
    }

    fun checkPermission(): Boolean =
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 12 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            doAsync(null, SaveVoicemailToPhoneAsyncBlock(this))
        }
    }

    override fun phoneNumberClicked() {
        activityDetails?.let { callBackNumber(it) }?.let { number ->
            SpoofingCallManager.getInstance().setActivity(this.activity)
            SpoofingCallManager.getInstance().callWithSpoofing(number)
        }
    }

    override fun saveContactClicked() {
        activityDetails?.let { ActivitySaveCallerOptionsDialogFragment.newInstance(it).show(fragmentManager!!, "save caller") }
    }

    override fun setReminderClicked() {
        activityDetails?.let { activity ->
            Analytics.trackEvent("button", "activitydetail_reminder")
            val createReminderIntent = Intent(Intent.ACTION_EDIT)
            createReminderIntent.type = "vnd.android.cursor.item/event"
            createReminderIntent.putExtra("title", "Call ${activity.callFrom}")
            createReminderIntent.putExtra("description", "${activity.messageActions}\n\n${activity.callerNumber}")
            createReminderIntent.putExtra("allDay", true)
            this.activity?.startActivityForResult(createReminderIntent, SpoofedForwardedDetailsFragment.CREATE_REMINDER)
        }
    }

    /**
     * Lets the user pick which texting line to send from; OK opens the conversation.
     */
    fun showSpoofingNumberPicker(spoofPhoneNumbers: List<SpoofingLinesEntity>) {
        val subView = LayoutInflater.from(activity).inflate(R.layout.spoofing_date_picker_layout, null)
        val displayNumbers = spoofPhoneNumbers.map { it.numberToSpoof ?: "" }
        val numberPicker = subView.findViewById<NumberPicker>(R.id.date_picker)
        numberPicker.displayedValues = displayNumbers.toTypedArray()
        numberPicker.wrapSelectorWheel = false
        numberPicker.minValue = 0
        numberPicker.maxValue = displayNumbers.size - 1
        val spoofingCallerId = Ref.ObjectRef<String?>()
        spoofingCallerId.element = displayNumbers.firstOrNull()
        numberPicker.setOnValueChangedListener(SpoofingNumberPickerListener(spoofingCallerId, displayNumbers))

        AlertDialog.Builder(activity)
                .setCustomTitle(activity?.layoutInflater?.inflate(R.layout.spoofing_alert_custom_title, null))
                .setView(subView)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    spoofingCallerId.element?.let { number ->
                        ActivityHelpers.openNewTextDetailsPage(number, activityDetails?.let { callBackNumber(it) }, null, activityDetails, false, true, true, fragmentManager)
                    }
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.cancel, SpoofingDialogDismissListener)
                .show()
    }

    override fun actionSelected(action: ActivityDetailActions) {
        val details = activityDetails ?: return
        when (action) {
            ActivityDetailActions.CALL -> {
                Analytics.logEvent("activity_detail", "button_press", "call_back")
                phoneNumberClicked()
            }
            ActivityDetailActions.TEXT -> {
                Analytics.logEvent("activity_detail", "button_press", "text_back")
                doAsync(null, ActionSelectedAsyncBlock(this, details))
            }
            ActivityDetailActions.ASSIST -> {
                Analytics.logEvent("activity_detail", "button_press", "outbound_assist_request")
                val number = callBackNumber(details) ?: ""
                val contact = ActivityHelpers.getContactByPhoneNumber(number)
                val modal = CallAssistModal.newInstance(if (contact == ActivityHelpers.formatPhoneNumber(number)) null else contact,
                        ActivityHelpers.formatPhoneNumber(number), null, details.companyID!!)
                modal.setListener(this)
                modal.show(fragmentManager!!, null)
            }
            ActivityDetailActions.ARCHIVE -> updateAndReturn(details, NewActivityFragment.ActivityStateActions.ARCHIVE, "Archived")
            ActivityDetailActions.UNARCHIVE -> updateAndReturn(details, NewActivityFragment.ActivityStateActions.UNARCHIVE, "Unarchived")
            ActivityDetailActions.UNREAD -> updateAndReturn(details, NewActivityFragment.ActivityStateActions.UNREAD, getString(R.string.call_marked_unread))
            ActivityDetailActions.BLOCK -> {
                if (isBlockButtonActive) {
                    AlertDialog.Builder(activity)
                            .setMessage("Your company will not receive phone calls from numbers on the block list.")
                            .setPositiveButton("Block Number", ActionSelectedBlockListener(this, details))
                            .setNegativeButton("Cancel", ActionSelectedCancelListener)
                            .show()
                }
            }
            ActivityDetailActions.UNBLOCK -> {
                val caller = blockedCaller
                if (isBlockButtonActive && caller != null) {
                    AlertDialog.Builder(activity)
                            .setMessage("Your company will be able to receive phone calls from this number.")
                            .setPositiveButton("Unblock Number") { _, _ ->
                                Analytics.logEvent("activity_details", "button_press", "unblock_caller")
                                blockedCallerViewModel.unblockCaller(caller)
                                blockedCaller = null
                                setBlockedCallerView(false)
                            }
                            .setNegativeButton("Cancel", ActionSelectedDismissListener)
                            .show()
                }
            }
        }
    }

    private fun updateAndReturn(details: FullActivity, stateAction: NewActivityFragment.ActivityStateActions, message: String) {
        Analytics.logEvent("activity_detail", "button_press", stateAction.name.lowercase())
        activityViewModel.updateActivities(listOf(details.activityID!!), stateAction).observe(this, Observer {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            fragmentManager?.popBackStack()
        })
    }

    /**
     * Shows or hides the blocked banner and swaps BLOCK and UNBLOCK, which always sits third from
     * the end of the action bar.
     */
    fun setBlockedCallerView(isBlocked: Boolean) {
        view?.findViewById<BlockedCallerSnackbarView>(R.id.bottom_snackbar_parent)?.visibility = if (isBlocked) View.VISIBLE else View.GONE
        val index = actions.size - 3
        if (index >= 0) {
            actions[index] = if (isBlocked) ActivityDetailActions.UNBLOCK else ActivityDetailActions.BLOCK
            adapter?.notifyDataSetChanged()
        }
    }

    companion object {
        const val ARG_ACTIVITY_DEETS = "ActivityDetails"
        const val ARG_BLOCKED_CALLER = "BlockedCaller"

        fun newInstance(activityDetails: FullActivity?, blockedCaller: BlockedCallerEntity?): ActivityDetailsFragment {
            val fragment = ActivityDetailsFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(ARG_ACTIVITY_DEETS, activityDetails)
                putParcelable(ARG_BLOCKED_CALLER, blockedCaller)
            }
            return fragment
        }
    }
}
