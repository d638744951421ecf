package com.peldevel.rubyreceptionists.sections.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.TextItem
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.stfalcon.chatkit.utils.DateFormatter

/**
 * An incoming text: the sender's avatar (blank except on the last text of a run), the body, and
 * the time on the newest incoming text.
 */
class CustomIncomingTextMessageViewHolder(itemView: View) : MessagesListAdapter.BaseMessageViewHolder<TextItem>(itemView) {
    override fun onBind(message: TextItem) {
        itemView.findViewById<TextView>(R.id.messageText).text = message.body
        val time = itemView.findViewById<TextView>(R.id.messageTime)
        time.text = DateFormatter.format(message.time, "h:mm a")
        time.visibility = if (message.showTimestamp) View.VISIBLE else View.GONE
        imageLoader?.loadImage(itemView.findViewById<ImageView>(R.id.messageUserAvatar), message.user.avatar)
    }
}
