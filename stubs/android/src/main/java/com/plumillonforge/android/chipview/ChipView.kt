// Stands in for chipview's chip group (com.plumillonforge.android.chipview.ChipView), which no
// registry serves.
package com.plumillonforge.android.chipview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup

/**
 * A row of chips that wraps onto further lines, each chip's view made by [adapter]; a tap on a chip
 * goes to the OnChipClickListener.
 */
class ChipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    private val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()
    private var listener: OnChipClickListener? = null

    var adapter: ChipViewAdapter? = null
        set(value) {
            field = value
            refresh()
        }

    var chipList: MutableList<Chip> = mutableListOf()
        set(value) {
            field = value
            refresh()
        }

    fun setOnChipClickListener(listener: OnChipClickListener?) {
        this.listener = listener
    }

    /** Takes [chip] out of the row. */
    fun remove(chip: Chip) {
        chipList.remove(chip)
        refresh()
    }

    private fun refresh() {
        removeAllViews()
        val adapter = adapter ?: return
        chipList.forEachIndexed { position, chip ->
            val view = adapter.createView(this, position, chip)
            view.setOnClickListener { listener?.onChipClick(chip) }
            addView(view)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
            else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var lineHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += lineHeight + spacing
                lineHeight = 0
            }
            x += child.measuredWidth + spacing
            widest = maxOf(widest, x - spacing)
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
        setMeasuredDimension(
            resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(y + lineHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += lineHeight + spacing
                lineHeight = 0
            }
            child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight)
            x += child.measuredWidth + spacing
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
    }
}
