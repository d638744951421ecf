/*
 * Supplies chip styling that ignores position: every chip uses the same layout and selector
 * drawable, and onLayout does no per-chip work.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.content.Context
import android.view.View
import com.peldevel.rubyreceptionists.R
import com.plumillonforge.android.chipview.ChipViewAdapter

class FilterChipAdapter(context: Context) : ChipViewAdapter(context) {
    override fun getLayoutRes(position: Int): Int {
        return R.layout.filter_chip_layout
    }

    override fun getBackgroundRes(position: Int): Int {
        return R.drawable.filter_chip_selector
    }

    /**
     * Both color getters return 0 for every position.
     */
    override fun getBackgroundColor(position: Int): Int {
        return 0
    }

    override fun getBackgroundColorSelected(position: Int): Int {
        return 0
    }

    override fun onLayout(view: View, position: Int) {}
}
