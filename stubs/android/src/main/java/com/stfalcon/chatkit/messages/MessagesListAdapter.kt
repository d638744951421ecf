// Stands in for chatkit's message adapter (com.stfalcon.chatkit.messages.MessagesListAdapter), which
// no registry serves: text bubbles, incoming and outgoing apart, with a date header above each day.
package com.stfalcon.chatkit.messages

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.commons.models.IMessage
import com.stfalcon.chatkit.utils.DateFormatter
import java.util.Calendar
import java.util.Date

/**
 * Rows newest first (MessagesList shows them bottom-up). A message is outgoing when its user id
 * equals [senderId]; each kind is drawn by the holder class and layout given in [holders].
 */
class MessagesListAdapter<MESSAGE : IMessage>(
    private val senderId: String?,
    private val holders: HoldersConfig,
    private val imageLoader: ImageLoader?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Binds one message into its row; subclasses need a public constructor taking the row's View. */
    abstract class BaseMessageViewHolder<MESSAGE : IMessage>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageLoader: ImageLoader? = null
        abstract fun onBind(message: MESSAGE)
    }

    /** The holder class and layout for incoming and for outgoing text messages. */
    class HoldersConfig {
        internal var incoming: Pair<Class<out BaseMessageViewHolder<*>>, Int>? = null
        internal var outcoming: Pair<Class<out BaseMessageViewHolder<*>>, Int>? = null

        fun setIncomingTextConfig(holder: Class<out BaseMessageViewHolder<*>>, layout: Int) {
            incoming = holder to layout
        }

        fun setOutcomingTextConfig(holder: Class<out BaseMessageViewHolder<*>>, layout: Int) {
            outcoming = holder to layout
        }
    }

    private val messages = mutableListOf<MESSAGE>()
    private val rows = mutableListOf<Any>() // a MESSAGE, or the Date of the header above its day
    private var dateHeadersFormatter: (Date) -> String = { DateFormatter.format(it, "MMMM d, yyyy") }
    private var recyclerView: RecyclerView? = null

    /** Adds the newest message; [scroll] brings it into view. */
    fun addToStart(message: MESSAGE, scroll: Boolean) {
        messages.add(0, message)
        update()
        if (scroll) recyclerView?.scrollToPosition(0)
    }

    /** Adds older messages; [reverse] when [list] is oldest first. */
    fun addToEnd(list: List<MESSAGE>, reverse: Boolean) {
        messages.addAll(if (reverse) list.reversed() else list)
        update()
    }

    fun setDateHeadersFormatter(formatter: (Date) -> String) {
        dateHeadersFormatter = formatter
        notifyDataSetChanged()
    }

    private fun update() {
        rows.clear()
        messages.forEachIndexed { i, message ->
            rows.add(message)
            val older = messages.getOrNull(i + 1)
            val day = Calendar.getInstance().apply { time = message.getCreatedAt() }
            if (older == null || !DateFormatter.isSameDay(older.getCreatedAt(), day)) rows.add(message.getCreatedAt())
        }
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int {
        val row = rows[position]
        return when {
            row is Date -> HEADER
            (row as IMessage).user.id == senderId -> OUTGOING
            else -> INCOMING
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HEADER) {
            val header = TextView(parent.context)
            header.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            header.gravity = Gravity.CENTER
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, parent.resources.displayMetrics).toInt()
            header.setPadding(padding, padding, padding, padding)
            return object : RecyclerView.ViewHolder(header) {}
        }
        val (holderClass, layout) = (if (viewType == OUTGOING) holders.outcoming else holders.incoming)
            ?: throw IllegalStateException("no holder configured for view type $viewType")
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        val holder = holderClass.getConstructor(View::class.java).newInstance(view)
        holder.imageLoader = imageLoader
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (row is Date) {
            (holder.itemView as TextView).text = dateHeadersFormatter(row)
        } else {
            (holder as BaseMessageViewHolder<MESSAGE>).onBind(row as MESSAGE)
        }
    }

    private companion object {
        const val HEADER = 0
        const val INCOMING = 1
        const val OUTGOING = 2
    }
}
