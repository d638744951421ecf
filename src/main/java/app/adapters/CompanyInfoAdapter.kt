/*
 * Shows company info rows in a RecyclerView. Each row has the info type's name as its title, the
 * row's label as its text, and a pencil button for editing. onBindViewHolder builds each row from
 * the list passed in. A pencil tap passes that row to the listener given through setListener, and
 * nothing happens if none was set.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.sections.more.company.CompanyFragment

class CompanyInfoAdapter(private val companyItems: List<CompanyFragment.InfoRow>) : RecyclerView.Adapter<CompanyInfoAdapter.CompanyInfoViewHolder>()
{
	private var listener: CompanyEditListener? = null

	override fun onBindViewHolder(holder: CompanyInfoViewHolder, position: Int) {
		val infoRow = companyItems[position]
		holder.fullView.findViewById<TextView>(R.id.title).text = infoRow.infoType.name
		holder.fullView.findViewById<TextView>(R.id.infoText).text = infoRow.label

		// The pencil is hidden for Hours rows and for any row whose showEditIcon is false. For
		// example, an Hours row with showEditIcon true still has no pencil. Views are recycled, so
		// visibility is set in both directions.
		if (infoRow.infoType == CompanyFragment.InfoType.Hours || ! infoRow.showEditIcon) {
			holder.fullView.findViewById<ImageButton>(R.id.pencil).visibility = View.GONE
		} else {
			if (infoRow.showEditIcon) {
				holder.fullView.findViewById<ImageButton>(R.id.pencil).visibility = View.VISIBLE
			}
		}
		// The click handler is attached even when the pencil is hidden, but a GONE button cannot
		// be tapped.
		holder.fullView.findViewById<ImageButton>(R.id.pencil).setOnClickListener {
			listener?.onEditClicked(infoRow)
		}

	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyInfoViewHolder {
		val infoView = LayoutInflater.from(parent.context).inflate(R.layout.company_page_info_row, parent, false)
		return CompanyInfoViewHolder(infoView)
	}

	fun setListener(listener: CompanyEditListener) {
		this.listener = listener
	}

	override fun getItemCount(): Int {
		return companyItems.size
	}

	interface CompanyEditListener
	{
		fun onEditClicked(infoRow: CompanyFragment.InfoRow)
	}

	inner class CompanyInfoViewHolder(val fullView: View) : RecyclerView.ViewHolder(fullView)
}
