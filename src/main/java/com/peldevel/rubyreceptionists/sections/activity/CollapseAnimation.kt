/*
 * Animation that shrinks a view from initialHeight toward zero by rewriting its layout height on
 * each frame. On the final frame it sets the view to GONE.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Collapse view.
 *
 * @param view The given view.
 * @param initialHeight The initial height.
 */
internal class CollapseAnimation(
        private val view: View,
        private val initialHeight: Int
) : Animation() {

    override fun applyTransformation(
            interpolatedTime: Float,
            t: Transformation?
    ) {
        if (interpolatedTime == 1f) {
            view.visibility = View.GONE
        } else {
            // For example, initialHeight 200 at interpolatedTime 0.25 gives 200 - 50 = 150.
            view.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
            view.requestLayout()
        }
    }

    override fun willChangeBounds(): Boolean = true
}
