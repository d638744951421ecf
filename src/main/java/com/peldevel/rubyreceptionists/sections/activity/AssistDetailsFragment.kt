package com.peldevel.rubyreceptionists.sections.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import com.peldevel.rubyreceptionists.sections.activity.mvvm.ActivityListViewModel
import analytics.Analytics

/**
 * Shows one assist passed in through the fragment arguments. From here the user can archive or
 * unarchive it, mark it unread, flag it, or add a calendar reminder. If no assist was passed, the
 * screen stays empty and every action is ignored.
 */
class AssistDetailsFragment : Fragment(), ActivityActionsBarRecyclerViewAdapter.ActivityActionsBarListener {

    private var assistDetails : FullActivity? = null
    private var adapter : ActivityActionsBarRecyclerViewAdapter? = null
    private var returnToCalls = true
    private lateinit var viewModel: ActivityListViewModel

    /**
     * Each action sends the state change for this one assist and observes the result. Only a
     * non-null result shows the toast and pops back to the previous screen. The `!!` on activityID
     * throws if the assist has no ID.
     */
    override fun actionSelected(action: ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions) {
        assistDetails?.let {
            when(action) {
                ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions.ARCHIVE -> {
                    val viewState = viewModel.updateActivities(listOf(it.activityID!!), NewActivityFragment.ActivityStateActions.ARCHIVE)
                    viewState.observe(this, Observer {
                        it?.let {
                            Toast.makeText(context, "Archived", Toast.LENGTH_SHORT).show()
                            fragmentManager?.popBackStack()
                        }
                    })
                }
                ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions.UNREAD -> {
                    val viewState = viewModel.updateActivities(listOf(it.activityID!!), NewActivityFragment.ActivityStateActions.UNREAD)
                    viewState.observe(this, Observer {
                        it?.let {
                            Toast.makeText(context, R.string.call_marked_unread, Toast.LENGTH_SHORT).show()
                            fragmentManager?.popBackStack()
                        }
                    })
                }
                ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions.UNARCHIVE -> {
                    val viewState = viewModel.updateActivities(listOf(it.activityID!!), NewActivityFragment.ActivityStateActions.UNARCHIVE)
                    viewState.observe(this, Observer {
                        it?.let {
                            Toast.makeText(context, "Unarchived", Toast.LENGTH_SHORT).show()
                            fragmentManager?.popBackStack()
                        }
                    })
                }
                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no arguments were given, assistDetails stays null and the let blocks below skip all
        // view setup.
        if (arguments != null) assistDetails = arguments?.getParcelable(ARG_ASSIST_DETAILS)
        // This view model is scoped to this fragment, so its state is not shared with the list
        // screen.
        viewModel = ViewModelProviders.of(this).get(ActivityListViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Analytics.trackScreen("Assist detail page")
        val view = inflater.inflate(R.layout.assist_details, container, false)
        return view
    }

    override fun onStop() {
        super.onStop()
        // A null state counts as neither EDIT nor SEARCH, so it gets MORE. Only EDIT or SEARCH
        // switches the menu to CANCEL.
        if (assistDetails?.state != NewActivityFragment.ActivityState.EDIT && assistDetails?.state ?: null != NewActivityFragment.ActivityState.SEARCH) {
            (activity as MainActivity).setMenuState(MainActivity.MenuState.MORE)
        } else {
            (activity as MainActivity).setMenuState(MainActivity.MenuState.CANCEL)
        }
        // Forces the options menu to be rebuilt so it reflects the menu state set above.
        activity?.invalidateOptionsMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        assistDetails?.let {
            if (it.isArchived == true) {
                returnToCalls = false
            }
            // Only an explicit false shows the not-billed banner. A null isBilled hides it, the
            // same as billed.
            if (it.isBilled == false) {
                requireView().findViewById<RelativeLayout>(R.id.assistNotBilledView).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.assistNotBilledView).visibility = View.GONE
            }
            // Slot 0 holds the archive toggle and UNREAD always stays second. An archived assist
            // gets UNARCHIVE in slot 0 instead of ARCHIVE.
            val actEntries = mutableListOf(ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions.ARCHIVE,
                ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions.UNREAD)

            if (it.isArchived == true) {
                actEntries.removeAt(0)
                actEntries.add(0, ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions.UNARCHIVE)
            }
            requireView().findViewById<LinearLayout>(R.id.reminderButton).setOnClickListener {
                setReminderClicked()
            }

            adapter = ActivityActionsBarRecyclerViewAdapter(actEntries)
            adapter!!.setListener(this)
            val view = requireView().findViewById<RecyclerView>(R.id.actionsRecyclerView)
            view.adapter = adapter
            val notesView : TextView = requireView().findViewById(R.id.assistNotes)
            notesView.text = it.assistDescription
            val timeView : TextView = requireView().findViewById(R.id.billableTime)
            timeView.text = it.assistTimeText
            val receptionistView : TextView = requireView().findViewById(R.id.receptionistName)
            receptionistView.text = it.receptionistName

            setHeaderView(it)

            (activity as MainActivity).setMenuState(MainActivity.MenuState.MORE)
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * Fills the shared header view and wires the flag button. The button reads and writes
     * activity.isFlagged, so each click toggles from the last local state.
     */
    private fun setHeaderView(activity: FullActivity) {
        val headerView: ActivityDetailsHeaderView? = requireView().findViewById(R.id.headerView)
        headerView?.setHeaderView(R.drawable.ic_assist_unread, "Assist Details", activity)
        val callHeaderView: ActivityDetailsHeaderView? = requireView().findViewById(R.id.headerView)
        callHeaderView?.setFlagSelectedListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The flag is toggled right away and reverted if the update fails
                if (activity.isFlagged != true) {
                    // The observer only reverts the flag and its icon when the update reports
                    // failure. On success, the optimistic state set below is kept.
                    viewModel.updateActivities(listOf(activity.activityID!!), NewActivityFragment.ActivityStateActions.FLAG).observe(this@AssistDetailsFragment, Observer {
                        it?.let { didSucceed ->
                            if (!didSucceed) {
                                activity.isFlagged = false
                                val callHeaderView: ActivityDetailsHeaderView? = requireView().findViewById(R.id.headerView)
                                callHeaderView?.findViewById<ImageButton>(R.id.flagSelectedButton)?.setImageResource(R.drawable.ic_flag_unselected)
                            }
                        }
                    })
                    activity.isFlagged = true
                    val callHeaderView: ActivityDetailsHeaderView? = requireView().findViewById(R.id.headerView)
                    callHeaderView?.findViewById<ImageButton>(R.id.flagSelectedButton)?.setImageResource(R.drawable.ic_flag_selected)
                } else {
                    viewModel.updateActivities(listOf(activity.activityID!!), NewActivityFragment.ActivityStateActions.UNFLAG).observe(this@AssistDetailsFragment, Observer {
                        it?.let { didSucceed ->
                            if (!didSucceed) {
                                activity.isFlagged = true
                                val callHeaderView: ActivityDetailsHeaderView? = requireView().findViewById(R.id.headerView)
                                callHeaderView?.findViewById<ImageButton>(R.id.flagSelectedButton)?.setImageResource(R.drawable.ic_flag_selected)
                            }
                        }
                    })
                    activity.isFlagged = false
                    val callHeaderView: ActivityDetailsHeaderView? = requireView().findViewById(R.id.headerView)
                    callHeaderView?.findViewById<ImageButton>(R.id.flagSelectedButton)?.setImageResource(R.drawable.ic_flag_unselected)
                }
            }
        })
    }

    /**
     * Opens a calendar editor for an all-day event. The title names the caller and the description
     * holds the message actions, then the caller number.
     */
    fun setReminderClicked() {
        assistDetails?.let {
            Analytics.trackEvent("button", "activitydetail_reminder")
            val intent = Intent(Intent.ACTION_EDIT)
            intent.setType("vnd.android.cursor.item/event")
            intent.putExtra("title", "Call ${it.callFrom}")
            intent.putExtra("description", "${it.messageActions}\n\n${it.callerNumber}")
            intent.putExtra("allDay", true)
            // The request is started on the host activity, so any result goes to the activity's
            // onActivityResult, not to this fragment.
            activity?.startActivityForResult(intent, SpoofedForwardedDetailsFragment.CREATE_REMINDER)
        }
    }

    companion object {

        val TAG: String = AssistDetailsFragment::class.java.simpleName

        const val ARG_ASSIST_DETAILS = "AssistDetails"

        /**
         * The assist is stored as a parcelable argument so the fragment can be rebuilt from it
         * after recreation.
         */
        fun newInstance(assistDetails: FullActivity): AssistDetailsFragment {
            val fragment = AssistDetailsFragment()
            val args = Bundle()
            args.putParcelable(ARG_ASSIST_DETAILS, assistDetails)
            fragment.arguments = args
            return fragment
        }
    }
}
