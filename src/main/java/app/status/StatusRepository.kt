package app.status

import android.preference.PreferenceManager
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiClient2
import app.api.CachedMemo

import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.database.repositories.StatusLocalRepository
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.Instructions
import com.peldevel.rubyreceptionists.models.models.responsemodels.NewStatusList
import com.peldevel.rubyreceptionists.models.models.responsemodels.Status
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.google.gson.GsonBuilder

import java.util.Date

import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

class StatusRepository {

    private val localRepository: StatusLocalRepository
    /**
     * This is shared per repository. Templates from every fetchStatuses call land here, while the
     * current list goes to the caller's own object.
     */
    private val statusListLiveData: MutableLiveData<List<Status>> = MutableLiveData()
    /**
     * This is set only when the first current status has already started. Otherwise a fetch leaves
     * it untouched.
     */
    private val currentStatusLiveData: MutableLiveData<Status> = MutableLiveData()
    private val defaultStatusLiveData: MutableLiveData<Status> = MutableLiveData()
    /**
     * Each addNewStatusAndClear call gets a new object, and the resubmission started by
     * clearAllStatuses reports into the latest one.
     */
    private var saveResultLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val codesLiveData: MutableLiveData<List<CachedMemo>> = MutableLiveData()
    private val tag: String = StatusRepository::class.java.simpleName
    init {
        // The !! throws during construction if the application instance is not set yet.
        localRepository = RubyApplication.application!!.statusRepository
    }

    /**
     * Checks whether the first status of the provided list has already started
     *
     * @return the first status of the list if it has started, null otherwise
     */
    private fun selectCurrentStatus(statuses: List<Status>): Status? {
        Log.d(tag, "Entering getCurrentStatus")
        // Only the first entry is checked. A null startTime, or a start not strictly before now,
        // gives null.
        if (statuses.isNotEmpty()) {
            statuses[0].startTime?.let {
                if (it.before(Date())) { // ensure that the status has started
                    return statuses[0]
                }
            }
        }
        return null
    }

    /**
     * Gets the default status via an API call. Broadcasts obtained default status if successful
     */
    private fun fetchDefaultStatus() {
        Log.d(tag, "Entering getDefaultStatus")
        val apiClient = ApiClient2.getInstance()!!
        // The reply of fetchDefaultInstruction is parsed as Instructions. A failure only logs, so
        // defaultStatusLiveData receives nothing.
        apiClient.fetchDefaultInstruction(object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>?, retro: Retrofit?) {
                if (response?.body()?.data != null) { // if we get a status back
                    // build a default status named after the first company instruction, if any
                    val instructions = GsonBuilder()
                            .setDateFormat(RubyApplication.dateFormat).create()
                            .fromJson(response.body().data, Instructions::class.java)
                    val defaultStatus = Status().createDefaultStatus("My default call handling")
                    // With no company instructions, the fallback name stays.
                    if (instructions.companyInstructions.isNotEmpty()) {
                        defaultStatus.name = instructions.companyInstructions[0].instructionName
                    }

                    val preferences = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext)
                    val editor = preferences.edit()
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.putString("Default_Status", defaultStatus.name)
                    editor.apply()
                    Log.d(tag, "Get default status success name = ${defaultStatus.name}")
                    defaultStatusLiveData.setValue(defaultStatus)
                }
            }

            override fun onFailure(throwable: Throwable?) {
                Log.d(tag, "Get default status failure")
            }
        })

    }

    /**
     * Calls to the status API to fetch all available statuses.
     *
     * Broadcasts all the available statuses if the call is successful
     *
     * @param statusLiveData the live data which will contain all the available statuses
     */
    private fun fetchStatuses(statusLiveData: MutableLiveData<List<Status>>) {
        Log.d(tag, "getStatus")
        val apiClient = ApiClient2.getInstance()!!
        // call the backend
        apiClient.fetchStatusList(object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>?, retro: Retrofit?) {
                if (response?.body()?.data != null) { // if we do get a status back
                    val statusCounts = GsonBuilder()
                            .setDateFormat(RubyApplication.dateFormat)
                            .create().fromJson(response.body().data, NewStatusList::class.java)
                    statusLiveData.setValue(statusCounts.Current) // post all the available statuses in the live data
                    statusListLiveData.setValue(statusCounts.Templates)
                    // selectCurrentStatus runs twice, each time with its own Date, so the two
                    // checks may see different instants.
                    if (selectCurrentStatus(statusCounts.Current) != null) {
                        currentStatusLiveData.setValue(selectCurrentStatus(statusCounts.Current))
                    }

                    Log.d(tag, "Get status success")
                    // clean up the local repository
                    localRepository.deleteAllStatuses()
                    // This runs after deleteAllStatuses, so the statuses just added are not among
                    // those deleted.
                    localRepository.addAllStatuses(statusCounts)
                }
            }

            // Nothing is posted on failure, neither to the caller's object nor to the shared ones.
            override fun onFailure(throwable: Throwable?) {
                Log.d(tag, "Get status failed")
            }
        })
    }

    /**
     * Attempts to add the new status via an API call.
     *
     * @param newStatus the status to add
     *
     * @return the clashes if the given status has clashes with pre-existing ones, an empty list otherwise
     */
    fun addNewStatus(newStatus: Status): MutableLiveData<List<Status>> {
        Log.d(tag, "Entering addNewStatus")
        val createStatusResponse = MutableLiveData<List<Status>>()
        val apiClient = ApiClient2.getInstance()!!
        apiClient.saveStatus(newStatus, object : Callback<RubyApiResponse> {
            // A null body, or one that is neither a conflict nor a success, posts nothing.
            override fun onResponse(response: Response<RubyApiResponse>?, retro: Retrofit?) {
                if (response?.body() != null) { // if we get a response from the call
                    // The conflict check runs before isSuccess and matches any friendlyError
                    // containing "conflicts".
                    if (response.body().friendlyError != null && response.body().friendlyError.contains("conflicts")) {
                        // we return all the clashes the new status has with pre-existing ones
                        Log.d(tag, "Add status conflicts.")
                        // Z in this pattern expects an offset such as +0100. The status fetches
                        // use the application's format instead.
                        val conflictingStatusList = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                                .create().fromJson(response.body().data, NewStatusList::class.java).Conflicts
                        createStatusResponse.setValue(conflictingStatusList)

                    } else if (response.isSuccess) {
                        // add the newly created status to the local repository
                        val newStatusResult = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                                .create().fromJson(response.body().data, Status::class.java)
                        // null is passed as the second argument, whereas updateShortcut passes the
                        // id of the status it sent.
                        newStatusResult?.let { localRepository.addOrEditStatus(it, null) }
                        createStatusResponse.setValue(emptyList()) // return an empty list to indicate success
                    }
                }
            }

            // A transport failure posts null, which differs from the empty list that marks success.
            override fun onFailure(throwable: Throwable?) {
                createStatusResponse.setValue(null)
            }
        })

        return createStatusResponse
    }

    /**
     * Clears all statuses which have clashes with the given status and then add the new status
     *
     * @return live data receiving true once the status is saved, false on failure
     */
    fun addNewStatusAndClear(newStatus: Status): LiveData<Boolean> {
        Log.d(tag, "Entering addNewStatusAndClear")
        saveResultLiveData = MutableLiveData()
        val apiClient = ApiClient2.getInstance()!!
        apiClient.saveStatus(newStatus, object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>?, retro: Retrofit?) {
                if (response?.body() != null) { // if we actually get a response
                    if (response.body().friendlyError != null && response.body().friendlyError.contains("conflicts")) {
                        // we return all the clashes the new status has with pre-existing ones
                        Log.d(tag, "Add status conflicts.")
                        val conflictingStatusList = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                                .create().fromJson(response.body().data, NewStatusList::class.java).Conflicts
                        // The !! throws for a conflict without an id. On success, the clear below
                        // resubmits newStatus once, and a repeated conflict reports false. If the
                        // clear fails, false reaches saveResultLiveData.
                        val clashingStatusIds = conflictingStatusList.map { it.id!! }.toCollection(ArrayList())
                        // Now we have to clean these up as well
                        clearAllStatuses(clashingStatusIds, newStatus)

                    } else if (response.isSuccess) {
                        // add the newly created status to the local repository
                        val newStatusResult = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                                .create().fromJson(response.body().data, Status::class.java)
                        // A success whose body parses to null reports false.
                        newStatusResult?.let {
                            localRepository.addOrEditStatus(it, null)
                            saveResultLiveData.setValue(true)
                        } ?: saveResultLiveData.setValue(false)

                    }
                }
            }

            override fun onFailure(throwable: Throwable?) {
                saveResultLiveData.setValue(false)
            }
        })

        return saveResultLiveData
    }

    /**
     * Clears all statuses which have clashes with the new status (*newStatus*), then adds the new status if given
     *
     * @return live data receiving true if the statuses were cleared, false otherwise
     */
    fun clearAllStatuses(statuses: ArrayList<Long>, newStatus: Status?): LiveData<Boolean> {
        val clearedStatusResult = MutableLiveData<Boolean>()
        Log.d(tag, "Entering clearAllStatuses")
        val apiClient = ApiClient2.getInstance()!!
        apiClient.removeStatuses(statuses.toTypedArray(), object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>?, retro: Retrofit?) {
                // Local rows are deleted only after the server confirms. An empty id list still
                // makes the call.
                if (response != null && response.isSuccess) {
                    // remove all these statuses from the local repository
                    statuses.forEach { localRepository.deleteStatusById(it) }
                    // true reports the clear alone and is posted before the resubmitted save
                    // starts. That save reports through saveResultLiveData.
                    clearedStatusResult.setValue(true)
                    newStatus?.let {
                        addNewStatus(it).observeForever { clashes ->
                            saveResultLiveData.setValue(clashes != null && clashes.isEmpty())
                        }
                    }
                    Log.d(tag, "Clear all statuses success")
                } else {
                    clearedStatusResult.setValue(false)
                    newStatus?.let { saveResultLiveData.setValue(false) }
                    Log.d(tag, "Clear all statuses failure")
                }
            }

            override fun onFailure(throwable: Throwable?) {
                clearedStatusResult.setValue(false)
                newStatus?.let { saveResultLiveData.setValue(false) }
                Log.d(tag, "Clear all statuses failure")
            }
        })

        return clearedStatusResult
    }

    /**
     * Clears current status
     */
    fun clearCurrentStatus(): LiveData<Boolean> {
        Log.d(tag, "Entering clearCurrentStatus")
        val result = MutableLiveData<Boolean>()
        val currentStatus = localRepository.getCurrentStatus()
        // With no local current status, no call is made and result receives nothing.
        if (currentStatus != null) {
            // The !! throws if the current status has no id.
            val statusId = currentStatus.id!!
            Log.d(tag, "Clear current status id = $statusId")
            val apiClient = ApiClient2.getInstance()!!
            apiClient.removeStatuses(arrayOf(statusId), object : Callback<RubyApiResponse> {
                override fun onResponse(response: Response<RubyApiResponse>?, retro: Retrofit?) {
                    if (response != null && response.isSuccess) {
                        localRepository.deleteStatusById(statusId)
                        result.setValue(true)
                    } else {
                        result.setValue(false)
                    }
                }

                override fun onFailure(throwable: Throwable?) {
                    result.setValue(false)
                }
            })
        }

        return result
    }

    /**
     * Removes the saved status with **statusId** as id
     *
     * @param statusId the id of the status to remove
     */
    fun clearShortcut(statusId: Long): LiveData<Boolean> {
        Log.d(tag, "Entering clearShortcut")
        val result = MutableLiveData<Boolean>()
        val apiClient = ApiClient2.getInstance()!!
        apiClient.clearSavedStatus(statusId, object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>?, retro: Retrofit?) {
                // The local row is deleted on every response, even an unsuccessful one. Only
                // onFailure keeps it.
                localRepository.deleteStatusById(statusId)
                // Success is read from the body's isSuccess, not from response.isSuccess.
                result.setValue(response?.body() != null && response.body().isSuccess)
            }

            override fun onFailure(throwable: Throwable?) {
                Log.d(tag, "Remove saved status failed.")
                result.setValue(false)
            }
        })

        return result
    }


    /**
     * Updates the given status via an API call and stores the returned status locally
     *
     * @param status the status to update
     */
    fun updateShortcut(status: Status): LiveData<Boolean> {
        Log.d(tag, "Entering updateShortcut")
        val result = MutableLiveData<Boolean>()
        val apiClient = ApiClient2.getInstance()!!
        apiClient.updateStatus(status, object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>?, retro: Retrofit?) {
                // Any non-null data counts as success, even if it parses to null and nothing is
                // stored.
                if (response?.body()?.data != null) {
                    val updatedStatus = GsonBuilder()
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                            .create().fromJson(response.body().data, Status::class.java)
                    updatedStatus?.let {
                        // This is stored with the id of the status sent, not of the one returned.
                        localRepository.addOrEditStatus(it, status.id)
                    }
                    result.setValue(true)
                } else {
                    result.setValue(false)
                }
            }

            override fun onFailure(throwable: Throwable?) {
                Log.d(tag, "UpdateShorcut failed")
                result.setValue(false)
            }
        })
        return result
    }

    /**
     * Gets the default status.
     *
     * @return        the default status available
     */
    fun observeDefaultStatus(): LiveData<Status> {
        Log.d(tag, "Entering getDefaultStatusLiveData")
        // Each call starts a new fetch but returns the same shared object.
        fetchDefaultStatus()
        return defaultStatusLiveData
    }

    /**
     * Fetches the codes, sorts them by id, stores them in the application and broadcasts them.
     */
    fun fetchCodes(): LiveData<List<CachedMemo>> {
        val apiClient = ApiClient2.getInstance()!!
        apiClient.fetchMemoList(object : Callback<RubyApiResponse> {
            // t and response are declared non-null, so Kotlin's parameter checks throw if null is
            // passed.
            override fun onFailure(t: Throwable) {
                codesLiveData.setValue(java.util.ArrayList())
            }

            override fun onResponse(response: Response<RubyApiResponse>, retro: Retrofit) {
                if (response.body() != null && response.body().data != null) {
                    val codes = response.body().data
                    // data must be a JSON array of objects. An element lacking Id or
                    // LongDescription makes the getter return null, and the call then throws.
                    val codesList = codes.asJsonArray.map {
                        val memo = CachedMemo()
                        memo.id = it.asJsonObject.getAsJsonPrimitive("Id").asLong
                        memo.longDescription = it.asJsonObject.getAsJsonPrimitive("LongDescription").asString
                        memo
                    }.sortedWith(StatusCodeComparator).toCollection(ArrayList())

                    // The list is sorted ascending by id first. The application field and the live
                    // data receive the same list.
                    RubyApplication.application?.memos = codesList
                    codesLiveData.setValue(codesList)
                } else {
                    // A missing body or data posts an empty list, as onFailure does.
                    codesLiveData.setValue(java.util.ArrayList())
                }
            }
        })

        return codesLiveData
    }

    /**
     * Fetches all available statuses from the API. Broadcasts all the statuses fetched.
     *
     * @return         all available statuses live data
     */
    fun observeStatuses(): LiveData<List<Status>> {
        // Each call gets a fresh object for the current list. Templates and the current status
        // still go to the shared fields.
        val statuses: MutableLiveData<List<Status>> = MutableLiveData()
        Log.d(tag, "Entering getStatusLiveData")
        fetchStatuses(statuses)
        return statuses
    }
}
