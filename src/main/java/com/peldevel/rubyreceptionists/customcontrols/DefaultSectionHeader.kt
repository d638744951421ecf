/*
 * Section header inflated from default_section_header, with an icon and a title set by the caller.
 */
package com.peldevel.rubyreceptionists.customcontrols

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.peldevel.rubyreceptionists.R

class DefaultSectionHeader(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.default_section_header, this)
    }

    /**
     * Expects a drawable resource id, which is passed straight to setImageResource.
     */
    fun setImage(image: Int) {
        findViewById<ImageView>(R.id.imageIcon).setImageResource(image)
    }

    fun setTitle(title: String) {
        this.findViewById<TextView>(R.id.sectionTitle)!!.setText(title)
    }
}
