/*
 * Shows a bottom sheet listing the activity filter labels as rows of FiltersRecyclerViewAdapter,
 * marking the labels handed in through setSelected. Row toggles come back through filterSelected,
 * which adds or removes the matching label in selectedFilters. Labels that start out selected
 * reach selectedFilters only because the adapter reports them while binding. On any dismissal the
 * accumulated list goes to the FiltersClosedListener, so setSelected and setListener must be
 * called before the view is created and before the sheet closes.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FiltersBottomDialogFragment : BottomSheetDialogFragment(), FiltersRecyclerViewAdapter.FiltersListener {

    /**
     * Read only once, when the adapter is built in onViewCreated, so setting it afterwards does
     * not change the shown rows.
     */
    private var passedInFilters : List<String>? = null

    /**
     * Filled only by filterSelected callbacks, including those the adapter fires while binding
     * preselected rows.
     */
    var selectedFilters = mutableListOf<String>()
    private var listener: FiltersClosedListener? = null

    enum class ActivityFilters(val desc: String) {
        LEAD("Leads"),
        CURRENT_CLIENT("Current Clients"),
        INBOUND("Inbound"),
        OUTBOUND("Outbound"),
        MESSAGEVM("Messages & Voicemails"),
        TEXT("Texts"),
        CHAT("Chats"),
        ROBOCALL("Robocall"),
        ASSISTS("Assists"),
        UNREAD("Unread"),
        FLAGGED("Flagged"),
    }

    interface FiltersClosedListener{
        fun filterPanelClosed(filters: MutableList<String>)
    }

    /**
     * The order here defines adapter positions: filterSelected maps a position back to its label
     * by indexing this list.
     */
    private val filters = listOf(ActivityFilters.LEAD.desc,
        ActivityFilters.CURRENT_CLIENT.desc,
        ActivityFilters.INBOUND.desc,
        ActivityFilters.OUTBOUND.desc,
        ActivityFilters.MESSAGEVM.desc,
        ActivityFilters.TEXT.desc,
        ActivityFilters.CHAT.desc,
        ActivityFilters.ROBOCALL.desc,
        ActivityFilters.ASSISTS.desc,
        ActivityFilters.UNREAD.desc,
        ActivityFilters.FLAGGED.desc)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView : RecyclerView = requireView().findViewById(R.id.recyclerView)
        recyclerView.layoutManager = (LinearLayoutManager(activity))
        val adapter = FiltersRecyclerViewAdapter(filters, passedInFilters)
        adapter.setListener(this)
        recyclerView.adapter = adapter

        requireView().findViewById<ImageButton>(R.id.closeButton).setOnClickListener{
            closeClicked()
        }
    }

    fun closeClicked(){
        dismiss()
    }

    fun setListener(listener: FiltersClosedListener) {
        this.listener = listener
    }

    /**
     * The adapter always passes a real position; remove drops one matching label and does nothing
     * if the label is absent.
     */
    override fun filterSelected(position: Int?, selected: Boolean) {
        if(selected){
            selectedFilters.add(filters[position!!])
        }else{
            selectedFilters.remove(filters[position!!])
        }
        Log.d("TAG", "selected filters are = ${selectedFilters}")
    }

    fun setSelected(filters: List<String>?){
        passedInFilters = filters
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.filters_bottom_panel, container,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs for every dismissal, not only the close button, and hands over the live selectedFilters
     * list itself.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.filterPanelClosed(selectedFilters)
    }
}
