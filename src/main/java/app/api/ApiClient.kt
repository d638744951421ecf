/*
 * Wraps a Retrofit ServiceApi that runs on an OkHttp client with a request interceptor. The
 * interceptor adds an application-name header to every request and, on the first 401 response,
 * clears the stored login cookie and logs out. Each public request method reads the "LoginCookie"
 * string from the default shared preferences and passes it, with a fixed action name, to the
 * matching service call. It then enqueues that call with the caller's callback. Several methods
 * enqueue nothing when the application has no stored credentials, so their callback is never
 * invoked. Invoice PDFs are fetched through FileDownloadTask, with this client registered as its
 * result listener.
 */
package app.api

import android.preference.PreferenceManager
import android.util.Log
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.ActivityRequest
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.ActivityResponse
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.BillingCycles
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CookieAuth
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.DefaultResponse
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.EmployeeDirectoryResponse
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.InvoiceData
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.Plan
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlCompanies
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlCompany
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.RubyRouteResponse
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.UsageResponse
import com.peldevel.rubyreceptionists.network.DateTypeAdapter
import com.peldevel.rubyreceptionists.network.FileDownloadTask
import api.ServiceApi
import com.google.gson.GsonBuilder
import com.squareup.okhttp.Interceptor
import com.squareup.okhttp.OkHttpClient
import okio.Buffer
import retrofit.Call
import retrofit.Callback
import retrofit.GsonConverterFactory
import retrofit.Retrofit
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class ApiClient private constructor() : FileDownloadTask.DownloadResultListener {

    /**
     * Retrofit proxy for ServiceApi, created once in init; every network call below goes through
     * it.
     */
    private val rubyService: ServiceApi

    /**
     * Latches to true on the first 401 seen by this client, so later 401 responses pass through
     * without triggering another logout.
     */
    private var unauthorized: Boolean = false

    init {
        // Overwrites the companion's base URL with the application's current customer URL, so
        // Retrofit is built against the value at construction time; the !! throws if the
        // application or the URL is null.
        baseUrl = RubyApplication.application?.getCustomerBaseUrl()!!
        val gson = GsonBuilder()
                .registerTypeAdapter(Date::class.java, DateTypeAdapter())
                .create()

        val okHttpClient = OkHttpClient()
        // Both the connect and read timeouts are 20 seconds, so a stalled server fails the
        // callback instead of hanging.
        okHttpClient.setConnectTimeout(20L, TimeUnit.SECONDS)
        okHttpClient.setReadTimeout(20L, TimeUnit.SECONDS)

        // Runs for every request this client sends, including the invoice call and the
        // authentication call.
        okHttpClient.interceptors().add(Interceptor { chain ->
            val request = chain.request()
            // Buffer the entire body.
            if (request.body() != null) {
                val buffer = Buffer()
                request.body().writeTo(buffer)
            }
            // Rebuilds the request with the header set, which replaces any existing value of that
            // name, and keeps the original method and body.
            val newRequest = request.newBuilder()
                    .header("X-RUBY-Application-Name", "Mobile - Android")
                    .method(request.method(), request.body())
                    .build()
            val response = chain.proceed(newRequest)
            // The 401 response is still returned unchanged, so the caller's callback receives it
            // after the session has been cleared.
            if (response.code() == 401 && !unauthorized) {
                unauthorized = true
                clearSession()
            }
            response
        })

        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build()
        rubyService = retrofit.create(ServiceApi::class.java)
    }

    /**
     * Removes the cookie before logging out; both steps do nothing if the application reference is
     * null.
     */
    private fun clearSession() {
        RubyApplication.application?.clearLoginCookie()
        RubyApplication.application?.logout()
    }

    /**
     * Sends the stored username and password hash as a map under the action "Authenticate"; with
     * no stored credentials, nothing is sent.
     */
    fun authenticate(callback: Callback<CookieAuth>) {
        RubyApplication.application?.storedCredentials?.let {
            val urlValues = HashMap<String, String>()
            urlValues.put("Username", it.username)
            urlValues.put("PasswordHash", it.hashPassword)
            rubyService.authenticate("Authenticate", urlValues).enqueue(callback)
        }
    }

    fun getActivityById(activityId: String, callback: Callback<ActivityResponse>) {
        // The cookie is null when none has been saved, and it is passed on as-is.
        val cookie = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext).getString(
                "LoginCookie", null)
        rubyService.getActivity(activityId, "Get Activity By Id", cookie).enqueue(callback)
    }

    /**
     * Delegates to createActivitiesCall, which callers can also use directly to get an unstarted
     * Call.
     */
    fun getActivities(request: ActivityRequest, callback: Callback<ActivityResponse>) {
        createActivitiesCall(request).enqueue(callback)
    }

    /**
     * Formats the after and before dates with the application's date format and passes all filter
     * fields from the request in one call; the changed-since date is optional and becomes null
     * when absent.
     */
    fun createActivitiesCall(request: ActivityRequest): Call<ActivityResponse>{
        Log.d(TAG, "Get All activities call being made")
        val cookie = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext).getString(
                "LoginCookie", null)
        // Locale.US keeps digits and month names in the same form whatever the device locale is.
        val simpleDateFormat = SimpleDateFormat(RubyApplication.dateFormat, Locale.US)
        val onOrAfterTime = simpleDateFormat.format(request.callsAfterDate)
        val beforeTime = simpleDateFormat.format(request.callsBeforeDate)
        val changedAfterTime = if (request.callsChangedSinceDate == null) null
        else simpleDateFormat.format(request.callsChangedSinceDate!!)
        // Mutates the caller's request: a null or empty type is replaced by its default types, and
        // the caller sees that change afterwards.
        if (request.type.isNullOrEmpty()) {
            request.type = request.getDefaultTypes()
        }

        return rubyService.getAllActivities(
                "Get Activities",
                cookie,
                request.type,
                request.archived,
                request.restrictToContact,
                request.flagged,
                request.read,
                onOrAfterTime,
                beforeTime,
                changedAfterTime,
                request.maxRecords,
                request.searchText,
                request.companyId,
                request.hasMessage,
                request.hasVoicemail,
                request.hasMessagesOrVoicemails,
                request.callTags,
                true
        )
    }

    /**
     * Requires stored credentials to proceed, although only the cookie and crmId are sent.
     */
    fun getBillingCycles(crmId: String, callback: Callback<BillingCycles>) {
        RubyApplication.application?.storedCredentials?.let {
            val cookie = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext).getString(
                    "LoginCookie", null)
            rubyService.getBillingCycle("Get Billing", cookie, crmId).enqueue(callback)
        }
    }

    /**
     * Takes the dates as already formatted strings, unlike createActivitiesCall, which formats
     * Date values itself.
     */
    fun getUnreadCallCount(callsAfterDate: String, callsBeforeDate: String,
                           callback: Callback<DefaultResponse>) {
        val cookie = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext).getString(
                "LoginCookie", null)

        rubyService.getUnreadCallCount("Get Unread Call Count", cookie, callsAfterDate, callsBeforeDate).enqueue(callback)
    }

    fun getCompanies(callback: Callback<PrlCompanies>){
        val cookie = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext).getString(
                "LoginCookie", null)

        rubyService.getCompanies("Get Companies", cookie).enqueue(callback)
    }

    fun getEmployeeDirectory(companyGuid: String, callback: Callback<EmployeeDirectoryResponse>) {
        val cookie = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext).getString(
                "LoginCookie", null)

        rubyService.getEmployeeDirectory("Get Companies", cookie, companyGuid).enqueue(callback)
    }

    fun downloadInvoiceFile(zuoraId: String) {
        val cookie = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext).getString(
                "LoginCookie", null)
        rubyService.getInvoiceFile("Get Invoice File", cookie, zuoraId)
        //TODO: this is a weak solution requiring that username and password be passed. Rather this should be pulled
        //from the service request, or authorization header from okhttp request.

        RubyApplication.application?.storedCredentials?.let {
            // Passes the username, password hash, full invoice URL, id, target file name and
            // cookie to the task; for an id of "A1", the URL is baseUrl followed by
            // "Invoice/GetInvoiceFile", and the file is "A1.pdf".
            FileDownloadTask(1, this)
                    .execute(it.username, it.hashPassword, baseUrl + "Invoice/GetInvoiceFile",
                            zuoraId, zuoraId + ".pdf", cookie)
        }

    }

    /**
     * The page number is forwarded unchanged; nothing is sent without stored credentials.
     */
    fun getInvoices(page: Int, crmId: String, callback: Callback<List<InvoiceData>>) {
        RubyApplication.application?.storedCredentials?.let {
            val cookie = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext).getString(
                    "LoginCookie", null)
            rubyService.getInvoices("Get Invoice", cookie, crmId, page).enqueue(callback)
        }

    }

    /**
     * Gated on stored credentials; sends the cookie and crmId under the action "Get Plans".
     */
    fun getPlans(crmId: String, callback: Callback<Plan>) {
        RubyApplication.application?.storedCredentials?.let {
            val cookie = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext).getString(
                    "LoginCookie", null)
            rubyService.getPlans("Get Plans", cookie, crmId).enqueue(callback)
        }
    }

    /**
     * Fetches the incoming-call handling list; nothing is sent without stored credentials.
     */
    fun getRoutes(callback: Callback<List<RubyRouteResponse>>) {
        RubyApplication.application?.storedCredentials?.let {
            val cookie = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext).getString(
                    "LoginCookie", null)
            rubyService.getIncomingCallHandling("Get Routes", cookie).enqueue(callback)
        }
    }

    /**
     * The range strings are passed through unformatted, so callers must supply them in the form
     * the service expects.
     */
    fun getUsage(onOrAfterTime: String, beforeTime: String, callback: Callback<UsageResponse>) {
        RubyApplication.application?.storedCredentials?.let {
            val cookie = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext).getString(
                    "LoginCookie", null)
            rubyService.getUsageTotals("Get Usage", cookie, onOrAfterTime, beforeTime).enqueue(callback)
        }
    }

    /**
     * Builds a partial edit map keyed by the route's did: Status is always sent, and
     * ForwardingNumber only when it is non-null, so a null number leaves that field out of the
     * update.
     */
    fun setRoute(rubyRoute: RubyRouteResponse, callback: Callback<RubyRouteResponse>) {
        RubyApplication.application?.storedCredentials?.let {
            val editData = HashMap<String, Any?>()
            val cookie = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext).getString(
                    "LoginCookie", null)
            editData.put("Status", rubyRoute.status)
            // This inner it is the forwarding number and shadows the credentials it of the outer
            // let.
            rubyRoute.forwardingNumber?.let {
                editData.put("ForwardingNumber", it)
            }
            rubyService.updateIncomingCallHandling(
                    rubyRoute.did,
                    "Set Route",
                    cookie,
                    editData).enqueue(callback)
        }
    }

    /**
     * Sends the whole company object with the cookie; the callback's type is Void, so success
     * carries no body.
     */
    fun updateCompany(company: PrlCompany, callback: Callback<Void>) {
        val cookie = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext).getString(
                "LoginCookie", null)

        rubyService.updateCompany("Update Company", cookie, company).enqueue(callback)
    }

    override fun onVoicemailDownloaded(fileName: String?) {
    }

    override fun onInvoiceDownloaded(fileName: String?) {
    }

    companion object {
        /**
         * Initialised from the application when the companion loads and throws if that is
         * unavailable; init reassigns it, and downloadInvoiceFile builds its URL from it.
         */
        private var baseUrl: String = RubyApplication.application?.getCustomerBaseUrl()!!
        private var instance: ApiClient? = null
        private val TAG = ApiClient::class.java.simpleName

        /**
         * Returns the stored instance when one is set, otherwise constructs a new client, which
         * re-reads the base URL and builds its own OkHttp client and 401 latch.
         */
        fun getInstance(): ApiClient {
            return instance ?: ApiClient()
        }
    }
}
