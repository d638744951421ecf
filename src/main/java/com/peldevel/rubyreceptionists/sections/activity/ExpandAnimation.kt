/*
 * Animation that grows a view's layout height from zero toward targetHeight. On the last frame it
 * switches to WRAP_CONTENT so the view takes its content's size.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Expand view with animation
 *
 * @param view The given view.
 * @param targetHeight The target height.
 */
internal class ExpandAnimation(
        private val view: View,
        private val targetHeight: Int
) : Animation() {
    override fun applyTransformation(
            interpolatedTime: Float,
            t: Transformation?
    ) {
        // For example, targetHeight 300 at time 0.5 gives a height of 150.
        view.layoutParams.height = if (interpolatedTime == 1f) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            (targetHeight * interpolatedTime).toInt()
        }
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean = true
}
