/*
 * Sets up the filter controls of NewActivityFragment. Off the UI thread, it loads the user's
 * permissions and companies and stores the companies on the fragment. On the UI thread, it then
 * decides whether the activity filter and the company selector are shown, and it wires their
 * clicks. The fragment's companies field is written before the UI work reads it, and
 * selectedCompanyPosition is read only when the filter is tapped. Both selectors report back
 * through the fragment itself.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.view.View
import android.widget.RelativeLayout
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.sections.status.RubyDropdown
import com.peldevel.rubyreceptionists.R

/**
 * Its type matches the block that anko's doAsync runs with an AnkoAsyncContext receiver, and
 * invoke is that block's body.
 */
internal class OnViewCreatedBlock(private val fragment: NewActivityFragment) :
    Function1<AnkoAsyncContext<NewActivityFragment>, Unit> {
    override fun invoke(ctx: AnkoAsyncContext<NewActivityFragment>) {
        val app = RubyApplication.application

        // This is null if the application or the repository is missing, and a null value counts as
        // lacking every permission in the checks below.
        val permissions = app?.userRepository?.getPermissions()
        // Falls back to an empty list, which leaves the company selector untouched.
        fragment.companies = RubyApplication.application?.userRepository?.getUserCompanies() ?: listOf()

        ctx.uiThread {
            // The view may have been destroyed while the background work ran, and requireView
            // below would then throw.
            if (fragment.view == null) return@uiThread
            val selectionOptions = ArrayList<String>()
            selectionOptions.add("Company activity")
            selectionOptions.add("Just my activity")

            // The filter and its divider start hidden so that only the branches below can reveal
            // them; companySelectorLayout is not reset here.
            fragment.requireView().findViewById<RelativeLayout>(R.id.activityFilterLayout)?.visibility = View.GONE
            fragment.requireView().findViewById<View>(R.id.activityFilterDivider)?.visibility = View.GONE

            // Which selectors are shown depends on the permission and on the number of companies
            when {
                // With the permission and 3 companies, all three views are shown. With the
                // permission and 1 company, only the filter is shown. Without the permission and
                // with 2 companies, only the company selector is shown. Without the permission and
                // with 1 company, nothing changes.
                permissions?.canSeeCallsOtherThanOwn == true && fragment.companies.size > 1 -> {
                    fragment.requireView().findViewById<RelativeLayout>(R.id.companySelectorLayout)?.visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<RelativeLayout>(R.id.activityFilterLayout)?.visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<View>(R.id.activityFilterDivider)?.visibility =
                        View.VISIBLE
                }
                permissions?.canSeeCallsOtherThanOwn == true -> {
                    fragment.requireView().findViewById<RelativeLayout>(R.id.activityFilterLayout)?.visibility =
                        View.VISIBLE
                }
                fragment.companies.size > 1 -> {
                    fragment.requireView().findViewById<RelativeLayout>(R.id.companySelectorLayout)?.visibility =
                        View.VISIBLE
                }
            }

            // The dropdown offers the two activity choices, preselects
            // fragment.selectedCompanyPosition, and sends the user's choice to the fragment.
            fragment.requireView().findViewById<RelativeLayout>(R.id.activityFilterLayout)?.setOnClickListener {
                val listSelection = RubyDropdown.newInstance(
                    selectionOptions,
                    fragment.selectedCompanyPosition,
                    RubyDropdown.DropdownType.ACTIVITY_COMPANY
                )
                listSelection.setListener(fragment)
                // This throws if the fragment has no fragmentManager when tapped.
                listSelection.show(fragment.fragmentManager!!, null)
            }

            fragment.requireView().findViewById<RelativeLayout>(R.id.companySelectorLayout)?.setOnClickListener {
                // Uses the companies list stored on the background thread above.
                fragment.setupCompanyListSpinner(fragment.companies)
            }
        }
    }

}
