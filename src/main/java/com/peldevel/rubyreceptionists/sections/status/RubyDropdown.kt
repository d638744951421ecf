package com.peldevel.rubyreceptionists.sections.status

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.status.home.RubyDropdownAdapter
import com.peldevel.rubyreceptionists.R

/**
 * Dialog listing the given strings with the entry at startPosition preselected; a click reports
 * its index and dropdownType to the listener, then closes the dialog.
 */
class RubyDropdown : DialogFragment(), RubyDropdownAdapter.DropdownItemListener {

    private val items: MutableList<DropdownItem> = mutableListOf()
    private var startPosition = 0
    private var dropdownItems: ArrayList<String>? = null
    private var dropdownType = DropdownType.NTC
    private var dropdownAdapter: RubyDropdownAdapter? = null
    private var listener: DropdownListener? = null

    data class DropdownItem(val itemName: String, var isSelected: Boolean)

    enum class DropdownType {
        NTC,
        TIMEFRAME,
        WHERE_AT,
        OFFER_TO,
        ADD_NUMBER,
        ACTIVITY_COMPANY,
        ACTIVITY_COMPANY_LIST,
        COUNTRY_LIST,
        STATE_LIST,
        CFBNA,
        DEFAULT
    }

    companion object {
        fun newInstance(dropdownItems : ArrayList<String>, startPosition : Int, type : DropdownType): RubyDropdown {
            val dropdown = RubyDropdown()
            val args = Bundle()
            // These argument keys must match the ones read back in onCreate.
            args.putStringArrayList("dropdownItems", dropdownItems)
            args.putInt("startPosition", startPosition)
            args.putSerializable("dropdownType", type)
            dropdown.arguments = args
            return dropdown
        }
    }

    /**
     * Click listener that is called when an item is clicked. When an item is clicked we
     * send it, after a short delay, to the registered listener.
     * When the event listener finishes handling this click event, we just dismiss the dialog.
     *
     * @param position: position of the item in the list that is clicked.
     */
    override fun onItemClick(position: Int) {
        val counter = Handler()
        // The listener call and dismiss run together 100 ms after the click, on the looper of the
        // thread that made the Handler, listener first.
        counter.postDelayed({
            // With no listener set, the click only closes the dialog.
            listener?.dropdownItemSelected(position, dropdownType)
            dismiss()
        }, 100)
    }

    /**
     * interface event listener
     */
    interface DropdownListener {
        fun dropdownItemSelected(position: Int, type : DropdownType)
    }

    /**
     * Method to set listener for the selection from the list. This listener will get called when
     * and item is clicked from the list
     * @param listListener: listener to set to receive events
     */
    fun setListener(listListener: DropdownListener) {
        this.listener = listListener
    }

    /**
     * onCreate function to initialize the list that was received in the arguments
     * of this bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dropdownItems = arguments?.getStringArrayList("dropdownItems")
        // A missing key or missing arguments both give position 0.
        startPosition = arguments?.getInt("startPosition") ?: 0
        // A missing or non-DropdownType value falls back to NTC.
        dropdownType = arguments?.getSerializable("dropdownType") as? DropdownType ?: DropdownType.NTC

    }

    /**
     * onCreate dialog method. Called when creating the dialog. This will instantiate
     * and create a view based on the list given in the initialization.
     * It will use the "rubyDropdownAdapter" class.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val listView: View = View.inflate(activity, R.layout.ruby_dropdown, null)
        val dialog = Dialog(activity!!, R.style.DialogFragment)
        dialog.setContentView(listView)

        // With no list, the dialog still opens, holding an empty RecyclerView and no adapter.
        if (dropdownItems != null) {
            for (i in dropdownItems!!.indices) {
                // Only the entry whose index equals startPosition is marked; for example,
                // startPosition 2 in a four-item list marks the third. An out-of-range start marks
                // none.
                items.add(DropdownItem(dropdownItems!!.get(i), startPosition == i))
            }
            dropdownAdapter = RubyDropdownAdapter(items, startPosition)
            dropdownAdapter!!.setListener(this)
            dialog.findViewById<RecyclerView>(R.id.dropdownListView).layoutManager = LinearLayoutManager(activity)
            dialog.findViewById<RecyclerView>(R.id.dropdownListView).adapter = dropdownAdapter
            dialog.findViewById<RecyclerView>(R.id.dropdownListView).scrollToPosition(startPosition)
        }

        val window = dialog.window
        // Full width, with height following the list; set after setContentView on the dialog's own
        // window.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
