/*
 * Shows contact labels as rows, with the name on top and the phone number below, and passes the
 * phone number of a tapped row to a registered listener. onCreateViewHolder inflates each row and
 * creates its holder, and the holder attaches the click handler once. onBindViewHolder fills the
 * row's text each time it is reused. The click handler reads the listener field when the tap
 * happens, so setListener can be called at any point before a tap. A tap with no listener set does
 * nothing.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R

class NewTextRecyclerViewAdapter(private val data: List<NewTextFragment.ContactLabel>) :
    RecyclerView.Adapter<NewTextRecyclerViewAdapter.TextSearchViewHolder>() {
    private var listener: NewTextSearchListener? = null

    interface NewTextSearchListener {
        fun contactSelected(phoneNumber: String)
    }

    inner class TextSearchViewHolder(var fullView: View) : RecyclerView.ViewHolder(fullView) {
        init {
            fullView.setOnClickListener {
                // adapterPosition is read at tap time rather than captured at bind time, so a
                // recycled holder reports the row it currently shows.
                listener?.contactSelected(data[adapterPosition].phoneNumber)
            }
        }
    }

    fun setListener(listener: NewTextSearchListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: TextSearchViewHolder, position: Int) {
        val item = data[position]

        // Both labels are looked up on every bind; topLabel and bottomLabel must exist in
        // new_text_search_row.
        holder.fullView.findViewById<TextView>(R.id.topLabel).text = item.name
        holder.fullView.findViewById<TextView>(R.id.bottomLabel).text = item.phoneNumber
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextSearchViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.new_text_search_row, parent, false)
        return TextSearchViewHolder(v)
    }
}
