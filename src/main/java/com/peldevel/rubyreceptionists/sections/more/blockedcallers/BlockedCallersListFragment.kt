package com.peldevel.rubyreceptionists.sections.more.blockedcallers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import app.blockedcallers.BlockedCallerAdapter
import app.blockedcallers.BlockedCallerViewModel
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity
import com.peldevel.rubyreceptionists.database.repositories.BlockedCallerRepository
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class BlockedCallersListFragment : Fragment(), BlockedCallerAdapter.BlockedCallerClickListener {
    /* instance fields */
    private var adapter: BlockedCallerAdapter? = null
    /**
     * Read once when the fragment is constructed. If it is null, every repository call is skipped
     * and the list loads empty.
     */
    private val repository: BlockedCallerRepository? = RubyApplication.application?.blockedCallerRepository
    private lateinit var viewModel: BlockedCallerViewModel

    /**
     * Null until the background load in onViewCreated finishes. Every handler treats null as zero
     * callers.
     */
    private var callers: MutableList<BlockedCallerUI>? = null

    // moves the delete overlay layout into view (or makes it disappear if its visible)
    private fun setDeleteOverlayVisible(visible: Boolean) {
        if (visible) {
            view!!.findViewById<DeleteBlockedCallersOverlay>(R.id.deleteOverlay).visibility = View.VISIBLE
            // Select-all cannot be clicked while the overlay is up, so it only ever selects.
            // Cancel or unblock closes the overlay.
            view!!.findViewById<CheckBox>(R.id.selectAllButton).isClickable = false
        } else {
            view!!.findViewById<DeleteBlockedCallersOverlay>(R.id.deleteOverlay).visibility = View.GONE
            view!!.findViewById<CheckBox>(R.id.selectAllButton).isClickable = true
            view!!.findViewById<CheckBox>(R.id.selectAllButton).isChecked = false

            // deselect all selected entities
            callers?.forEach {
                it.isSelected = false
            }
            adapter?.notifyDataSetChanged()
        }
    }

    // when the delete overlay layout is fully initiated, do the following:
    //  1. set the cancel button to disable the delete overlay layout
    //  2. set unblock button on click to unblock all of the selected callers.
    private fun configureOverlay() {
        // get the overlay and put a click listener on the cancel button
        val overlay = view!!.findViewById<DeleteBlockedCallersOverlay>(R.id.deleteOverlay)
        // The counter starts from the selection kept across reloads.
        val count = callers?.count { it.isSelected } ?: 0
        overlay.setNumberOfCallersToUnblock(count)
        setDeleteOverlayVisible(count != 0)
        overlay.setCancelButtonListener {
            setDeleteOverlayVisible(false)
        }
        overlay.setUnblockButtonListener {
            unblockSelected()
        }
    }

    // unblocks every selected caller; once the last one is done, drops them from the list and hides the overlay
    private fun unblockSelected() {
        val selected = callers?.filter { it.isSelected } ?: emptyList()
        RubyApplication.showProgress(activity)
        // Only the last selected caller's result is observed. Its first non-null value removes
        // every selected row, hides progress and closes the overlay.
        selected.forEachIndexed { index, it ->
            if (index == selected.size - 1) {
                viewModel.unblockCaller(it.blockedCaller).observe(this, Observer {
                    if (it != null) {
                        // all of the items have been unblocked
                        callers?.removeAll { it.isSelected }
                        adapter?.notifyDataSetChanged()
                        RubyApplication.hideProgress(activity)
                        setDeleteOverlayVisible(false)
                    }
                })
            } else {
                viewModel.unblockCaller(it.blockedCaller)
            }
        }
    }

    // gets the view and changes the number of callers to unblock
    override fun onResume() {
        super.onResume()
        // Rebuilds the overlay from the selection kept in callers, so returning from the back
        // stack shows the same count. A count of zero hides it.
        val count = callers?.count { it.isSelected } ?: 0
        view!!.findViewById<DeleteBlockedCallersOverlay>(R.id.deleteOverlay).setNumberOfCallersToUnblock(count)
        setDeleteOverlayVisible(count != 0)
    }

    // when the edit button is clicked on one of the thumbnail layouts in the list,
    // pull up the add edit blocked callers screen with that layout's information
    override fun onEditClicked(id: Int) {
        // This lookup runs on the main thread. A null result is passed on, as the add button
        // passes null.
        val blockedCaller: BlockedCallerEntity? = repository?.getBlockedCallerById(id)
        fragmentManager?.beginTransaction()?.replace(R.id.main_activity_content,
                AddEditBlockedCallerFragment.newInstance(blockedCaller), null)
                ?.addToBackStack(null)
                ?.commit()
    }

    override fun onCallerSelectionChanged(id: Int, selected: Boolean) {
        callers?.forEach {
            // Matches on blockedNumbersId. Every row with that id changes, and none does if the id
            // is absent.
            if (it.blockedCaller.blockedNumbersId == id) {
                it.isSelected = selected
            }
        }
        val count = callers?.count { it.isSelected } ?: 0
        view!!.findViewById<DeleteBlockedCallersOverlay>(R.id.deleteOverlay).setNumberOfCallersToUnblock(count)
        // The overlay shows exactly while at least one row is selected. Deselecting the last row
        // hides it and clears every selection.
        setDeleteOverlayVisible(count != 0)
    }

    // when the unblock button is clicked on one of the thumbnail layouts in the list,
    // unblock that caller.
    override fun onUnblockClicked(caller: BlockedCallerUI) {
        viewModel.unblockCaller(caller.blockedCaller)
    }

    /* lifecycle methods */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment through ViewModelProviders.of(this).
        viewModel = ViewModelProviders.of(this).get(BlockedCallerViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Analytics.trackScreen("Blocked Callers")

        (activity as? MainActivity)?.setScreenTitle("Blocked Callers")

        val view = inflater.inflate(R.layout.blocked_callers_list, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // load the blocked callers in the background, then display them in the recycler view
        val previouslySelected = callers?.filter { it.isSelected }?.map { it.blockedCaller.blockedNumbersId } ?: emptyList()
        doAsync {
            // Rows selected before the reload stay selected; every other row starts unselected.
            callers = repository?.getAllBlockedCallers()?.map { BlockedCallerUI(it, it.blockedNumbersId in previouslySelected) }?.toMutableList()
            uiThread {
                // Falls back to an empty list so the adapter always gets a list.
                adapter = BlockedCallerAdapter(callers ?: arrayListOf())
                adapter?.setClickListener(this@BlockedCallersListFragment)
                view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)

                // defines what the delete overlay layout's buttons do
                configureOverlay()
            }
        }

        view.findViewById<ImageButton>(R.id.addButton).setOnClickListener {
            fragmentManager?.beginTransaction()?.replace(R.id.main_activity_content,
                    AddEditBlockedCallerFragment.newInstance(null), null)
                    ?.addToBackStack(null)
                    ?.commit()
        }

        view.findViewById<CheckBox>(R.id.selectAllButton).setOnClickListener {
            // With no rows, the tick is undone, so the box never stays checked over an empty list.
            if (!callers.isNullOrEmpty()) {
                callers?.forEach { it.isSelected = true }
                view.findViewById<DeleteBlockedCallersOverlay>(R.id.deleteOverlay).setNumberOfCallersToUnblock(callers?.size ?: 0)
                adapter?.notifyDataSetChanged()
                // The click has already toggled isChecked, so the overlay follows the box's new
                // state.
                setDeleteOverlayVisible(view.findViewById<CheckBox>(R.id.selectAllButton).isChecked)
            } else {
                view.findViewById<CheckBox>(R.id.selectAllButton).isChecked = false
            }
        }

        view.findViewById<ImageButton>(R.id.searchButton).setOnClickListener {
            fragmentManager?.beginTransaction()?.replace(R.id.main_activity_content,
                    SearchBlockedCallersFragment(), null)
                    ?.addToBackStack(null)
                    ?.commit()
        }
    }

    /**
     * Pairs an entity with UI-only selection state. Data class equality includes isSelected.
     */
    data class BlockedCallerUI(
            val blockedCaller: BlockedCallerEntity,
            var isSelected: Boolean
    )
}
