package com.peldevel.rubyreceptionists.sections.more

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.database.entities.UserEntity
import com.peldevel.rubyreceptionists.database.entities.UserProfileEmailsEntity
import com.peldevel.rubyreceptionists.database.entities.UserProfilePhonesEntity
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CompanyInfo
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.UsageAndPlan
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.peldevel.rubyreceptionists.sections.more.blockedcallers.BlockedCallersListFragment
import com.peldevel.rubyreceptionists.sections.more.company.CompanyFragment
import com.peldevel.rubyreceptionists.sections.more.company.EmployeeDirectoryFragment
import com.peldevel.rubyreceptionists.sections.more.payments.PaymentInfoFragment
import com.peldevel.rubyreceptionists.sections.more.rubyrouting.CfbnaFragment
import com.google.gson.GsonBuilder

import app.api.ApiClient2
import app.more.adapters.MoreHomeAdapter
import analytics.Analytics
import org.joda.time.DateTime
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

/**
 * Serves as the menu adapter's listener and the swipe layout's refresh listener; each click
 * callback opens another screen through showFragment.
 */
class MorePageFragment : Fragment(), MoreHomeAdapter.MoreHomeListener, SwipeRefreshLayout.OnRefreshListener {
    private var menuAdapter: MoreHomeAdapter? = null
    /**
     * Stays false until the first profile load returns; it is then passed to the usage screen.
     */
    private var canSeeInvoices: Boolean = false

    private var swipeLayout: SwipeRefreshLayout? = null
    private var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null

    private var usageAndPlan: UsageAndPlan? = null
    /**
     * Filled only by a successful company info response, sorted by name; until then the company
     * and usage screens receive an empty list.
     */
    private val companyInfos = ArrayList<CompanyInfo>()

    /**
     * The adapter is built over this same list, so rebuilding the menu clears and refills it in
     * place and then notifies the adapter.
     */
    private val menuItems = ArrayList<MoreSelection>()

    /**
     * One shared listener for cancel buttons; it closes the dialog and does nothing else.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        super.onCreateView(inflater, container, savedInstanceState)
        // Tracked each time the view is inflated, including when the fragment returns from the
        // back stack.
        Analytics.trackScreen(getString(R.string.more_home_title))
        return inflater.inflate(R.layout.fragment_container_more_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on the root of the inflated layout being a SwipeRefreshLayout; any other root
        // throws ClassCastException here.
        swipeLayout = view as SwipeRefreshLayout
        refreshListener = this@MorePageFragment
        swipeLayout?.setOnRefreshListener(refreshListener)
        loadUserProfile()
    }

    override fun onRefresh() {
        loadUserProfile()
        // The spinner is stopped at once, because loadUserProfile only schedules background work
        // and returns before the data arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.scrollLayout).setRefreshing(false)
    }

    private fun loadUserProfile() {
        doAsync {
            // If the application or repository is null, permissions and user end up null and the
            // phone and email lists end up empty.
            val permissions = RubyApplication.application?.userRepository?.getPermissions()
            val userEntity = RubyApplication.application?.userRepository?.user
            val phones = RubyApplication.application?.userRepository?.getUserPhones() ?: listOf<UserProfilePhonesEntity>()
            val emails = RubyApplication.application?.userRepository?.getUserEmails() ?: listOf<UserProfileEmailsEntity>()

            uiThread {
                // Order matters: the invoice flag is stored before any menu click can read it, and
                // company info is requested only after the profile and menu are in place.
                canSeeInvoices = permissions?.canSeeInvoices ?: false
                bindProfile(userEntity, phones, emails)
                buildMenu()

                loadCompanyInfo()
            }
        }
    }

    private fun bindProfile(
        userEntity: UserEntity?,
        phones: List<UserProfilePhonesEntity>,
        emails: List<UserProfileEmailsEntity>
    ) {
        var courtesyTitle = userEntity?.courtesyTitle?.toLowerCase()?.capitalize() ?: ""
        val courtesyTitleLabel = if (!courtesyTitle.isBlank()) {
            if (courtesyTitle.length > 3 || courtesyTitle.endsWith(".")) {
                courtesyTitle // Title already includes period (or is too long to include a period)
            } else {
                "$courtesyTitle."
            }
        } else {
            ""
        }

        // Puts each phone on its own line as "description: number", then each email on its own
        // line, with newlines only between entries; for example two phones and one email give
        // three lines and no trailing newline.
        val contactsBuilder = StringBuilder()
        phones.forEachIndexed { index, phone ->
            contactsBuilder.append(phone.description).append(": ").append(phone.phoneNumber)
            if (index != phones.size - 1) {
                contactsBuilder.append("\n")
            } else if (emails.isNotEmpty()) {
                contactsBuilder.append("\n")
            }
        }
        emails.forEachIndexed { index, email ->
            contactsBuilder.append(email.address)
            if (index != emails.size - 1) {
                contactsBuilder.append("\n")
            }
        }

        // The job title is shown only when it is non-null and not exactly empty; a title made of
        // spaces is still shown.
        userEntity?.jobTitle?.takeUnless { it.equals("") }?.let {
            view?.findViewById<TextView>(R.id.jobTitle)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.jobTitle)?.text = it
        } ?: run {
            view?.findViewById<TextView>(R.id.jobTitle)?.visibility = View.GONE
        }
        // String templates render null as the text "null", so a missing user or missing name shows
        // up literally.
        view?.findViewById<TextView>(R.id.fullName)?.text = "${userEntity?.firstName} ${userEntity?.lastName}"
        view?.findViewById<TextView>(R.id.contactDetails)?.text = "${contactsBuilder}"

        // A long press on the profile area opens DevConsoleFragment. Each bind sets a new
        // listener, replacing the old one.
        view?.findViewById<LinearLayout>(R.id.profileLayout)?.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                showFragment(DevConsoleFragment())
                return true
            }
        })
    }

    /**
     * Reads permissions again on a background thread, separately from loadUserProfile, and creates
     * a new layout manager and adapter on every call.
     */
    private fun buildMenu() {
        doAsync {
            val app = RubyApplication.application
            val usageRightsAsync = app?.userRepository?.getPermissions()

            uiThread {
                // Clearing first keeps repeated refreshes from adding the rows twice.
                menuItems.clear()
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.setLayoutManager(LinearLayoutManager(activity))
                menuAdapter = MoreHomeAdapter(menuItems)
                menuAdapter?.setListener(this@MorePageFragment)
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.setAdapter(menuAdapter)
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.setNestedScrollingEnabled(false)
                val seeMinutes = usageRightsAsync?.canSeeMinutes ?: false
                val canRubyRoute = usageRightsAsync?.canRubyRoute ?: false
                val canSeePayments = usageRightsAsync?.canSeePayments ?: false

                val moreSelectionFactory = MoreSelection.MoreSelectionFactory
                // Row order is fixed: the company group, the settings group, then the Ruby group.
                // With no permissions the list has 13 entries; with usage, payment, routing and
                // voicemail rights it has 17.
                menuItems.add(moreSelectionFactory.createForSection(MoreSelection.MoreSection.COMPANY))
                menuItems.add(moreSelectionFactory.createForRow(MoreSelection.MoreRowData(R.drawable.ic_more_company, MoreSelection.MoreItem.COMPANY, null, null)))
                menuItems.add(moreSelectionFactory.createForRow(MoreSelection.MoreRowData(R.drawable.ic_employee_directory_icon, MoreSelection.MoreItem.EMPLOYEE_DIRECTORY, null, null)))

                if (seeMinutes) {
                    menuItems.add(
                        moreSelectionFactory.createForRow(MoreSelection.MoreRowData(R.drawable.ic_more_usage, MoreSelection.MoreItem.USAGE, null, 0))
                    )
                }

                if (canSeePayments) {
                    menuItems.add(moreSelectionFactory.createForRow(MoreSelection.MoreRowData(R.drawable.ic_more_payment, MoreSelection.MoreItem.PAYMENT, null, 0)))
                }

                menuItems.add(moreSelectionFactory.createForSection(MoreSelection.MoreSection.SETTINGS))

                if (canRubyRoute) {
                    menuItems.add(moreSelectionFactory.createForRow(MoreSelection.MoreRowData(R.drawable.ic_more_call_forwarding, MoreSelection.MoreItem.CALL_FORWARDING, null, null)))
                }

                menuItems.add(moreSelectionFactory.createForRow(MoreSelection.MoreRowData(R.drawable.ic_more_settings, MoreSelection.MoreItem.SETTINGS, null, null)))
                // Blocked callers and logout are created here but appended after the optional
                // voicemail row, so voicemail always sits above them.
                val logoutSelection = moreSelectionFactory.createForRow(MoreSelection.MoreRowData(R.drawable.ic_more_logout, MoreSelection.MoreItem.LOGOUT, null, null))
                val blockSelection = moreSelectionFactory.createForRow(MoreSelection.MoreRowData(R.drawable.ic_more_blocked_callers, MoreSelection.MoreItem.BLOCK, null, null))

                val canSendVoicemail = usageRightsAsync?.canRecordVoicemailGreeting ?: false
                if (canSendVoicemail) {
                    menuItems.add(
                        moreSelectionFactory.createForRow(
                            MoreSelection.MoreRowData(
                                R.drawable.ic_more_voicemail,
                                MoreSelection.MoreItem.VOICEMAIL,
                                null,
                                null
                            )
                        )
                    )
                }

                menuItems.add(blockSelection)
                menuItems.add(logoutSelection)

                menuItems.add(moreSelectionFactory.createForSection(MoreSelection.MoreSection.RUBY))

                val contactUsSelection = moreSelectionFactory.createForRow(MoreSelection.MoreRowData(R.drawable.ic_more_contact_us, MoreSelection.MoreItem.CONTACT_US, null, null))
                val faqSelection = moreSelectionFactory.createForRow(MoreSelection.MoreRowData(R.drawable.ic_more_faq, MoreSelection.MoreItem.FAQ, null, null))
                val partnerSelection = moreSelectionFactory.createForRow(MoreSelection.MoreRowData(R.drawable.marketplace_icon, MoreSelection.MoreItem.MARKETPLACE, null, null))
                val privacyPolicy = moreSelectionFactory.createForRow(MoreSelection.MoreRowData(R.drawable.ic_more_privacy_policy, MoreSelection.MoreItem.PRIVACY, null, null))
                val termsSelection = moreSelectionFactory.createForRow(MoreSelection.MoreRowData(R.drawable.ic_tandc2, MoreSelection.MoreItem.TERMS, null, null))

                menuItems.add(contactUsSelection)
                menuItems.add(faqSelection)
                menuItems.add(partnerSelection)
                menuItems.add(privacyPolicy)
                menuItems.add(termsSelection)

                // The year comes from the device clock in the default time zone each time the menu
                // is built.
                val currentYear = DateTime.now().year
                view?.findViewById<TextView>(R.id.footer)?.text = "\u00A9 $currentYear Acme. All Rights Reserved. Acme is a registered trademark of Acme Answering Services, Inc."

                // A single full refresh after all rows are added, because the adapter was attached
                // while the list was still empty.
                menuAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun loadCompanyInfo() {
        // The !! throws NullPointerException if no client instance exists. A failed call or
        // unsuccessful response leaves companyInfos unchanged.
        ApiClient2.getInstance()!!.fetchCompanyInfo(object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>?, retrofit: Retrofit?) {
                if ((response != null) && response.isSuccess) {
                    val array = response.body()?.data?.let {
                        val gson = GsonBuilder()
                            .setDateFormat(RubyApplication.dateFormat)
                            .create()
                        // Parses the response data into CompanyInfo objects, reading dates with
                        // the app-wide date format.
                        gson.fromJson(it, Array<CompanyInfo>::class.java)
                    }
                    array?.let {
                        // Sorts by company name using String ordering, which is case-sensitive:
                        // every uppercase initial sorts before any lowercase one.
                        val extrasSorted = it.toList().sortedWith(Comparator { info1, info2 ->
                            compareValues(companyNameOf(info1), companyNameOf(info2))
                        })
                        // The contents are replaced in place because the field is a val.
                        companyInfos.clear()
                        companyInfos.addAll(extrasSorted)
                    }
                }

            }

            override fun onFailure(e: Throwable?) {

            }
        })
    }

    private fun companyNameOf(co: CompanyInfo): String {
        return co.companyName
    }

    private fun logout() {
        RubyApplication.application?.logout()
    }

    private fun showFragment(fragment: Fragment) {
        // Replaces whatever is in the main content container and adds the change to the back
        // stack, so Back returns to this screen; if the fragment is detached, fragmentManager is
        // null and nothing happens.
        fragmentManager?.beginTransaction()?.replace(R.id.main_activity_content, fragment, "helps")?.addToBackStack(null)?.commit()
    }

    override fun onUsageClicked(type: Int?) {
        // The type argument is ignored; the usage screen gets the current plan, the company list
        // and the invoice flag.
        showFragment(UsageFragment.newInstance(usageAndPlan, companyInfos, canSeeInvoices))
    }

    override fun onSettingsClicked() {
        showFragment(SettingsFragment())
    }

    override fun onLogoutClicked() {
        // Asks for confirmation first; only the positive button calls the application's logout.
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(R.string.logout_msg)
        builder.setPositiveButton(R.string.logout, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) { logout() }
        })
        builder.setNegativeButton(R.string.cancel, DismissListener)
        builder.show()
    }

    override fun onCallForwardingClicked() {
        showFragment(CfbnaFragment())
    }

    override fun onContactUsClicked() {
        showFragment(RubyContactFragment.create())
    }

    override fun onTermsClicked() {
        showFragment(HelpFragment.newInstance(HelpFragment.termsPage))
    }

    override fun onPrivacyClicked() {
        showFragment(HelpFragment.newInstance(HelpFragment.privacyPage))
    }

    override fun onFaqClicked() {
        // The FAQ passes a literal 0, whereas the terms, privacy and marketplace pages use named
        // HelpFragment constants.
        showFragment(HelpFragment.newInstance(0))
    }

    override fun onVoicemailClicked() {
        showFragment(VoicemailFragment.create())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPaymentClicked(type: Int?) {
        // The type argument is ignored here as well.
        showFragment(PaymentInfoFragment.newInstance())
    }

    override fun onCompanyClicked() {
        showFragment(CompanyFragment.newInstance(companyInfos))
    }

    override fun onBlockClicked() {
        showFragment(BlockedCallersListFragment())
    }

    override fun onMarketplaceClicked() {
        showFragment(HelpFragment.newInstance(HelpFragment.partnerPage))
    }

    override fun onEmployeeDirectoryClicked() {
        // The directory opens with null passed to newInstance.
        showFragment(EmployeeDirectoryFragment.newInstance(null))
    }
}
