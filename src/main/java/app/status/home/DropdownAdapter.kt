/*
 * Lists EditTextDropdownView rows, each set up from its DropdownItem, and forwards taps to an
 * optional DropdownListener together with the allowDontConnect flag given at construction. Only
 * the first row gets a hint, and that hint is chosen from the two connect flags. An icon tap
 * reports onClear for a CLEAR item and onSelect for any other item. A tap elsewhere on the row
 * reports onSelect and is ignored for CLEAR items.
 */
package app.status.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.customcontrols.EditTextDropdownView

class DropdownAdapter(
    private val items: List<EditTextDropdownView.DropdownItem>,
    private val allowDontConnect: Boolean,
    private val allowOnlyConnect: Boolean
): RecyclerView.Adapter<DropdownAdapter.DropdownViewHolder>(){
    interface DropdownListener {
        fun onSelect(position: Int, allowDontConnect: Boolean)
        fun onClear(position: Int, allowDontConnect: Boolean)
    }

    /**
     * Null until setListener is called; taps made before then are dropped.
     */
    private var listener: DropdownListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DropdownViewHolder {
        return DropdownViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.anything_else_dropdown_row, parent, false)
        )
    }

    override fun onBindViewHolder(holder: DropdownViewHolder, position: Int) {
        val item = items[position]

        item.apply {
            holder.itemView.findViewById<EditTextDropdownView>(R.id.dropdownItem).setupDropdown(this)

            // When both flags are true the hint is "Don't connect...". When only allowDontConnect
            // is true it is " Only connect...". Whenever allowDontConnect is false, the row falls
            // back to the phone-number prompt, whatever allowOnlyConnect holds.
            if (position == 0){
                if (allowDontConnect && allowOnlyConnect){
                    holder.itemView.findViewById<EditTextDropdownView>(R.id.dropdownItem).findViewById<EditText>(R.id.editText).hint = "Don't connect..."
                }else if (allowDontConnect && !allowOnlyConnect){
                    holder.itemView.findViewById<EditTextDropdownView>(R.id.dropdownItem).findViewById<EditText>(R.id.editText).hint = " Only connect..."
                }else {
                    holder.itemView.findViewById<EditTextDropdownView>(R.id.dropdownItem).findViewById<EditText>(R.id.editText).hint = "Select or add phone number"
                }
            }

            holder.itemView.findViewById<EditTextDropdownView>(R.id.dropdownItem).findViewById<View>(R.id.icon).setOnClickListener {
                if (type == EditTextDropdownView.DropdownType.CLEAR){
                    listener?.onClear(position, allowDontConnect)
                }else{
                    listener?.onSelect(position, allowDontConnect)
                }
            }

            // Whole-row taps select only non-CLEAR items, so clearing can be reached only through
            // the icon.
            holder.itemView.setOnClickListener {
                if (type != EditTextDropdownView.DropdownType.CLEAR) listener?.onSelect(position, allowDontConnect)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setListener(listener: DropdownListener){
        this.listener = listener
    }

    inner class DropdownViewHolder(val fullView: View): RecyclerView.ViewHolder(fullView)
}
