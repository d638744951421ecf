/*
 * A Spinner that also notifies its item-selected listener when code sets the position that is
 * already selected, which plain Spinner skips. It keeps the standard three constructors.
 */
package com.peldevel.rubyreceptionists.sections.status

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView
import android.widget.Spinner

class StatusPhoneSpinner: Spinner {
    constructor(context: Context) : super(context)

    // Re-selecting the current position still notifies the listener.
    override fun setSelection(position: Int) {
        // Must be read before super.setSelection, which updates selectedItemPosition.
        val same = position == selectedItemPosition
        super.setSelection(position)
        if (same && onItemSelectedListener != null) {
            // Passes the current selected view and id so the listener gets the same arguments as a
            // normal selection.
            onItemSelectedListener!!.onItemSelected(
                this,
                selectedView,
                position,
                selectedItemId
            )
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
