/*
 * Displays a status screen as a list: the first row shows the first status if it has started, or
 * the default instructions otherwise, and the rows after it show each status that starts more than
 * 30 seconds from now. When there are none, a single blank placeholder row follows instead.
 * setStatuses and setDefaultInstructions store their data and redraw the whole list.
 * onCreateViewHolder records the parent's context, which onBindViewHolder later uses to load
 * fonts. Button taps in the top row go through onClick, and row taps go straight to the listener.
 * Taps do nothing until setListener is called.
 */
package app.status.home

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R
import analytics.Analytics
import com.peldevel.rubyreceptionists.models.models.responsemodels.Status
import com.peldevel.rubyreceptionists.sections.status.StatusDetailsFragment.StatusType
import java.util.Calendar
import java.util.Date

/**
 * Adapter for the status home section.
 */
class StatusHomeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Position 0 maps to the top type and every other position maps to the scheduled type;
     * onCreateViewHolder inflates the top layout for any type other than the scheduled one.
     */
    private object ViewType {
        private const val TYPE_TOP_PORTION = 0
        private const val TYPE_SCHEDULED = 2

        val typeTopPortion
            get() = TYPE_TOP_PORTION

        val typeScheduled
            get() = TYPE_SCHEDULED
    }

    /**
     * With this 30-second margin, a status starting within half a minute of the current minute is
     * not listed as upcoming.
     */
    private val scheduleThresholdMillis: Long = 30_000L

    /**
     * A null list yields an empty result; kept statuses stay in their original order, which is
     * also the row order.
     */
    private fun filterScheduled(statuses: List<Status>?): List<Status> {
        return statuses.orEmpty().filter { isUpcoming(it.startTime) }
    }

    // True when the start time (seconds cleared, now if missing) lies more than the threshold after now.
    private fun isUpcoming(date: Date?): Boolean {
        // Seconds are cleared on both sides, so the comparison works by minute plus the 30-second
        // margin. For example, at 10:15:42 a start of 10:15:50 becomes 10:15:00, which is not past
        // 10:15:30, so it is excluded; a start of 10:16:05 becomes 10:16:00, so it is included.
        val now = Calendar.getInstance()
        now.set(Calendar.SECOND, 0)
        val startDate = Calendar.getInstance()
        // A missing start time falls on the current minute, so it is never counted as upcoming.
        startDate.time = date ?: Date()
        startDate.set(Calendar.SECOND, 0)
        return startDate.timeInMillis > now.timeInMillis + scheduleThresholdMillis
    }

    /**
     * The top row shows this text when there are no statuses or when the first status has not
     * started yet.
     */
    fun setDefaultInstructions(defaultInstructions: String) {
        this.defaultInstructions = defaultInstructions
        notifyDataSetChanged()
    }

    /**
     * Position 0 is the top portion; every other position is an upcoming schedule row. With no
     * scheduled statuses there is still one (hidden) schedule row, so the count is 2; otherwise
     * it is the top portion plus one row per scheduled status.
     *
     * @return the number of items we have
     */
    override fun getItemCount(): Int {
        // For example, three scheduled statuses give 2 + 3 - 1 = 4 rows: the top row plus three
        // schedule rows.
        return if (statuses != null && scheduledStatuses != null && scheduledStatuses?.isNotEmpty() == true) {
            2 + scheduledStatuses!!.size - 1
        } else {
            2
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ViewType.typeTopPortion
            else -> ViewType.typeScheduled
        }
    }

    private var defaultInstructions: String? = null
    /**
     * This is the full, unfiltered list; its first element drives the top row.
     */
    private var statuses: List<Status>? = null
    /**
     * Derived from statuses only inside setStatuses, so both are always replaced together.
     */
    private var scheduledStatuses: List<Status>? = null

    fun setStatuses(statuses: List<Status>) {
        this.statuses = statuses
        this.scheduledStatuses = filterScheduled(statuses)
        notifyDataSetChanged()
    }

    /**
     * Assigned in onCreateViewHolder; binding reads it for font assets, so it depends on a holder
     * having been created first.
     */
    private var context: Context? = null
    /**
     * The host implements this interface to react to taps; each callback receives the status bound
     * to the tapped row, where there is one.
     */
    interface StatusHomeListener {
        fun onDefaultClicked()
        fun onCalendarEventsClicked()
        fun onCurrentStatusClicked(status: Status)
        fun onScheduledItemClicked(status: Status)
        fun onUpdateCurrentStatus(type: StatusType)
        fun onViewSavedStatusShortcuts()
    }

    private var listener: StatusHomeListener? = null

    fun setListener(listener: StatusHomeListener) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Both typefaces are created from assets on every bind; the top row and the schedule rows
        // switch between them.
        val sofiaProRegular: Typeface = Typeface.createFromAsset(context?.assets,"fonts/SofiaPro-Regular.otf")
        val sofiaProBold: Typeface = Typeface.createFromAsset(context?.assets,"fonts/SofiaPro-Bold.otf")

        if (position == 0) {
            // Top portion item: shows the current status or the default instructions.
            val topPortionViewHolder = viewHolder as TopPortionViewHolder
            // All three buttons share this adapter as their click listener, and onClick tells them
            // apart by view id.
            topPortionViewHolder.updateCurrentButton.setOnClickListener(this)
            topPortionViewHolder.calendarEventsButton.setOnClickListener(this)
            topPortionViewHolder.viewSavedButton.setOnClickListener(this)

            if (statuses?.isNotEmpty() == true) {
                val status = statuses!![0]

                // The current status is the first element by list order, not the earliest start
                // time; isFuture decides whether it is shown or replaced by the default
                // instructions.
                if (!StatusDescriptions.formatter.isFuture(status.startTime)) {
                    // The first status has started, so show it as the current status.
                    topPortionViewHolder.statusTitle.text = StatusDescriptions.formatter.describeTakingCalls(status.isTakingCalls)
                    // The stop-time description and the status description are shown on two lines
                    // in the secondary text.
                    topPortionViewHolder.anythingElseText.text = StatusDescriptions.formatter.describeStopTime(status) + "\n" + StatusDescriptions.formatter.describeStatus(status)

                    // Clicking on this item passes the current status to the listener.
                    topPortionViewHolder.currentStatusView.setOnClickListener {
                        listener?.onCurrentStatusClicked(status) }

                    topPortionViewHolder.anythingElseText.visibility = View.VISIBLE
                    topPortionViewHolder.statusTitle.typeface = sofiaProBold
                } else {
                    // The first status hasn't started yet; show the default instructions.
                    topPortionViewHolder.statusTitle.text = defaultInstructions
                    topPortionViewHolder.anythingElseText.visibility = View.GONE
                    topPortionViewHolder.statusTitle.typeface = sofiaProRegular
                    topPortionViewHolder.currentStatusView.setOnClickListener {
                        listener?.onDefaultClicked() }
                }
            } else if (defaultInstructions != null) {
                // No statuses; show the default instructions.
                topPortionViewHolder.statusTitle.text = defaultInstructions
                topPortionViewHolder.anythingElseText.visibility = View.GONE
                topPortionViewHolder.statusTitle.typeface = sofiaProRegular
                topPortionViewHolder.currentStatusView.setOnClickListener {
                    listener?.onDefaultClicked() }
            }
        } else {
            // This condition mirrors the fallback branch of getItemCount, so only the single
            // placeholder at position 1 reaches this branch. The row's text and click handler are
            // cleared because a recycled holder may still carry a previous status.
            if (statuses == null || scheduledStatuses == null || scheduledStatuses?.isEmpty() == true) {
                // Nothing scheduled: hide the pencil and the bottom line of the placeholder row.
                val scheduledItemViewHolder = viewHolder as ScheduledItemViewHolder
                scheduledItemViewHolder.scheduledItemTitle.typeface = sofiaProRegular
                scheduledItemViewHolder.scheduledItemPencil.visibility = View.GONE
                scheduledItemViewHolder.scheduledItemBottomLine.visibility = View.GONE
                scheduledItemViewHolder.lastItemOffset.visibility = View.GONE
                scheduledItemViewHolder.scheduledItemTitle.text = ""
                scheduledItemViewHolder.scheduledAnythingElseText.text = ""
                scheduledItemViewHolder.scheduledItemLayout.setOnClickListener(null)
            } else {
                val scheduledItemViewHolder = viewHolder as ScheduledItemViewHolder
                scheduledItemViewHolder.scheduledItemTitle.typeface = sofiaProRegular
                scheduledItemViewHolder.scheduledItemPencil.visibility = View.VISIBLE
                // Schedule rows start at position 1, so position 3 maps to scheduledStatuses[2].
                val statusIndex = position - 1
                if (statusIndex <= scheduledStatuses?.size!!) {
                    val status = scheduledStatuses!![statusIndex]

                    // The last row swaps its divider for the bottom offset view; with three
                    // statuses, index 2 gets the offset and indices 0 and 1 keep the line. Both
                    // views are set explicitly because holders are recycled.
                    if (statusIndex == scheduledStatuses!!.size - 1) {
                        scheduledItemViewHolder.scheduledItemBottomLine.visibility = View.GONE
                        scheduledItemViewHolder.lastItemOffset.visibility = View.VISIBLE
                    } else {
                        scheduledItemViewHolder.scheduledItemBottomLine.visibility = View.VISIBLE
                        scheduledItemViewHolder.lastItemOffset.visibility = View.GONE
                    }

                    scheduledItemViewHolder.scheduledItemTitle.text = StatusDescriptions.formatter.describeTakingCalls(status.isTakingCalls)
                    // This overrides the regular typeface set above, so populated rows always show
                    // a bold title.
                    scheduledItemViewHolder.scheduledItemTitle.typeface = sofiaProBold

                    // The schedule time and status details go into the anything-else text.
                    scheduledItemViewHolder.scheduledAnythingElseText.text = StatusDescriptions.formatter.describeTimeRange(status) + "\n" + StatusDescriptions.formatter.describeStatus(status)

                    scheduledItemViewHolder.scheduledItemLayout.setOnClickListener { listener?.onScheduledItemClicked(status) }
                }
            }
        }
    }

    /**
     * Holds the views of the top-row layout; the three image buttons get their click handling in
     * onBindViewHolder.
     */
    class TopPortionViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val anythingElseText: TextView = itemView.findViewById(R.id.current_status_anything_else)

        val calendarEventsButton : ImageButton = itemView.findViewById(R.id.status_calendar_events_button)
        val viewSavedButton : ImageButton = itemView.findViewById(R.id.status_view_saved_button)
        val currentStatusView: View = itemView.findViewById(R.id.current_status)
        val statusTitle: TextView = itemView.findViewById(R.id.status_title)
        val updateCurrentButton: ImageButton = itemView.findViewById(R.id.status_update_current_button)
    }

    // Upcoming Schedule view holder.
    class ScheduledItemViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        /**
         * The !! makes construction fail at once if the inflated layout lacks this id.
         */
        val scheduledItemTitle = itemView.findViewById<TextView>(R.id.scheduled_item_title)!!
        val scheduledAnythingElseText = itemView.findViewById<TextView>(R.id.scheduled_anything_else_text)!!
        val scheduledItemPencil: ImageView = itemView.findViewById(R.id.scheduled_item_pencil)
        val scheduledItemBottomLine: View = itemView.findViewById(R.id.scheduled_item_bottom_line)!!
        val scheduledItemLayout: RelativeLayout = itemView.findViewById(R.id.scheduled_item_layout)
        val lastItemOffset: View = itemView.findViewById(R.id.last_item_offset)!!
    }

    /**
     * Each branch logs an analytics button event and then calls the matching listener method;
     * nothing is logged when no listener is set.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.status_update_current_button -> listener?.let {
                Analytics.logEvent("button", "statushome_update_current")
                // The update button always asks to create a new status rather than edit the shown
                // one.
                it.onUpdateCurrentStatus(StatusType.CreateNew) }
            R.id.status_view_saved_button -> listener?.let {
                Analytics.logEvent("button", "statushome_view_status_shortcuts")
                it.onViewSavedStatusShortcuts() }
            R.id.status_calendar_events_button -> listener?.let {
                Analytics.logEvent("button", "statushome_calendar_events")
                it.onCalendarEventsClicked() }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The context is overwritten on each creation; every holder comes from the same parent, so
        // the value stays consistent.
        context = parent.context
        val inflater = LayoutInflater.from(context)
        return if (viewType == ViewType.typeScheduled) {
            val view = inflater.inflate(R.layout.status_home_scheduled_item_view, parent, false)
            ScheduledItemViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.status_home_topportion_view, parent, false)
            TopPortionViewHolder(view)
        }
    }
}
