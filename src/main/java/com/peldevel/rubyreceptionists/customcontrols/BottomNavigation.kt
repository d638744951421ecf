/*
 * Inflates the bottom_navigation layout into itself and marks which of four image buttons (home,
 * status, texts, activity) is the current page by swapping each button's drawable between its
 * selected and unselected variant. setSelectedView is the single place that keeps the rule of at
 * most one selected icon: it resets all four first, then marks one. Each set…ClickListener call
 * logs a "navigation" analytics event and marks its own page when the listener is registered, not
 * when the button is tapped. So the order in which callers register listeners decides which icon
 * ends up selected.
 */
package com.peldevel.rubyreceptionists.customcontrols

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import analytics.Analytics

class BottomNavigation(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.bottom_navigation, this)
    }

    /**
     * Reset step used by setSelectedView: puts every button back on its unselected drawable.
     */
    private fun updateUnselectedIcons() {
        findViewById<ImageButton>(R.id.imageButtonHome).setImageResource(R.drawable.ic_home_unselected)
        findViewById<ImageButton>(R.id.imageButtonStatus).setImageResource(R.drawable.ic_status_unselected)
        findViewById<ImageButton>(R.id.imageButtonTexts).setImageResource(R.drawable.ic_text_unselected)
        findViewById<ImageButton>(R.id.imageButtonActivityPage).setImageResource(R.drawable.ic_activity_unselected)
    }

    /**
     * Registering this listener also logs the event and makes the activity icon the only selected
     * one.
     */
    fun setActivityClickListener(clickListener: OnClickListener) {
        //Analytics
        Analytics.logEvent("navigation", "activity")

        setSelectedView(MainActivity.MainPage.ACTIVITY_PAGE)
        this.findViewById<ImageButton>(R.id.imageButtonActivityPage).setOnClickListener(clickListener)
    }

    /**
     * Unlike the other setters, this one sets the home drawable directly without resetting the
     * others. If a status listener was set first, both home and status icons show as selected.
     */
    fun setHomeClickListener(clickListener: OnClickListener) {
        //Analytics
        Analytics.logEvent("navigation", "home")

        findViewById<ImageButton>(R.id.imageButtonHome).setImageResource(R.drawable.ic_home_selected)
        this.findViewById<ImageButton>(R.id.imageButtonHome)!!.setOnClickListener(clickListener)
    }

    fun setStatusClickListener(clickListener: OnClickListener) {
        //Analytics
        Analytics.logEvent("navigation", "status")

        setSelectedView(MainActivity.MainPage.STATUS_PAGE)
        this.findViewById<ImageButton>(R.id.imageButtonStatus)!!.setOnClickListener(clickListener)
    }

    fun setTextsClickListener(clickListener: OnClickListener) {
        //Analytics
        Analytics.logEvent("navigation", "texts")

        setSelectedView(MainActivity.MainPage.TEXT_PAGE)
        this.findViewById<ImageButton>(R.id.imageButtonTexts)!!.setOnClickListener(clickListener)
    }

    /**
     * Example: passing STATUS_PAGE leaves home, texts and activity unselected and status selected,
     * whatever was shown before.
     */
    fun setSelectedView(page: MainActivity.MainPage) {
        //Reset all the other views
        updateUnselectedIcons()

        when (page) {
            MainActivity.MainPage.RUBY_HOME_PAGE -> findViewById<ImageButton>(R.id.imageButtonHome).setImageResource(R.drawable.ic_home_selected)
            MainActivity.MainPage.STATUS_PAGE -> findViewById<ImageButton>(R.id.imageButtonStatus).setImageResource(R.drawable.ic_status_selected)
            MainActivity.MainPage.TEXT_PAGE -> findViewById<ImageButton>(R.id.imageButtonTexts).setImageResource(R.drawable.ic_text_selected)
            MainActivity.MainPage.ACTIVITY_PAGE -> findViewById<ImageButton>(R.id.imageButtonActivityPage).setImageResource(R.drawable.ic_activity_selected)
            // The bar has no button for this page, so the second reset simply leaves every icon
            // unselected.
            MainActivity.MainPage.MORE_PAGE -> updateUnselectedIcons()
            else -> {}
        }
    }
}
