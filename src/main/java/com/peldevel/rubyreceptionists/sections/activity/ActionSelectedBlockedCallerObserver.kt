/*
 * Handles the add-blocked-caller response. On success it reloads the blocked caller list and looks
 * for the entry matching this activity's number. On failure it re-enables the block button and
 * hides the blocked caller view. A null response is ignored, which leaves the button disabled.
 */
package com.peldevel.rubyreceptionists.sections.activity

import androidx.lifecycle.Observer
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity
import com.peldevel.rubyreceptionists.network.RubyApiResponse

internal class ActionSelectedBlockedCallerObserver(private val listener: ActionSelectedBlockListener) :
        Observer<RubyApiResponse?> {
    override fun onChanged(rubyApiResponse: RubyApiResponse?) {
        if (rubyApiResponse != null) {
            if (rubyApiResponse.isSuccess) {
                listener.fragment.blockedCallerViewModel.getBlockedCallers()
                        .observe(listener.fragment, object : Observer<List<BlockedCallerEntity?>?> {
                            override fun onChanged(blockedCallers: List<BlockedCallerEntity?>?) {
                                if (blockedCallers != null) {
                                    // blockedCaller becomes the first entry whose blockedDigits
                                    // equal getBlockedCallerNumber's result, or null when none
                                    // match. In the null case the snackbar view that was shown
                                    // ahead of the response is hidden again.
                                    listener.fragment.blockedCaller = blockedCallers.firstOrNull {
                                        it?.blockedDigits == ActivityHelpers.getBlockedCallerNumber(
                                                listener.details
                                        )
                                    }
                                    listener.fragment.isBlockButtonActive = true
                                    if (listener.fragment.blockedCaller == null) {
                                        listener.fragment.setBlockedCallerView(false)
                                    }
                                }
                            }
                        })
            } else {
                listener.fragment.isBlockButtonActive = true
                listener.fragment.setBlockedCallerView(false)
            }
        }
    }
}
