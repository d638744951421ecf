/*
 * Stores reach-at entries keyed to a StatusId. A status's entries are read or deleted as a group,
 * and the whole table can be cleared.
 */
package com.peldevel.rubyreceptionists.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.peldevel.rubyreceptionists.database.entities.ReachAtEntity

@Dao
interface ReachAtDao {

    /**
     * A row with an existing primary key is replaced instead of duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(reachAt: ReachAtEntity)

    /**
     * Matched on primary key; an unstored entity changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(reachAt: ReachAtEntity)

    /**
     * Empty list when the status has no entries.
     */
    @Query("SELECT * FROM ReachAtEntity WHERE StatusId = :statusId")
    fun getReachAtByStatusId(statusId: Long): List<ReachAtEntity>?

    @Query("DELETE FROM ReachAtEntity WHERE StatusId = :statusId")
    fun deleteReachAtByStatusId(statusId: Long)

    /**
     * Clears entries for every status.
     */
    @Query("DELETE FROM ReachAtEntity")
    fun deleteAll()
}
