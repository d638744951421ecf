// Stands in for decoview's arc chart (com.hookedonplay.decoviewlib.DecoView), which no registry serves.
package com.hookedonplay.decoviewlib

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring chart: each series is an arc from the top, clockwise, over the share of its range its value
 * covers, drawn in the order the series were added.
 */
class DecoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val series = mutableListOf<SeriesItem>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val bounds = RectF()

    /** Adds [item] on top of the others; returns its index for events. */
    fun addSeries(item: SeriesItem): Int {
        series.add(item)
        invalidate()
        return series.size - 1
    }

    /** Animates the series the event names to the event's value. */
    fun addEvent(event: DecoEvent) {
        val item = series.getOrNull(event.index) ?: return
        val animator = ValueAnimator.ofFloat(item.value, event.endValue)
        animator.duration = event.duration
        animator.startDelay = event.delay
        event.interpolator?.let { animator.interpolator = it }
        animator.addUpdateListener {
            item.value = it.animatedValue as Float
            item.visible = true
            invalidate()
        }
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0f) return
        val stroke = size / 12f
        paint.strokeWidth = stroke
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2f + stroke / 2f
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2f + stroke / 2f
        bounds.set(left, top, left + size - stroke, top + size - stroke)
        for (item in series) {
            if (!item.visible || item.maxValue <= item.minValue) continue
            val share = ((item.value - item.minValue) / (item.maxValue - item.minValue)).coerceIn(0f, 1f)
            paint.color = item.color
            paint.strokeCap = if (item.capRounded) Paint.Cap.ROUND else Paint.Cap.BUTT
            canvas.drawArc(bounds, -90f, 360f * share, false, paint)
        }
    }
}
