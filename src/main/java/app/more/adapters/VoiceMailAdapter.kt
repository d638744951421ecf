/*
 * Lists voicemail boxes and their greetings in one RecyclerView so the user can pick a greeting.
 * The init block flattens the constructor list into two parallel lists, rowTypes and rowObjects: a
 * title row first, then for each box a section row followed by one row per greeting.
 * getItemViewType reads rowTypes, onCreateViewHolder maps that type to the matching holder
 * subclass, and onBindViewHolder reads rowObjects at the same position. The two lists must
 * therefore stay aligned index for index. Tapping a greeting row passes its vmBoxGreetingID to the
 * GreetingClickListener.
 */
package app.more.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.GreetingList
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.VoiceMails

class VoiceMailAdapter(private val voiceMails: List<VoiceMails>) : RecyclerView.Adapter<VoiceMailAdapter.RowViewHolder>() {

    private var listener: GreetingClickListener? = null

    interface GreetingClickListener {
        fun onGreetingSelected(greetingId: Int?)
    }

    /**
     * Each bind appends its holder, and nothing here removes entries. The list grows with every
     * rebind of a recycled holder.
     */
    private val boundViewHolders: ArrayList<RowViewHolder> = arrayListOf()

    /**
     * View type codes shared by the init block, getItemViewType and onCreateViewHolder.
     */
    private val titleType = 0
    private val sectionType = 1
    private val greetingType = 2

    private val rowTypes: ArrayList<Int>
    private val rowObjects: ArrayList<Any>

    /**
     * Example: two boxes with 2 and 0 greetings give rowTypes [0,1,2,2,1] and rowObjects ["",
     * box1, g1, g2, box2], five rows in all.
     */
    init {
        rowTypes = arrayListOf()
        rowObjects = arrayListOf()

        rowTypes.add(titleType)
        // The empty string only keeps rowObjects aligned with rowTypes. The title row's text comes
        // from a string resource instead.
        rowObjects.add("")
        voiceMails.forEach { voiceMail ->
            rowTypes.add(sectionType)
            rowObjects.add(voiceMail)
            for (i in 0 until voiceMail.greetingList.size) {
                rowTypes.add(greetingType)
                rowObjects.add(voiceMail.greetingList[i])
            }
        }
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {

        boundViewHolders.add(holder)

        // Position 0 is always the title row because init adds it first.
        if (position == 0) {
            holder as SubtitleViewHolder
            holder.subtitleView.text = holder.subtitleView.context.getString(R.string.remove_vm_subtitle)
            return
        }

        if (voiceMails.isNotEmpty()) {
            // The row kind is chosen by the object's runtime type. This matches the view type
            // stored at the same index, so the holder casts below hold.
            val item = rowObjects[position]

            if (item is VoiceMails) {
                val title = item.vmBoxDisplayName
                (holder as SectionViewHolder).titleView.text = title
            } else if (item is GreetingList) {
                holder as GreetingViewHolder
                val infoLayout = holder.infoLayout
                holder.infoText.text = item.greetingDescription
                // The background is set to background_white on each bind.
                infoLayout.setBackgroundColor(holder.infoText.context.resources.getColor(R.color.background_white))
                // The handler is replaced per bind, so a recycled row reports the greeting it now
                // shows, and its ID may be null.
                infoLayout.setOnClickListener {
                    listener?.onGreetingSelected(item.vmBoxGreetingID)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            titleType -> SubtitleViewHolder(inflater.inflate(R.layout.title_with_subtitle_layout, parent, false))
            sectionType -> SectionViewHolder(inflater.inflate(R.layout.default_section_header, parent, false))
            else -> GreetingViewHolder(inflater.inflate(R.layout.voicemail_info_view, parent, false))
        }
    }

    fun setListener(listener: GreetingClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // Start with 1 because of the subtitle/title at the top
        var count = 1
        if (voiceMails.isNotEmpty()) {

            voiceMails.forEach { vm ->
                count++ // for the header
                vm.greetingList.forEach {
                    count++ // for each item
                }
            }
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        return rowTypes[position]
    }

    /**
     * Common base so that onCreateViewHolder can return any of the three holders. onBindViewHolder
     * then casts to the subtype chosen by position and row object.
     */
    open class RowViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class SubtitleViewHolder(itemView: View) : RowViewHolder(itemView) {
        val subtitleView: TextView = itemView.findViewById(R.id.profile_subtitle)
    }

    class SectionViewHolder(itemView: View) : RowViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.sectionTitle)
    }

    class GreetingViewHolder(itemView: View) : RowViewHolder(itemView) {
        val infoLayout: RelativeLayout = itemView.findViewById(R.id.voicemail_info_layout)
        val infoText: TextView = itemView.findViewById(R.id.voicemail_info_text)
    }
}
