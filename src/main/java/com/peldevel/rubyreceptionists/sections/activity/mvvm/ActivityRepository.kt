package com.peldevel.rubyreceptionists.sections.activity.mvvm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.database.repositories.ActivityLocalRepository
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.ActivityRequest
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import com.peldevel.rubyreceptionists.sections.activity.NewActivityFragment

class ActivityRepository {

        private val remoteService: ActivityRemoteService

        val localService: ActivityLocalRepository

        init {
                // The !! throws at construction if the application instance is not yet available,
                // so this class must only be created after the application starts.
                localService = RubyApplication.application!!.activityRepository
                remoteService = ActivityRemoteService()
        }

        /**
         * The remote service is queried only when the local lookup returns no LiveData at all, not
         * when a returned LiveData later holds no value.
         */
        fun getActivityById(id: String): LiveData<FullActivity> {
                // Look for activity in local repository first
                // If not found in there -> query remote service
                return localService.getActivityById(id)?: remoteService.getActivityById(id)
        }

        // gets all activities regardless of filter settings
        fun getAllActivities(): LiveData<List<FullActivity>> {
                val mediator: androidx.lifecycle.MediatorLiveData<List<FullActivity>> = androidx.lifecycle.MediatorLiveData<List<FullActivity>>()

                var localSource = localService.getActivities()
                mediator.addSource<List<FullActivity>>(localSource, androidx.lifecycle.Observer<List<FullActivity>> { activities ->
                mediator.setValue(activities)
        })

                // The Boolean carried by the change signal is ignored; any emission causes the
                // local activities to be read again.
                mediator.addSource<Boolean>(remoteService.getChangedActivities(), androidx.lifecycle.Observer<Boolean> {
                mediator.removeSource(localSource)
                localSource = localService.getActivities()
                mediator.addSource<List<FullActivity>>(localSource, androidx.lifecycle.Observer<List<FullActivity>> { activities ->
                mediator.setValue(activities)
        })
        })

                return mediator
        }

        fun getFilteredActivities(filters: ActivityRequest): LiveData<List<FullActivity>> {
                // 1. Show the local activities matching the filters
                // 2. Get activities from remote server with the filters
                // 3. Each time the remote server answers, query the local DB again with the filters

                val mediator: androidx.lifecycle.MediatorLiveData<List<FullActivity>> = androidx.lifecycle.MediatorLiveData<List<FullActivity>>()

                // Begin with local activities for these filters
                var localSource = localService.getFilteredActivities(filters)
                mediator.addSource<List<FullActivity>>(localSource, androidx.lifecycle.Observer<List<FullActivity>> { activities ->
                mediator.setValue(activities)
        })

                // Listen for changes from remote server based on new filters
                mediator.addSource<List<FullActivity>>(remoteService.getFilteredActivities(filters), androidx.lifecycle.Observer<List<FullActivity>> { activities ->
                mediator.removeSource(localSource)
                localSource = localService.getFilteredActivities(filters)
                mediator.addSource<List<FullActivity>>(localSource, androidx.lifecycle.Observer<List<FullActivity>> { activities ->
                mediator.setValue(activities)
        })
        })

                return mediator
        }

        /**
         * This is the remote service's own timeout flag, returned without wrapping.
         */
        fun getIsTimedOut(): MutableLiveData<Boolean> {
                return remoteService.isTimedOut
        }

        fun getRecentCalls(): LiveData<List<FullActivity>> {
                val mediator: androidx.lifecycle.MediatorLiveData<List<FullActivity>> = androidx.lifecycle.MediatorLiveData<List<FullActivity>>()

                var localSource = localService.getRecentCalls()
                mediator.addSource<List<FullActivity>>(localSource, androidx.lifecycle.Observer<List<FullActivity>> { activities ->
                mediator.setValue(activities)
        })

                // Any change signal from the remote service causes the local recent calls to be
                // read again, whatever its value.
                mediator.addSource<Boolean>(remoteService.getChangedActivities(), androidx.lifecycle.Observer<Boolean> {
                mediator.removeSource(localSource)
                localSource = localService.getRecentCalls()
                mediator.addSource<List<FullActivity>>(localSource, androidx.lifecycle.Observer<List<FullActivity>> { activities ->
                mediator.setValue(activities)
        })
        })

                return mediator
        }

        /**
         * Search results come only from the remote service; local data is not consulted.
         */
        fun getSearchedActivities(searchTerms: String): LiveData<List<FullActivity>> {
                return remoteService.getSearchedActivities(searchTerms)
        }

        fun getTexts(): LiveData<List<FullActivity>> {
                val mediator: androidx.lifecycle.MediatorLiveData<List<FullActivity>> = androidx.lifecycle.MediatorLiveData<List<FullActivity>>()

                // Observe local repository first
                mediator.addSource<List<FullActivity>>(localService.getTexts(), androidx.lifecycle.Observer<List<FullActivity>> { activities ->
                mediator.setValue(activities)
        })

                // Listen for changes to be posted
                mediator.addSource<List<FullActivity>>(remoteService.getTexts(), androidx.lifecycle.Observer<List<FullActivity>> { mediator.setValue(it) })

                return mediator
        }

        fun getUnreadCallCount(): LiveData<Int> {
                val unreadCount: androidx.lifecycle.MediatorLiveData<Int> = androidx.lifecycle.MediatorLiveData<Int>()

                // Unread call count from local repo first
                unreadCount.addSource<Int>(localService.getUnreadCount(), androidx.lifecycle.Observer<Int> { count -> unreadCount.setValue(count) })
                // Then get unread call count from the server
                unreadCount.addSource<Int>(remoteService.getUnreadCallCount(), androidx.lifecycle.Observer<Int> { integer ->
                if (integer != null) {
                        // The server count is written locally before being emitted, so the local
                        // source and this emission agree; a null server count is dropped and the
                        // last local count stays.
                        localService.replaceUnreadCount(integer)
                        unreadCount.setValue(integer)
                }
                })

                return unreadCount
        }

        fun loadAllActivities(): LiveData<Boolean> {
                return remoteService.loadAllActivities()
        }

        /**
         * Further pages come straight from the remote service, not from the local repository.
         */
        fun loadNextPageOfActivities(filters: ActivityRequest): LiveData<List<FullActivity>> {
                return remoteService.loadNextPageOfActivities(filters)
        }

        fun updateActivities(activityIds: List<String>, action: NewActivityFragment.ActivityStateActions): LiveData<Boolean> {
                // First send network request
                // Upon success, update local repo
                val mediator: androidx.lifecycle.MediatorLiveData<Boolean> = androidx.lifecycle.MediatorLiveData<Boolean>()

                // A null result emits nothing, while false is still passed to the caller.
                mediator.addSource<Boolean>(remoteService.updateActivity(activityIds, action), androidx.lifecycle.Observer<Boolean> { success ->
                if (success != null) {
                        if (success)
                                // The local repository changes only after the server confirms
                                // success, so a failed request leaves local state untouched.
                                localService.updateActivity(activityIds, action)

                        mediator.postValue(success)
                }
        })

                return mediator
        }
}
