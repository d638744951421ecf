/*
 * Replaces and reads the profile's company list in bulk. SQLite table names ignore case, so the
 * lowercase name reaches the same table either way.
 */
package com.peldevel.rubyreceptionists.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peldevel.rubyreceptionists.database.entities.UserProfileCompaniesEntity

@Dao
interface UserProfileCompaniesDao {

    /**
     * Inserted in one transaction; rows with existing keys are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(companies: List<UserProfileCompaniesEntity>)

    /**
     * Returns every stored company, not filtered by user.
     */
    @Query("SELECT * FROM userprofilecompanies")
    fun getCompanies(): List<UserProfileCompaniesEntity>?

    @Query("DELETE FROM userprofilecompanies")
    fun deleteAll()
}
