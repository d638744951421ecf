/*
 * Switches a one-touch button between a hold state shown while a call is active and a clear state
 * shown otherwise. The layout is inflated into this view at construction, and the methods then
 * look up its children by id. On each switch it animates the button and the newly shown label and
 * fades its background.
 */
package com.peldevel.rubyreceptionists.sections.home

import android.content.Context
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.peldevel.rubyreceptionists.R

class RubyHomePageHoldCallsView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    init {
        // Inflation must happen before the other methods run, since they call findViewById on the
        // inflated children.
        View.inflate(context, R.layout.ruby_home_hold_clear_button_view, this)
    }


    /** Adds an onClickListener for the hold button */
    fun setHoldCallsButtonOnClickListener(onClickListener: OnClickListener) {
        findViewById<RelativeLayout>(R.id.oneTouchButton).setOnClickListener(onClickListener)
    }


    fun setOneTouchStatusButtonText(isActiveCall: Boolean) {

        // Transition Animations
        val zoomOut = AlphaAnimation(1f, 0.5f)
        val interpolatorOut = LinearInterpolator()
        zoomOut.setInterpolator(interpolatorOut)
        zoomOut.setDuration(100)
        // Fades from half to full opacity in 100 ms and is applied to whichever label becomes
        // visible.
        val zoomIn = AlphaAnimation(0.5f, 1f)
        val interpolatorIn = LinearInterpolator()
        zoomIn.setInterpolator(interpolatorIn)
        zoomIn.setDuration(100)

        // The visibility checks make repeated calls with the same state do nothing. For example,
        // calling with true twice finds holdButtonTextView already VISIBLE the second time, so the
        // animations and transition are not replayed.
        if (isActiveCall && findViewById<LinearLayout>(R.id.holdButtonTextView).visibility == View.GONE) {

            val zoom = AnimationUtils.loadAnimation(context, R.anim.one_touch_status_zoom_in)

            findViewById<RelativeLayout>(R.id.oneTouchButton).startAnimation(zoom)
            findViewById<LinearLayout>(R.id.holdButtonTextView).startAnimation(zoomIn)

            findViewById<LinearLayout>(R.id.holdButtonTextView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.clearButtonTextView).visibility = View.GONE

            // The button background must be a TransitionDrawable or the cast throws;
            // startTransition(250) fades to its second layer over 250 ms.
            val continueCall = findViewById<RelativeLayout>(R.id.oneTouchButton).background
            (continueCall as TransitionDrawable).startTransition(250)

        } else if (!isActiveCall && findViewById<TextView>(R.id.clearButtonTextView).visibility == View.GONE) {

            val zoom = AnimationUtils.loadAnimation(context, R.anim.one_touch_status_zoom_out)

            findViewById<RelativeLayout>(R.id.oneTouchButton).startAnimation(zoom)
            findViewById<TextView>(R.id.clearButtonTextView).startAnimation(zoomIn)

            findViewById<TextView>(R.id.clearButtonTextView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.holdButtonTextView).visibility = View.GONE

            // reverseTransition fades back toward the first layer over 250 ms.
            val continueCall = findViewById<RelativeLayout>(R.id.oneTouchButton).background
            (continueCall as TransitionDrawable).reverseTransition(250)
        }
    }
}
