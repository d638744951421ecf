/*
 * Lists device contacts by full name, with a checkbox bound to each contact's isSelected flag. A
 * checkbox tap flips that flag on the contact itself, resyncs the box and reports the new value. A
 * tap elsewhere on the row reports a plain click. Both events go to one optional listener set
 * through setListener.
 */
package app.ui.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R

class ContactsAdapter(private val contacts : List<DeviceContact>): RecyclerView.Adapter<ContactsAdapter.ContactViewHolder>(){
    interface ContactListener {
        fun onContactClicked(contact: DeviceContact)
        fun onContactChecked(contact: DeviceContact, isChecked: Boolean)
    }

    private var listener: ContactListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        return ContactViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.import_contacts_row, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val c = contacts[position]

        c.apply {
            holder.itemView.findViewById<TextView>(R.id.nameLabel).text = fullName
            holder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = isSelected

            // The contact's flag is the source of truth: the box is set from it after the toggle,
            // so a later rebind shows the same state.
            holder.itemView.findViewById<CheckBox>(R.id.checkbox).setOnClickListener {
                isSelected = !isSelected
                holder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = isSelected
                listener?.onContactChecked(c, isSelected)
            }

            // A row tap leaves the selection unchanged.
            holder.itemView.setOnClickListener {
                listener?.onContactClicked(c)
            }
        }
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    fun setListener(listener: ContactListener){
        this.listener = listener
    }

    inner class ContactViewHolder(val fullView: View): RecyclerView.ViewHolder(fullView)
}
