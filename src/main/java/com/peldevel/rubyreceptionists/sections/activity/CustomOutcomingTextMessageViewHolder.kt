package com.peldevel.rubyreceptionists.sections.activity

import android.view.View
import android.widget.TextView
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.TextItem
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.stfalcon.chatkit.utils.DateFormatter

/**
 * An outgoing text: the body, and the time on the newest outgoing text; a rejected text says it
 * failed to send.
 */
class CustomOutcomingTextMessageViewHolder(itemView: View) : MessagesListAdapter.BaseMessageViewHolder<TextItem>(itemView) {
    override fun onBind(message: TextItem) {
        itemView.findViewById<TextView>(R.id.messageText).text = message.body
        val time = itemView.findViewById<TextView>(R.id.messageTime)
        val rejected = message.status == "Rejected"
        time.text = if (rejected) itemView.context.getString(R.string.failed_to_send) else DateFormatter.format(message.time, "h:mm a")
        time.visibility = if (message.showTimestamp || rejected) View.VISIBLE else View.GONE
    }
}
