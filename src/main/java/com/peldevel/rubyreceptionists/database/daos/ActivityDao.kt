/*
 * Declares the Room queries over the ActivityEntity table. Room generates the implementation, and
 * every method is a blocking, non-suspend call, so callers must run it off the main thread unless
 * the database allows main-thread queries. The unarchived query uses IS NOT 1, so a row whose
 * IsArchived is null counts as unarchived, while the archived query needs exactly 1. Together the
 * two cover every row once. The filtered query runs whatever SQL and bound arguments the caller
 * packs into the SupportSQLiteQuery.
 */
package com.peldevel.rubyreceptionists.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import com.peldevel.rubyreceptionists.database.entities.ActivityEntity
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface ActivityDao {
    /**
     * REPLACE turns this into an upsert: a row with an existing primary key is deleted and the new
     * one written in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(activity: ActivityEntity)

    /**
     * Matches the row by primary key and changes nothing if no such row exists. REPLACE only comes
     * into play when the new values clash with a unique constraint.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(activity: ActivityEntity)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM ActivityEntity WHERE ActivityId = :activityId")
    fun getActivityById(activityId: String): ActivityEntity?

    @Query("SELECT * FROM ActivityEntity WHERE Sender = 'message-text' OR Sender = 'message-text-file'")
    fun getAllTextThreads(): List<ActivityEntity>?

    @Query("SELECT * FROM ActivityEntity")
    fun getAllActivities(): List<ActivityEntity>?

    @Query("SELECT * FROM ActivityEntity WHERE IsArchived IS NOT 1 ORDER BY CallTime DESC")
    fun getUnarchivedActivities(): List<ActivityEntity>?

    @Query("SELECT * FROM ActivityEntity WHERE IsArchived = 1 ORDER BY CallTime DESC")
    fun getArchivedActivities(): List<ActivityEntity>?

    @Query("SELECT * FROM ActivityEntity ORDER BY CallTime DESC LIMIT :limit")
    fun getLimitedActivities(limit: Int): List<ActivityEntity>?

    @RawQuery
    fun getFilteredActivities(filter: SupportSQLiteQuery): List<ActivityEntity>?

    @Query("DELETE FROM ActivityEntity")
    fun deleteAll()

    /**
     * A null id compares as NULL in SQL, so no row matches and nothing is deleted.
     */
    @Query("DELETE FROM ActivityEntity WHERE ActivityId = :activityId")
    fun deleteActivityById(activityId: String?)
}
