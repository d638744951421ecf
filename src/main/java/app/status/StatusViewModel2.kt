/*
 * Wraps two status stores for the UI. Writes, the shared default status and the shared status list
 * go through a StatusRepository, while a StatusLocalRepository taken from the application supplies
 * the local copies and the shortcuts. For the default status and the list, a MediatorLiveData
 * first echoes the local value. On the first value from the shared source it detaches both sources
 * and keeps that value, so that mediator no longer sees later changes in either source. Every
 * write method returns the repository's LiveData unchanged.
 */
package app.status

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.database.repositories.StatusLocalRepository
import com.peldevel.rubyreceptionists.models.models.responsemodels.Status

class StatusViewModel2 {

    private val statusSource: StatusRepository

    private val localRepository: StatusLocalRepository

    /**
     * Needs RubyApplication.application to be set before construction; the !! throws a
     * NullPointerException otherwise.
     */
    init {
        localRepository = RubyApplication.application!!.statusRepository
        statusSource = StatusRepository()
    }

    //region Public Methods
    fun addNewStatus(status: Status): LiveData<List<Status>> {
        return statusSource.addNewStatus(status)
    }

    fun addNewStatusAndClear(status: Status): LiveData<Boolean> {
        return statusSource.addNewStatusAndClear(status)
    }

    fun clearCurrentStatus(): LiveData<Boolean> {
        return statusSource.clearCurrentStatus()
    }

    fun clearShortcut(statusId: Long): LiveData<Boolean> {
        return statusSource.clearShortcut(statusId)
    }

    /**
     * The single id is wrapped in a one-element list, and null is passed as the second argument.
     */
    fun clearAllStatuses(status: Long): LiveData<Boolean> {
        return statusSource.clearAllStatuses(arrayListOf(status), null)
    }


    /**
     * Example: local emits A and the mediator shows A; shared then emits B, both sources are
     * removed and the mediator shows B; a later local C is ignored.
     */
    fun observeDefaultStatus(): LiveData<Status> {

        val localDefaultStatus = localRepository.getSharedPreferencesDefaultStatus()
        val sharedDefaultStatus = statusSource.observeDefaultStatus()

        return MediatorLiveData<Status>().apply {
            addSource(localDefaultStatus, DefaultStatusObserver(this))
            addSource(sharedDefaultStatus, MergedStatusObserver(this, localDefaultStatus, sharedDefaultStatus))
        }
    }

    fun observeStatuses(): LiveData<List<Status>> {

        val localStatuses = localRepository.getAllStatuses()
        val sharedStatuses = statusSource.observeStatuses()

        // Same merge as observeDefaultStatus: local list first, then the first shared list replaces
        // it for good.
        return MediatorLiveData<List<Status>>().apply {
            addSource(localStatuses, StatusListObserver(this))
            addSource(sharedStatuses, MergedStatusListObserver(this, localStatuses, sharedStatuses))
        }
    }

    /**
     * Read from the local repository on every access, bypassing statusSource.
     */
    val statusShortcuts: LiveData<List<Status>>
        get() = localRepository.getStatusShortcuts()

    fun updateShortcut(status: Status): LiveData<Boolean> {
        return statusSource.updateShortcut(status)
    }

    private class DefaultStatusObserver(private val mediator: MediatorLiveData<Status>) : Observer<Status> {
        override fun onChanged(status: Status?) {
            mediator.value = status
        }
    }

    /**
     * Removing both sources inside this callback means it runs at most once per mediator; a null
     * from the shared source is still set as the value.
     */
    private class MergedStatusObserver(private val mediator: MediatorLiveData<Status>,
                                       private val prefsSource: LiveData<Status>, private val dataSource: LiveData<Status>) : Observer<Status> {
        override fun onChanged(status: Status?) {
            mediator.removeSource(prefsSource)
            mediator.removeSource(dataSource)
            mediator.value = status
        }
    }

    private class StatusListObserver(private val mediator: MediatorLiveData<List<Status>>) : Observer<List<Status>> {
        override fun onChanged(list: List<Status>?) {
            mediator.value = list
        }

    }

    private class MergedStatusListObserver(private val mediator: MediatorLiveData<List<Status>>,
                                           private val prefsSource: LiveData<List<Status>>,
                                           private val dataSource: LiveData<List<Status>>) : Observer<List<Status>> {

        override fun onChanged(list: List<Status>?) {
            mediator.removeSource(prefsSource)
            mediator.removeSource(dataSource)
            mediator.value = list
        }

    }
    //endregion
}
