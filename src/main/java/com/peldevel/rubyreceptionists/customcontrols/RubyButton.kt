/*
 * Button inflated from the ruby_button layout, whose label comes from setButtonText and whose look
 * comes from setButtonEnabled.
 */
package com.peldevel.rubyreceptionists.customcontrols

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.peldevel.rubyreceptionists.R

class RubyButton(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.ruby_button, this)
    }

    /**
     * Only swaps the background drawable between the selector and the disabled look. It does not
     * change the view's enabled or clickable state.
     */
    fun setButtonEnabled(isEnabled: Boolean) {
        if(isEnabled) this.setBackgroundResource(R.drawable.ruby_button_background_selector)
        else this.setBackgroundResource(R.drawable.ruby_button_background_disabled)
    }

    fun setButtonText(text: String) {
        this.findViewById<TextView>(R.id.buttonText).setText(text)
    }
}
