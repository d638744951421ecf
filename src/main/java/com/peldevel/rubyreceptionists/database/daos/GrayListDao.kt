/*
 * Keeps gray-list names grouped by StatusId. A status's entries are read or dropped together, and
 * the whole table can be cleared.
 */
package com.peldevel.rubyreceptionists.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.peldevel.rubyreceptionists.database.entities.GrayListEntity

@Dao
interface GrayListDao {

    /**
     * A null grayListId lets Room assign a key and add a row. An existing id replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(grayList: GrayListEntity)

    /**
     * Matched on grayListId; an entity not yet stored is not inserted here.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(grayList: GrayListEntity)

    /**
     * Returns every entry for the status, an empty list when it has none.
     */
    @Query("SELECT * FROM GrayListEntity WHERE StatusId = :statusId")
    fun getGrayListByStatusId(statusId: Long): List<GrayListEntity>?

    @Query("DELETE FROM GrayListEntity WHERE StatusId = :statusId")
    fun deleteByStatusId(statusId: Long)

    /**
     * Deletes entries for all statuses.
     */
    @Query("DELETE FROM GrayListEntity")
    fun deleteAll()
}
