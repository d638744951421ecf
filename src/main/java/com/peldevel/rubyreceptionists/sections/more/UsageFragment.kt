/*
 * Shows the current billing cycle's call-minute usage as a donut chart with a per-company list, a
 * summary of calls and days left, and an invoice picker that downloads and opens PDF invoices.
 * When the view is created it reads the user's account id and permissions on a background thread,
 * then sets up the list and the chart's background ring. It either uses usage passed in its
 * arguments or chains billing-cycle, plan and usage requests. The fields usageAndPlan,
 * planMinutes, usedMinutes and allCompanies are shared between these callbacks, and drawUsageChart
 * draws nothing until usageAndPlan is set. Invoices become dateRanges for the date picker; picking
 * a period sets selectedInvoiceId before InvoiceDownloadTask checks storage permission and either
 * downloads or opens the file.
 */
package com.peldevel.rubyreceptionists.sections.more

import app.more.adapters.CompanyUsageAdapter
import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.api.ApiClient2
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.DatePickerLayout
import com.peldevel.rubyreceptionists.customcontrols.DefaultSectionHeader
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.BillingCycles
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CallTotalsByCompany
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CompanyInfo
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.InvoiceData
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.Plan
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PoolUsage
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.UsageAndPlan
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.UsageResponse
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.google.gson.GsonBuilder
import com.hookedonplay.decoviewlib.DecoEvent
import com.hookedonplay.decoviewlib.DecoView
import com.hookedonplay.decoviewlib.SeriesItem
import java.io.File
import java.util.Calendar
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.joda.time.DateTime
import org.joda.time.Days
import retrofit.Callback
import retrofit.Retrofit
import analytics.Analytics
import utils.DateFormatter
import utils.DensityUtils

/**
 * Implements MainActivity.CallPermissionListener so the activity can call onGranted after a
 * storage permission result; the fragment registers itself as that listener in onViewCreated.
 */
class UsageFragment : Fragment(), MainActivity.CallPermissionListener {

    /**
     * Comes from the arguments or is built in loadUsage; while null, updateUsageSummary hides the
     * summary and drawUsageChart does nothing.
     */
    private var usageAndPlan: UsageAndPlan? = null
    /**
     * Null when there is no plan; drawUsageChart then scales the ring to the used minutes, and
     * animateUsageCount hides the "/plan" label.
     */
    private var planMinutes: Double? = null
    /**
     * Total rounded seconds divided by 60, so 5430 seconds gives 90.5.
     */
    private var usedMinutes: Double = 0.toDouble()
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var adapter: CompanyUsageAdapter
    private var showInvoices: Boolean = false
    private var selectedPosition: Int = 0
    /**
     * Backing list for CompanyUsageAdapter: the visible companies from drawUsageChart plus one
     * merged item for the small and zero-usage companies.
     */
    private var chartCompanies = ArrayList<UsageChartCompany>()
    private var allCompanies: ArrayList<CompanyInfo> = ArrayList()
    private val monthPosition = 1
    /**
     * InvoiceDownloadTask compares this with monthPosition: equal means download, anything else
     * means open the already downloaded file. selectedPosition is never assigned here, so it stays
     * 0 and onViewInvoice always takes the open branch.
     */
    private var currentPosition = monthPosition
    /**
     * One map per invoice holding START_DATE and BEFORE_DATE strings, in the same order as
     * invoices, so a single picker index selects both the range and the invoice.
     */
    private var dateRanges: ArrayList<HashMap<String, String>> = ArrayList()
    /**
     * Cache file path set by downloadInvoice and read by openInvoice.
     */
    private var invoicePath: String? = null
    private var selectedInvoiceId: String? = null
    /**
     * Set by onDateSelected; onViewInvoice refuses to run until it is true.
     */
    private var dateSelected = false
    private var invoices: List<InvoiceData>? = null

    /**
     * pctUsed is a share of the chart scale (minuteLimit in drawUsageChart), not of total usage;
     * reversed is true only for the merged item.
     */
    data class UsageChartCompany(
            var name: String,
            val pctUsed: Double,
            val color: Int,
            val minsUsed: Double,
            val reversed: Boolean
    )

    /**
     * Counts the centre number up from 0 to the used minutes, then swaps in the rounded text. The
     * count turns pink when there is no plan or usage exceeds the plan; for example, a plan of 500
     * with 520 used gives pink "520" over "/500".
     */
    @SuppressLint("SetTextI18n")
    private fun animateUsageCount() {
        val minutesText = PoolUsage.roundDoubleToString(usedMinutes).toString()

        val durationInSeconds = 1
        if (planMinutes == null) {
            view?.findViewById<TextView>(R.id.plan_minutes_text)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.minutes_used_count)?.setTextColor(resources.getColor(R.color.ruby_hot_pink))
        } else {
            if (usedMinutes > planMinutes!!) {
                view?.findViewById<TextView>(R.id.minutes_used_count)?.setTextColor(resources.getColor(R.color.ruby_hot_pink))
            }
            val text = PoolUsage.roundDoubleToString(planMinutes!!)
            val description = "$minutesText out of $text"
            view?.findViewById<TextView>(R.id.minutes_used_count)?.contentDescription = description
            view?.findViewById<TextView>(R.id.plan_minutes_text)?.text = "/$text"
        }
        view?.findViewById<TextView>(R.id.minutes_used_count)?.contentDescription = "$minutesText out of "

        /**
         * A ValueAnimator given object values needs an explicit evaluator, which
         * UsageFragmentEvaluator provides on the next lines.
         */
        val animation = ValueAnimator()
        /**
         * toInt truncates, so 90.9 minutes animates up to 90; the end listener then shows the
         * rounded string from PoolUsage.
         */
        animation.setObjectValues(0, usedMinutes.toInt())

        animation.addUpdateListener { animation -> view?.findViewById<TextView>(R.id.minutes_used_count)?.text = animation.animatedValue.toString() }
        animation.setEvaluator(UsageFragmentEvaluator())

        animation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                view?.findViewById<TextView>(R.id.minutes_used_count)?.text = minutesText
            }
        })

        /**
         * 1 × 1200 gives a 1200 ms animation, the same length as the chart segment events in
         * addChartSegment.
         */
        animation.duration = durationInSeconds * 1200L
        animation.start()
    }

    /**
     * Linear integer interpolation with rounding: start 0, end 90 and fraction 0.5 give 45.
     */
    internal class UsageFragmentEvaluator : TypeEvaluator<Int> {
        override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
            return Math.round(startValue + (endValue - startValue) * fraction)
        }
    }

    /**
     * Adds a new series to the DecoView and animates it from the start of the ring out to
     * targetPercent over 1200 ms. drawUsageChart passes shrinking cumulative targets, so the gap
     * between one call's target and the next equals one company's share.
     */
    private fun addChartSegment(targetPercent: Double, color: Int) {
        val seriesItem = SeriesItem.Builder(color)
                .setCapRounded(false)
                .build()

        // view!! throws once the view is destroyed, so this must only be called while the
        // fragment's view exists.
        val series1Index = view!!.findViewById<DecoView>(R.id.usage_chart).addSeries(seriesItem)

        view?.findViewById<DecoView>(R.id.usage_chart)?.addEvent(
                DecoEvent.Builder(targetPercent.toFloat())
                        .setIndex(series1Index)
                        .setDuration((1 * 1200).toLong())
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .setDelay(0)
                        .build()
        )
    }

    /**
     * Fetches company info through ApiClient2 and parses the response's data field as a JSON array
     * of CompanyInfo, using the app's date format. The results are appended to allCompanies and
     * the chart is redrawn. On failure it only logs and makes the chart clickable again.
     */
    private fun loadCompanyInfo() {
        val apiClient = ApiClient2.getInstance()!!
        apiClient.fetchCompanyInfo(object : retrofit.Callback<RubyApiResponse> {
            override fun onResponse(response: retrofit.Response<RubyApiResponse>, retrofit: Retrofit) {
                if (response.isSuccess()) {
                    val greetingsResponse = response.body()
                    val data = greetingsResponse.data

                    @Suppress("VariableNameInconsistency")
                    val companies_ = GsonBuilder().setDateFormat(RubyApplication.dateFormat).create().fromJson(data, Array<CompanyInfo>::class.java)
                    allCompanies.addAll(companies_.toList())
                    view?.findViewById<RelativeLayout>(R.id.usageChartFullView)?.isClickable = true

                    // allCompanies is needed to list companies with no calls; if usageAndPlan has
                    // not arrived yet this call draws nothing and loadUsage draws later.
                    drawUsageChart()
                }
            }

            override fun onFailure(t: Throwable) {
                Log.e(TAG, "Failed to load company information for usage page.")
                view?.findViewById<RelativeLayout>(R.id.usageChartFullView)?.isClickable = true
            }
        })
    }

    /**
     * Sort key for the company comparator; it throws if a company has no totalRoundedSeconds.
     */
    private fun totalSecondsOf(it: CallTotalsByCompany): Int {
        return it.totalRoundedSeconds!!
    }

    /**
     * Builds the chart and company list from usageAndPlan. The scale (minuteLimit) is the plan's
     * minutes while usage is within the plan, otherwise the used minutes, so an over-plan ring is
     * full. For example, a plan of 500 with 200 used gives a limit of 500, while 600 used gives
     * 600.
     */
    private fun drawUsageChart() {
        usageAndPlan?.let {
            val noUsageColor = ResourcesCompat.getColor(resources, R.color.ruby_lavender_lt, null)

            var minuteLimit = usedMinutes
            planMinutes?.let {
                if (usedMinutes <= it) {
                    minuteLimit = it
                }
            }

            val companies = ArrayList<UsageChartCompany>()

            val callTotals = it.usageResponse?.callTotalsByCompany
            if (callTotals != null) {
                // Ascending by seconds, so the largest company comes last.
                val listAscending = callTotals.sortedWith(Comparator<CallTotalsByCompany> { first, second ->
                    compareValues(totalSecondsOf(first), totalSecondsOf(second))
                })

                for (listIndex in listAscending.indices) {
                    val company = listAscending[listIndex]
                    val minutes = company.totalRoundedSeconds!! / 60.0
                    // Guards the division when both the plan and usage are zero; otherwise this is
                    // the company's share of the scale, so 50 minutes of a 500 limit gives 10.
                    val percent = if (minuteLimit == 0.0) {
                        0.0
                    } else {
                        minutes / minuteLimit * 100
                    }
                    // The index size − (index + 1) reverses the ascending order, so the largest
                    // company gets colour 0. With 5 companies, positions 0..4 map to 4,3,2,1,0,
                    // and pickColor wraps 4 back to colour 0. Companies under MIN_VISIBLE_PERCENT
                    // stay grey.
                    val color = if (percent < MIN_VISIBLE_PERCENT) noUsageColor else pickColor(listIndex.plus(1).times(-1).plus(listAscending.size))
                    companies.add(UsageChartCompany(company.companyName!!, percent, color, minutes, false))
                }

                // The first half (below MIN_VISIBLE_PERCENT) is merged into one grey item; the
                // second half gets its own coloured segments.
                val partitionedCompanies = companies.partition { it.pctUsed < MIN_VISIBLE_PERCENT }
                var (mergedCompanies, separateCompanies) = partitionedCompanies

                // Cumulative target for the outermost segment: 200 used of a 500 limit gives 40,
                // and any over-plan usage gives 100.
                var usageAngle = usedMinutes / minuteLimit * 100

                val usageCompanyNames = companies.map { it.name }.toSet()
                // Known companies with no call totals are listed with 0% and 0 minutes so they
                // still appear in the merged entry.
                val zeroUsageChartItems = allCompanies.filterNot { usageCompanyNames.contains(it.companyName) }.map {
                    UsageChartCompany(it.companyName!!, 0.0, noUsageColor, 0.0, false)
                }

                // This local list shadows the field and holds only the items to merge.
                val chartCompanies = mergedCompanies.toMutableList()
                chartCompanies.addAll(zeroUsageChartItems)

                this.chartCompanies.addAll(separateCompanies.toMutableList())

                // Replaces the adapter set in onViewCreated with one over the updated field list.
                adapter = CompanyUsageAdapter(this.chartCompanies)

                view?.findViewById<RecyclerView>(R.id.companies_recycler_view)?.adapter = adapter

                if (chartCompanies.isNotEmpty()) {
                    // Folds the small and zero-usage companies into one item: names are joined one
                    // per line with rounded minutes, percents and minutes are summed, and the
                    // colour stays grey. For example, "A (1 min) \nB (0 min) \n" is trimmed to "A
                    // (1 min) \nB (0 min)".
                    var mergedChartItem = UsageChartCompany("", 0.0, noUsageColor, 0.0, false)
                    for (company in chartCompanies) {
                        val mergedName = mergedChartItem.name + company.name + " (" + PoolUsage.roundDoubleToString(company.minsUsed) + " min) \n"
                        val mergedPercent = mergedChartItem.pctUsed + company.pctUsed
                        val mergedColor = mergedChartItem.color
                        val mergedMinutes = mergedChartItem.minsUsed + company.minsUsed
                        mergedChartItem = UsageChartCompany(mergedName, mergedPercent, mergedColor, mergedMinutes, true)
                    }

                    mergedChartItem.name = mergedChartItem.name.removeSuffix(" \n")
                    // A merged total between 0 and 2 reserves a 2% band so the grey slice stays
                    // visible; a total of 0 reserves nothing, and 2 or more uses the actual value.
                    val maskSize = if (mergedChartItem.pctUsed > 0 && mergedChartItem.pctUsed < MIN_VISIBLE_PERCENT) {
                        MIN_VISIBLE_PERCENT
                    } else {
                        mergedChartItem.pctUsed
                    }

                    this.chartCompanies.add(mergedChartItem)

                    // Draws the grey merged band first at the full usage target, then lowers the
                    // target by its reserved size. For example, a target of 40 with merged 1%
                    // draws grey to 40, then A (9%) to 38 and B (30%) to 29.
                    addChartSegment(targetPercent = usageAngle, color = noUsageColor)
                    usageAngle -= maskSize
                }

                for (segment in separateCompanies) {
                    addChartSegment(targetPercent = usageAngle, color = segment.color)
                    usageAngle -= segment.pctUsed
                }
            }

            // Runs even when there are no call totals, so the minute count still shows.
            animateUsageCount()
        }
    }

    /**
     * Cycles through four colours by id modulo 4: id 5 gives the second colour. The ids passed in
     * from drawUsageChart are never negative.
     */
    private fun pickColor(id: Int): Int {
        val colorIds = listOf(R.color.ruby_orange_lt, R.color.ruby_orange_xlt, R.color.ruby_teal_lt, R.color.ruby_pink_lt)
        val colors = colorIds.map { ResourcesCompat.getColor(resources, it, null) }
        return colors[id % colors.size]
    }

    /**
     * Requests usage between the current and next billing cycle dates, both of which must be
     * non-null. On success it builds UsageAndPlan with pricePerMinute (null when no plan was
     * returned), derives planMinutes and usedMinutes, then draws the chart and summary. The
     * progress indicator is hidden on every outcome.
     */
    private fun loadUsage(cycles: BillingCycles, pricePerMinute: Double?) {
        val apiClient = ApiClient.getInstance()
        apiClient.getUsage(cycles.currentBillingCycleDate!!, cycles.nextBillingCycleDate!!,
                object : retrofit.Callback<UsageResponse> {
                    override fun onResponse(usageResponse: retrofit.Response<UsageResponse>?, retrofit: Retrofit?) {
                        if (usageResponse?.body() == null) {
                            RubyApplication.hideProgress(activity)
                        } else {
                            RubyApplication.hideProgress(activity)
                            val usage = usageResponse.body()
                            usageAndPlan = UsageAndPlan(pricePerMinute, usage, cycles)

                            planMinutes = usageAndPlan!!.planMinutes

                            if (usageAndPlan?.usageResponse?.totalRoundedSeconds != null) {
                                usedMinutes = usageAndPlan?.usageResponse?.totalRoundedSeconds!! / 60.0
                            }

                            drawUsageChart()
                            updateUsageSummary()
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        RubyApplication.hideProgress(activity)
                    }
                })
    }

    /**
     * Reads the account id on a background thread, then on the UI thread chains getBillingCycles,
     * getPlans and loadUsage. A missing plan body still loads usage, with a null price. A failed
     * plan request, a missing cycles body or a failed cycles request ends the chain with the
     * progress hidden.
     */
    private fun loadBillingAndPlan() {
        doAsync {
            val salesforceAccountId = RubyApplication.application?.userRepository?.user?.salesforceAccountId

            uiThread {
                if (salesforceAccountId == null) {
                    RubyApplication.hideProgress(activity)
                } else {
                    val apiClient = ApiClient.getInstance()
                    apiClient.getBillingCycles(salesforceAccountId,
                            object : retrofit.Callback<BillingCycles> {
                                override fun onResponse(billingCyclesResponse: retrofit.Response<BillingCycles>?, retrofit: Retrofit?) {
                                    if (billingCyclesResponse?.body() == null) {
                                        RubyApplication.hideProgress(activity)
                                    } else {
                                        val billingCycles = billingCyclesResponse.body()
                                        ApiClient.getInstance().getPlans(salesforceAccountId, object : retrofit.Callback<Plan> {
                                            override fun onResponse(plans: retrofit.Response<Plan>?, retrofit: Retrofit?) {
                                                if (plans?.body() == null) {
                                                    // Progress is hidden here and again by loadUsage's
                                                    // own callbacks.
                                                    RubyApplication.hideProgress(activity)
                                                    loadUsage(billingCycles, null)
                                                } else {
                                                    val subscription = plans.body()

                                                    // Price comes from the first recurring fee that is
                                                    // the base plan with unit "Minutes", otherwise 0.0.
                                                    // This differs from the null passed when no plan
                                                    // body exists.
                                                    var pricePerMinute = 0.0
                                                    if (subscription.recurringFees != null) {
                                                        val baseBillingItem = subscription.recurringFees!!.firstOrNull { it.isBasePlan && it.unit == "Minutes" }
                                                        pricePerMinute = baseBillingItem?.unitAmount ?: 0.0
                                                    }

                                                    loadUsage(billingCycles, pricePerMinute)
                                                }
                                            }

                                            override fun onFailure(e: Throwable?) {
                                                RubyApplication.hideProgress(activity)
                                            }
                                        })
                                    }
                                }

                                override fun onFailure(e: Throwable?) {
                                    RubyApplication.hideProgress(activity)
                                }
                            })
                }
            }
        }
    }

    /**
     * With no usage it hides the summary sections, shows "0" calls and makes the chart
     * non-clickable. Otherwise it shows total calls and the days left until the next billing
     * cycle.
     */
    private fun updateUsageSummary() {
        if (usageAndPlan == null) {
            view?.findViewById<TextView>(R.id.usage_info)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.call_days_section)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.call_days_number_labels)?.visibility = View.INVISIBLE
            view?.findViewById<TextView>(R.id.call_count_text)?.text = "0"
            view?.findViewById<RelativeLayout>(R.id.usageChartFullView)?.isClickable = false

            return
        }

        view?.findViewById<TextView>(R.id.usage_info)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.call_days_section)?.visibility = View.VISIBLE
        view?.findViewById<LinearLayout>(R.id.call_days_number_labels)?.visibility = View.VISIBLE
        view?.findViewById<RelativeLayout>(R.id.usageChartFullView)?.isClickable = false

        if (usageAndPlan == null) {
            view?.findViewById<TextView>(R.id.call_count_text)?.text = "0"
        } else {
            // totalCalls!! throws if the usage response carries no call count.
            view?.findViewById<TextView>(R.id.call_count_text)?.text = usageAndPlan?.usageResponse?.totalCalls!!.toString()
        }

        val endDate = DateTime(usageAndPlan!!.billingCycles.nextBillingCycleDate)
        val startDate = DateTime.now()

        // Counts whole calendar days using local dates, ignoring time of day. A next cycle five
        // days away gives 5, and daysLeft becomes 4.
        val days = Days.daysBetween(startDate.toLocalDate(), endDate.toLocalDate())

        val daysLeft = days.days - 1

        view?.findViewById<TextView>(R.id.call_days_left_count)?.text = daysLeft.toString()
        // The singular label is used only for exactly 1; 0 and negative values take the plural.
        if (daysLeft == 1) {
            view?.findViewById<TextView>(R.id.call_days_left_text)?.setText(R.string.day_left_in_cycle)
        } else {
            view?.findViewById<TextView>(R.id.call_days_left_text)?.setText(R.string.days_left_in_cycle)
        }

        // Screen readers get the count, the label text and the call count joined into one string.
        view?.findViewById<TextView>(R.id.call_days_left_count)?.contentDescription = daysLeft.toString() + view?.findViewById<TextView>(R.id.call_days_left_text)?.getText() + view?.findViewById<TextView>(R.id.call_count_text)?.getText()
    }

    /**
     * Callback from the DatePickerLayout
     */
    fun onDateSelected(position: Int, payPeriodResource: Int) {
        // payPeriodResource indexes both dateRanges and invoices, which buildDateRanges fills in
        // the same order; position is not used. The label shows the start date as month name and
        // year.
        val dateFormatter = DateFormatter()

        val dateObj = dateFormatter.parse(dateRanges[payPeriodResource][START_DATE], "yyyy-MM-dd'T'HH:mm:ss")
        val dateBefore = dateFormatter.parse(dateRanges[payPeriodResource][BEFORE_DATE], "yyyy-MM-dd'T'HH:mm:ss")

        val payPeriod = dateFormatter.format(dateObj, "MMMM yyyy")
        dateSelected = true
        val periodLabel = view?.findViewById<TextView>(R.id.dateText)
        periodLabel?.text = payPeriod
        val datePickerLayout = view?.findViewById<DatePickerLayout>(R.id.datepicker_layout)
        datePickerLayout?.contentDescription = view!!.findViewById<TextView>(R.id.dateText)?.getText()

        // invoices!! requires the invoice list to be loaded, which is already true whenever the
        // picker has ranges to offer.
        selectedInvoiceId = invoices!![payPeriodResource].zuoraInvoiceID
        // Forces the download branch in InvoiceDownloadTask.
        currentPosition = monthPosition

        val task = InvoiceDownloadTask()
        task.execute()
    }

    /**
     * Without a prior date selection it shows an error modal. Otherwise it runs
     * InvoiceDownloadTask with currentPosition set from selectedPosition, which leads to
     * openInvoice on the path from the earlier download.
     */
    fun onViewInvoice() {
        if (!dateSelected) {
            val dialog = RubyErrorModal.newInstance("Please select a billing date.")
            dialog.show(fragmentManager!!, null)
        } else {
            currentPosition = selectedPosition

            val task = InvoiceDownloadTask()
            task.execute()
        }
    }

    /**
     * Reads the values newInstance stored. A missing company list becomes empty, which makes
     * onViewCreated fetch companies from the network.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            usageAndPlan = arguments?.getSerializable(ARG_PLAN_USAGE) as? UsageAndPlan
            allCompanies = arguments?.getParcelableArrayList<CompanyInfo>(ARG_COMPANY_INFO) ?: ArrayList()
            showInvoices = arguments?.getBoolean(ARG_PERMISSIONS) ?: false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        Analytics.trackScreen("Usage")
        return inflater.inflate(R.layout.fragment_usage, container, false)
    }

    /**
     * Shows progress and registers for permission callbacks, then schedules the background read of
     * account id and permissions. The lines after doAsync run at once without waiting for that
     * block. They load or draw companies, fill the summary, and wire the date picker and invoice
     * button.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        RubyApplication.showProgress(activity)

        (activity as MainActivity).setCallPermissionListener(this)
        (activity as MainActivity).setScreenTitle("Current Usage")
        chartCompanies = ArrayList()

        doAsync {
            val salesforceAccountId = RubyApplication.application?.userRepository?.user?.salesforceAccountId
            val permissions = RubyApplication.application?.userRepository?.getPermissions()

            uiThread {
                // Everything in this block, including the list, chart setup and any usage load,
                // runs only when the user can see invoices and an account id exists.
                if (permissions?.canSeeInvoices == true && salesforceAccountId != null) {
                    view.findViewById<LinearLayout>(R.id.invoice_section)?.visibility = View.VISIBLE
                    loadInvoices(salesforceAccountId)

                    linearLayoutManager = LinearLayoutManager(context)
                    view.findViewById<RecyclerView>(R.id.companies_recycler_view)?.layoutManager = linearLayoutManager

                    adapter = CompanyUsageAdapter(chartCompanies)
                    view.findViewById<RecyclerView>(R.id.companies_recycler_view)?.adapter = adapter

                    view.findViewById<RecyclerView>(R.id.companies_recycler_view)?.visibility = View.VISIBLE

                    val display = activity!!.windowManager.defaultDisplay
                    val size = Point()
                    // getRealSize is missing on old platform versions, so getSize is the fallback
                    // when the method cannot be found.
                    try {
                        display.getRealSize(size)
                    } catch (e: NoSuchMethodError) {
                        display.getSize(size)
                    }

                    val width = size.x
                    // A square chart as wide as the whole display.
                    val layoutParams = RelativeLayout.LayoutParams(width, width)
                    view.findViewById<DecoView>(R.id.usage_chart)?.layoutParams = layoutParams

                    // The background track spans the whole 0–100 scale, starts full, and is added
                    // before any usage segments.
                    val seriesItem = SeriesItem.Builder(ResourcesCompat.getColor(resources, R.color.ruby_navy_xxlt, null))
                            .setRange(0f, CHART_MAX_VALUE.toFloat(), CHART_MAX_VALUE.toFloat())
                            .setInitialVisibility(true)
                            .setCapRounded(false)
                            .build()

                    view.findViewById<DecoView>(R.id.usage_chart)?.addSeries(seriesItem)

                    // Smaller text sizes for short screens
                    val displayMetrics = activity!!.getResources().getDisplayMetrics()
                    // Screens at most 1400 px tall get smaller text for the plan, count and label.
                    if (displayMetrics.heightPixels <= 1400) {
                        view.findViewById<TextView>(R.id.plan_minutes_text)?.textSize = DensityUtils.spToPx(13f, context).toFloat()
                        view.findViewById<TextView>(R.id.minutes_used_count)?.textSize = DensityUtils.spToPx(15f, context).toFloat()
                        view.findViewById<TextView>(R.id.usage_label)?.textSize = DensityUtils.spToPx(10f, context).toFloat()
                    }

                    // Usage came in through the arguments, so no request is made; only the derived
                    // minute values are computed.
                    if (usageAndPlan != null) {
                        RubyApplication.hideProgress(activity)

                        planMinutes = usageAndPlan!!.planMinutes

                        if (usageAndPlan?.usageResponse?.totalRoundedSeconds != null) {
                            usedMinutes = usageAndPlan?.usageResponse?.totalRoundedSeconds!! / 60.0
                        }
                    } else {
                        // The billing, plan and usage chain is fetched only with the canSeeMinutes
                        // permission; without it progress is simply hidden.
                        if (permissions?.canSeeMinutes == true) {
                            loadBillingAndPlan()
                        } else {
                            RubyApplication.hideProgress(activity)
                        }
                    }
                }
            }
        }

        // Company info is fetched only when the arguments supplied none; the chart stays
        // non-clickable until that request ends.
        if (allCompanies.isEmpty()) {
            view.findViewById<RelativeLayout>(R.id.usageChartFullView)?.isClickable = false
            loadCompanyInfo()
        } else {
            drawUsageChart()
        }

        updateUsageSummary()


        // The picker calls back into onDateSelected on this fragment.
        view.findViewById<DatePickerLayout>(R.id.datepicker_layout)?.setUsageDateChangeListener(this)

        view.findViewById<RubyButton>(R.id.viewInvoiceButton)?.setButtonText("View Invoice")
        // Resets the button's pressed and enabled state before handing off to onViewInvoice.
        view.findViewById<RubyButton>(R.id.viewInvoiceButton)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                view.findViewById<RubyButton>(R.id.viewInvoiceButton)?.setPressed(false)
                view.findViewById<RubyButton>(R.id.viewInvoiceButton)?.setButtonEnabled(true)
                onViewInvoice()
            }
        })

        view.findViewById<TextView>(R.id.textView_company_name)?.visibility = View.GONE

        // The single-company name is shown only when exactly one company is known at this point.
        if (allCompanies.isNotEmpty() && allCompanies.size == 1) {
            view.findViewById<TextView>(R.id.textView_company_name)?.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.textView_company_name)?.text = allCompanies[0].companyName
        }
    }

    /**
     * Calls getInvoices with 6 and the account id. On success it stores the list and builds the
     * picker ranges; a failure is ignored, leaving the picker empty.
     */
    private fun loadInvoices(salesforceAccountId: String) {
        val apiClient = ApiClient.getInstance()
        val callback = object : Callback<List<InvoiceData>> {
            override fun onResponse(response: retrofit.Response<List<InvoiceData>>?, retrofit: Retrofit?) {
                val invoices = response?.body()

                if (invoices != null) {
                    this@UsageFragment.invoices = invoices
                    buildDateRanges()
                }
            }

            override fun onFailure(e: Throwable?) {
            }
        }
        apiClient.getInvoices(6, salesforceAccountId, callback)
    }

    /**
     * Parse the invoice dates & convert each date to a billing cycle
     */
    private fun buildDateRanges() {
        view!!.findViewById<DefaultSectionHeader>(R.id.invoice_section_header)?.setTitle("Invoices")

        if (!showInvoices) {
            return
        }
        val invoices = invoices ?: return
        val dateFormatter = DateFormatter()

        val c = Calendar.getInstance()
        val dateCount = invoices.size
        for (i in 0..dateCount - 1) {


            val dateObj = dateFormatter.parse(invoices[i].invoiceDate, "yyyy-MM-dd'T'HH:mm:ss")
            c.setTime(dateObj)    // Date is any date with in month
            // Moves to the month's last day, so an invoice on day 12 of a 30-day month gets a
            // BEFORE_DATE on day 30; the next lines push the time fields to their maximums.
            c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE))
            c.set(Calendar.HOUR, c.getActualMaximum(Calendar.HOUR_OF_DAY))
            c.set(Calendar.MINUTE, c.getActualMaximum(Calendar.MINUTE))
            c.set(Calendar.SECOND, c.getActualMaximum(Calendar.SECOND))
            val dateBefore = c.getTime()
            val billingCycles = HashMap<String, String>()
            // Both ends are stored with milliseconds and zone offset, and onDateSelected reads
            // them back by key.
            billingCycles.put(START_DATE, dateFormatter.format(dateObj, "yyyy-MM-dd'T'HH:mm:ss.SSSZ"))
            billingCycles.put(BEFORE_DATE, dateFormatter.format(dateBefore, "yyyy-MM-dd'T'HH:mm:ss.SSSZ"))

            dateRanges.add(billingCycles)
        }

        val datePickerLayout = view!!.findViewById<DatePickerLayout>(R.id.datepicker_layout)
        datePickerLayout?.setBillingCycles(dateRanges)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Check if the storage permission was approved
     *
     * @return true if approved, false otherwise
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun checkPermission(): Boolean {
        return ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Listener callback from MainActivity; it checks the grant again and, if granted, downloads
     * rather than opens.
     */
    override fun onGranted() {
        val isChecked = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (isChecked == true) {
            downloadInvoice()
        }
    }

    /**
     * Checks storage permission in the background, then acts on the main thread. If granted, it
     * downloads when currentPosition equals monthPosition and opens otherwise. If not granted on
     * Marshmallow or later, it requests permission with REQUEST_STORAGE; below that it does
     * nothing.
     */
    internal inner class InvoiceDownloadTask : AsyncTask<Void, Void, Boolean>() {

        override fun onPostExecute(result: Boolean?) {
            if (result == null) return

            if (result) { // If permission already given
                if (currentPosition == monthPosition) {
                    downloadInvoice()
                } else {
                    openInvoice()
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request permission if the build version is marshMallow & above
                ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE)
            }
        }

        override fun doInBackground(vararg params: Void): Boolean {
            return checkPermission()
        }
    }

    /**
     * Get the file and open it in a new intent
     */
    fun openInvoice() {
        if (invoicePath != null) {
            val file = File(invoicePath)
            if (file.exists()) {
                val viewIntent = Intent(Intent.ACTION_VIEW)
                viewIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                val uri = FileProvider.getUriForFile(context!!, context!!.applicationContext.packageName + ".provider", file)
                viewIntent.setDataAndType(uri, "application/pdf")
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(file.getPath()))

                try {
                    val pdfIntent = Intent(Intent.ACTION_VIEW)
                    val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
                    val mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                    pdfIntent.setDataAndType(Uri.fromFile(file), mimetype)
                    pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    startActivity(viewIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Error showing invoice", Toast.LENGTH_SHORT).show()
                    Log.e("Invoice", "Error thrown " + e.message)
                }

            }
        } else {
            Toast.makeText(activity, resources.getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Download an invoice to the providers cache
     */
    fun downloadInvoice() {
        if (invoices == null) {
            Toast.makeText(activity, resources.getString(R.string.no_invoices_found), Toast.LENGTH_SHORT).show()
            view!!.findViewById<RubyButton>(R.id.viewInvoiceButton)?.isEnabled = false
            return
        }
        this.invoicePath = RubyApplication.application?.applicationContext?.cacheDir?.path + "/" + selectedInvoiceId + ".pdf"
        val apiClient = ApiClient.getInstance()
        apiClient.downloadInvoiceFile(selectedInvoiceId!!)
        view!!.findViewById<RubyButton>(R.id.viewInvoiceButton)?.isEnabled = true
    }

    companion object {
        private val TAG = UsageFragment::class.java.simpleName
        private const val MAX_PERCENT = 100
        /**
         * Companies whose share of the scale is below this percent are merged into the grey item
         * and not drawn on their own.
         */
        private const val MIN_VISIBLE_PERCENT = 2.0

        private const val ARG_PLAN_USAGE = "PlanUsage"
        private const val ARG_COMPANY_INFO = "CompanyInfo"
        private const val ARG_PERMISSIONS = "Permissions"
        private const val START_DATE = "StartDate"
        private const val BEFORE_DATE = "BeforeDate"


        /**
         * Request code passed to requestPermissions for the storage permission.
         */
        private const val REQUEST_STORAGE = 1006
        /**
         * Full scale of the chart's background ring, matching the 0–100 percent targets.
         */
        private const val CHART_MAX_VALUE = MAX_PERCENT

        /**
         * Stores the usage, company list and invoice flag under the keys that onCreate reads back.
         */
        fun newInstance(usageAndPlan: UsageAndPlan?, companyList: ArrayList<CompanyInfo>, showInvoices: Boolean): UsageFragment {
            val fragment = UsageFragment()
            val args = Bundle().apply {
                putSerializable(ARG_PLAN_USAGE, usageAndPlan)
                putParcelableArrayList(ARG_COMPANY_INFO, companyList)
                putBoolean(ARG_PERMISSIONS, showInvoices)
            }

            fragment.arguments = args
            return fragment
        }

        /**
         * Public accessors expose the tag and argument keys so other code can use the same names.
         */
        val tag: String
            get() = UsageFragment.Companion.TAG

        val planUsageKey: String
            get() = ARG_PLAN_USAGE

        val companyInfoKey: String
            get() = ARG_COMPANY_INFO

        val permissionsKey: String
            get() = ARG_PERMISSIONS
    }
}
