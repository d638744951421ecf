package app.blockedcallers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import phone.PhoneNumbers
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.sections.more.blockedcallers.BlockedCallersListFragment.BlockedCallerUI

/**
 * Rows of the blocked-callers list: a checkbox to select the caller, an edit button and an unblock
 * button. The list is the fragment's own, so selections it makes show on the next bind.
 */
class BlockedCallerAdapter(private val blockedCallerList: MutableList<BlockedCallerUI>)
	: RecyclerView.Adapter<BlockedCallerAdapter.BlockedCallerViewHolder>()
{
	/**
	 * Null until setClickListener is called; clicks before then are dropped.
	 */
	private var listener: BlockedCallerClickListener? = null

	override fun onBindViewHolder(holder: BlockedCallerViewHolder, position: Int) {
		val blockedCaller = blockedCallerList[position].blockedCaller
		// Label precedence as in BlockedCallerSearchAdapter: "name from company", name, company, then digits.
		val textField = holder.fullView.findViewById<TextView>(R.id.textField)
		when {
			blockedCaller.blockedName != null && blockedCaller.blockedCompany != null ->
				textField.text = blockedCaller.blockedName + " from " + blockedCaller.blockedCompany
			blockedCaller.blockedName != null -> textField.text = blockedCaller.blockedName
			blockedCaller.blockedCompany != null -> textField.text = blockedCaller.blockedCompany
			blockedCaller.blockedDigits != null -> textField.text = PhoneNumbers.format(blockedCaller.blockedDigits)
		}
		holder.fullView.findViewById<CheckBox>(R.id.selectCheckbox).isChecked = blockedCallerList[position].isSelected
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockedCallerViewHolder {
		val blockedCallerView = LayoutInflater.from(parent.context).inflate(R.layout.blocked_callers_row, parent, false)
		return BlockedCallerViewHolder(blockedCallerView)
	}

	fun setClickListener(listener: BlockedCallerClickListener) {
		this.listener = listener
	}

	override fun getItemCount(): Int {
		return blockedCallerList.size
	}

	inner class BlockedCallerViewHolder(val fullView: View) : RecyclerView.ViewHolder(fullView) {
		init {
			// Positions are read when the click happens. Rows need a blockedNumbersId to be
			// selected or edited.
			fullView.findViewById<CheckBox>(R.id.selectCheckbox).setOnClickListener { checkBox ->
				listener?.onCallerSelectionChanged(blockedCallerList[adapterPosition].blockedCaller.blockedNumbersId!!, (checkBox as CheckBox).isChecked)
			}
			fullView.findViewById<Button>(R.id.editButton).setOnClickListener {
				listener?.onEditClicked(blockedCallerList[adapterPosition].blockedCaller.blockedNumbersId!!)
			}
			// The row leaves the list at once; the listener does the unblocking.
			fullView.findViewById<Button>(R.id.unblockButton).setOnClickListener {
				val position = adapterPosition
				if (position == RecyclerView.NO_POSITION) return@setOnClickListener
				val caller = blockedCallerList.removeAt(position)
				notifyItemRemoved(position)
				listener?.onUnblockClicked(caller)
			}
		}
	}

	interface BlockedCallerClickListener
	{
		fun onEditClicked(id: Int)
		fun onCallerSelectionChanged(id: Int, selected: Boolean)
		fun onUnblockClicked(caller: BlockedCallerUI)
	}
}
