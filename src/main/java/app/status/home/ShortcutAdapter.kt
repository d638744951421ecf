/*
 * Lists status shortcuts. Each row shows the status name and a description from
 * StatusDescriptions.formatter, and only the row at selectedPosition opens a timeframe panel. The
 * adapter never changes the selection itself: row, dropdown and Save taps only go to the
 * ShortcutListener. So the expanded row and the dropdown text change only after resetSelection or
 * setDropdown is called and the rows are bound again. showEditControls is fixed for the adapter's
 * life and decides whether the pencil icon is hidden and custom margins are applied.
 */
package app.status.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import utils.DensityUtils
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.customcontrols.EditTextDropdownView
import com.peldevel.rubyreceptionists.customcontrols.EditTextDropdownView.DropdownItem
import com.peldevel.rubyreceptionists.customcontrols.EditTextDropdownView.DropdownType
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.models.models.responsemodels.Status
import com.peldevel.rubyreceptionists.sections.status.StatusDetailsFragment.Timeframe

class ShortcutAdapter(private val statuses: List<Status>, private val showEditControls: Boolean) : RecyclerView.Adapter<ShortcutAdapter.ShortcutViewHolder>()
{
    private val timeframeOptions = Timeframe.Companion.timeframeOptions()
    /**
     * These two fields pick the dropdown text: dropdownValue wins when it is non-null, otherwise
     * timeframeOptions[dropdownPosition] is shown, and resetSelection returns them to 0 and null.
     */
    private var dropdownPosition = 0
    private var dropdownValue: String? = null
    /**
     * -1 means no row is expanded, since no adapter position equals it.
     */
    var selectedPosition = -1
        private set
    private var listener: ShortcutListener? = null

    interface ShortcutListener
    {
        fun onItemClick(position : Int)
        fun onSaveClick(position : Int)
        fun onDropdownClick()
    }

    inner class ShortcutViewHolder(val fullView: View) : RecyclerView.ViewHolder(fullView)
    {
        init
        {
            fullView.findViewById<RubyButton>(R.id.saveButton).setButtonText("Save")
            // Uses dropdownPosition as it is when the holder is created; onBindViewHolder sets the
            // text again for the selected row.
            fullView.findViewById<EditTextDropdownView>(R.id.timeframeDropdown).setupDropdown(DropdownItem(null, timeframeOptions[dropdownPosition], DropdownType.DROPDOWN))
        }
    }

    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int)
    {
        val status = statuses[position]

        if ( !status.name.isNullOrEmpty() )
        {
            holder.fullView.findViewById<TextView>(R.id.shortcutTitleTextView).text = status.name
        }

        holder.fullView.findViewById<LinearLayout>(R.id.timeframeView).visibility = View.GONE

        if ( position == selectedPosition )
        {
            holder.fullView.findViewById<LinearLayout>(R.id.timeframeView).visibility = View.VISIBLE
            // Example: after setDropdown(2, null) the dropdown shows timeframeOptions[2]; after
            // setDropdown(2, "x") it shows x, whatever the index.
            holder.fullView.findViewById<EditTextDropdownView>(R.id.timeframeDropdown).setupDropdown(DropdownItem(null, dropdownValue ?: timeframeOptions[dropdownPosition], DropdownType.DROPDOWN))
        }
        else
        {
            holder.fullView.findViewById<LinearLayout>(R.id.timeframeView).visibility = View.GONE
        }

        holder.fullView.findViewById<TextView>(R.id.shortcutLabel).text = StatusDescriptions.formatter.describeStatus(status)

        // With edit controls the margins depend on position: the first row gets 20dp top and 0dp
        // bottom, the last gets 15dp top and 55dp bottom, and the others get 15dp top and 0dp
        // bottom. A single row matches position 0 first, so it never gets the 55dp bottom.
        if ( showEditControls )
        {
            val layoutParams = holder.fullView.layoutParams as RecyclerView.LayoutParams
            val smallMargin = DensityUtils.dpToPx(0f, holder.fullView.context)
            val largeMargin = DensityUtils.dpToPx(15f, holder.fullView.context)

            holder.fullView.findViewById<ImageView>(R.id.shortcutsPencil).visibility = View.GONE

            if ( position == 0 )
            {
                layoutParams.setMargins(layoutParams.leftMargin, DensityUtils.dpToPx(20f, holder.fullView.context), layoutParams.rightMargin, smallMargin)
            }
            else if ( position == statuses.size - 1 )
            {
                layoutParams.setMargins(layoutParams.leftMargin, largeMargin, layoutParams.rightMargin, DensityUtils.dpToPx(55f, holder.fullView.context))
            }
            else
            {
                layoutParams.setMargins(layoutParams.leftMargin, largeMargin, layoutParams.rightMargin, smallMargin)
            }

            // Assigning the params back makes the view lay itself out again with the changed
            // margins.
            holder.fullView.layoutParams = layoutParams
        }
        else
        {
            holder.fullView.findViewById<ImageView>(R.id.shortcutsPencil).visibility = View.VISIBLE
        }

        holder.fullView.setOnClickListener(
        object : View.OnClickListener
        {
            override fun onClick(view: View?)
            {
                // Tapping the already selected item collapses it
                if ( position == selectedPosition )
                {
                    listener?.onItemClick(-1)
                }
                else
                {
                    // position is captured when the row is bound, so this reports the adapter
                    // position the row had at bind time.
                    listener?.onItemClick(position)
                }
            }
        })

        holder.fullView.findViewById<EditTextDropdownView>(R.id.timeframeDropdown).setOnClickListener(
        object : View.OnClickListener
        {
            override fun onClick(view: View?)
            {
                listener?.onDropdownClick()
            }
        })

        holder.fullView.findViewById<RubyButton>(R.id.saveButton).setOnClickListener(
        object : View.OnClickListener
        {
            override fun onClick(view: View?)
            {
                listener?.onSaveClick(position)
            }
        })
    }

    override fun getItemCount(): Int
    {
        return statuses.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder
    {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.shortcut_item, parent, false)
        return ShortcutViewHolder(view)
    }

    /**
     * Passing -1 collapses every row, and any timeframe choice is dropped so the next expanded row
     * starts at the first option.
     */
    fun resetSelection(position: Int)
    {
        selectedPosition = position
        dropdownPosition = 0
        dropdownValue = null
    }

    fun setShortcutListener(listener: ShortcutListener)
    {
        this.listener = listener
    }

    /**
     * Only stores the choice; the visible dropdown text changes when the selected row is next
     * bound.
     */
    fun setDropdown(position: Int, value: String?)
    {
        dropdownPosition = position
        dropdownValue = value
    }
}
