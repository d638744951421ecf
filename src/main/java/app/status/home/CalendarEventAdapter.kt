/*
 * Shows calendar events as checkable rows in a RecyclerView, inflating one row layout per holder
 * and filling in its name, location, lowercased start and end text and checkbox on each bind.
 * Selection lives in each event's selected flag. setAllSelected writes every flag and rebinds the
 * whole list. A row tap toggles only the checkbox and reports the new state to the single
 * registered listener. setEvents swaps the backing list wholesale and redraws everything.
 */
package app.status.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import utils.DateFormatter
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CalendarEvent

class CalendarEventAdapter (private var events: ArrayList<CalendarEvent>): RecyclerView.Adapter<CalendarEventAdapter.CalendarViewHolder>() {
    interface CalendarListener {
        fun onItemChecked(position: Int, checked: Boolean)
    }

    private var formatter = DateFormatter()
    /**
     * Optional; when it is unset, row taps still toggle the checkbox but nothing is notified.
     */
    private var listener: CalendarListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
        return CalendarViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.todays_calendar_event_row,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
        val event = events[position]

        event.apply {
            holder.itemView.findViewById<TextView>(R.id.name).text = eventName
            holder.itemView.findViewById<TextView>(R.id.location).text = location
            holder.itemView.findViewById<TextView>(R.id.startTime).text = eventStartDate.toLowerCase()
            holder.itemView.findViewById<TextView>(R.id.endTime).text = eventEndDate.toLowerCase()

            holder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = selected

            // The tap flips the view's checkbox, not event.selected, so the listener has to store
            // the new state; otherwise a later rebind restores the checkbox from the old flag.
            holder.itemView.setOnClickListener {
                holder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = !holder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked

                listener?.let {
                    it.onItemChecked(position, holder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked)
                }
            }
        }
    }

    fun setEvents(events: ArrayList<CalendarEvent>){
        this.events = events

        notifyDataSetChanged()
    }

    fun setAllSelected(allSelected: Boolean){
        for (event in events){
            event.selected = allSelected
        }

        // The list is redrawn in full because any number of rows may have changed state.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return events.size
    }

    fun setListener(listener: CalendarListener){
        this.listener = listener
    }

    inner class CalendarViewHolder(val fullView: View): RecyclerView.ViewHolder(fullView)
}
