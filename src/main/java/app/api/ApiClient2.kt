/*
 * Wraps a Retrofit service in a lazily created singleton that sends authenticated requests for
 * login, statuses, memos, saved and blocked callers, voicemail boxes, greetings, notification
 * settings and company data. Most public methods read the stored credentials from the application,
 * build a map or request model, and enqueue the call with the caller's callback. When no
 * credentials are stored, those methods send nothing and the callback never runs. Every request
 * passes through an interceptor that logs its body, sets a User-Agent and logs the user out on the
 * first 401. Voicemail audio is fetched by a FileDownloadTask that reports back through
 * onVoicemailDownloaded, which copies the file into the public Downloads directory.
 */
package app.api

import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.util.Log
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.NotificationSetting
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.SavedCaller
import com.peldevel.rubyreceptionists.models.models.requestmodels.RubyContactRequest
import com.peldevel.rubyreceptionists.models.models.requestmodels.UpdateStatusRequest
import com.peldevel.rubyreceptionists.models.models.responsemodels.Status
import com.peldevel.rubyreceptionists.network.FileDownloadTask
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.google.gson.GsonBuilder
import com.squareup.okhttp.Call
import com.squareup.okhttp.Interceptor
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.logging.HttpLoggingInterceptor
import api.ServiceApi
import okio.Buffer
import retrofit.Callback
import retrofit.GsonConverterFactory
import retrofit.Retrofit
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * The constructor is private, so the client is obtained through getInstance, which keeps one
 * instance until clearInstance drops it.
 */
class ApiClient2 private constructor() : FileDownloadTask.DownloadResultListener {
    private val service: ServiceApi
    private val client: OkHttpClient
    /**
     * Set on the first 401 and read only by the interceptor; nothing here sets it back to false,
     * so later 401s on this instance skip the logout until clearInstance and getInstance build a
     * new client.
     */
    private var authRetried: Boolean = false

    init {
        val application = RubyApplication.application
        // Stored in the companion, so downloadVoicemail builds its absolute URL from the same base
        // that Retrofit uses.
        baseUrl = application!!.getDefaultBaseUrl()

        // Dates in request and response bodies use the application's date format;
        // buildGreetingParams and downloadVoicemail build their own Gson with the same format for
        // the JSON bodies they pass on.
        val gson = GsonBuilder().setDateFormat(RubyApplication.dateFormat).create()

        // Every call is tagged, so cancelRequests can find the ones still running
        client = object : OkHttpClient() {
            override fun newCall(request: Request): Call = super.newCall(request.newBuilder().tag(TAG).build())
        }
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY

        val userAgentInterceptor = Interceptor { chain ->
            val originalRequest = chain.request()

            // The body is written into an in-memory buffer only to log it, and the original body
            // object is still what gets sent below; every request through this client must carry a
            // body, because the !! throws otherwise.
            val requestBuffer = Buffer()
            originalRequest.body()!!.writeTo(requestBuffer)
            Log.d(TAG, "Request: " + requestBuffer.readUtf8())

            var versionName: String
            try {
                // The version name comes from the package info; if the package lookup fails, the
                // User-Agent carries an empty version.
                val pInfo = RubyApplication.appContext?.packageManager?.getPackageInfo(RubyApplication.appContext?.getPackageName()!!, 0)
                versionName = pInfo?.versionName!!
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                versionName = ""
            }

            // Produces a string shaped like AcmeMobile/<versionName> (<manufacturer> <model>); CPU
            // Android <release>.
            val userAgent = "AcmeMobile/" + versionName +
                    " (" + Build.MANUFACTURER + " " + Build.MODEL + "); " +
                    "CPU Android " + Build.VERSION.RELEASE

            // header replaces any User-Agent already on the request rather than adding a second
            // one.
            val modifiedRequest = originalRequest.newBuilder()
                    .header("User-Agent", userAgent)
                    .method(originalRequest.method(), originalRequest.body())
                    .build()

            val response = chain.proceed(modifiedRequest)

            // The 401 response is still returned to the Retrofit callback, and the logout is only
            // a side effect; only a 401 seen while authRetried is false triggers it.
            if (response.code() == 401) {
                if (!isAuthRetried()) {
                    setAuthRetried(true)
                    RubyApplication.application?.logout()
                }
            }

            response
        }

        // Added as an application interceptor, so it runs once per call, before OkHttp's own
        // retries and redirects.
        client.interceptors().add(userAgentInterceptor)

        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()

        // Every fetch and update below goes through this generated ServiceApi implementation.
        service = retrofit.create(ServiceApi::class.java)
    }

    private fun isAuthRetried(): Boolean {
        return authRetried
    }

    private fun setAuthRetried(authRetried: Boolean) {
        this.authRetried = authRetried
    }

    /**
     * Sends the username and the already hashed password straight to validateUser; unlike the
     * other calls it does not read stored credentials, so it works before any are saved.
     */
    fun login(username: String, sha1HashPassword: String, callback: Callback<RubyApiResponse>?) {
        val params = HashMap<String, Any>()
        params.put("UserName", username)
        params.put("HashPassword", sha1HashPassword)

        service.validateUser(username, sha1HashPassword).enqueue(callback)
    }

    /**
     * To holds a one-element list of recipients, while From, Subject and BodyText are single
     * strings; the subject embeds companyName, so "Example Co" gives "Acme call assist request
     * from Example Co".
     */
    fun sendAssistRequest(companyName: String, messageText: String, callback: Callback<RubyApiResponse>?) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            val params = HashMap<String, Any>()

            val recipients = ArrayList<String>()
            recipients.add("assists@support.example")

            params.put("From", "staff@support.example")
            params.put("To", recipients)
            params.put("Subject", "Acme call assist request from $companyName")
            params.put("BodyText", messageText)


            service.sendEmail(it.username, it.hashPassword, params).enqueue(callback)
        }
    }

    /**
     * Asks for scheduled statuses and templates as well, capped at 100 entries.
     */
    fun fetchStatusList(callback: Callback<RubyApiResponse>?) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            val params = HashMap<String, Any>()
            params.put("IncludeScheduled", true)
            params.put("IncludeTemplates", true)
            params.put("MaxCount", 100)

            service.getStatusList(it.username, it.hashPassword, params).enqueue(callback)
        }
    }

    fun fetchMemoList(callback: Callback<RubyApiResponse>?) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            service.getMemoList(it.username, it.hashPassword).enqueue(callback)
        }
    }

    fun fetchCallers(callback: Callback<RubyApiResponse>?) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            service.getBlockedNumbers(it.username, it.hashPassword).enqueue(callback)
        }
    }

    fun fetchCompanyInfo(callback: Callback<RubyApiResponse>?) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            service.getCompanyInfo(it.username, it.hashPassword).enqueue(callback)

        }
    }

    fun fetchVoicemailBoxes(callback: Callback<RubyApiResponse>?) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            service.getAdministrableVoicemailBoxes(it.username, it.hashPassword).enqueue(callback)
        }
    }

    /**
     * Takes a single saved-status ID, unlike removeStatuses, which sends an array of IDs in one
     * request.
     */
    fun clearSavedStatus(statusId: Long, callback: Callback<RubyApiResponse>?) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            val params = HashMap<String, Long>()
            params.put("SavedStatusID", statusId)
            service.removeSavedStatus(it.username, it.hashPassword, params).enqueue(callback)
        }
    }

    fun removeStatuses(statusIds: Array<Long>, callback: Callback<RubyApiResponse>?) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            val params = HashMap<String, Any>()
            params.put("StatusIDsToRemoveOrClear", statusIds)
            service.removeOrClearStatuses(it.username, it.hashPassword, params).enqueue(callback)
        }
    }

    fun fetchDefaultInstruction(callback: Callback<RubyApiResponse>?) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            service.getCurrentDefaultInstruction(it.username, it.hashPassword).enqueue(callback)
        }
    }

    /**
     * The !! throws NullPointerException for an entity whose blockedNumbersId is null, so the
     * entity must carry its ID before this is called.
     */
    fun unblockCaller(caller: BlockedCallerEntity, callback: Callback<RubyApiResponse>?) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            val params = HashMap<String, Int>()
            params.put("blockedNumbersID", caller.blockedNumbersId!!)
            service.removeBlockedNumber(it.username, it.hashPassword, params).enqueue(callback)
        }
    }

    /**
     * Does no network work itself: it returns username, password hash, absolute URL, JSON body and
     * file name, the same order as the first five arguments downloadVoicemail gives
     * FileDownloadTask.execute; ID 7 gives the file name greeting-7. Unlike the other methods it
     * throws if no credentials are stored.
     */
    fun buildGreetingParams(vmGreetingId: Int): Array<String> {
        val credentials = RubyApplication.application?.storedCredentials
        val params = HashMap<String, Any>()
        params.put("VmGreetingID", vmGreetingId)
        val gson = GsonBuilder()
                .setDateFormat(RubyApplication.dateFormat)
                .create()

        return arrayOf(credentials!!.username, credentials.hashPassword, RubyApplication.application!!.getDefaultBaseUrl() + "v1/Profile/GetVoicemailGreetingBytes", gson.toJson(params), "greeting-" + vmGreetingId)
    }

    fun fetchUserProfile(callback: Callback<RubyApiResponse>?) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            service.getUserProfile(it.username, it.hashPassword).enqueue(callback)
        }
    }

    /**
     * updateLogout and updateLogin send the same one-key DeviceToken body to different endpoints.
     */
    fun updateLogout(callback: Callback<RubyApiResponse>?, deviceToken: String) {
        val credentials = RubyApplication.application?.storedCredentials
        credentials?.let {
            val deviceTokenParams = HashMap<String, Any>()
            deviceTokenParams.put("DeviceToken", deviceToken)
            service.updateLogout(it.username, it.hashPassword, deviceTokenParams).enqueue(callback)
        }
    }

    fun updateLogin(callback: Callback<RubyApiResponse>?, deviceToken: String) {
        val credentials = RubyApplication.application?.storedCredentials
        credentials?.let {
            val deviceTokenParams = HashMap<String, Any>()
            deviceTokenParams.put("DeviceToken", deviceToken)
            service.updateLogin(it.username, it.hashPassword, deviceTokenParams).enqueue(callback)
        }
    }

    /**
     * Replaces the phones on the caller passed in with its stripped form before sending, so the
     * caller's own object changes too; saveCaller works on a copy instead.
     */
    fun updateSavedCaller(callback: Callback<RubyApiResponse>?, savedCaller: SavedCaller) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            savedCaller.phones = savedCaller.strippedPhones

            service.updateSavedCaller(it.username, it.hashPassword, savedCaller).enqueue(callback)
        }
    }

    /**
     * The template ID is set after the request is built, so the request always carries
     * updatedStatus.id as TemplateId.
     */
    fun updateStatus(updatedStatus: Status, callback: Callback<RubyApiResponse>?) {
        val credentials = RubyApplication.application?.storedCredentials
        credentials?.let {
            val statusRequest = UpdateStatusRequest().createUpdateRequest(updatedStatus)
            statusRequest.TemplateId = updatedStatus.id
            service.updateStatusTemplate(it.username, it.hashPassword, statusRequest).enqueue(callback)
        }
    }

    /**
     * Each NotificationSetting field is mapped to its own request key, and the device token is
     * sent alongside the flags.
     */
    fun updateNotificationSettings(callback: Callback<RubyApiResponse>?, settings: NotificationSetting) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            val notificationParams = HashMap<String, Any>()
            notificationParams.put("DeviceToken", settings.devicetoken)
            notificationParams.put("PushNotificationProviderType", settings.notificationType)
            notificationParams.put("WantBadges", settings.isWantBadges)
            notificationParams.put("WantCalls", settings.isWantCalls)
            notificationParams.put("WantVoicemails", settings.isWantVoicemails)
            notificationParams.put("WantMessages", settings.isWantMessages)
            notificationParams.put("WantTexts", settings.isWantTexts)

            service.setPushNotification(it.username, it.hashPassword, notificationParams).enqueue(callback)
        }
    }

    fun saveCaller(callback: Callback<RubyApiResponse>?, caller: SavedCaller?) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            // The copy leaves the caller passed in unchanged; the !! below throws if the copy has
            // no phone list.
            val callerClone = SavedCaller(caller)
            val phonesToSave = ArrayList<String>()

            for (phone in callerClone.phones!!) {
                // Keeps only digits and dots, so (555) 010-2030 becomes 5550102030.
                phonesToSave += phone.replace(Regex("[^\\d.]"), "")
            }
            callerClone.phones = phonesToSave

            service.createSavedCaller(it.username, it.hashPassword, callerClone).enqueue(callback)
        }
    }

    fun deleteSavedCaller(callback: Callback<RubyApiResponse>?, caller: SavedCaller?) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            service.deleteSavedCaller(it.username, it.hashPassword, caller).enqueue(callback)
        }
    }

    fun fetchSavedCallerList(callback: Callback<RubyApiResponse>?, rubyContactRequest: RubyContactRequest) {
        val credentials = RubyApplication.application?.storedCredentials
        credentials?.let {
            service.getSavedCallerList(it.username, it.hashPassword, rubyContactRequest).enqueue(callback)
        }
    }

    /**
     * The ID must be numeric, since toLong throws NumberFormatException otherwise. The result does
     * not come back through a Retrofit callback: this client is the task's listener, so the
     * finished file, named <id>.wav, arrives in onVoicemailDownloaded.
     */
    fun downloadVoicemail(voicemailId: String) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            val params = HashMap<String, Any>()
            params.put("VmMessageID", voicemailId.toLong())

            val gson = GsonBuilder()
                    .setDateFormat(RubyApplication.dateFormat)
                    .create()

            val fileDownloadTask = FileDownloadTask(0, this)
            fileDownloadTask.execute(it.username, it.hashPassword, baseUrl + "v2/Activity/GetVoicemailBytes", gson.toJson(params), voicemailId + ".wav", null)
        }
    }

    /**
     * The entity is sent as the request model as it is; with no stored credentials no request is
     * made.
     */
    fun blockCaller(callerToBlock: BlockedCallerEntity?, callback: Callback<RubyApiResponse>?) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {
            service.addBlockedNumber(it.username, it.hashPassword, callerToBlock).enqueue(callback)
        }
    }

    /**
     * The caller supplies the Base64 text in encodedString; nothing here encodes it.
     */
    fun uploadGreeting(callback: Callback<RubyApiResponse>?, id: Int, encodedString: String) {
        val credentials = RubyApplication.application?.storedCredentials

        credentials?.let {

            val params = HashMap<String, Any>()
            params.put("VmGreetingID", id)
            params.put("WavContentBase64", encodedString)

            service.updateVmGreeting(it.username, it.hashPassword, params).enqueue(callback)
        }
    }

    /**
     * Normalizes the status in place before sending, so the caller sees the changes too.
     */
    fun saveStatus(newStatus: Status, callback: Callback<RubyApiResponse>?) {
        val credentials = RubyApplication.application?.storedCredentials
        credentials?.let {

            // A start time already in the past is dropped: a start of 09:00 checked at 10:00
            // becomes null, while 11:00 is kept.
            if (newStatus.startTime != null) {
                if (newStatus.startTime!!.before(Date())) {
                    newStatus.startTime = null
                }
            }

            if (newStatus.name == null) {
                newStatus.name = ""
            }

            // stopTimeId is cleared for templates and for statuses with an explicit stop time;
            // only a non-template without a stop time gets 1.
            if (newStatus.stopTime != null || newStatus.isTemplate) {
                newStatus.stopTimeId = null
            } else {
                newStatus.stopTimeId = 1
            }

            val statusRequest = UpdateStatusRequest().createUpdateRequest(newStatus)
            service.setStatus(it.username, it.hashPassword, statusRequest).enqueue(callback)

        }
    }

    /**
     * Left empty; this client starts no invoice download.
     */
    override fun onInvoiceDownloaded(invoiceFilePath: String?) {

    }

    override fun onVoicemailDownloaded(voicemailFilePath: String?) {
        // A failed download gives no file
        voicemailFilePath ?: return
        val application = RubyApplication.application
        val downloadManager: DownloadManager = application!!.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        val audioFile = File(voicemailFilePath)
        // The copy keeps the downloaded file's name but lands in the shared Downloads directory,
        // so a second download of the same voicemail overwrites it.
        val destinationFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), audioFile.name)
        // The size is read from the source file and passed to DownloadManager as the entry's
        // length.
        val fileSize = audioFile.length()

        try {
            val op = copyFile(audioFile.canonicalPath, destinationFile.canonicalPath)
            if (op) {
                // Registers the copy as a completed download with media scanning and a
                // notification enabled; nothing is registered when copyFile returns false.
                downloadManager.addCompletedDownload(destinationFile.name, "Acme Voicemail", true, "audio/wav", destinationFile.absolutePath, fileSize, true)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    companion object ClientHolder {
        /**
         * Created on first getInstance; clearInstance sets it to null, so the next call builds a
         * new client with the current base URL and a fresh authRetried.
         */
        private var instance: ApiClient2? = null

        private var baseUrl: String? = null
        private val TAG = ApiClient2::class.java.simpleName

        /**
         * Creates the client on first use and returns the same one until clearInstance is called.
         */
        fun getInstance(): ApiClient2? {
            if (instance == null) {
                instance = ApiClient2()
            }

            return instance
        }

        fun clearInstance() {
            instance = null
        }

        /**
         * Cancels every queued or running call of the current instance by the tag the client puts
         * on each request; does nothing when no instance exists.
         */
        fun cancelRequests() {
            instance?.client?.cancel(TAG)
        }

        /**
         * Streams the source into the destination in chunks, overwriting it; any exception, such
         * as a missing destination directory, makes it return false.
         */
        private fun copyFile(source: String, destination: String): Boolean {
            var result = false
            try {
                val fileToCopy = File(source)

                if (fileToCopy.exists()) {
                    val inputStream = FileInputStream(source)
                    val outputStream = FileOutputStream(destination)
                    val buffer = ByteArray(1444)
                    var length: Int

                    // read returns the number of bytes placed in the buffer, or -1 at end of file;
                    // only that many bytes are written, because the last read usually fills the
                    // buffer only in part.
                    while (inputStream.read(buffer).also { length = it } != -1) {
                        //copy the file content in bytes
                        outputStream.write(buffer, 0, length)
                    }

                    //close the streams
                    inputStream.close()
                    outputStream.close()
                }
                result = true
            } catch (exception: Exception) {
                // a failed copy is reported as false
            }

            return result
        }
    }
}
