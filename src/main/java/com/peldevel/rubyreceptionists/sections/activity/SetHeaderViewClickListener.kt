package com.peldevel.rubyreceptionists.sections.activity

import android.view.View
import android.widget.ImageButton
import androidx.lifecycle.Observer
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity

/**
 * Toggles one activity's flag from the header button. The local isFlagged and the icon change at
 * once, before the update result arrives.
 */
class SetHeaderViewClickListener(
    private val fragment: ActivityDetailsFragment,
    private val activityDetails: FullActivity
) :
    View.OnClickListener {
    override fun onClick(view: View) {

        // Did we previously flag this activity?
        if (activityDetails.isFlagged != true) {
            // A null isFlagged counts as unflagged, so clicking flags it. activityID!! throws when
            // the activity has no ID.
            fragment.activityViewModel.updateActivities(
                listOf(activityDetails.activityID!!),
                NewActivityFragment.ActivityStateActions.FLAG
            )
                .observe(
                    fragment,
                    SetHeaderViewFlagObserver(fragment, activityDetails)
                )

            // Update the locally stored details so subsequent clicks are properly handled
            // TODO: Instead of update locally, have the activityPageViewModel return the updated Activity
            // TODO: Instead of updating the header, have the header view be based on a live, updated FullActivity
            activityDetails.isFlagged = true

            // Update views
            val headerView =
                fragment.requireView().findViewById<ActivityDetailsHeaderView>(R.id.activityDetailsHeaderView)
            // If the header or button is not found, the icon is left as is, but isFlagged has
            // already changed.
            headerView?.findViewById<ImageButton>(R.id.flagSelectedButton)?.setImageResource(R.drawable.ic_flag_selected)
        } else {
            fragment.activityViewModel.updateActivities(
                listOf(activityDetails.activityID!!),
                NewActivityFragment.ActivityStateActions.UNFLAG
            )
                .observe(
                    fragment,
                    object : Observer<Boolean> {
                        override fun onChanged(previouslyFlagged: Boolean?) {
                            // Only an explicit false result restores the flagged state and icon. A
                            // null result leaves the activity unflagged.
                            if (previouslyFlagged != null && !previouslyFlagged) {
                                // Unflagging failed, restore the flagged state
                                activityDetails.isFlagged = true
                                // requireView throws if the result arrives after the fragment's
                                // view is gone.
                                val headerView =
                                    fragment.requireView().findViewById<ActivityDetailsHeaderView>(R.id.activityDetailsHeaderView)
                                headerView?.findViewById<ImageButton>(R.id.flagSelectedButton)
                                    ?.setImageResource(R.drawable.ic_flag_selected)
                                return
                            }
                        }
                    })

            // TODO: Instead of update locally, have the activityPageViewModel return the updated Activity
            // TODO: Instead of updating the header, have the header view be based on a live, updated FullActivity
            activityDetails.isFlagged = false

            // Update views
            val headerView =
                fragment.requireView().findViewById<ActivityDetailsHeaderView>(R.id.activityDetailsHeaderView)
            headerView?.findViewById<ImageButton>(R.id.flagSelectedButton)
                ?.setImageResource(R.drawable.ic_flag_unselected)
        }
    }
}
