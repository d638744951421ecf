// Stands in for chipview's chip view factory (com.plumillonforge.android.chipview.ChipViewAdapter),
// which no registry serves.
package com.plumillonforge.android.chipview

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Makes the view of each chip: the layout of [getLayoutRes] with the chip's text in its TextView
 * (the root or the first one inside), on the background of [getBackgroundRes], or else on the
 * colours [getBackgroundColor] / [getBackgroundColorSelected] (pressed) when not 0.
 */
abstract class ChipViewAdapter(private val context: Context) {
    abstract fun getLayoutRes(position: Int): Int
    abstract fun getBackgroundRes(position: Int): Int
    abstract fun getBackgroundColor(position: Int): Int
    abstract fun getBackgroundColorSelected(position: Int): Int
    /** Called with each chip's view once it is made, for changes by position. */
    abstract fun onLayout(view: View, position: Int)

    internal fun createView(parent: ViewGroup, position: Int, chip: Chip): View {
        val view = LayoutInflater.from(context).inflate(getLayoutRes(position), parent, false)
        findTextView(view)?.text = chip.text
        val backgroundRes = getBackgroundRes(position)
        val color = getBackgroundColor(position)
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes)
        } else if (color != 0) {
            val background = StateListDrawable()
            background.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(getBackgroundColorSelected(position)))
            background.addState(intArrayOf(), ColorDrawable(color))
            view.background = background
        }
        onLayout(view, position)
        return view
    }

    private fun findTextView(view: View): TextView? {
        if (view is TextView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findTextView(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
