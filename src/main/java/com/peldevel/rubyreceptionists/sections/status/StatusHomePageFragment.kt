/*
 * Runs the status home screen: a pull-to-refresh list whose adapter is fed by the
 * StatusViewModel's status list and current-status LiveData. The view model is created in
 * onCreate, and the views and adapter in onCreateView. Observers are registered from onStart,
 * onResume and each refresh, and every non-null emission stops the refresh spinner. Adapter
 * callbacks replace main_activity_content with a details, calendar or shortcut fragment and add a
 * back-stack entry, so Back returns here. Several steps cast the host to MainActivity to hide the
 * action bar's up arrow.
 */
package com.peldevel.rubyreceptionists.sections.status

import app.status.home.StatusHomeAdapter
import analytics.Analytics
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.responsemodels.Status
import app.status.StatusViewModel

class StatusHomePageFragment : Fragment(), StatusHomeAdapter.StatusHomeListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Scoped to this fragment and assigned in onCreate, which runs before any observe call reads
     * it.
     */
    private lateinit var viewModel: StatusViewModel
    private var recyclerView: RecyclerView? = null
    private var adapter : StatusHomeAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * A null emission is ignored and leaves the spinner running. A null status name becomes an
     * empty default instruction.
     */
    private fun observeStatus() {
        viewModel.currentStatus.observe(this, Observer {
            it?.let {
                adapter?.setDefaultInstructions(it.name ?: "")
                swipeRefreshLayout!!.isRefreshing = false
            }

        })
    }

    /**
     * Observes with the fragment itself as lifecycle owner. Each non-null list replaces the
     * adapter's statuses and redraws every row, and the current status is observed afterwards.
     */
    private fun observeStatusList() {

        viewModel.allStatuses.observe(this, Observer {
            it?.let {
                adapter?.setStatuses(it)
                adapter?.notifyDataSetChanged()
                swipeRefreshLayout!!.isRefreshing = false
            }

        })
        observeStatus()
    }

    override fun onDefaultClicked() {
        // Opens an empty CreateNew details screen, tagged "status_detail" so it can be found by
        // tag.
        val fragment = StatusDetailsFragment.newInstance(StatusDetailsFragment.StatusType.CreateNew, statusId = null, statusPage = MainActivity.MainPage.STATUS_PAGE)
        fragmentManager!!.beginTransaction().replace(R.id.main_activity_content, fragment, "status_detail")
            .addToBackStack(null).commit()
    }

    override fun onCalendarEventsClicked() {
        // Opens the calendar events list in DAILY mode.
        val fragment = CalendarEventsFragment.newInstance(CalendarEventsFragment.CalendarEventsType.DAILY)
        fragmentManager!!.beginTransaction().replace(R.id.main_activity_content, fragment, "calendar_events")
            .addToBackStack(null).commit()
        (activity as MainActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
    }

    override fun onCurrentStatusClicked(status: Status) {

        // Edits the tapped current status by passing its id in EditStatus mode.
        val fragment = StatusDetailsFragment.newInstance(StatusDetailsFragment.StatusType.EditStatus, statusId = status.id, statusPage = MainActivity.MainPage.STATUS_PAGE)
        fragmentManager!!.beginTransaction().replace(R.id.main_activity_content, fragment, null)
            .addToBackStack(null).commit()
        (activity as MainActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
    }

    override fun onScheduledItemClicked(status: Status) {
        // Handled exactly like a tap on the current status.
        val fragment = StatusDetailsFragment.newInstance(StatusDetailsFragment.StatusType.EditStatus, statusId = status.id, statusPage = MainActivity.MainPage.STATUS_PAGE)
        fragmentManager!!.beginTransaction().replace(R.id.main_activity_content, fragment, null)
            .addToBackStack(null).commit()
        (activity as MainActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
    }

    override fun onUpdateCurrentStatus(type: StatusDetailsFragment.StatusType) {
        // Opens an empty CreateNew details screen whatever type is passed, with no fragment tag.
        val fragment = StatusDetailsFragment.newInstance(StatusDetailsFragment.StatusType.CreateNew, statusId = null, statusPage = MainActivity.MainPage.STATUS_PAGE)
        fragmentManager!!.beginTransaction().replace(R.id.main_activity_content, fragment, null)
            .addToBackStack(null).commit()
        (activity as MainActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as MainActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(StatusViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        val layout = inflater.inflate(R.layout.fragment_container_statushome_page, container, false)
        // The inflated root must itself be the SwipeRefreshLayout, or this cast fails.
        swipeRefreshLayout = layout as SwipeRefreshLayout
        val refreshListener = this
        swipeRefreshLayout!!.setOnRefreshListener(refreshListener)

        recyclerView = layout.findViewById<RecyclerView>(R.id.status_home_recycler_view)
        // Created before onStart, which relies on it being non-null when it sets the listener.
        adapter = StatusHomeAdapter()
        recyclerView!!.adapter = adapter
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        return layout
    }

    /**
     * The spinner stops only when an observed LiveData next emits a non-null value.
     */
    override fun onRefresh() {
        observeStatusList()
    }

    override fun onResume() {
        super.onResume()
        Analytics.setCurrentScreen("Status Home")
        // Guards the cast, since the host can be absent at this point.
        if (activity != null)
            (activity as MainActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        observeStatusList()
    }

    override fun onStart() {
        super.onStart()
        // Registers this fragment as the adapter's click listener, so the on...Clicked handlers
        // receive its taps.
        adapter!!.setListener(this)
        observeStatusList()
    }

    override fun onStop() {
        super.onStop()
        adapter!!.setListener(this)
    }

    override fun onViewSavedStatusShortcuts() {
        val fragment = ShortcutFragment.newInstance()
        // Tagged "shortcut_view" so it can be looked up later.
        fragmentManager!!.beginTransaction().replace(R.id.main_activity_content, fragment, "shortcut_view")
            .addToBackStack(null).commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
