// Stands in for decoview's animation event (com.hookedonplay.decoviewlib.DecoEvent), which no
// registry serves.
package com.hookedonplay.decoviewlib

import android.view.animation.Interpolator

/** Moves the series at [index] to [endValue] (showing it) over [duration] ms after [delay] ms. */
class DecoEvent private constructor(
    val endValue: Float,
    val index: Int,
    val duration: Long,
    val interpolator: Interpolator?,
    val delay: Long
) {
    class Builder(private val endValue: Float) {
        private var index = 0
        private var duration = 1000L
        private var interpolator: Interpolator? = null
        private var delay = 0L

        fun setIndex(index: Int) = apply { this.index = index }
        fun setDuration(duration: Long) = apply { this.duration = duration }
        fun setInterpolator(interpolator: Interpolator) = apply { this.interpolator = interpolator }
        fun setDelay(delay: Long) = apply { this.delay = delay }
        fun build() = DecoEvent(endValue, index, duration, interpolator, delay)
    }
}
