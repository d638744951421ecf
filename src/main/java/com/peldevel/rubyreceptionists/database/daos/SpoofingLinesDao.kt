/*
 * Replaces and reads the spoofing lines as one batch: a whole list goes in, and the whole table
 * comes out or is wiped.
 */
package com.peldevel.rubyreceptionists.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peldevel.rubyreceptionists.database.entities.SpoofingLinesEntity

@Dao
interface SpoofingLinesDao {

    /**
     * Room inserts the list in one transaction; each element with an existing key replaces that
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(spoofingLine: List<SpoofingLinesEntity>)

    /**
     * Non-null return, so an empty table gives an empty list.
     */
    @Query("SELECT * FROM SpoofingLinesEntity")
    fun getSpoofingLines(): List<SpoofingLinesEntity>

    /**
     * Clears the table, typically before a fresh batch.
     */
    @Query("DELETE FROM SpoofingLinesEntity")
    fun deleteAll()
}
