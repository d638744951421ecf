package com.peldevel.rubyreceptionists.sections.status

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.api.CachedMemo
import app.status.StatusViewModel
import app.status.home.DropdownAdapter
import app.status.home.StatusDescriptions
import app.status.home.StatusDetailsArgs
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.EditTextDropdownView
import com.peldevel.rubyreceptionists.customcontrols.EditTextDropdownView.DropdownItem
import com.peldevel.rubyreceptionists.customcontrols.EditTextDropdownView.DropdownType
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.database.entities.UserProfilePhonesEntity
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CalendarEvent
import com.peldevel.rubyreceptionists.models.models.responsemodels.NewGrayList
import com.peldevel.rubyreceptionists.models.models.responsemodels.NewReachAt
import com.peldevel.rubyreceptionists.models.models.responsemodels.Status
import utils.DateHelper
import java.util.Date

/**
 * Creates or edits a status or a shortcut (a status template). A new status is saved through
 * SetStatus; when the server reports conflicts, StatusConflictFragment takes over. Calendar events
 * handed over by CalendarEventsFragment each become a scheduled status.
 */
class StatusDetailsFragment : Fragment(), RubyDropdown.DropdownListener, DropdownAdapter.DropdownListener,
    StatusCalendarEventsFragment.StatusCalendarEventsListener, MainActivity.PageNavigationListener {

    enum class StatusType {
        CreateNew,
        EditStatus,
        EditShortcut,
        CreateShortcut,
        CalendarEvent
    }

    /**
     * How long a status lasts, in the order the timeframe dropdowns list them.
     */
    enum class Timeframe(val label: String) {
        UNTIL_FURTHER_NOTICE("Until further notice"),
        REST_OF_DAY("For the rest of the day"),
        CALENDAR_EVENT("Choose a calendar event");

        companion object {
            fun timeframeOptions(): List<String> = values().map { it.label }
        }
    }

    private lateinit var viewModel: StatusViewModel
    private var statusType = StatusType.CreateNew
    private var statusPage = MainActivity.MainPage.STATUS_PAGE
    private var status = Status()
    private var reachAtList = mutableListOf<NewReachAt>()
    private var grayList = mutableListOf<NewGrayList>()
    private var memos: List<CachedMemo> = listOf()
    private var phones: List<UserProfilePhonesEntity> = listOf()
    private var calendarEvents: ArrayList<CalendarEvent> = ArrayList()
    private var calendarEventsType: CalendarEventsFragment.CalendarEventsType? = null

    /**
     * The offer-to choices; the position plus one is sent as the instruction action id. "Both" is
     * described as "Offer voicemail or take a message".
     */
    private val offerOptions = listOf("Take a message", "Send to voicemail", "Both")

    companion object {
        fun newInstance(statusType: StatusType, statusId: Long?, statusPage: MainActivity.MainPage): StatusDetailsFragment {
            val fragment = StatusDetailsFragment()
            val args = Bundle()
            // These keys must match the ones read back in onCreate.
            args.putSerializable("statusType", statusType)
            statusId?.let { args.putLong("statusId", it) }
            args.putSerializable("statusPage", statusPage)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Each selected event is saved as its own status, from its start to its end, named after it.
     */
    fun setCalendarEvents(events: ArrayList<CalendarEvent>, type: CalendarEventsFragment.CalendarEventsType) {
        calendarEvents = events
        calendarEventsType = type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(StatusViewModel::class.java)
        statusType = arguments?.getSerializable("statusType") as? StatusType ?: StatusType.CreateNew
        statusPage = arguments?.getSerializable("statusPage") as? MainActivity.MainPage ?: MainActivity.MainPage.STATUS_PAGE

        val repository = RubyApplication.application!!.statusRepository
        if (arguments?.containsKey("statusId") == true) {
            repository.getStatus(arguments!!.getLong("statusId"))?.let { status = it }
        }
        if (statusType == StatusType.CreateShortcut) status.isTemplate = true
        reachAtList = status.reachAtList.orEmpty().toMutableList()
        grayList = status.grayList.orEmpty().toMutableList()
        phones = RubyApplication.application!!.userRepository.getUserPhones() ?: listOf()
        repository.getCachedMemoList().observe(this, Observer { memos = it ?: listOf() })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        (activity as MainActivity).setScreenTitle(when (statusType) {
            StatusType.CreateNew -> "New Status"
            StatusType.EditStatus -> "Edit Status"
            StatusType.EditShortcut -> "Edit Shortcut"
            StatusType.CreateShortcut -> "New Shortcut"
            StatusType.CalendarEvent -> "Schedule Status"
        })
        (activity as MainActivity).setPageListener(this)
        return inflater.inflate(R.layout.status_details_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val anythingElse = view.findViewById<AnythingElseView>(R.id.anythingElseView)

        view.findViewById<EditTextDropdownView>(R.id.takingCallsDropdown).setOnClickListener {
            showDropdown(listOf(true, false).map { StatusDescriptions.formatter.describeTakingCalls(it) },
                if (status.isTakingCalls) 0 else 1, RubyDropdown.DropdownType.NTC)
        }
        // Shortcuts and calendar events carry no timeframe of their own choosing.
        view.findViewById<EditTextDropdownView>(R.id.timeframeDropdown).run {
            visibility = if (status.isTemplate || statusType == StatusType.CalendarEvent) View.GONE else View.VISIBLE
            setOnClickListener { showDropdown(Timeframe.timeframeOptions(), 0, RubyDropdown.DropdownType.TIMEFRAME) }
        }
        anythingElse.findViewById<EditTextDropdownView>(R.id.whereAtDropdown).setOnClickListener {
            showDropdown(memos.map { it.longDescription ?: "" },
                Math.max(0, memos.indexOfFirst { it.id.toInt() == status.instructionMemoId }), RubyDropdown.DropdownType.WHERE_AT)
        }
        anythingElse.findViewById<EditTextDropdownView>(R.id.offerToDropdown).setOnClickListener {
            showDropdown(offerOptions, Math.max(0, (status.instructionActionId ?: 1) - 1), RubyDropdown.DropdownType.OFFER_TO)
        }
        anythingElse.findViewById<EditTextDropdownView>(R.id.callMeAtDropdown).setOnClickListener {
            showInputDialog("Enter a number", InputType.TYPE_CLASS_PHONE, ::SoftInputToggleThirdDialogListener) { addNumber(it) }
        }
        anythingElse.findViewById<EditTextDropdownView>(R.id.dontConnect).setOnClickListener {
            showInputDialog("Don't connect...", InputType.TYPE_CLASS_TEXT, ::SoftInputToggleDialogListener) { addName(it) }
        }
        anythingElse.findViewById<EditTextDropdownView>(R.id.onlyConnect).setOnClickListener {
            showInputDialog("Only connect...", InputType.TYPE_CLASS_TEXT, ::SoftInputToggleSecondDialogListener) { addName(it) }
        }

        // The first entry is a prompt and the last asks for a number; picking the same entry
        // again still adds it, which StatusPhoneSpinner reports.
        val phoneOptions = listOf("Select or add phone number") + phones.map { "${it.description}: ${it.phoneNumber}" } + "Enter a number"
        view.findViewById<StatusPhoneSpinner>(R.id.phoneSpinner).run {
            adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, phoneOptions)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    when (position) {
                        0 -> {}
                        phoneOptions.size - 1 -> showInputDialog("Enter a number", InputType.TYPE_CLASS_PHONE, ::SoftInputToggleClickListener) { addNumber(it) }
                        else -> addReachAt(NewReachAt(phones[position - 1].description, phones[position - 1].phoneNumber))
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        anythingElse.findViewById<EditText>(R.id.additionalInstructionsEditText).setText(status.additionalInstructions)
        if (!status.additionalInstructions.isNullOrBlank()) anythingElse.setAdditionalInstructionsVisible(false)
        // A shortcut is named in the shortcut field; calendar events are not kept as shortcuts.
        if (status.isTemplate) anythingElse.findViewById<View>(R.id.shortcutLayout).performClick()
        anythingElse.findViewById<EditText>(R.id.shortcutTextView).setText(status.name)
        if (statusType == StatusType.CalendarEvent) anythingElse.findViewById<View>(R.id.shortcutLayout).visibility = View.GONE

        view.findViewById<RubyButton>(R.id.saveButton).run {
            setButtonText("Save")
            setOnClickListener { onSave() }
        }
        view.findViewById<RubyButton>(R.id.deleteButton).run {
            setButtonText("Delete")
            visibility = if (status.id != null) View.VISIBLE else View.GONE
            setOnClickListener { onDelete() }
        }
        showStatus()
    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setMenuState(MainActivity.MenuState.CANCEL)
        activity?.invalidateOptionsMenu()
    }

    override fun onStop() {
        (activity as MainActivity).setMenuState(MainActivity.MenuState.MORE)
        activity?.invalidateOptionsMenu()
        super.onStop()
    }

    /**
     * Writes the status into the form. The anything-else prompts are set up again first, so the
     * chosen memo and action are shown over them.
     */
    private fun showStatus() {
        val view = requireView()
        val anythingElse = view.findViewById<AnythingElseView>(R.id.anythingElseView)
        view.findViewById<EditTextDropdownView>(R.id.takingCallsDropdown).setupDropdown(
            DropdownItem(null, StatusDescriptions.formatter.describeTakingCalls(status.isTakingCalls), DropdownType.DROPDOWN))
        view.findViewById<EditTextDropdownView>(R.id.timeframeDropdown).setupDropdown(
            DropdownItem(null, StatusDescriptions.formatter.describeTimeRange(status), DropdownType.DROPDOWN))

        anythingElse.setupDefaultView(status.isTakingCalls)
        status.memoLongDescription?.let {
            anythingElse.findViewById<EditTextDropdownView>(R.id.whereAtDropdown).setupDropdown(DropdownItem(null, it, DropdownType.DROPDOWN))
        }
        status.unavailableActionDescription?.let {
            anythingElse.findViewById<EditTextDropdownView>(R.id.offerToDropdown).setupDropdown(DropdownItem(null, it, DropdownType.DROPDOWN))
        }

        anythingElse.findViewById<RecyclerView>(R.id.connectRecyclerView).adapter =
            DropdownAdapter(grayList.map { DropdownItem(null, it.name, DropdownType.CLEAR) }, true, status.isTakingCalls)
                .also { it.setListener(this) }
        // The same rows serve the taking-calls and the not-taking-calls list; one is shown.
        val reachAtAdapter = DropdownAdapter(reachAtList.map {
            DropdownItem(null, if (it.name.isNullOrBlank()) it.value else it.name, DropdownType.CLEAR)
        }, false, false).also { it.setListener(this) }
        anythingElse.findViewById<RecyclerView>(R.id.tcReachatRecyclerView).adapter = reachAtAdapter
        anythingElse.findViewById<RecyclerView>(R.id.reachatRecyclerView).adapter = reachAtAdapter
    }

    private fun showDropdown(items: List<String>, startPosition: Int, type: RubyDropdown.DropdownType) {
        val dropdown = RubyDropdown.newInstance(ArrayList(items), startPosition, type)
        dropdown.setListener(this)
        dropdown.show(fragmentManager!!, null)
    }

    override fun dropdownItemSelected(position: Int, type: RubyDropdown.DropdownType) {
        when (type) {
            RubyDropdown.DropdownType.NTC -> status.isTakingCalls = position == 0
            RubyDropdown.DropdownType.TIMEFRAME -> when (Timeframe.values()[position]) {
                Timeframe.UNTIL_FURTHER_NOTICE -> {
                    status.startTime = null
                    status.stopTime = null
                }
                Timeframe.REST_OF_DAY -> {
                    status.startTime = null
                    status.stopTime = DateHelper.endOfDay(Date())
                }
                Timeframe.CALENDAR_EVENT -> showCalendarEvents()
            }
            RubyDropdown.DropdownType.WHERE_AT -> {
                status.instructionMemoId = memos[position].id.toInt()
                status.memoLongDescription = memos[position].longDescription
            }
            RubyDropdown.DropdownType.OFFER_TO -> {
                status.instructionActionId = position + 1
                status.unavailableActionDescription = offerOptions[position]
            }
            else -> {}
        }
        showStatus()
    }

    /**
     * Rows are only ever CLEAR rows, which report onClear; the gray list is the one that allows
     * "Don't connect".
     */
    override fun onSelect(position: Int, allowDontConnect: Boolean) {}

    override fun onClear(position: Int, allowDontConnect: Boolean) {
        if (allowDontConnect) grayList.removeAt(position) else reachAtList.removeAt(position)
        showStatus()
    }

    private fun addReachAt(reachAt: NewReachAt) {
        reachAtList.add(reachAt)
        showStatus()
    }

    private fun addNumber(text: String) {
        val number = text.filter { it.isDigit() }
        if (number.length != 10) {
            RubyErrorModal.newInstance("Please enter a ten digit phone number.").show(fragmentManager!!, null)
        } else {
            addReachAt(NewReachAt(null, number))
        }
    }

    private fun addName(name: String) {
        if (name.isNotBlank()) grayList.add(NewGrayList(null, name))
        showStatus()
    }

    /**
     * Shows a one-field dialog with the keyboard up. Add hands the text on; both buttons toggle the
     * keyboard back.
     */
    private fun showInputDialog(hint: String, inputType: Int, cancelListener: (InputMethodManager) -> DialogInterface.OnClickListener,
                                onAdd: (String) -> Unit) {
        val inputMgr = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val input = EditText(context)
        input.hint = hint
        input.inputType = inputType
        AlertDialog.Builder(context!!)
            .setView(input)
            .setPositiveButton("Add") { _, _ ->
                inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                onAdd(input.text.toString())
            }
            .setNegativeButton("Cancel", cancelListener(inputMgr))
            .show()
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    private fun hasCalendarPermission() =
        ContextCompat.checkSelfPermission(activity!!, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED

    /**
     * Opens the event picker, or asks for the calendar permission; MainActivity reports the answer
     * to code 1005 through onPageSelected.
     */
    private fun showCalendarEvents() {
        if (hasCalendarPermission()) {
            val picker = StatusCalendarEventsFragment()
            picker.setCallback(this)
            picker.show(fragmentManager!!, null)
        } else {
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.READ_CALENDAR), 1005)
        }
    }

    override fun onPageSelected(page: MainActivity.MainPage) {
        if (page == MainActivity.MainPage.STATUS_PAGE && hasCalendarPermission()) showCalendarEvents()
    }

    override fun onCalendarEventSelected(startDate: Date, endDate: Date, activity: String) {
        status.startTime = startDate
        status.stopTime = endDate
        status.name = activity
        showStatus()
    }

    /**
     * A status started from today's calendar on the home page returns there.
     */
    private fun parentPage() =
        if (calendarEventsType == CalendarEventsFragment.CalendarEventsType.TCE) MainActivity.MainPage.RUBY_HOME_PAGE else statusPage

    private fun onSave() {
        val anythingElse = requireView().findViewById<AnythingElseView>(R.id.anythingElseView)
        val saveAsShortcut = anythingElse.findViewById<CheckBox>(R.id.shortcutSwitch).isChecked
        status.additionalInstructions = anythingElse.findViewById<EditText>(R.id.additionalInstructionsEditText).text.toString()
        status.reachAtList = reachAtList
        status.grayList = grayList
        if (saveAsShortcut) status.name = anythingElse.findViewById<EditText>(R.id.shortcutTextView).text.toString()

        RubyApplication.showProgress(activity)
        when (statusType) {
            StatusType.EditShortcut -> viewModel.updateShortcut(status).observe(this, Observer { it?.let { onFinished(it, "Shortcut saved") } })
            StatusType.CalendarEvent -> {
                var left = calendarEvents.size
                if (left == 0) onFinished(false, "")
                calendarEvents.forEach { event ->
                    val eventStatus = Status(null, event.eventName, status.isTakingCalls, false, status.instructionMemoId,
                        status.instructionActionId, status.unavailableActionDescription, status.memoLongDescription,
                        status.additionalInstructions, event.startDate, event.endDate, null, reachAtList, grayList)
                    saveStatus(eventStatus, false) { if (--left == 0) onFinished(true, "Status successfully set") }
                }
            }
            else -> saveStatus(status, saveAsShortcut && !status.isTemplate) { onFinished(true, "Status successfully set") }
        }
    }

    /**
     * Saves through SetStatus. Conflicts hand the status to StatusConflictFragment, which saves
     * it (and its shortcut) once the user picks an option; otherwise a shortcut copy without times
     * is saved next when asked for.
     */
    private fun saveStatus(newStatus: Status, saveAsShortcut: Boolean, onSaved: () -> Unit) {
        viewModel.getConflicts(newStatus).observe(this, Observer { conflicts ->
            if (conflicts == null) return@Observer onFinished(false, "")
            if (conflicts.isNotEmpty()) {
                RubyApplication.hideProgress(activity)
                val conflictFragment = StatusConflictFragment.newInstance(parentPage(), StatusDetailsArgs(conflicts, newStatus, saveAsShortcut, false))
                fragmentManager?.beginTransaction()?.replace(R.id.main_activity_content, conflictFragment, null)
                    ?.addToBackStack(null)?.commit()
            } else if (saveAsShortcut) {
                newStatus.id = null
                newStatus.isTemplate = true
                newStatus.startTime = null
                newStatus.stopTime = null
                saveStatus(newStatus, false, onSaved)
            } else {
                onSaved()
            }
        })
    }

    private fun onDelete() {
        RubyApplication.showProgress(activity)
        val result = if (status.isTemplate) viewModel.clearShortcut(status.id!!) else viewModel.clearStatusById(status.id!!)
        result.observe(this, Observer { it?.let { onFinished(it, "Status removed") } })
    }

    private fun onFinished(success: Boolean, message: String) {
        RubyApplication.hideProgress(activity)
        if (success) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            (activity as MainActivity).navigateTo(parentPage())
        } else {
            RubyErrorModal.newInstance("Something went wrong. Please try again.").show(fragmentManager!!, null)
        }
    }
}
