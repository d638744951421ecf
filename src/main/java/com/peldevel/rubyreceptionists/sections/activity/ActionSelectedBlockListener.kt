/*
 * Dialog click handler that blocks the caller of the shown activity. It records an analytics
 * event, builds a BlockedCallerEntity from the derived number and callFrom, and submits it through
 * the fragment's view model. The response goes to ActionSelectedBlockedCallerObserver, which
 * reaches the fragment and details through this listener's fields.
 */
package com.peldevel.rubyreceptionists.sections.activity

import analytics.Analytics
import android.content.DialogInterface
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity

internal class ActionSelectedBlockListener(
        internal val fragment: ActivityDetailsFragment,
        internal val details: FullActivity
) :
        DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        Analytics.trackEvent(
                "activity_details",
                "button_press",
                "block_caller"
        )

        val phoneNumberToBlock = ActivityHelpers.getBlockedCallerNumber(details)
        val displayName: String? = null

        val blockedCaller =
                BlockedCallerEntity(
                        null,
                        phoneNumberToBlock,
                        details.callFrom,
                        displayName
                )

        // The block button stays disabled until the observer re-enables it after the response
        // arrives.
        fragment.isBlockButtonActive = false
        fragment.blockedCallerViewModel.addBlockedCaller(blockedCaller)
                .observe(fragment, ActionSelectedBlockedCallerObserver(this))

        // Show the block caller snackbar now. This view might be called in the response, depending on timing.
        fragment.setBlockedCallerView(true)
    }
}
