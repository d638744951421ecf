/*
 * Forwards every status operation from the UI to the StatusViewModel2 passed in, or to a new one
 * by default, and returns its LiveData unchanged, so observers subscribe directly to that object's
 * results.
 */
package app.status

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.peldevel.rubyreceptionists.models.models.responsemodels.Status

/**
 * Status View Model Class
 */
class StatusViewModel(private val repository: StatusViewModel2 = StatusViewModel2()) : ViewModel() {
    fun addNewStatusAndClear(status: Status): LiveData<Boolean> {
        return repository.addNewStatusAndClear(status)
    }

    fun clearCurrentStatus(): LiveData<Boolean> {
        return repository.clearCurrentStatus()
    }

    /**
     * The getter caches nothing, so each read calls observeDefaultStatus anew; read it once per
     * observer.
     */
    val currentStatus: LiveData<Status>
        get() = repository.observeDefaultStatus()

    val statusTemplates: LiveData<List<Status>>
        get() = repository.statusShortcuts

    /**
     * Likewise, every read of allStatuses calls observeStatuses again.
     */
    val allStatuses: LiveData<List<Status>>
        get() = repository.observeStatuses()

    fun updateShortcut(status: Status): LiveData<Boolean> {
        return repository.updateShortcut(status)
    }

    fun clearShortcut(statusId: Long): LiveData<Boolean> {
        return repository.clearShortcut(statusId)
    }

    fun getConflicts(status: Status): LiveData<List<Status>> {
        return repository.addNewStatus(status)
    }

    fun clearStatusById(id: Long): LiveData<Boolean> {
        return repository.clearAllStatuses(id)
    }
}
