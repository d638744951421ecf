/*
 * A vertical LinearLayout that shows each string as an inflated row with its own close button.
 * Removing a row notifies the single optional listener with the row's former index and the
 * remaining count, and each addition notifies it with the new count. EditRubyContactsFragment
 * depends on these positions to keep its parallel list in sync.
 */
package com.peldevel.rubyreceptionists.sections.rubycontacts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.peldevel.rubyreceptionists.R

class OrderedList : LinearLayout {
    private var listener: ItemListener? = null

    interface ItemListener {
        fun onItemRemoved(position: Int, itemCount: Int)
        fun onItemAdded(itemCount: Int)
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setVerticalOrientation()
    }

    private fun setVerticalOrientation() {
        orientation = LinearLayout.VERTICAL
    }

    /**
     * The row is inflated unattached and then appended, so it always takes the last index.
     */
    fun addItem(stringToRender: String) {
        // Inflate the item layout
        val newItem = LayoutInflater.from(context).inflate(R.layout.activity_page_ordered_list_item, this, false)

        // Add View To Parent Layout
        addView(newItem)

        // Set the item text
        val newItemText = newItem.findViewById<TextView>(R.id.item_text)
        newItemText.text = stringToRender

        // Set up the listener for deletion
        val ref = this
        val itemRemoveBtn = newItem.findViewById<View>(R.id.close_button)
        itemRemoveBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Figure out which item we should be removing
                val position = ref.indexOfChild(newItem)

                // Remove this view
                ref.removeViewAt(position)

                // Item count after removal
                val itemCount = ref.childCount

                // Apply callback if exists
                if (listener != null) {
                    // Reports the index the row had before removal and the count after it;
                    // removing the middle of three rows gives (1, 2).
                    listener!!.onItemRemoved(position, itemCount)
                }
            }
        })

        if(listener != null){
            // childCount already includes the new row, so the first item reports 1.
            listener!!.onItemAdded(childCount)
        }
    }

    /**
     * Replaces any earlier listener. Rows added before a listener is set produced no onItemAdded
     * call.
     */
    fun setListener(listener: ItemListener) {
        this.listener = listener
    }
}
