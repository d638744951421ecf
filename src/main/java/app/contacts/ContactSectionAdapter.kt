/*
 * Shows a single list that mixes section headers with contact rows, each item being a
 * ContactListItem whose isRow flag decides its kind. getItemViewType turns that flag into a view
 * type, onCreateViewHolder inflates the matching layout for it, and onBindViewHolder casts the
 * holder on the same flag, so all three must agree. Taps on contact rows are passed to the
 * ContactActionListener set through setActionListener.
 */
package app.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.contacts.DeviceContact
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.sections.rubycontacts.ContactListItem

/**
 * Used to contain a list of sections and their contents.
 */
class ContactSectionAdapter(private val data: List<ContactListItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setActionListener is called; the safe calls in the row click handler drop
     * taps made before then.
     */
    private var actionListener: ContactActionListener? = null

    /**
     * Used to respond to whenever an item from this adapter is clicked.
     */
    interface ContactActionListener {
        /**
         * For a row with a saved caller, id is that caller's ID and deviceContact is null;
         * otherwise id is null and the row's device contact, which may itself be null, is passed.
         */
        fun onContactClicked(id: Int?, deviceContact: DeviceContact?)
    }

    /**
     * Used to set an action listener for this adapter
     */
    fun setActionListener(listener: ContactActionListener) {
        this.actionListener = listener
    }

    override fun getItemCount(): Int {
        return data.size
    }

    // view type 0 is a contact row, any other is a section header
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when(viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_localcontact, parent, false)
                LocalContactViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.default_section_header, parent, false)
                SectionHeaderViewHolder(view)
            }
        }

        return viewHolder
    }

    /**
     * Header items give type 1 and rows give type 0, the value onCreateViewHolder checks for the
     * contact layout.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return if (!data[position].isRow) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val activeItem = data[position]

        if (activeItem.isRow) {
            // The cast holds because this position reported type 0, which onCreateViewHolder
            // inflates as a LocalContactViewHolder.
            val viewHolder: LocalContactViewHolder = holder as LocalContactViewHolder
            val contactState = activeItem.state ?: return
            viewHolder.fullView.findViewById<TextView>(R.id.name).text = contactState.name
            viewHolder.fullView.findViewById<ImageView>(R.id.icon).setImageResource(contactState.icon)

            // Recycled views may still carry a previous contact's company, so both branches set
            // visibility: null or empty hides the label, and any other text shows and fills it.
            when(contactState.companyName.isNullOrEmpty()) {
                true -> {
                    viewHolder.fullView.findViewById<TextView>(R.id.company).visibility =
                        View.GONE
                }
                false -> {
                    viewHolder.fullView.findViewById<TextView>(R.id.company).visibility =
                        View.VISIBLE
                    viewHolder.fullView.findViewById<TextView>(R.id.company).text =
                        contactState.companyName
                }
            }

            // A new listener is attached on every bind, replacing the one from the view's previous
            // item, and it captures this item's contactState.
            viewHolder.fullView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A saved caller wins over a device contact when a row has both.
                    if (contactState.savedCaller != null) {
                        actionListener?.onContactClicked(contactState.savedCaller?.ID, null)
                    } else {
                        actionListener?.onContactClicked(null, contactState.deviceContact)
                    }
                }
            })

        } else {
            val viewHolder: SectionHeaderViewHolder = holder as SectionHeaderViewHolder
            // The title is written only when the header item has a section.
            activeItem.section?.let {
                viewHolder.itemView.findViewById<TextView>(R.id.sectionTitle).text =
                    it.label
            }
        }
    }

    /**
     * Used to hold a section's header until it is used.
     */
    inner class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Used to hold a list item until it has need to be used.
     */
    inner class LocalContactViewHolder(var fullView: View) : RecyclerView.ViewHolder(fullView)
}
