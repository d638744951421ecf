/*
 * Binds a fixed list of detail rows into a RecyclerView, each with a header, a top label, an
 * optional bottom label and an optional save-contact or set-reminder action. Taps go to one
 * SpoofedForwardedRowListener set through setListener; while none is set, taps do nothing. The
 * action text works as state: the binding writes it, and the click handler reads it back to choose
 * between the save-contact and set-reminder callbacks.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R

class ActivityDetailsRecyclerViewAdapter(private val data: List<SpoofedForwardedDetailsFragment.ActivityDetails>) : RecyclerView.Adapter<ActivityDetailsRecyclerViewAdapter.DetailViewHolder>() {
    /**
     * Each click reads this field when it happens, so a listener set after binding still receives
     * taps.
     */
    private var listener: SpoofedForwardedRowListener? = null

    override fun getItemCount(): Int {
        return data.size
    }

    fun setListener(listener: SpoofedForwardedRowListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        val details = data[position]
        val headerText = holder.fullView.findViewById<TextView>(R.id.headerText)
        headerText.text = details.headerText

        val firstRowText = holder.fullView.findViewById<TextView>(R.id.topText)
        firstRowText.text = details.topLabel

        // A null bottomLabel hides the bottom text rather than leaving it empty.
        if (details.bottomLabel != null) {
            val secondRowText = holder.fullView.findViewById<TextView>(R.id.bottomText)
            secondRowText.text = details.bottomLabel
        } else {
            val secondRowText = holder.fullView.findViewById<TextView>(R.id.bottomText)
            secondRowText.visibility = View.GONE
        }

        // The action area shows when at least one flag is set; when both saveContact and
        // setReminder are true, saveContact wins and the text reads save_contact.
        if (!details.saveContact && !details.setReminder) {
            val saveOrSetReminderLayout: LinearLayout = holder.fullView.findViewById(R.id.saveContactView)
            saveOrSetReminderLayout.visibility = View.GONE
        } else {
            val saveOrSetReminderLayout: LinearLayout = holder.fullView.findViewById(R.id.saveContactView)
            saveOrSetReminderLayout.visibility = View.VISIBLE
            if (details.saveContact) {
                val saveContactText = holder.fullView.findViewById<TextView>(R.id.saveContactText)
                saveContactText.text = holder.fullView.context.getString(R.string.save_contact)
            } else {
                val setReminderText = holder.fullView.findViewById<TextView>(R.id.saveContactText)
                setReminderText.text = holder.fullView.context.getString(R.string.set_reminder)
            }
        }

        // Only callable rows get a handler on the top text.
        if (details.isCallable) {
            holder.fullView.findViewById<TextView>(R.id.topText).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (listener != null) {
                        listener!!.phoneNumberClicked()
                    }
                }
            })
        }

        // Attached on every bind, whether or not the action area is visible.
        holder.fullView.findViewById<LinearLayout>(R.id.saveContactView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val saveContactText: TextView = holder.fullView.findViewById(R.id.saveContactText)
                // Compares against the localized save_contact string, the same value the binding
                // above writes; any other text, including the set_reminder string, calls
                // setReminderClicked.
                if (saveContactText.text.toString() == holder.fullView.context.getString(R.string.save_contact)) {
                    if (listener != null) {
                        listener!!.saveContactClicked()
                    }
                }else{
                    if (listener != null) {
                        listener!!.setReminderClicked()
                    }
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): DetailViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val groupView = LayoutInflater.from(parent.context).inflate(R.layout.activity_details_row, parent, false)
        return DetailViewHolder(groupView)
    }

    /**
     * Holds only the root view; child views are looked up by id on each bind.
     */
    class DetailViewHolder(var fullView: View) : RecyclerView.ViewHolder(fullView)

    /**
     * Callbacks take no arguments, so they do not say which row was tapped.
     */
    interface SpoofedForwardedRowListener {
        fun phoneNumberClicked()
        fun saveContactClicked()
        fun setReminderClicked()
    }
}
