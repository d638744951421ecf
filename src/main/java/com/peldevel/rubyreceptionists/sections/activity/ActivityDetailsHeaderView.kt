/*
 * Header for an activity detail screen that inflates its own layout when constructed and is then
 * filled by setHeaderView from a FullActivity: type icon, its accessibility description, header
 * text, a formatted start date and the flag icon. setFlagSelectedListener only attaches a click
 * handler to the flag button; this view never changes the flag image on click by itself.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import utils.DateFormatter
import java.util.Locale

class ActivityDetailsHeaderView : RelativeLayout {

    private val dateFormatter = DateFormatter()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflating with this view as the root adds the layout's children directly, so the
        // findViewById lookups below resolve against them.
        View.inflate(context, R.layout.activity_detail_header, this)

    }

    fun setFlagSelectedListener(onClickListener: OnClickListener) {
        val flagButton = findViewById<ImageButton>(R.id.flagSelectedButton)
        flagButton.setOnClickListener(onClickListener)
    }

    fun setHeaderView(iconID: Int, header: String, details: FullActivity) {
        findViewById<ImageView>(R.id.typeIcon).setImageResource(iconID)
        // type and activityStartTime must be non-null or the !! throws; a null hasMessage or
        // hasVoicemail counts as false.
        val contentDescription = ActivityHelpers.getContentDescription(details.type!!, details.hasMessage == true, details.hasVoicemail == true)
        findViewById<ImageView>(R.id.typeIcon).contentDescription = contentDescription

        val headerText = findViewById<TextView>(R.id.numberText)
        headerText.text = header

        // Joins a day part and a time part with a comma, lowercasing only the time part in the
        // default locale.
        val friendlyDate = dateFormatter.format(details.activityStartTime!!, "EEEE, MMM d") + ", " + dateFormatter.format(details.activityStartTime!!, "h:mm a").lowercase(Locale.getDefault())
        val subText = findViewById<TextView>(R.id.dateText)
        subText.text = friendlyDate

        // A null isFlagged shows the unselected flag.
        if (details.isFlagged == true){
            findViewById<ImageButton>(R.id.flagSelectedButton).setImageResource(R.drawable.ic_flag_selected)
        } else findViewById<ImageButton>(R.id.flagSelectedButton).setImageResource(R.drawable.ic_flag_unselected)
    }
}
