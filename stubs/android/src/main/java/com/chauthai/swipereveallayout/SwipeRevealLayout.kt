// Stands in for swipe-reveal-layout's row (com.chauthai.swipereveallayout.SwipeRevealLayout), which
// no registry serves.
package com.chauthai.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A row of two children: the first (the actions) sits behind at the right edge, the last (the
 * front view) slides left by a horizontal drag to reveal it, and settles open or closed on release.
 */
class SwipeRevealLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startOffset = 0f
    private var dragging = false

    /** Told (by ViewBinderHelper) when a drag leaves the row open or closed. */
    internal var onOpenChanged: ((Boolean) -> Unit)? = null

    private val front: View? get() = if (childCount >= 2) getChildAt(childCount - 1) else null
    private val behindWidth: Int get() = if (childCount >= 2) getChildAt(0).width else 0

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (childCount >= 2) {
            val behind = getChildAt(0)
            val end = width - paddingRight
            behind.layout(end - behind.measuredWidth, paddingTop, end, paddingTop + behind.measuredHeight)
        }
    }

    internal fun setOpen(open: Boolean, animate: Boolean) {
        val front = front ?: return
        val target = if (open) -behindWidth.toFloat() else 0f
        if (animate) front.animate().translationX(target).setDuration(200).start() else front.translationX = target
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startDrag(ev)
            MotionEvent.ACTION_MOVE -> if (!dragging && isHorizontalDrag(ev)) dragging = true
        }
        if (dragging) parent?.requestDisallowInterceptTouchEvent(true)
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val front = front ?: return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startDrag(ev)
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && isHorizontalDrag(ev)) dragging = true
                if (dragging) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    front.translationX = (startOffset + ev.x - downX).coerceIn(-behindWidth.toFloat(), 0f)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    val open = front.translationX < -behindWidth / 2f
                    setOpen(open, true)
                    onOpenChanged?.invoke(open)
                }
                dragging = false
            }
        }
        return true
    }

    private fun startDrag(ev: MotionEvent) {
        downX = ev.x
        downY = ev.y
        startOffset = front?.translationX ?: 0f
        dragging = false
    }

    private fun isHorizontalDrag(ev: MotionEvent): Boolean =
        abs(ev.x - downX) > touchSlop && abs(ev.x - downX) > abs(ev.y - downY)
}
