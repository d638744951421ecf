/*
 * Shows a fixed list of chat transcript entries in a RecyclerView, one inflated row per entry.
 * onCreateViewHolder builds rows and onBindViewHolder fills them, looking up the child views again
 * on every bind. Visitor lines get a purple background with default-colored names, and other lines
 * get white with pink names.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R

/**
 * The list is used as given, not copied, and both the item count and the bound rows read straight
 * from it.
 */
class ChatTranscriptRecyclerViewAdapter (private val data: List<ChatTranscriptRecyclerViewAdapter.ChatTranscript>) : RecyclerView.Adapter<ChatTranscriptRecyclerViewAdapter.ChatTranscriptViewHolder>() {

    data class ChatTranscript(var name: String,
                              var body: String,
                              var isVisitor: Boolean)

    class ChatTranscriptViewHolder (var fullView: View) : RecyclerView.ViewHolder(fullView)

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ChatTranscriptViewHolder, position: Int) {
        val item = data[position]
        // Both branches set both colors because recycled rows keep the colors of their previous
        // item.
        if (item.isVisitor) {
            holder.fullView.findViewById<RelativeLayout>(R.id.transcriptRow).setBackgroundColor(holder.fullView.context.resources.getColor(R.color.background_purple))
            holder.fullView.findViewById<TextView>(R.id.transcriptName).setTextColor(holder.fullView.context.resources.getColor(R.color.text_default))
        } else {
            holder.fullView.findViewById<RelativeLayout>(R.id.transcriptRow).setBackgroundColor(holder.fullView.context.resources.getColor(R.color.background_white))
            holder.fullView.findViewById<TextView>(R.id.transcriptName).setTextColor(holder.fullView.context.resources.getColor(R.color.ruby_pink))
        }
        holder.fullView.findViewById<TextView>(R.id.transcriptName).text = item.name
        holder.fullView.findViewById<TextView>(R.id.transcriptBody).text = item.body
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatTranscriptViewHolder {
        // Passing the parent resolves the row's layout params, while false leaves attaching to the
        // RecyclerView.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.chat_transcript_row, parent, false)
        return ChatTranscriptViewHolder(view)
    }
}
