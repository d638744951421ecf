/*
 * Shows a mutable list of FullActivity rows in a RecyclerView, each with a swipe-reveal layer
 * holding archive and mark-read buttons, plus a checkbox and a flag toggle. Row taps change the
 * shared list in place (isRead, checked, isFlagged, or removal) and then report to an optional
 * ActivityRowListener. Full binds reset every view, while a payload bind with UpdateCheckedState
 * refreshes only part of a row. Until setListener is called, taps still change the data and views
 * but no callback runs.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper

import analytics.Analytics


/**
 * The caller's list is changed in place, so it stays in step with what is shown; textPage hides
 * the type icon and lets the unread dot appear.
 */
class ActivityRecyclerViewAdapter(
    private val data: MutableList<FullActivity>,
    private val textPage: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Tracks open or closed swipe state by activityID, so the state follows the item rather than
     * the recycled view.
     */
    private val viewBinderHelper = ViewBinderHelper()
    private var listener: ActivityRowListener? = null

    interface ActivityRowListener {
        fun rowSelected(activity: FullActivity)
        fun swipeToArchive(activity: FullActivity)
        fun swipeToMarkRead(activity: FullActivity, row: Int)
        fun checkboxSelected(activity: FullActivity, isChecked: Boolean)
        fun flagSelected(activity: FullActivity, isChecked: Boolean)
    }

    /**
     * Click listeners are set once per holder and read adapterPosition when tapped, so a recycled
     * holder acts on the item it shows at that moment.
     */
    inner class RowViewHolder(var fullView: View) : RecyclerView.ViewHolder(fullView) {
        init {
            // The row is marked read and rebound before the listener is told, so the read icon is
            // already updated.
            fullView.findViewById<RelativeLayout>(R.id.topView).setOnClickListener {
                data[adapterPosition].isRead = true
                notifyItemChanged(adapterPosition)
                listener?.rowSelected(data[adapterPosition])
            }

            // The NO_POSITION guard skips taps on a row that is leaving the list, for example
            // during its remove animation.
            fullView.findViewById<ImageButton>(R.id.archiveButton).setOnClickListener(View.OnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) removeAt(adapterPosition)
            })

            fullView.findViewById<ImageButton>(R.id.markReadButton).setOnClickListener(View.OnClickListener {
                val activity = data[adapterPosition]
                listener?.swipeToMarkRead(activity, adapterPosition)

                // A null isRead counts as unread; the toggle runs after the
                // listener call, so the listener sees the value from before the tap.
                activity.isRead = activity.isRead != true
                // A rebind swaps the icon between mark-read and mark-unread, and the full bind
                // also closes the swiped layout.
                notifyItemChanged(adapterPosition)
            })

            // Only the icon is changed here, with no rebind, so the swipe layout stays where it
            // is; a null checked counts as unchecked and becomes true.
            fullView.findViewById<ImageButton>(R.id.checkbox).setOnClickListener(View.OnClickListener {
                val model: FullActivity = data[adapterPosition]
                if (model.checked == true) {
                    model.checked = false
                    fullView.findViewById<ImageButton>(R.id.checkbox)
                        .setImageResource(R.drawable.ic_checkbox_unselected)
                    listener?.checkboxSelected(model, false)
                } else {
                    model.checked = true
                    fullView.findViewById<ImageButton>(R.id.checkbox)
                        .setImageResource(R.drawable.ic_checkbox_selected)
                    listener?.checkboxSelected(model, true)
                }
            })

            // The analytics event fires on every tap before the toggle; a null isFlagged counts as
            // unflagged, and the content description matches the one set in a full bind.
            fullView.findViewById<View>(R.id.flagButton).setOnClickListener(View.OnClickListener {
                Analytics.trackEvent("Activity", "Button Pressed", "Flag")
                val model = data[position]
                if (model.isFlagged == true) {
                    model.isFlagged = false
                    fullView.findViewById<ImageView>(R.id.flagIcon).setImageResource(R.drawable.ic_flag_unselected)
                    fullView.findViewById<ImageView>(R.id.flagIcon).contentDescription = "Flag"
                    listener?.flagSelected(model, false)
                } else {
                    model.isFlagged = true
                    fullView.findViewById<ImageView>(R.id.flagIcon).setImageResource(R.drawable.ic_flag_selected)
                    fullView.findViewById<ImageView>(R.id.flagIcon).contentDescription = "Remove flag"
                    listener?.flagSelected(model, true)
                }
            })
        }
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setListener(listener: ActivityRowListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Only payloads[0] is compared, so if several payloads are merged and UpdateCheckedState is
     * not first, the whole row is rebound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Partial update: only the checkbox and type icon are refreshed
        if (payloads.isNotEmpty() && payloads[0] == UpdateCheckedState) {
            val model = data[position]
            val rowViewHolder = holder as RowViewHolder

            if (model.checked == true) {
                rowViewHolder.fullView.findViewById<ImageButton>(R.id.checkbox).setImageResource(R.drawable.ic_checkbox_selected)
            } else {
                rowViewHolder.fullView.findViewById<ImageButton>(R.id.checkbox).setImageResource(R.drawable.ic_checkbox_unselected)
            }

            rowViewHolder.fullView.findViewById<ImageView>(R.id.typeIcon)
                .setImageResource(ActivityHelpers.getActivityPageTypeIcon(model))
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.activity_row, parent, false)
        return RowViewHolder(v)
    }

    /**
     * The listener gets the item before it leaves the list; an out-of-range position throws from
     * data[position].
     */
    fun removeAt(position: Int) {
        data[position]?.let {
            listener?.swipeToArchive(data[position])
            data.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Every view here gets a value on each branch, because a recycled holder still shows the last
     * row it displayed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val model = data[pos]
        val rowViewHolder = holder as RowViewHolder

        // With setOpenOnlyOne, opening one row closes any other open row; closeLayout then shuts
        // this row, so every full rebind leaves it closed.
        viewBinderHelper.bind(rowViewHolder.fullView.findViewById<SwipeRevealLayout>(R.id.swipeLayout), model.activityID)
        viewBinderHelper.setOpenOnlyOne(true)
        viewBinderHelper.closeLayout(model.activityID)

        rowViewHolder.fullView.findViewById<ImageView>(R.id.typeIcon).setImageResource(ActivityHelpers.getActivityPageTypeIcon(model))
        rowViewHolder.fullView.findViewById<TextView>(R.id.topLabel).text = ActivityHelpers.getTopLabel(model)
        rowViewHolder.fullView.findViewById<TextView>(R.id.bottomLabel).text = ActivityHelpers.getBottomLabel(model)
        rowViewHolder.fullView.findViewById<TextView>(R.id.timeLabel).text = ActivityHelpers.getDateLabel(model)

        // Resets the failure icon and background before the checks below; this also clears a press
        // highlight left by the touch listener.
        rowViewHolder.fullView.findViewById<ImageView>(R.id.sendFailure).visibility = View.GONE
        rowViewHolder.fullView.findViewById<RelativeLayout>(R.id.topView).setBackgroundColor(rowViewHolder.fullView.context.resources.getColor(R.color.background_cream))

        // Highlight the row while it is pressed
        rowViewHolder.fullView.findViewById<RelativeLayout>(R.id.topView).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> rowViewHolder.fullView.findViewById<RelativeLayout>(R.id.topView).setBackgroundColor(rowViewHolder.fullView.findViewById<RelativeLayout>(R.id.topView).context.resources.getColor(R.color.dropdown_hover))
                }
                // Returning false leaves the event unconsumed, so the click listener on topView
                // still fires; the highlight lasts until the next full bind resets the color.
                return false
            }
        })

        // If getLatestText returns null, the safe call yields null, which is not "Rejected", so
        // the failure state stays hidden.
        if (model.type == NewActivityFragment.ActivityTypes.TEXT.desc && ActivityHelpers.getLatestText(model)?.status == "Rejected") {
            rowViewHolder.fullView.findViewById<TextView>(R.id.bottomLabel).text = RubyApplication.appContext?.getString(R.string.failed_to_send)
            rowViewHolder.fullView.findViewById<ImageView>(R.id.sendFailure).visibility = View.VISIBLE
        }

        // The checkbox shows only in EDIT state, but its image is still set either way, so it is
        // correct once edit mode starts.
        if (model.state === NewActivityFragment.ActivityState.EDIT) {
            rowViewHolder.fullView.findViewById<ImageButton>(R.id.checkbox).setVisibility(View.VISIBLE)
        }
        else {
            rowViewHolder.fullView.findViewById<ImageButton>(R.id.checkbox).setVisibility(View.GONE)
        }
        if (model.checked == true) {
            rowViewHolder.fullView.findViewById<ImageButton>(R.id.checkbox)
                .setImageResource(R.drawable.ic_checkbox_selected)
        } else {
            rowViewHolder.fullView.findViewById<ImageButton>(R.id.checkbox)
                .setImageResource(R.drawable.ic_checkbox_unselected)
        }
        // The archive badge shows only for archived items in SEARCH state; INVISIBLE keeps its
        // space, so the layout does not shift.
        if (model.isArchived == true && model.state === NewActivityFragment.ActivityState.SEARCH) {
            rowViewHolder.fullView.findViewById<TextView>(R.id.archiveIcon).visibility = View.VISIBLE
        } else {
            rowViewHolder.fullView.findViewById<TextView>(R.id.archiveIcon).visibility = View.INVISIBLE
        }
        // The swipe buttons show the action a tap would take: an archived item gets unarchive, and
        // a read item gets mark-unread.
        if (model.isArchived == true) {
            rowViewHolder.fullView.findViewById<ImageButton>(R.id.archiveButton).setImageResource(R.drawable.ic_unarchive_swipe)
        } else {
            rowViewHolder.fullView.findViewById<ImageButton>(R.id.archiveButton).setImageResource(R.drawable.ic_archive_swipe)
        }
        if (model.isRead == true) {
            rowViewHolder.fullView.findViewById<ImageButton>(R.id.markReadButton).setImageResource(R.drawable.ic_mark_unread_swipe)
        } else {
            rowViewHolder.fullView.findViewById<ImageButton>(R.id.markReadButton).setImageResource(R.drawable.ic_mark_read_swipe)
        }
        if (model.isFlagged == true) {
            rowViewHolder.fullView.findViewById<ImageView>(R.id.flagIcon).setImageResource(R.drawable.ic_flag_selected)
            rowViewHolder.fullView.findViewById<ImageView>(R.id.flagIcon).contentDescription = "Remove flag"
        } else {
            rowViewHolder.fullView.findViewById<ImageView>(R.id.flagIcon).setImageResource(R.drawable.ic_flag_unselected)
            rowViewHolder.fullView.findViewById<ImageView>(R.id.flagIcon).contentDescription = "Flag"
        }
        // The Lead badge shows when callTag equals "Lead", or else when tags contains "Lead";
        // otherwise it is removed.
        if (!model.callTag.isNullOrEmpty() && model.callTag == "Lead") {
            rowViewHolder.fullView.findViewById<RelativeLayout>(R.id.callTagView).visibility = View.VISIBLE
        }
        else if (!model.tags.isNullOrEmpty() && model.tags!!.contains("Lead")) {
            rowViewHolder.fullView.findViewById<RelativeLayout>(R.id.callTagView).visibility = View.VISIBLE
        }
        else {
            rowViewHolder.fullView.findViewById<RelativeLayout>(R.id.callTagView).visibility = View.GONE
        }

        // Throws if model.type is null.
        rowViewHolder.fullView.findViewById<ImageView>(R.id.typeIcon).contentDescription = ActivityHelpers.getContentDescription(model.type!!, model.hasMessage, model.hasVoicemail)
        rowViewHolder.fullView.findViewById<ImageView>(R.id.typeIcon).visibility = if (textPage) View.GONE else View.VISIBLE
        // The unread dot needs isRead to be exactly false, so a null isRead hides it, as does EDIT
        // state or a non-text page.
        rowViewHolder.fullView.findViewById<ImageView>(R.id.textUnreadImage).visibility = if (textPage && model.isRead == false && model.state != NewActivityFragment.ActivityState.EDIT) View.VISIBLE else View.GONE
    }
}
