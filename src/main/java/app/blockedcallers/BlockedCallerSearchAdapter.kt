/*
 * Lists blocked callers in a RecyclerView, one text field per row. The text is built from the
 * entity's name, company or digits. onBindViewHolder chooses the text. The click handler is
 * attached only once for each view holder, when it is created. At tap time it looks up the caller
 * at the holder's current adapterPosition and sends that caller's blockedNumbersId to the listener
 * set through setListener.
 */
package app.blockedcallers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import phone.PhoneNumbers
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity

class BlockedCallerSearchAdapter(private val blockedCallerList: List<BlockedCallerEntity>)
	: RecyclerView.Adapter<BlockedCallerSearchAdapter.BlockedCallerViewHolder>()
{
	private var listener: BlockedCallerClickListener? = null

	override fun onBindViewHolder(holder: BlockedCallerViewHolder, position: Int) {
		val blockedCaller = blockedCallerList[position]
		// The branches are tried in order, so having both a name and a company takes priority. For
		// example, name N with company C shows "N from C", while a name alone or a company alone
		// shows just that value. The digits are formatted by PhoneNumbers.format and shown only
		// when both the name and the company are null.
		when {
			blockedCaller.blockedName != null && blockedCaller.blockedCompany != null -> {
				val textField = holder.fullView.findViewById<TextView>(R.id.textField)
				textField.text = blockedCaller.blockedName + " from " + blockedCaller.blockedCompany
			}
			blockedCaller.blockedName != null -> {
				holder.fullView.findViewById<TextView>(R.id.textField).text = blockedCaller.blockedName
			}
			blockedCaller.blockedCompany != null -> {
				holder.fullView.findViewById<TextView>(R.id.textField).text = blockedCaller.blockedCompany
			}
			blockedCaller.blockedDigits != null -> {
				holder.fullView.findViewById<TextView>(R.id.textField).text = PhoneNumbers.format(blockedCaller.blockedDigits)
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockedCallerViewHolder {
		val blockedCallerListView = LayoutInflater.from(parent.context).inflate(R.layout.blocked_callers_search_row, parent, false)
		return BlockedCallerViewHolder(blockedCallerListView)
	}

	fun setListener(listener: BlockedCallerClickListener) {
		this.listener = listener
	}

	override fun getItemCount(): Int {
		return blockedCallerList.size
	}


	/**
	 * Declared inner so the click handler can reach the adapter's list and listener.
	 */
	inner class BlockedCallerViewHolder(val fullView: View) : RecyclerView.ViewHolder(fullView) {
		init {
			fullView.setOnClickListener {
				// adapterPosition is read at the moment of the click, so the id belongs to the
				// caller this holder currently shows, not the one it showed when it was created.
				listener?.onCallerClicked(blockedCallerList[adapterPosition].blockedNumbersId !!)
			}
		}
	}

	interface BlockedCallerClickListener
	{
		fun onCallerClicked(id: Int)
	}
}
