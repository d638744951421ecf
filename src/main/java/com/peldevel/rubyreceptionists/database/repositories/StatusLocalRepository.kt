/*
 * Stores call-handling statuses locally across three tables: the status row itself, plus reach-at
 * and gray-list rows keyed by status id. It converts between those rows and Status model objects.
 * Writes insert the status and then its child rows, and deletes clear all three tables for an id.
 * Reads join the three by status id and return either a Status directly or a MutableLiveData that
 * already holds its value. The cached memo list and the default status come from the application
 * object and shared preferences rather than the database.
 */
package com.peldevel.rubyreceptionists.database.repositories

import android.preference.PreferenceManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.CachedMemo
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.database.daos.GrayListDao
import com.peldevel.rubyreceptionists.database.daos.ReachAtDao
import com.peldevel.rubyreceptionists.database.daos.StatusDao
import com.peldevel.rubyreceptionists.database.entities.GrayListEntity
import com.peldevel.rubyreceptionists.database.entities.ReachAtEntity
import com.peldevel.rubyreceptionists.database.entities.StatusEntity
import com.peldevel.rubyreceptionists.models.models.responsemodels.NewGrayList
import com.peldevel.rubyreceptionists.models.models.responsemodels.NewReachAt
import com.peldevel.rubyreceptionists.models.models.responsemodels.NewStatusList
import com.peldevel.rubyreceptionists.models.models.responsemodels.Status
import phone.PhoneNumbers
import java.util.Date

class StatusLocalRepository(
    private val statusDao: StatusDao, private val reachAtDao: ReachAtDao, private val grayListDao: GrayListDao
) {

    /**
     * Several names differ between the two sides: isShortcut becomes isTemplate and
     * actionDescription becomes unavailableActionDescription. Reach-at values are reformatted
     * through getReachAtList.
     */
    private fun convertEntityToStatus(
        statusEntity: StatusEntity, reachAtList: List<ReachAtEntity>?, grayList: List<GrayListEntity>?
    ) =
        Status(
            id = statusEntity.statusId,
            name = statusEntity.name,
            isTakingCalls = statusEntity.isTakingCalls,
            isTemplate = statusEntity.isShortcut,
            memoId = statusEntity.memoId,
            actionId = statusEntity.actionId,
            unavailableActionDescription = statusEntity.actionDescription,
            memoDescription = statusEntity.memoDescription,
            memoAdditionalInstructions = statusEntity.additionalInstructions,
            startTime = statusEntity.startTime,
            stopTime = statusEntity.stopTime,
            stopTimeID = statusEntity.stopTimeId,
            memoReachList = getReachAtList(reachAtList),
            memoGrayList = getGrayList(grayList)
        )

    /**
     * Each gray-list row is tied to status.id; a null grayList yields null, and insertStatus then
     * inserts no gray-list rows.
     */
    private fun convertGrayListToEntities(status: Status) =
        status.grayList?.map {
            GrayListEntity(
                grayListId = it.id,
                name = it.name,
                statusId = status.id
            )
        }

    /**
     * Reach-at rows are built with null as the first argument, and each value is stored exactly as
     * given; normalization happens only when reading.
     */
    private fun convertReachAtListToEntities(status: Status) =
        status.reachAtList?.map {
            ReachAtEntity(
                null,
                name = it.name,
                value = it.value,
                statusId = status.id
            )
        }

    /**
     * The entity takes memoLongDescription as memoDescription, instructionMemoId as memoId and
     * instructionActionId as actionId.
     */
    private fun convertStatusToEntity(status: Status) =
        StatusEntity(
            statusId = status.id,
            name = status.name,
            isTakingCalls = status.isTakingCalls,
            isShortcut = status.isTemplate,
            additionalInstructions = status.additionalInstructions,
            startTime = status.startTime,
            stopTime = status.stopTime,
            stopTimeId = status.stopTimeId,
            memoDescription = status.memoLongDescription,
            memoId = status.instructionMemoId,
            actionDescription = status.unavailableActionDescription,
            actionId = status.instructionActionId
        )

    private fun getGrayList(grayListEntities: List<GrayListEntity>?) =
        grayListEntities?.map {
            NewGrayList(id = it.grayListId, name = it.name)
        }

    /**
     * Each stored value is stripped to ten digits and then formatted, so callers get the formatted
     * form whatever form the number was saved in.
     */
    private fun getReachAtList(reachAtEntities: List<ReachAtEntity>?) =
        reachAtEntities?.map {
            val updatedValue = PhoneNumbers.stripPhoneToTenDigits(it.value)
            NewReachAt(
                name = it.name,
                value = PhoneNumbers.formatPhoneNumber(updatedValue)
            )
        }

    /**
     * The status row is written first, then its children, each carrying status.id so later reads
     * and deletes by id find them.
     */
    private fun insertStatus(status: Status) {
        statusDao.insert(convertStatusToEntity(status))
        val grayListEntities = convertGrayListToEntities(status)
        grayListEntities?.forEach { grayListDao.insert(it) }
        val reachAtEntities = convertReachAtListToEntities(status)
        reachAtEntities?.forEach { reachAtDao.insert(it) }
    }

    /**
     * Current statuses are inserted before Templates, and existing rows are not cleared here, so
     * deleteAllStatuses must run first when the local copy is to be replaced.
     */
    fun addAllStatuses(statuses: NewStatusList) {
        val statusList = mutableListOf<Status>()
        statusList.addAll(statuses.Current)
        statusList.addAll(statuses.Templates)
        statusList.forEach { insertStatus(it) }
    }

    /**
     * Editing is done as delete-then-insert. Passing the old id removes that status and its child
     * rows, so re-inserted children do not accumulate. Null skips the delete and makes this a
     * plain add.
     */
    fun addOrEditStatus(status: Status, statusIdToMaybeDelete: Long?) {
        statusIdToMaybeDelete?.let { deleteStatusById(it) }
        insertStatus(status)
    }

    fun deleteAllStatuses() {
        statusDao.deleteAll()
        reachAtDao.deleteAll()
        grayListDao.deleteAll()
    }

    fun deleteStatusById(id: Long) {
        statusDao.deleteStatusById(id)
        reachAtDao.deleteReachAtByStatusId(id)
        grayListDao.deleteByStatusId(id)
    }

    /**
     * LiveData.setValue must be called on the main thread, so this method, including its DAO
     * reads, must run there. A null statusId looks up children with id -1, results are sorted by
     * startTime, and a null DAO result yields a LiveData holding null.
     */
    fun getAllStatuses(): LiveData<List<Status>> {
        val liveData = MutableLiveData<List<Status>>()
        statusDao.getAllStatuses()?.let {
            val statusList = mutableListOf<Status>()
            it.forEach {
                val id = it.statusId ?: -1
                statusList.add(convertEntityToStatus(it, reachAtDao.getReachAtByStatusId(id), grayListDao.getGrayListByStatusId(id)))
            }
            liveData.setValue(statusList.sortedBy { it.startTime })
        } ?: liveData.setValue(null)
        return liveData
    }

    /**
     * Without memos an empty list is given instead of null.
     */
    fun getCachedMemoList(): LiveData<List<CachedMemo>> {
        val liveData = MutableLiveData<List<CachedMemo>>()
        if (RubyApplication.application?.memos != null) {
            liveData.setValue(RubyApplication.application?.memos)
        } else {
            liveData.setValue(mutableListOf())
        }
        return liveData
    }

    fun getCurrentStatus(): Status? {
        // Passes the current time in milliseconds; which status counts as current is decided by
        // the DAO query, and no match returns null.
        statusDao.getCurrentStatus(Date().time)?.let {
            val id = it.statusId ?: -1
            return convertEntityToStatus(it, reachAtDao.getReachAtByStatusId(id), grayListDao.getGrayListByStatusId(id))
        } ?: return null
    }

    /**
     * Reads the "Default_Status" preference, falling back to the given text when the key is
     * absent. The elvis guards the nullable return type by passing an empty string instead of
     * null. Like the other LiveData getters, this must run on the main thread.
     */
    fun getSharedPreferencesDefaultStatus(): LiveData<Status> {
        val liveData = MutableLiveData<Status>()
        val preferences =
            PreferenceManager.getDefaultSharedPreferences(RubyApplication.application?.applicationContext)
        val defaultStatus = preferences.getString("Default_Status", "My default call handling")
        liveData.setValue(Status().createDefaultStatus(defaultStatus ?: ""))
        return liveData
    }

    /**
     * The child lists are fetched even when no status row exists, and they are then discarded.
     */
    fun getStatus(id: Long): Status? {
        val status = statusDao.getStatusById(id)
        val reachAtList = reachAtDao.getReachAtByStatusId(id)
        val grayList = grayListDao.getGrayListByStatusId(id)
        return if (status != null) {
            convertEntityToStatus(status, reachAtList, grayList)
        } else {
            null
        }
    }

    /**
     * Unlike getAllStatuses, shortcuts are not sorted and keep the order the DAO returns; a null
     * DAO result yields a LiveData holding null.
     */
    fun getStatusShortcuts(): LiveData<List<Status>> {
        val liveData = MutableLiveData<List<Status>>()
        statusDao.getShortcuts()?.let {
            val statusList = mutableListOf<Status>()
            it.forEach {
                val id = it.statusId ?: -1
                statusList.add(convertEntityToStatus(it, reachAtDao.getReachAtByStatusId(id), grayListDao.getGrayListByStatusId(id)))
            }
            liveData.setValue(statusList)
        } ?: liveData.setValue(null)
        return liveData
    }
}
