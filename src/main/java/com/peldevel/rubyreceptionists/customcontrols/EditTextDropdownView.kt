/*
 * Inflates a field from edit_text_dropdown that shows a hint or value next to a trailing icon.
 * setupDropdown fills it from a DropdownItem and picks the icon from the item's type.
 */
package com.peldevel.rubyreceptionists.customcontrols

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.peldevel.rubyreceptionists.R

class EditTextDropdownView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.edit_text_dropdown, this)
    }

    /**
     * The field is read-only: dropping the movement method and key listener and disabling the view
     * stops the keyboard from editing it, while the text still shows.
     */
    fun setupDropdown(item: DropdownItem) {
        //Set hint and text
        this.findViewById<EditText>(R.id.editText).setHint(item.hint)
        this.findViewById<EditText>(R.id.editText).setText(item.text)

        //Disable edit text
        this.findViewById<EditText>(R.id.editText).setMovementMethod(null)
        this.findViewById<EditText>(R.id.editText).setKeyListener(null)
        this.findViewById<EditText>(R.id.editText).setEnabled(false)

        //Set image
        when (item.type) {
            DropdownType.DROPDOWN -> {
                this.findViewById<ImageView>(R.id.image).setBackground(ResourcesCompat.getDrawable(resources, R.drawable.ic_dropdown_arrow, null))
            }

            DropdownType.ADD -> {
                this.findViewById<ImageView>(R.id.image).setBackground(ResourcesCompat.getDrawable(resources, R.drawable.ic_add_field, null))
            }

            DropdownType.CLEAR -> {
                this.findViewById<ImageView>(R.id.image).setBackground(ResourcesCompat.getDrawable(resources, R.drawable.ic_close_icon, null))
            }

            DropdownType.NONE -> {
                this.findViewById<ImageView>(R.id.image).setBackground(null)
            }

            else -> {}
        }
    }

    /**
     * Hint and text may be null. A null text leaves the field empty, so only the hint shows.
     */
    data class DropdownItem(val hint: String?, val text: String?, val type: DropdownType)

    enum class DropdownType {
        DROPDOWN,
        ADD,
        CLEAR,
        NONE
    }
}
