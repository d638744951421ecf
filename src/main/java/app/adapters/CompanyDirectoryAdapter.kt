/*
 * Shows employee contacts in a RecyclerView, one row per contact inflated from
 * company_directory_list_item. onCreateViewHolder inflates a row, and onBindViewHolder fills it
 * with the contact at that position: the full name, and the job title when there is one. A tap on
 * a row passes that contact to the listener given through setListener, and nothing happens until
 * one is set.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.EmployeeContact

class CompanyDirectoryAdapter(private val employeeContacts: List<EmployeeContact>) : RecyclerView.Adapter<CompanyDirectoryAdapter.DirectoryViewHolder>()
{
	private var listener: DirectoryClickListener? = null

	override fun onBindViewHolder(holder: DirectoryViewHolder, position: Int) {
		holder.fullView.findViewById<TextView>(R.id.name).text = employeeContacts[position].fullName()
		// Row views are recycled, so the job title must be set to VISIBLE here as well as GONE
		// below. Otherwise a view that last showed a contact without a title would stay hidden.
		if (employeeContacts[position].jobTitle != null) {
			holder.fullView.findViewById<TextView>(R.id.jobTitle).apply {
				visibility = View.VISIBLE
				text = employeeContacts[position].jobTitle
			}
		}
		else {
			holder.fullView.findViewById<TextView>(R.id.jobTitle).visibility = View.GONE
		}
		// The handler is attached again on every bind, so each tap reports the contact that was
		// last bound to this view.
		holder.fullView.setOnClickListener {
			listener?.onContactClicked(employeeContacts[position])
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryViewHolder {
		val directoryView = LayoutInflater.from(parent.context).inflate(R.layout.company_directory_list_item, parent, false)
		return DirectoryViewHolder(directoryView)
	}

	fun setListener(listener: DirectoryClickListener) {
		this.listener = listener
	}

	override fun getItemCount(): Int {
		return employeeContacts.size
	}

	class DirectoryViewHolder(val fullView: View) : RecyclerView.ViewHolder(fullView)

	interface DirectoryClickListener
	{
		fun onContactClicked(contact: EmployeeContact)
	}
}
