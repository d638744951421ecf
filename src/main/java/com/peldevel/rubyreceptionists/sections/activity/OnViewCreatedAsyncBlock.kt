/*
 * Builds the action bar for the activity details screen. Texting permission and spoofing lines are
 * read off the UI thread. On the UI thread the fragment's action list is assembled, edited by
 * index, wrapped in a new adapter and attached to the recycler view. The block then clears
 * returnToCalls for archived items and fills the header. It is skipped if the fragment no longer
 * has a view.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.sections.more.blockedcallers.BlockedCallerSnackbarView
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class OnViewCreatedAsyncBlock(
        private val fragment: ActivityDetailsFragment
) : (AnkoAsyncContext<ActivityDetailsFragment>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<ActivityDetailsFragment>) {
        val repo = RubyApplication.application?.userRepository

        val hasTextingPermissions = repo?.getPermissions()?.canText ?: false
        val selectableLines = repo?.getSpoofingLines() ?: emptyList()

        asyncContext.uiThread {
            if (fragment.view == null) return@uiThread
            fragment.actions = mutableListOf(
                ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions.CALL,
                ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions.TEXT,
                ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions.ASSIST,
                ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions.BLOCK,
                ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions.ARCHIVE,
                ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions.UNREAD
            )

            // All edits use fixed positions, so their order matters. Positions 4 and 3 are
            // replaced in place before 3 and 1 are removed; removing TEXT at 1 first would shift
            // BLOCK and ARCHIVE.
            if (fragment.activityDetails?.isArchived == true) {
                fragment.actions.removeAt(4)
                fragment.actions.add(4, ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions.UNARCHIVE)
            }

            if (fragment.blockedCaller != null) {
                fragment.view!!.findViewById<BlockedCallerSnackbarView>(R.id.bottom_snackbar_parent)?.visibility =
                        View.VISIBLE
                // Replace block with unblock
                fragment.actions.removeAt(3)
                fragment.actions.add(3, ActivityActionsBarRecyclerViewAdapter.ActivityDetailActions.UNBLOCK)
            }

            // Only keep block or unblock if the phone number is valid to block.
            if (fragment.activityDetails != null) {
                // The number counts as blockable only if the blocked caller repository exists and
                // accepts it against the spoofing lines. Otherwise the block or unblock entry at
                // index 3 is dropped.
                val validPhoneNumberToBlock = fragment.blockedCallerRepo?.isValidPhoneNumberToBlock(
                        ActivityHelpers.getBlockedCallerNumber(fragment.activityDetails!!),
                        selectableLines
                ) ?: false
                if (!validPhoneNumberToBlock) {
                    fragment.actions.removeAt(3)
                }
            }

            // Without texting permissions, remove the text button
            if (!hasTextingPermissions) {
                // For example, with no texting rights and an unblockable number, CALL, TEXT,
                // ASSIST, BLOCK, ARCHIVE, UNREAD ends as CALL, ASSIST, ARCHIVE, UNREAD.
                fragment.actions.removeAt(1)
            }

            fragment.adapter = ActivityActionsBarRecyclerViewAdapter(fragment.actions)
            fragment.adapter?.let {
                it.setListener(fragment)
            }

            val actionsView = fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view)

            actionsView?.let {
                actionsView.adapter = fragment.adapter
            }

            // Archived activities should not return to the calls list
            if (fragment.activityDetails!!.isArchived == true) {
                fragment.returnToCalls = false
            }

            // Initialize Header view
            fragment.setHeaderView(fragment.activityDetails!!)
        }
    }
}
