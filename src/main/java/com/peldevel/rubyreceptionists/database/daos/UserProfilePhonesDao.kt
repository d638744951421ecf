/*
 * Bulk-stores and reads the profile's phone numbers, with a full clear. Every query covers the
 * whole table, with no per-user filter.
 */
package com.peldevel.rubyreceptionists.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peldevel.rubyreceptionists.database.entities.UserProfilePhonesEntity

@Dao
interface UserProfilePhonesDao {

    /**
     * One transaction; an existing key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(phones: List<UserProfilePhonesEntity>)

    /**
     * All stored phones, unfiltered.
     */
    @Query("SELECT * FROM userprofilephones")
    fun getUserPhones(): List<UserProfilePhonesEntity>?

    @Query("DELETE FROM userprofilephones")
    fun deleteAll()
}
