package com.peldevel.rubyreceptionists.sections.activity.mvvm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.ActivityRequest
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import com.peldevel.rubyreceptionists.sections.activity.NewActivityFragment

class ActivityListViewModel(
        private val repository: ActivityRepository = ActivityRepository()
) : ViewModel() {

    private val filters = MutableLiveData<ActivityViewModelFilters>()

    /**
     * Emits nothing until setFilters is first called. Each new filter value drops the previous
     * repository source.
     */
    val activities : LiveData<List<FullActivity>> = filters.switchMap {filters ->
        if(filters.isTextPage) {
            // Text pages skip both the request filters and the archive flag.
            return@switchMap repository.getTexts()
        }

        // An unfiltered request reads the full list and uses the outer isArchived flag, not the
        // request's own archived field.
        if(filters.filters.isNotFilteredActivityRequest()) {
            return@switchMap repository.getAllActivities().map { acts ->
                acts.filter { a ->
                    a.isArchived == filters.isArchived
                }
            }
        }

        // Archive state is matched as text here, so only an archived value of exactly "true" or
        // "false" keeps any rows.
        repository.getFilteredActivities(filters.filters).map {acts ->
            acts.filter { a ->
                a.isArchived.toString() == filters.filters.archived
            }
        }
    }

    fun getAllActivities(archived: Boolean): LiveData<List<FullActivity>>
            = repository.getAllActivities().map { acts ->
        acts.filter { a ->
            a.isArchived == archived
        }
    }



    fun getIsTimedOut(): MutableLiveData<Boolean>
            = repository.getIsTimedOut()

    fun getRecentCalls(): LiveData<List<FullActivity>>
            = repository.getRecentCalls()


    fun getSearchedActivities(searchTerms: String): LiveData<List<FullActivity>>
            = repository.getSearchedActivities(searchTerms)

    fun getUnreadCallCount(): LiveData<Int>
            = repository.getUnreadCallCount()



    fun loadAllActivities(): LiveData<Boolean>
            = repository.loadAllActivities()

    fun loadNextPageActivities(filters: ActivityRequest): LiveData<List<FullActivity>>
            = repository.loadNextPageOfActivities(filters)

    fun setFilters(requestFilters: ActivityViewModelFilters) {
        // LiveData.setValue must run on the main thread.
        filters.value = requestFilters
    }

    fun updateActivities(activityIds: List<String>, action: NewActivityFragment.ActivityStateActions): LiveData<Boolean> {
        return repository.updateActivities(activityIds, action)
    }

    /**
     * Changing these fields after setFilters does not reload.
     */
    data class ActivityViewModelFilters(
        var filters: ActivityRequest,
        var isTextPage: Boolean,
        var isArchived: Boolean
    )
}
