/*
 * Renders a single-choice dropdown list whose selection is tracked both by each DropdownItem's
 * isSelected flag and by selectedIndex. On bind, a row is styled bold on the highlight colour when
 * its item is selected, and regular on white otherwise. A tap clears the previously selected item,
 * asks the adapter to rebind that row, highlights the tapped row at once, marks its item and moves
 * selectedIndex before telling the listener.
 */
package app.status.home

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.sections.status.RubyDropdown

/**
 * selectedIndex must point at an existing item, because the first tap reads items[selectedIndex]
 * directly.
 */
class RubyDropdownAdapter(
    private var items: List<RubyDropdown.DropdownItem>,
    private var selectedIndex: Int
): RecyclerView.Adapter<RubyDropdownAdapter.DropdownItemViewHolder>(){
    interface DropdownItemListener {
        fun onItemClick(position: Int)
    }

    private var listener: DropdownItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DropdownItemViewHolder {
        return DropdownItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.dropdown_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: DropdownItemViewHolder, position: Int) {
        val item = items[position]

        item.apply {
            holder.itemView.findViewById<TextView>(R.id.text).text = itemName

            if (item.isSelected) highlightHolder(holder) else applyNormalStyle(holder)

            holder.itemView.setOnClickListener {
                // Unmark the initially selected item before highlighting the clicked one
                items[selectedIndex].apply {
                    isSelected = false

                    // The item passed as payload still leads to the two-argument onBindViewHolder,
                    // which restyles that row as normal from its now cleared flag.
                    notifyItemChanged(selectedIndex, this)
                }

                highlightHolder(holder)
                item.isSelected = true
                selectedIndex = position

                listener?.onItemClick(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setListener(listListener: DropdownItemListener){
        listener = listListener
    }

    private fun highlightHolder(holder: DropdownItemViewHolder){
        holder.itemView.setBackgroundColor(holder.itemView.context.resources.getColor(R.color.dropdown_hover))
        holder.itemView.findViewById<TextView>(R.id.text).typeface = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/SofiaPro-Bold.otf")
    }

    /**
     * Both style helpers set background and font together, so a recycled row gets both reset on
     * each bind.
     */
    private fun applyNormalStyle(holder: DropdownItemViewHolder){
        holder.itemView.setBackgroundColor(holder.itemView.context.resources.getColor(R.color.background_white))
        holder.itemView.findViewById<TextView>(R.id.text).typeface = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/SofiaPro-Regular.otf")
    }

    inner class DropdownItemViewHolder(val fullView: View): RecyclerView.ViewHolder(fullView)
}
