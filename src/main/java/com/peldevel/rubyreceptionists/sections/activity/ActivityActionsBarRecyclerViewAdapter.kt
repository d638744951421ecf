/*
 * Shows a fixed list of ActivityDetailActions as icon rows in a RecyclerView. Each bind gives the
 * row's actionIcon image the selector drawable that matches its action. A tap first passes the
 * action to the optional listener, then switches ARCHIVE, UNARCHIVE and UNREAD rows to a
 * pressed-bubble image. The listener is set through setListener, and taps that arrive before it is
 * set still change the icon but reach no handler. The inflated row layout must contain an
 * ImageView with the id actionIcon, or the findViewById calls return null and the setImageResource
 * calls fail.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.peldevel.rubyreceptionists.R


class ActivityActionsBarRecyclerViewAdapter(private val data : List<ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions>)  : RecyclerView.Adapter<ActivityActionsBarRecyclerViewAdapter.ActionsBarViewHolder>() {

    /**
     * The holder keeps only the inflated row, so actionIcon is looked up again on every bind and
     * every tap.
     */
    class ActionsBarViewHolder(var fullView: View) : RecyclerView.ViewHolder(fullView) {

    }

    /**
     * Because of the ?. call below, taps made while this is null are dropped without an error.
     */
    private var listener : ActivityActionsBarListener? = null

    fun setListener(listener: ActivityActionsBarListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return this.data.size
    }

    override fun onBindViewHolder(holder: ActionsBarViewHolder, position: Int) {
        // The data list is fixed at construction, so the position indexes straight into it and the
        // count never changes.
        val item = this.data[position]

        // Each bind installs a new click listener in place of the old one, so a recycled row
        // always reports the action it currently shows.
        holder.fullView.setOnClickListener(View.OnClickListener {
            listener?.actionSelected(item)

            // Show the pressed bubble for actions that change the item's state
            when(item) {
                ActivityDetailActions.ARCHIVE ->{
                    holder.fullView.findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.ic_archive_bubble_pressed)
                }
                ActivityDetailActions.UNARCHIVE -> {
                    holder.fullView.findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.ic_unarchive_bubble_pressed)
                }
                ActivityDetailActions.UNREAD -> {
                    holder.fullView.findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.ic_mark_unread_bubble_pressed)
                }
                else -> Unit
            }
        })

        // Every one of the eight constants gets a branch, so each rebind resets the icon and
        // clears any pressed bubble left on a recycled row.
        when(item) {
            ActivityDetailActions.CALL -> {
                holder.fullView.findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.call_btn_selector)
            }
            ActivityDetailActions.TEXT -> {
                holder.fullView.findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.text_btn_selector)
            }
            ActivityDetailActions.ASSIST -> {
                holder.fullView.findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.assist_btn_selector)
            }
            ActivityDetailActions.ARCHIVE -> {
                holder.fullView.findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.archive_btn_selector)
            }
            ActivityDetailActions.UNREAD -> {
                holder.fullView.findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.unread_btn_selector)
            }
            ActivityDetailActions.BLOCK -> {
                holder.fullView.findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.block_btn_selector)
            }
            ActivityDetailActions.UNARCHIVE -> {
                holder.fullView.findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.unarchive_btn_selector)
            }
            ActivityDetailActions.UNBLOCK -> {
                holder.fullView.findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.unblock_btn_selector)
            }
        }
    }

    /**
     * Passing parent with attachToRoot false gives the row its layout params but leaves adding the
     * view to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionsBarViewHolder {
        return ActionsBarViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.activity_action_bar_row, parent, false))
    }

    interface ActivityActionsBarListener {
        fun actionSelected(action : ActivityDetailActions)
    }

    /**
     * Rows appear in the order of the data list passed in, not in the order these constants are
     * declared.
     */
    enum class ActivityDetailActions {
        CALL, TEXT, ASSIST, ARCHIVE, UNREAD, BLOCK, UNARCHIVE, UNBLOCK
    }
}
