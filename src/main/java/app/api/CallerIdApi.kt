package app.api

import api.ServiceApi
import com.google.gson.GsonBuilder
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.Cards
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.peldevel.rubyreceptionists.spoofing.verification.SpoofStatusResponse
import com.peldevel.rubyreceptionists.spoofing.verification.SpoofingVerificationResponse
import com.squareup.okhttp.Call
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import retrofit.Callback
import retrofit.GsonConverterFactory
import retrofit.Retrofit
import java.util.HashMap

/**
 * Client for the cloud base URL: caller id (spoofing) state, verification and trunk numbers, the
 * read/flag/archive states of calls, texts and the cards on file.
 */
class CallerIdApi private constructor() {
    private val service: ServiceApi
    private val client: OkHttpClient

    init {
        val application = RubyApplication.application
        baseUrl = application!!.getCloudBaseUrl()

        val gson = GsonBuilder().setDateFormat(RubyApplication.dateFormat).create()

        // Every call is tagged, so cancelRequests can find the ones still running
        client = object : OkHttpClient() {
            override fun newCall(request: Request): Call = super.newCall(request.newBuilder().tag(TAG).build())
        }

        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()

        service = retrofit.create(ServiceApi::class.java)
    }

    fun getSpoofStatus(deviceToken: String, callback: Callback<SpoofStatusResponse>) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            service.getSpoofingStatus(deviceToken, it.username, it.hashPassword).enqueue(callback)
        }
    }

    fun setSpoofingActive(deviceToken: String, active: Boolean, callback: Callback<SpoofStatusResponse>) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            val params = HashMap<String, Any>()
            params.put("isSpoofingActive", active)
            service.updateSpoofingStatus(deviceToken, it.username, it.hashPassword, params).enqueue(callback)
        }
    }

    fun sendSpoofingVerification(deviceToken: String, callback: Callback<SpoofingVerificationResponse>) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            service.verifySpoofing(deviceToken, it.username, it.hashPassword).enqueue(callback)
        }
    }

    fun requestSpoofingTrunkNumber(deviceToken: String, callback: Callback<RubyApiResponse>, numberToCall: String, companyId: String) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            val params = HashMap<String, Any>()
            params.put("NumberToCall", numberToCall)
            params.put("CompanyID", companyId)
            service.spoof(deviceToken, it.username, it.hashPassword, params).enqueue(callback)
        }
    }

    fun updateReadState(readIds: List<String>, unreadIds: List<String>, callback: Callback<RubyApiResponse>) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            val params = HashMap<String, List<String>>()
            params.put("Read", readIds)
            params.put("Unread", unreadIds)
            service.setCallReadState(it.username, it.hashPassword, params).enqueue(callback)
        }
    }

    fun updateFlagState(flaggedIds: List<String>, unflaggedIds: List<String>, callback: Callback<RubyApiResponse>) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            val params = HashMap<String, List<String>>()
            params.put("Flagged", flaggedIds)
            params.put("Unflagged", unflaggedIds)
            service.setCallFlaggedState(it.username, it.hashPassword, params).enqueue(callback)
        }
    }

    fun updateArchiveState(archivedIds: List<String>, unarchivedIds: List<String>, callback: Callback<RubyApiResponse>) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            val params = HashMap<String, List<String>>()
            params.put("Archived", archivedIds)
            params.put("Unarchived", unarchivedIds)
            service.setCallArchivedState(it.username, it.hashPassword, params).enqueue(callback)
        }
    }

    fun sendText(toNumber: String, fromNumber: String, body: String, callback: Callback<RubyApiResponse?>) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            val params = HashMap<String, String>()
            params.put("ToNumber", toNumber)
            params.put("FromNumber", fromNumber)
            params.put("Body", body)
            service.sendText(it.username, it.hashPassword, params).enqueue(callback)
        }
    }

    fun getCards(callback: Callback<Cards>) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            service.getAllCards(it.username, it.hashPassword).enqueue(callback)
        }
    }

    fun deletePayment(crmId: String, stripeCustomerToken: String, cardId: String, callback: Callback<Void>) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            service.deleteCreditCard(it.username, it.hashPassword, crmId, cardId, stripeCustomerToken).enqueue(callback)
        }
    }

    fun setDefaultPayment(crmId: String, cardId: String, callback: Callback<Void>) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            val params = HashMap<String, String>()
            params.put("CrmId", crmId)
            params.put("StripeCardToken", cardId)
            service.updateCardOnFile(it.username, it.hashPassword, params).enqueue(callback)
        }
    }

    companion object ClientHolder {
        private var instance: CallerIdApi? = null

        private var baseUrl: String? = null
        private val TAG = CallerIdApi::class.java.simpleName

        fun getInstance(): CallerIdApi {
            if (instance == null) {
                instance = CallerIdApi()
            }

            return instance!!
        }

        fun cancelRequests() {
            instance?.client?.cancel(TAG)
        }
    }
}
