/*
 * Stores text messages per activity and returns one thread in time order. A single thread's texts
 * or the whole table can be deleted.
 */
package com.peldevel.rubyreceptionists.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peldevel.rubyreceptionists.database.entities.TextEntity

@Dao
interface TextDao {

    /**
     * An existing primary key is replaced instead of duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(text: TextEntity)

    /**
     * Oldest first; SQLite places null MessageTimeUtc values before dated ones.
     */
    @Query("SELECT * FROM TextEntity WHERE ActivityId = :activityId ORDER BY MessageTimeUtc ASC")
    fun getTextsByActivityId(activityId: String): List<TextEntity>?

    @Query("DELETE FROM TextEntity WHERE ActivityId = :activityId")
    fun deleteTextsByActivityId(activityId: String)

    /**
     * Deletes texts for every activity.
     */
    @Query("DELETE FROM TextEntity")
    fun deleteAll()
}
