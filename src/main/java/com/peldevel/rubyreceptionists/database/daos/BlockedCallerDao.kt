/*
 * Stores and looks up blocked callers through Room. Lookup by number is a substring match: LIKE
 * '%' || number || '%' finds any BlockedDigits that contains the given digits, so "5551234"
 * matches a stored "15551234567". LIMIT 1 returns just one such row even when several contain it.
 */
package com.peldevel.rubyreceptionists.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity

@Dao
interface BlockedCallerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(blockedCaller: BlockedCallerEntity)

    /**
     * Rows are matched on BlockedNumbersID, so the entity must carry the id of a stored row or
     * nothing changes.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(blockedCaller: BlockedCallerEntity)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM BlockedCallerEntity WHERE BlockedNumbersID = :blockedCallerId")
    fun getBlockedCallerById(blockedCallerId: Int): BlockedCallerEntity?
    @Query("SELECT * FROM BlockedCallerEntity WHERE BlockedDigits LIKE '%' || :phoneNumber || '%' LIMIT 1")
    fun getBlockedCallerByPhoneNumber(phoneNumber: String): BlockedCallerEntity?

    @Query("SELECT * FROM BlockedCallerEntity")
    fun getAllBlockedCallers(): List<BlockedCallerEntity>?

    @Query("SELECT BlockedDigits FROM BlockedCallerEntity")
    fun getAllBlockedCallerDigits(): List<String>?

    @Query("DELETE FROM BlockedCallerEntity WHERE BlockedNumbersID = :blockedCallerId")
    fun deleteBlockedCallerById(blockedCallerId: Int)

    @Query("DELETE FROM BlockedCallerEntity")
    fun deleteAll()
}
