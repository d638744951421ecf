/*
 * Runs as an Anko async block that starts a new text for an activity. The spoofing lines are
 * loaded from the user repository off the UI thread; the rest runs on the UI thread. Only lines
 * with canText true are kept. Exactly one such line opens the text details page directly, more
 * than one hands the list to the fragment's picker, and none does nothing.
 */
package com.peldevel.rubyreceptionists.sections.activity

import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class ActionSelectedAsyncBlock(
        private val fragment: ActivityDetailsFragment,
        private val details: FullActivity
) : (AnkoAsyncContext<ActivityDetailsFragment>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<ActivityDetailsFragment>) {
        val repo = RubyApplication.application?.userRepository
        // If the application or its repository is null, this falls back to an empty list, so no
        // text page and no picker open.
        val selectableLines = repo?.getSpoofingLines() ?: emptyList()
        asyncContext.uiThread {
            // Collect all texting lines to spoof
            val textingLines =
                    selectableLines.filterTo(mutableListOf()) { it.canText == true }

            if (textingLines.size == 1) {
                val textingLine = textingLines[0]
                val numberToSpoof = textingLine.numberToSpoof

                val name: String? = null
                // When callerIDNumber is set, the text goes to callerNumber. Otherwise
                // opportunityPhone is used if it is set. With neither set, or with a null
                // numberToSpoof, nothing opens.
                if (numberToSpoof != null && details.callerIDNumber != null) {
                    // If it's not unknown, we want to send to the phone number.
                    ActivityHelpers.openNewTextDetailsPage(
                            numberToSpoof,
                            details.callerNumber,
                            name,
                            details,
                            false,
                            true,
                            true,
                            fragment.fragmentManager
                    )
                } else if (numberToSpoof != null && details.opportunityPhone != null
                ) {
                    // If it is unknown, we want to send to the opportunity phone number.
                    ActivityHelpers.openNewTextDetailsPage(
                            numberToSpoof,
                            details.opportunityPhone,
                            name,
                            details,
                            false,
                            true,
                            true,
                            fragment.fragmentManager
                    )
                }
            } else if (textingLines.size > 1) {
                // For example, three texting lines lead to the picker instead of choosing one
                // automatically.
                fragment.showSpoofingNumberPicker(textingLines)
            }
        }
    }
}
