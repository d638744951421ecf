// Stands in for decoview's series (com.hookedonplay.decoviewlib.SeriesItem), which no registry
// serves.
package com.hookedonplay.decoviewlib

/** One arc of a DecoView: its colour and its value against the range [minValue, maxValue]. */
class SeriesItem private constructor(
    val color: Int,
    val minValue: Float,
    val maxValue: Float,
    var value: Float,
    var visible: Boolean,
    val capRounded: Boolean
) {
    class Builder(private val color: Int) {
        private var minValue = 0f
        private var maxValue = 100f
        private var initialValue = 0f
        private var initialVisibility = false
        private var capRounded = true

        fun setRange(minValue: Float, maxValue: Float, initialValue: Float) = apply {
            this.minValue = minValue
            this.maxValue = maxValue
            this.initialValue = initialValue
        }

        /** Whether the arc shows before an event moves it (hidden by default). */
        fun setInitialVisibility(visible: Boolean) = apply { initialVisibility = visible }

        /** Round (default) or flat ends of the arc. */
        fun setCapRounded(capRounded: Boolean) = apply { this.capRounded = capRounded }

        fun build() = SeriesItem(color, minValue, maxValue, initialValue, initialVisibility, capRounded)
    }
}
