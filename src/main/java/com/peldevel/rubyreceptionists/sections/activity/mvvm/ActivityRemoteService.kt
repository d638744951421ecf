/*
 * Fetches activity records from the server through ApiClient and CallerIdApi callbacks, copies
 * most of them into the local activity repository, and hands results back as LiveData. Apart from
 * getIsTimedOut, each public method creates a fresh MutableLiveData, starts an asynchronous
 * request and returns at once, so the value arrives later or, on some failure paths, never. All
 * requests share the single isTimedOut flag: most responses set it to false and most failures set
 * it to true, so it reflects whichever request finished last. Archive, flag and read changes go to
 * the server first and reach the local repository only from the success callback.
 */
package com.peldevel.rubyreceptionists.sections.activity.mvvm

import android.preference.PreferenceManager
import android.util.Log
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.api.CallerIdApi
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.ActivityRequest
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.ActivityResponse
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CallCountSummaryResponse
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.DefaultResponse
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.peldevel.rubyreceptionists.sections.activity.NewActivityFragment
import com.google.gson.GsonBuilder
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.doAsyncResult
import org.joda.time.DateTime
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit
import java.util.ArrayList
import java.util.Date

/**
 *  Helps getting activity data on a remote
 */
class ActivityRemoteService {

    /**
     * Taken from the application singleton; the `!!` throws if this service is built before the
     * application instance is set.
     */
    val localService = RubyApplication.application!!.activityRepository
    /**
     * One flag for every request in this class; the default extension below makes observers see
     * false before any request finishes.
     */
    var isTimedOut = MutableLiveData<Boolean>().default(false)

    /**
     * Chains two requests that share one request object and one list, so q receives the
     * non-archived activities followed by the archived ones as a single list. If either step fails
     * or returns no body, q never gets a value and only isTimedOut turns true. Unlike the other
     * loaders, nothing here is written to the local repository.
     */
    private fun getActivities(q: MutableLiveData<List<FullActivity>>) {
        Log.d("ActivityRemoteService", "Getting activities remotely")
        val request = ActivityRequest()
        request.archived = false.toString()

        val list = ArrayList<FullActivity>()
        ApiClient.getInstance().getActivities(request, object : Callback<ActivityResponse> {
            override fun onResponse(response: Response<ActivityResponse>?, retrofit: Retrofit?) {
                if (response?.body() != null) {
                    isTimedOut.postValue(false)
                    list.addAll((response.body()).activities)

                    // fetch the archived activities once the unarchived ones are in
                    request.archived = true.toString()
                    ApiClient.getInstance().getActivities(request, object : Callback<ActivityResponse> {
                        override fun onResponse(response: Response<ActivityResponse>?, retrofit: Retrofit?) {
                            if (response?.body() != null) {
                                list.addAll((response.body()).activities)
                                isTimedOut.postValue(false)
                                q.value = list
                            }
                            else {
                                isTimedOut.postValue(true)
                            }
                        }

                        override fun onFailure(t: Throwable?) {
                            isTimedOut.postValue(true)
                        }
                    })
                }
                else {
                    isTimedOut.postValue(true)
                }
            }

            override fun onFailure(t: Throwable?) {
                isTimedOut.postValue(true)
            }
        })
    }

    /**
     * Sends the caller's filters and stores every returned activity locally before publishing the
     * page; postValue is needed because doAsync runs off the main thread.
     */
    private fun getRemoteActivities(request: ActivityRequest, q: MutableLiveData<List<FullActivity>>) {
        // add a minute to the filter time
        val date = DateTime(request.callsBeforeDate)
        val newDate = date.plusMinutes(1)
        // This mutates the caller's object, so reusing the same filters shifts the cutoff again:
        // 10:00 becomes 10:01 on the first call and 10:02 on the second. Joda treats a null date
        // as the current time, giving one minute from now.
        request.callsBeforeDate = newDate.toDate()

        ApiClient.getInstance().getActivities(request, object : Callback<ActivityResponse> {
            override fun onResponse(response: Response<ActivityResponse>?, retrofit: Retrofit?) {
                if (response?.body() != null) {
                    doAsync {
                        val returnedList = response.body().activities

                        for (item: FullActivity in returnedList) {
                            localService.insertActivity(item)
                        }
                        isTimedOut.postValue(false)
                        q.postValue(returnedList)
                    }
                }
                else {
                    isTimedOut.postValue(true)
                }
            }

            override fun onFailure(t: Throwable?) {
                isTimedOut.postValue(true)
            }
        })
    }

    /**
     * Asks only for non-archived activities of the text type and publishes them without storing
     * them locally. A response without an activities list changes neither the result nor
     * isTimedOut.
     */
    private fun getRemoteTexts(fullActivities: MutableLiveData<List<FullActivity>>) {
        val request = ActivityRequest()
        request.type = listOf(NewActivityFragment.ActivityTypes.TEXT.desc)
        request.archived = false.toString()

        ApiClient.getInstance().getActivities(request, object : Callback<ActivityResponse> {
            override fun onResponse(response: Response<ActivityResponse>?, retrofit: Retrofit?) {
                if (response?.body()?.activities != null) {
                    isTimedOut.postValue(false)
                    fullActivities.value = response.body().activities!!
                }
            }

            override fun onFailure(t: Throwable?) {
                isTimedOut.postValue(true)
            }
        })
    }

    /**
     * Replaces the local copy with both the archived and the non-archived lists, fetched in
     * parallel; q reports whether both server calls succeeded.
     */
    private fun loadActivities(q: MutableLiveData<Boolean>) {
        val request = ActivityRequest()
        request.archived = true.toString()

        val request2 = ActivityRequest()
        request2.archived = false.toString()

        doAsync {
            val call1 = doAsyncResult {
                // execute() blocks, so each call runs in its own doAsyncResult; both requests are
                // then in flight together and get() below waits for each.
                ApiClient.getInstance().createActivitiesCall(request).execute()
            }

            val call2 = doAsyncResult {
                ApiClient.getInstance().createActivitiesCall(request2).execute()
            }

            try {
                // An exception thrown by execute() resurfaces from get(), landing in the catch
                // below.
                val response1 = call1.get()
                val response2 = call2.get()

                val list = ArrayList<FullActivity>()
                // A response without a body, such as an error status, adds nothing but does not
                // stop the other list from being stored.
                if (response1.body() != null) {
                    list.addAll(response1.body().activities)
                }

                if (response2.body() != null) {
                    list.addAll(response2.body().activities)
                }

                for (item: FullActivity in list) {
                    localService.insertActivity(item)
                }

                isTimedOut.postValue(false)
                // Example: archived returns 200 and non-archived returns 500; the archived rows
                // are already stored, yet q posts false.
                q.postValue(response1.isSuccess && response2.isSuccess)
            }
            catch (e: Throwable) {
                isTimedOut.postValue(true)
                q.postValue(false)
            }
        }
    }

    /**
     * Exactly one of the two id lists is empty, and the server always receives both. The local
     * store changes only after the server accepts the change.
     */
    private fun updateArchived(isArchived: Boolean, ids: List<String>) : LiveData<Boolean> {
        // Example: archiving ["a", "b"] sends archived ["a", "b"] and unarchived [].
        val idsToMarkArchived = if (isArchived) ids else emptyList<String>()
        val idsToMarkUnarchived = if (isArchived) emptyList<String>() else ids

        val wasSuccess = MutableLiveData<Boolean>()

        CallerIdApi.getInstance().updateArchiveState(idsToMarkArchived, idsToMarkUnarchived, object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>?, retrofit: Retrofit?) {
                // onFailure returns Unit, so this both reports false and ends the handler; a null
                // response and a non-success status take the same path.
                if (response?.isSuccess != true) return onFailure(null)
                wasSuccess.value = true

                // Both updates always run, and one of them receives the empty list.
                localService.updateActivity(idsToMarkArchived, NewActivityFragment.ActivityStateActions.ARCHIVE)
                localService.updateActivity(idsToMarkUnarchived, NewActivityFragment.ActivityStateActions.UNARCHIVE)
            }

            override fun onFailure(t: Throwable?) {
                wasSuccess.value = false
            }
        })

        return wasSuccess
    }

    /**
     * Same pattern as updateArchived, applied to the flag state through updateFlagState.
     */
    private fun updateFlagged(isFlagged: Boolean, ids: List<String>) : LiveData<Boolean> {
        val idsToMarkFlagged = if (isFlagged) ids else emptyList<String>()
        val idsToMarkUnFlagged = if (isFlagged) emptyList<String>() else ids

        val wasSuccess = MutableLiveData<Boolean>()

        CallerIdApi.getInstance().updateFlagState(idsToMarkFlagged, idsToMarkUnFlagged, object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>?, retrofit: Retrofit?) {
                if (response?.isSuccess != true) return onFailure(null)
                wasSuccess.value = true

                localService.updateActivity(idsToMarkFlagged, NewActivityFragment.ActivityStateActions.FLAG)
                localService.updateActivity(idsToMarkUnFlagged, NewActivityFragment.ActivityStateActions.UNFLAG)
            }

            override fun onFailure(t: Throwable?) {
                wasSuccess.value = false
            }
        })

        return wasSuccess
    }

    /**
     * Same pattern as updateArchived, applied to the read state through updateReadState.
     */
    private fun updateRead(isRead: Boolean, ids: List<String>): LiveData<Boolean> {
        val idsToMarkRead = if (isRead) ids else emptyList<String>()
        val idsToMarkUnread = if (isRead) emptyList<String>() else ids

        val wasSuccess = MutableLiveData<Boolean>()

        CallerIdApi.getInstance().updateReadState(idsToMarkRead, idsToMarkUnread, object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>?, retrofit: Retrofit?) {
                if (response?.isSuccess != true) return onFailure(null)
                wasSuccess.value = true

                localService.updateActivity(idsToMarkRead, NewActivityFragment.ActivityStateActions.READ)
                localService.updateActivity(idsToMarkUnread, NewActivityFragment.ActivityStateActions.UNREAD)
            }

            override fun onFailure(t: Throwable?) {
                wasSuccess.value = false
            }
        })

        return wasSuccess
    }

    /*
    public functions start here
     */

    // sets the initial value and returns the same live data
    fun <T> MutableLiveData<T>.default(initialValue: T): MutableLiveData<T> {
        // Uses the synchronous setter, which LiveData allows only on the main thread, so the
        // isTimedOut initializer requires constructing the service there.
        value = initialValue
        return this
    }

    fun getActivityById(id: String): LiveData<FullActivity> {
        val activity = MutableLiveData<FullActivity>()
        ApiClient.getInstance().getActivityById(id, object : Callback<ActivityResponse> {
            override fun onResponse(response: Response<ActivityResponse>?, retrofit: Retrofit?) {
                // Only the first activity in the list is used; an empty or missing list counts as
                // a timeout and leaves the result without a value.
                if (response?.body()?.activities != null && !response.body().activities.isEmpty()) {
                    activity.postValue(response.body().activities[0])
                    isTimedOut.postValue(false)
                }
                else {
                    isTimedOut.postValue(true)
                }
            }

            override fun onFailure(t: Throwable?) {
                isTimedOut.postValue(true)
            }
        })

        return activity
    }

    fun getAllActivities() : LiveData<List<FullActivity>> {
        val q = MutableLiveData<List<FullActivity>>()
        getActivities(q)
        return q
    }

    fun getChangedActivities() : LiveData<Boolean> {

        val preferences = PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext)
        // With no saved timestamp the default is now, so a first run asks only for changes made
        // after this moment.
        val dateMills = preferences.getLong("dateActivityLastRefreshed", DateTime().millis)
        val date = Date(dateMills)

        val q = MutableLiveData<Boolean>()

        val request = ActivityRequest()
        request.callsChangedSinceDate = date
        ApiClient.getInstance().getActivities(request, object : Callback<ActivityResponse> {
            override fun onResponse(response: Response<ActivityResponse>?, retrofit: Retrofit?) {
                if (response?.body()?.activities != null) {
                    val activities = response.body().activities
                    // The stored timestamp moves forward only after every returned activity has
                    // been inserted.
                    doAsync {
                        for (item: FullActivity in activities) {
                            localService.insertActivity(item)
                        }

                        preferences.edit {
                            // The new mark is taken after the inserts finish, not when the request
                            // was sent.
                            putLong("dateActivityLastRefreshed", DateTime().millis)
                        }
                        isTimedOut.postValue(false)
                        q.postValue(true)
                    }
                }
                else {
                    // The timestamp is left as it was, so the next call asks again from the same
                    // date.
                    isTimedOut.postValue(true)
                    q.postValue(false)
                }
            }

            override fun onFailure(t: Throwable?) {
                isTimedOut.postValue(true)
                q.postValue(false)
            }
        })

        return q
    }

    fun getFilteredActivities(filters: ActivityRequest): LiveData<List<FullActivity>> {
        val q = MutableLiveData<List<FullActivity>>()
        getRemoteActivities(filters, q)
        return q
    }

    /**
     * Returns the shared flag itself, so observers see updates from every request this service
     * makes.
     */
    fun getIsTimedOut(): MutableLiveData<Boolean> {
        return isTimedOut
    }

    fun getSearchedActivities(searchTerms: String): LiveData<List<FullActivity>> {
        val fullActivities = MutableLiveData<List<FullActivity>>()
        val request = ActivityRequest()
        request.searchText = searchTerms

        ApiClient.getInstance().getActivities(request, object : Callback<ActivityResponse> {
            override fun onResponse(response: Response<ActivityResponse>?, retrofit: Retrofit?) {
                if (response?.body()?.activities != null) {
                    isTimedOut.postValue(false)
                    fullActivities.postValue(response.body().activities)
                }
                else {
                    // Both this branch and onFailure post an empty list, so observers of a search
                    // always receive a value.
                    isTimedOut.postValue(true)
                    fullActivities.postValue(ArrayList())
                }
            }

            override fun onFailure(t: Throwable?) {
                fullActivities.postValue(ArrayList<FullActivity>())
                isTimedOut.postValue(true)
            }
        })

        return fullActivities
    }

    fun getTexts(): LiveData<List<FullActivity>> {
        val q = MutableLiveData<List<FullActivity>>()
        getRemoteTexts(q)
        return q
    }

    fun getUnreadCallCount(): LiveData<Int> {
        val q = MutableLiveData<Int>()

        // The counting window runs from one year ago to now, both sent as Joda ISO strings.
        ApiClient.getInstance().getUnreadCallCount(DateTime.now().minusYears(1).toString(),
                DateTime.now().toString(), object : Callback<DefaultResponse> {
            override fun onResponse(response: Response<DefaultResponse>?, retrofit: Retrofit) {

                if (response?.body()?.data != null) {
                    val data = response.body().data
                    val builder = GsonBuilder().setDateFormat(RubyApplication.dateFormat).create()
                    // The data payload is parsed with the application's date format; a null parse
                    // result makes every count below fall back to 0.
                    val msgSummary = builder.fromJson(data, CallCountSummaryResponse::class.java)

                    val messageCount: Int = msgSummary?.messageCount ?: 0
                    val scheduledCallMessageCount: Int = msgSummary?.callMessageCount ?: 0
                    val voicemailCount: Int = msgSummary?.voicemailCount ?: 0
                    val scheduledVoicemailCount: Int = msgSummary?.callVoicemailCount ?: 0
                    val textCount: Int = msgSummary?.textCount ?: 0
                    val chatSessionCount: Int = msgSummary?.chatSessionCount ?: 0

                    // Example: 2 messages, 1 voicemail and 3 texts, with the other fields missing,
                    // gives 6.
                    q.value = messageCount + (scheduledCallMessageCount) + voicemailCount + (scheduledVoicemailCount) + textCount + (chatSessionCount)
                }
            }

            override fun onFailure(t: Throwable) {
                // failures leave the count unchanged
            }
        })

        return q
    }

    fun loadAllActivities(): LiveData<Boolean> {
        // Clears the local repository before the server load starts, whether or not that load
        // later succeeds.
        localService.deleteAll()
        val q = MutableLiveData<Boolean>()
        loadActivities(q)
        return q
    }

    fun loadNextPageOfActivities(filters: ActivityRequest): LiveData<List<FullActivity>> {
        val q = MutableLiveData<List<FullActivity>>()
        // Identical to getFilteredActivities, including the one-minute shift applied to the
        // filters.
        getRemoteActivities(filters, q)
        return q
    }

    fun updateActivity(activityIds: List<String>, action: NewActivityFragment.ActivityStateActions): LiveData<Boolean> {
        // Each action maps to one of the three update helpers, with true for the set actions and
        // false for their reverse.
        return when (action) {
            NewActivityFragment.ActivityStateActions.ARCHIVE -> updateArchived(true, activityIds)
            NewActivityFragment.ActivityStateActions.FLAG -> updateFlagged(true, activityIds)
            NewActivityFragment.ActivityStateActions.READ -> updateRead(true, activityIds)
            NewActivityFragment.ActivityStateActions.UNARCHIVE -> updateArchived(false, activityIds)
            NewActivityFragment.ActivityStateActions.UNFLAG -> updateFlagged(false, activityIds)
            NewActivityFragment.ActivityStateActions.UNREAD -> updateRead(false, activityIds)
        }
    }
}
