/*
 * Binds a mutable list of RubyContact into rows that show name, optional company, a selection
 * checkbox and a block icon. A tap on the row asks the listener to open the contact. A tap on the
 * checkbox flips the contact's own isSelected flag before notifying. Because selection lives on
 * the model objects and not on the views, rebinding a recycled row restores the right checkbox
 * state.
 */
package app.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.responsemodels.RubyContact

/**
 * Used to display RubyContacts.
 */
class ContactsAdapter(private val data: MutableList<RubyContact>) :
    RecyclerView.Adapter<ContactsAdapter.ContactViewHolder>() {
    /**
     * onContactOpened fires for a tap on the row itself; onContactSelected fires after the
     * checkbox has flipped the contact's isSelected flag.
     */
    interface ContactSelectionListener {
        fun onContactOpened(contact: RubyContact)
        fun onContactSelected(contact: RubyContact)
    }

    /**
     * Null until setSelectionListener is called; the safe calls then drop events without error.
     */
    private var selectionListener: ContactSelectionListener? = null

    fun setSelectionListener(listener: ContactSelectionListener){
        selectionListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ruby_contact_list_item, parent, false)
        return ContactViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = data[position]

        // set the ruby contact's name to be viewed on the list.
        holder.fullView.findViewById<TextView>(R.id.name).text =
            contact.fullName

        // set the checked state of the contact's checkbox
        holder.fullView.findViewById<CheckBox>(R.id.selectButton).isChecked =
            contact.isSelected

        // set the contact's company name that will be viewed on the list
        when (contact.CompanyName.isNullOrEmpty()) {
            // Both branches set visibility so a recycled row never keeps another contact's company
            // line.
            true -> holder.fullView.findViewById<TextView>(R.id.company).visibility =
                View.GONE

            false -> {
                holder.fullView.findViewById<TextView>(R.id.company).visibility = View.VISIBLE
                holder.fullView.findViewById<TextView>(R.id.company).text =
                    contact.CompanyName
            }
        }

        // show the block icon for blocked contacts
        if (contact.isBlocked) {
            // Set in both branches for the same recycling reason, so an unblocked contact never
            // shows a block icon left over from an earlier row.
            holder.fullView.findViewById<ImageView>(R.id.blockIcon).visibility = View.VISIBLE
        } else {
            holder.fullView.findViewById<ImageView>(R.id.blockIcon).visibility = View.GONE
        }

        // open the contact
        holder.fullView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                selectionListener?.onContactOpened(contact)
            }
        })

        // select the contact
        holder.fullView.findViewById<CheckBox>(R.id.selectButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // The model is flipped first, so the listener reads the new value; for example, a
                // contact with isSelected false becomes true, the box is checked, and then
                // onContactSelected gets the updated contact.
                contact.isSelected = !contact.isSelected
                holder.fullView.findViewById<CheckBox>(R.id.selectButton).isChecked = contact.isSelected
                selectionListener?.onContactSelected(contact)
            }
        })
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ContactViewHolder(var fullView: View) : RecyclerView.ViewHolder(fullView)
}
