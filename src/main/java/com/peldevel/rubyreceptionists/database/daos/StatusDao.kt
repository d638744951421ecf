/*
 * Stores status rows and splits them by TypeId. The shortcut query takes rows with TypeId 3 or 4.
 * The current-status query drops those, skips the given id and, returning one object, yields only
 * the first remaining row. A null TypeId makes both <> tests NULL, so such a row is returned by
 * neither.
 */
package com.peldevel.rubyreceptionists.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.peldevel.rubyreceptionists.database.entities.StatusEntity

@Dao
interface StatusDao {

    /**
     * A status with an existing StatusId is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(status: StatusEntity)

    /**
     * Matched on StatusId; a status not yet stored is not inserted.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(status: StatusEntity)

    /**
     * Null when no status has this id.
     */
    @Query("SELECT * FROM StatusEntity WHERE StatusId = :statusId")
    fun getStatusById(statusId: Long): StatusEntity?

    @Query("SELECT * FROM StatusEntity WHERE StatusId != :statusId AND TypeId <> 3 AND TypeId <> 4")
    fun getCurrentStatus(statusId: Long): StatusEntity?

    @Query("SELECT * FROM StatusEntity WHERE StatusId = :statusId")
    fun getScheduledStatuses(statusId: Long): List<StatusEntity>?

    @Query("SELECT * FROM StatusEntity WHERE TypeId = 3 OR TypeId = 4")
    fun getShortcuts(): List<StatusEntity>?

    @Query("SELECT * FROM StatusEntity")
    fun getAllStatuses(): List<StatusEntity>?

    @Query("DELETE FROM StatusEntity")
    fun deleteAll()

    /**
     * Deleting an unknown id is a no-op.
     */
    @Query("DELETE FROM StatusEntity WHERE StatusId = :statusId")
    fun deleteStatusById(statusId: Long)
}
