/*
 * Custom layout that inflates its own child views when constructed, then lets callers set the
 * selection count label and attach click handlers to its cancel and unblock buttons.
 */
package com.peldevel.rubyreceptionists.sections.more.blockedcallers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.peldevel.rubyreceptionists.R

class DeleteBlockedCallersOverlay(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    init {
        // Inflating with this view as root attaches the children directly, so the findViewById
        // lookups below resolve inside the overlay.
        View.inflate(context, R.layout.blocked_callers_delete_overlay, this)
    }

    fun setNumberOfCallersToUnblock(numberOfCallers: Int) {
        // Only a count of exactly one gets singular wording; zero and larger counts read
        // "callers", e.g. 0 gives "0 callers selected".
        if (numberOfCallers == 1) {
            findViewById<TextView>(R.id.numberText).text = "$numberOfCallers caller selected"
        } else {
            findViewById<TextView>(R.id.numberText).text = "$numberOfCallers callers selected"
        }
    }

    fun setCancelButtonListener(onClickListener: OnClickListener) {
        findViewById<Button>(R.id.cancelButton).setOnClickListener(onClickListener)
    }

    fun setUnblockButtonListener(onClickListener: OnClickListener) {
        findViewById<ImageButton>(R.id.unblockButton).setOnClickListener(onClickListener)
    }
}
