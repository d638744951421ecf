/*
 * Observer that reacts only to a false flag value. It marks the activity details unflagged and
 * shows the unselected flag icon on the header's flag button, while true or null leave everything
 * unchanged.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.widget.ImageButton
import androidx.lifecycle.Observer
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity

internal class SetHeaderViewFlagObserver(private val fragment: ActivityDetailsFragment, private val activityDetails: FullActivity) : Observer<Boolean> {
    override fun onChanged(flagged: Boolean?) {
        if (flagged != null && !flagged) {
            activityDetails.isFlagged = false
            fragment.view!!.findViewById<ActivityDetailsHeaderView>(R.id.activityDetailsHeaderView)
                ?.findViewById<ImageButton>(R.id.flagSelectedButton)
                ?.setImageResource(R.drawable.ic_flag_unselected)
        }
    }
}
