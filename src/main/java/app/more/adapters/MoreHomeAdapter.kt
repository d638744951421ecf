/*
 * Builds the More screen list from MoreSelection entries, mixing tappable rows and section headers
 * in one RecyclerView. isRowSelected drives the whole flow: getItemViewType turns it into view
 * type 0 or 1, onCreateViewHolder inflates the layout for that type, and onBindViewHolder casts
 * the holder back using the same flag. A tapped row is routed through a when on its MoreItem to
 * one MoreHomeListener callback. The listener given to setListener is therefore the only way taps
 * leave the adapter.
 */
package app.more.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.util.StringUtils

import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.sections.more.MoreSelection
import com.peldevel.rubyreceptionists.sections.more.MoreSelection.MoreItem

class MoreHomeAdapter(private val data: MutableList<MoreSelection>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setListener is called, and the safe calls then drop any taps.
     */
    private var listener: MoreHomeListener? = null

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // These codes must match onCreateViewHolder, where 0 gives FullRowViewHolder and anything
        // else gives SectionHeaderViewHolder. The casts in onBindViewHolder depend on that
        // pairing.
        return if(data[position].isRowSelected) return 0 else 1
    }

    interface MoreHomeListener {
        fun onCompanyClicked()
        fun onEmployeeDirectoryClicked()
        fun onFaqClicked()
        fun onCallForwardingClicked()
        fun onVoicemailClicked()
        fun onUsageClicked(position: Int?)
        fun onPaymentClicked(position: Int?)
        fun onBlockClicked()
        fun onSettingsClicked()
        fun onLogoutClicked()
        fun onTermsClicked()
        fun onPrivacyClicked()
        fun onMarketplaceClicked()
        fun onContactUsClicked()
    }

    fun setListener(listener: MoreHomeListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(data[position].isRowSelected){
            // row
            holder as FullRowViewHolder
            // An entry flagged as a row but with a null row is left with no text, icon or click
            // handler set on this bind.
            val rowData = data[position].row ?: return
            // When altName is present, it replaces the enum label as the displayed text.
            holder.fullView.findViewById<TextView>(R.id.rowName).text =
                rowData.altName ?: rowData.name.label
            holder.fullView.findViewById<ImageView>(R.id.rowIcon).setImageResource(rowData.icon)
            // The handler is replaced on every bind, so a recycled view always dispatches for the
            // entry it currently shows.
            holder.fullView.setOnClickListener {

                when (rowData.name) {
                    MoreItem.COMPANY -> listener?.onCompanyClicked()
                    // USAGE and PAYMENT forward the row's altPosition, which may be null. The
                    // other items pass no data.
                    MoreItem.USAGE -> listener?.onUsageClicked(rowData.altPosition)
                    MoreItem.PAYMENT -> listener?.onPaymentClicked(rowData.altPosition)
                    MoreItem.CALL_FORWARDING -> listener?.onCallForwardingClicked()
                    MoreItem.SETTINGS -> listener?.onSettingsClicked()
                    MoreItem.LOGOUT -> listener?.onLogoutClicked()
                    MoreItem.CONTACT_US -> listener?.onContactUsClicked()
                    MoreItem.FAQ -> listener?.onFaqClicked()
                    MoreItem.PRIVACY -> listener?.onPrivacyClicked()
                    MoreItem.VOICEMAIL -> listener?.onVoicemailClicked()
                    MoreItem.BLOCK -> listener?.onBlockClicked()
                    MoreItem.TERMS -> listener?.onTermsClicked()
                    MoreItem.EMPLOYEE_DIRECTORY -> listener?.onEmployeeDirectoryClicked()
                    MoreItem.MARKETPLACE -> listener?.onMarketplaceClicked()
                    else -> {}
                }
            }
        } else {
            // section header
            holder as SectionHeaderViewHolder
            // A header entry with a null section gets no new title, so its view keeps whatever
            // text it held before.
            data[position].section?.let {
                // The section's constant name is lowercased before it goes to
                // StringUtils.formatTitle.
                holder.itemView.findViewById<TextView>(R.id.sectionTitle).text = StringUtils.formatTitle(it.name.lowercase())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            0 -> FullRowViewHolder(inflater.inflate(R.layout.more_home_row_view, parent, false))
            else -> SectionHeaderViewHolder(inflater.inflate(R.layout.default_section_header, parent, false))
        }
    }

    /**
     * fullView keeps a typed handle on the row view, and onBindViewHolder uses it for its lookups
     * and the click handler.
     */
    inner class FullRowViewHolder(val fullView: View): RecyclerView.ViewHolder(fullView)

    inner class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
