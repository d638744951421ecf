/*
 * Shows calendar events under section headers, from a list of CalendarEventItem rows where
 * isSection marks a header. getItemViewType maps each row to type 0 (header) or 1 (event),
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder back and
 * fills it. A tap on an event row goes to the listener with that event's dates and name, and
 * setEvents swaps in a new list and redraws every row.
 */
package app.status.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CalendarEvent
import com.peldevel.rubyreceptionists.sections.status.StatusCalendarEventsFragment.CalendarEventItem
import java.util.Date
import java.util.Locale

/**
 * The list may start as null, but getItemCount, getItemViewType and onBindViewHolder all use
 * events!!, so it must be set to a list before the RecyclerView asks for items.
 */
class CalendarEventsAdapter(private var events: ArrayList<CalendarEventItem>?) : RecyclerView.Adapter<CalendarEventsAdapter.CalendarViewHolder>()
{
    interface OnEventClickListener
    {
        fun onEventClick(startDate: Date, endDate: Date, eventName: String)
    }

    /**
     * Read only at tap time, so a listener set after rows are bound still gets their clicks; while
     * it is null, taps do nothing.
     */
    private var listener: OnEventClickListener? = null
    private val viewHolders: ArrayList<RecyclerView.ViewHolder> = ArrayList()

    //Base view holder
    open class CalendarViewHolder(view: View) : RecyclerView.ViewHolder(view)

    //Header view holder
    class SectionHeaderViewHolder(itemView: View) : CalendarViewHolder(itemView)
    {
        val title : TextView = itemView.findViewById(R.id.sectionTitle)
        private val headerImage : ImageView = itemView.findViewById(R.id.sectionHeaderImage)

        init
        {
            // Forces the header image on, whatever visibility the header layout gives it.
            headerImage.visibility = View.VISIBLE
        }
    }

    //Event view holder
    class CalendarEventViewHolder(itemView: View) : CalendarViewHolder(itemView)
    {
        private val startTime : TextView = itemView.findViewById(R.id.event_start_time)
        private val endTime : TextView = itemView.findViewById(R.id.event_end_time)
        private val eventName : TextView = itemView.findViewById(R.id.event_name)
        private val location : TextView = itemView.findViewById(R.id.event_location)

        val container : RelativeLayout = itemView.findViewById(R.id.calendar_event_list_item_container)

        fun bind(event: CalendarEvent)
        {
            // isAllDay is forced with !!, so a null value throws here. The end time is blanked
            // because a recycled holder may still show an earlier row's time.
            if ( event.isAllDay!! )
            {
                startTime.text = "all-day"
                endTime.text = ""
            }
            else
            {
                startTime.text = event.eventStartDate.lowercase(Locale.getDefault())
                endTime.text = event.eventEndDate.lowercase(Locale.getDefault())
            }

            eventName.text = event.eventName
            location.text = event.location
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder
    {
        val inflater = LayoutInflater.from(parent.context)

        return when ( viewType )
        {
            0 -> SectionHeaderViewHolder(inflater.inflate(R.layout.default_section_header, parent, false))
            else -> CalendarEventViewHolder(inflater.inflate(R.layout.calendar_event_row, parent, false))
        }
    }

    override fun onBindViewHolder(viewHolder: CalendarViewHolder, position: Int)
    {
        viewHolders.add(viewHolder)

        // The casts below hold only while getItemViewType and this check use the same isSection
        // test.
        if ( events!![position].isSection )
        {
            (viewHolder as SectionHeaderViewHolder).title.text = events!![position].dateString
        }
        else
        {
            val row = events!![position].event as CalendarEvent

            val eventViewHolder = viewHolder as CalendarEventViewHolder
            // The click listener is replaced on each bind so its closure holds this row's event,
            // not the one a recycled holder showed before.
            eventViewHolder.container.setOnClickListener(
            object : View.OnClickListener
            {
                override fun onClick(view: View?)
                {
                    listener?.onEventClick(row.startDate, row.endDate, row.eventName)
                }
            })

            eventViewHolder.bind(row)
        }
    }

    fun setEvents(events: ArrayList<CalendarEventItem>)
    {
        this.events = events
        // The adapter keeps the passed list itself, and notifyDataSetChanged rebinds every visible
        // row.
        notifyDataSetChanged()
    }

    fun setOnEventClickListener(listener: OnEventClickListener)
    {
        this.listener = listener
    }

    override fun getItemCount(): Int
    {
        return events!!.size
    }

    override fun getItemViewType(position: Int): Int
    {
        // Example: rows [section, event, event] give types 0, 1, 1, which onCreateViewHolder turns
        // into one header holder and two event holders.
        return if ( events!![position].isSection )
        {
            0
        }
        else
        {
            1
        }
    }
}
