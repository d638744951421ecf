/*
 * Custom RelativeLayout that shows the current call-handling status as a banner made of a
 * background image, a taking-calls or not-taking-calls icon, a status label and a duration line.
 * updateStatus sets these children at once, while setStatusView builds new fade and slide
 * animations on each call and plays them on the same children. setStatusView then copies the label
 * into the container's content description. Both methods choose the label by the same rule through
 * truncateText and get the stop-time text from StatusDescriptions.formatter. Every child lookup
 * goes through findCachedView, which keeps findViewById results in a map, so the layout inflated
 * in init must contain each id used.
 */
package com.peldevel.rubyreceptionists.sections.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.status.home.StatusDescriptions
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.responsemodels.Status

/**
 * Needs an AttributeSet, so it is built from XML. Both update methods first hide all three
 * backgrounds and then show exactly one.
 */
class RubyHomePageStatusView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * Created on the first lookup. Because getOrPut treats a stored null as absent, an id that
     * findViewById cannot find is searched again on every call instead of being cached.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Animation listener that ignores start and repeat events
    abstract inner class BaseAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Inflates the layout with this view as its parent, so the children become descendants of this
     * view and findViewById on this view can reach them.
     */
    init {
        View.inflate(context, R.layout.ruby_home_page_status_view, this)
    }

    /**
     * Keeps the first i characters and appends "..." once the text is at least i long. For i = 24,
     * a 30-character name becomes its first 24 characters plus "...", and a name of exactly 24
     * characters still gets the ellipsis.
     */
    private fun truncateText(text: String, i: Int) =
            if (text.length >= i) text.substring(0, text.length - (text.length - i)) + "..." else text

    /**
     * Shows the given status without animation.
     */
    fun updateStatus(normal: Boolean, status: Status?) {
        (findCachedView(R.id.ntcBackground) as ImageView).visibility = View.GONE
        (findCachedView(R.id.tcBackground) as ImageView).visibility = View.GONE
        (findCachedView(R.id.normalBackground) as ImageView).visibility = View.GONE
        // Normal handling makes notTakingCallsIcon INVISIBLE, which keeps its layout space, and
        // takingCallsIcon GONE. durationText visibility is left as it was in this branch.
        if (normal) {
            (findCachedView(R.id.statusText) as TextView).text =
                    resources.getString(R.string.my_normal_call_handling)
            (findCachedView(R.id.takingCallsIcon) as ImageView).visibility = View.GONE
            (findCachedView(R.id.notTakingCallsIcon) as ImageView).visibility = View.INVISIBLE
            (findCachedView(R.id.normalBackground) as ImageView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.durationText) as TextView).visibility = View.VISIBLE
            // A null status is treated as not taking calls.
            if (status != null && status.isTakingCalls) {
                (findCachedView(R.id.takingCallsIcon) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.notTakingCallsIcon) as ImageView).visibility = View.GONE
                (findCachedView(R.id.tcBackground) as ImageView).visibility = View.VISIBLE
            } else {
                (findCachedView(R.id.notTakingCallsIcon) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.takingCallsIcon) as ImageView).visibility = View.GONE
                (findCachedView(R.id.ntcBackground) as ImageView).visibility = View.VISIBLE
            }
            val statusName = status?.name
            // A non-empty name wins unless it equals the "temporary" string resource; otherwise
            // the label falls back to the taking-calls or not-taking-calls text.
            if (statusName != null && statusName.isNotEmpty() && statusName != resources.getString(R.string.temporary)) {
                (findCachedView(R.id.statusText) as TextView).text =
                        truncateText(statusName, 24)
            } else if (status != null && status.isTakingCalls) {
                (findCachedView(R.id.statusText) as TextView).text =
                        resources.getString(R.string.taking_calls_lower_case)
            } else {
                (findCachedView(R.id.statusText) as TextView).text =
                        resources.getString(R.string.not_taking_calls_lower_case)
            }
            // Without a status the duration line is emptied but stays visible.
            if (status != null) {
                (findCachedView(R.id.durationText) as TextView).text =
                        StatusDescriptions.formatter.describeStopTime(status)
            } else {
                (findCachedView(R.id.durationText) as TextView).text = ""
            }
        }
    }

    /**
     * Shows the given status, animating the text, icons and duration.
     */
    fun setStatusView(normal: Boolean, status: Status) {

        (findCachedView(R.id.animationLayout) as RelativeLayout).visibility = View.VISIBLE

        (findCachedView(R.id.ntcBackground) as ImageView).visibility = View.GONE
        (findCachedView(R.id.tcBackground) as ImageView).visibility = View.GONE
        (findCachedView(R.id.normalBackground) as ImageView).visibility = View.GONE
        // The text fades linearly from full to 0.2 opacity over 1100 ms. The matching "Off"
        // animation goes from 0 to full over the same time.
        val textAlphaOnAnimation = AlphaAnimation(1.0f, 0.2f)
        textAlphaOnAnimation.interpolator = LinearInterpolator()
        textAlphaOnAnimation.duration = 1100
        val textAlphaOffAnimation = AlphaAnimation(0.0f, 1.0f)
        textAlphaOffAnimation.interpolator = LinearInterpolator()
        textAlphaOffAnimation.duration = 1100
        // The icon fades run 750 ms after a 500 ms start offset, so each one ends 1250 ms after it
        // starts.
        val iconAlphaOn = AlphaAnimation(1.0f, 0.2f)
        iconAlphaOn.interpolator = LinearInterpolator()
        iconAlphaOn.duration = 750
        iconAlphaOn.startOffset = 500
        val iconAlphaOff = AlphaAnimation(0.0f, 1.0f)
        iconAlphaOff.interpolator = LinearInterpolator()
        iconAlphaOff.duration = 750
        iconAlphaOff.startOffset = 500

        // fillAfter keeps the label at the end position of the slide once it finishes, instead of
        // snapping back.
        val textSlideUp = AnimationUtils.loadAnimation(context, R.anim.status_bar_slide_up)
        textSlideUp.fillAfter = true
        val textSlideOut = AnimationUtils.loadAnimation(context, R.anim.status_bar_slide_down)
        textSlideOut.fillAfter = true
        textSlideOut.startOffset = 110

        val iconSlideUp = AnimationUtils.loadAnimation(context, R.anim.status_icon_animation_in)
        iconSlideUp.startOffset = 210
        val iconSlideOut = AnimationUtils.loadAnimation(context, R.anim.status_icon_animation_out)
        iconSlideOut.startOffset = 240
        // Passing false lets the fade and the loaded slide-out each keep their own interpolator
        // and timing inside the set.
        val iconFadeAndSlideOut = AnimationSet(false)
        iconFadeAndSlideOut.addAnimation(iconAlphaOn)
        iconFadeAndSlideOut.addAnimation(iconSlideOut)
        val durationSlideOut = AnimationUtils.loadAnimation(context, R.anim.duration_text_fade_out_and_translate_up)
        durationSlideOut.startOffset = 110
        val durationSlideUp = AnimationUtils.loadAnimation(context, R.anim.duration_tet_fade_in_and_translate_down)

        if (normal) {
            (findCachedView(R.id.statusText) as TextView).startAnimation(textAlphaOnAnimation)
            (findCachedView(R.id.statusText) as TextView).text =
                    resources.getString(R.string.my_normal_call_handling)
            (findCachedView(R.id.statusText) as TextView).startAnimation(textAlphaOffAnimation)
            (findCachedView(R.id.normalBackground) as ImageView).visibility = View.VISIBLE

            // Only the icon that is showing now is faded and slid out, so the change starts from
            // what the user sees.
            if ((findCachedView(R.id.notTakingCallsIcon) as ImageView).visibility == View.VISIBLE) {
                (findCachedView(R.id.notTakingCallsIcon) as ImageView).startAnimation(iconFadeAndSlideOut)
            } else {
                (findCachedView(R.id.takingCallsIcon) as ImageView).startAnimation(iconFadeAndSlideOut)
            }
            // When the combined exit finishes, both icons are hidden using the same INVISIBLE/GONE
            // split that updateStatus uses for normal handling.
            iconFadeAndSlideOut.setAnimationListener(object : BaseAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    (findCachedView(R.id.notTakingCallsIcon) as ImageView).visibility = View.INVISIBLE
                    (findCachedView(R.id.takingCallsIcon) as ImageView).visibility = View.GONE
                }
            })
            // The duration line is removed from layout only after its 110 ms-delayed slide-out
            // ends, so the text stays visible while it leaves.
            durationSlideOut.setAnimationListener(object : BaseAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    (findCachedView(R.id.durationText) as TextView).visibility = View.GONE
                }
            })
            textSlideUp.setAnimationListener(object : BaseAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {}
            })
            (findCachedView(R.id.durationText) as TextView).startAnimation(durationSlideOut)
        } else {
            // The icon for the new state is made visible before its entrance animations start, and
            // the other icon is hidden at once.
            if (status.isTakingCalls) {
                (findCachedView(R.id.tcBackground) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.takingCallsIcon) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.notTakingCallsIcon) as ImageView).visibility = View.INVISIBLE
                (findCachedView(R.id.takingCallsIcon) as ImageView).startAnimation(iconAlphaOff)
                (findCachedView(R.id.takingCallsIcon) as ImageView).startAnimation(iconSlideUp)
            } else {
                (findCachedView(R.id.ntcBackground) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.notTakingCallsIcon) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.takingCallsIcon) as ImageView).visibility = View.GONE
                (findCachedView(R.id.notTakingCallsIcon) as ImageView).startAnimation(iconAlphaOff)
                (findCachedView(R.id.notTakingCallsIcon) as ImageView).startAnimation(iconSlideUp)
            }

            (findCachedView(R.id.statusText) as TextView).animation = textAlphaOnAnimation
            // This uses the same label rule as updateStatus, but here status is non-null, so only
            // its name can be missing.
            val statusName = status.name
            if (statusName != null && statusName.isNotEmpty() && statusName != resources.getString(R.string.temporary)) {
                (findCachedView(R.id.statusText) as TextView).text =
                        truncateText(statusName, 24)
            } else if (status.isTakingCalls) {
                (findCachedView(R.id.statusText) as TextView).text =
                        resources.getString(R.string.taking_calls_lower_case)
            } else {
                (findCachedView(R.id.statusText) as TextView).text =
                        resources.getString(R.string.not_taking_calls_lower_case)
            }
            (findCachedView(R.id.statusText) as TextView).animation = textAlphaOffAnimation
            (findCachedView(R.id.durationText) as TextView).text =
                    StatusDescriptions.formatter.describeStopTime(status)
            (findCachedView(R.id.durationText) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.durationText) as TextView).startAnimation(durationSlideUp)
        }
        (findCachedView(R.id.fullView) as RelativeLayout).contentDescription =
                ((findCachedView(R.id.statusText) as TextView).text).toString() + " \nEdit status"
    }

    /**
     * Clicks are handled by animationLayout, which setStatusView also makes visible, not by the
     * root view.
     */
    fun setStatusViewOnClickListener(onClickListener: View.OnClickListener) {
        (findCachedView(R.id.animationLayout) as RelativeLayout).setOnClickListener(onClickListener)
    }

    // Looks up a child view by id, caching the result
    fun findCachedView(resId: Int): View? =
            (viewCache ?: HashMap<Int, View?>().also {
                // Stores the new map on first use, so later calls reuse it.
                viewCache = it
            }).getOrPut(resId) { findViewById(resId) }

}
