// Stands in for chatkit's message list view (com.stfalcon.chatkit.messages.MessagesList), which no
// registry serves.
package com.stfalcon.chatkit.messages

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView laid out bottom-up: the adapter's first row (the newest message) is at the bottom. */
class MessagesList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
    }
}
