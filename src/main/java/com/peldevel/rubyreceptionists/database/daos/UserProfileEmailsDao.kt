/*
 * Bulk-stores and reads the profile's email addresses, with a full clear. The queries are not
 * filtered by user, so the table holds one profile's data.
 */
package com.peldevel.rubyreceptionists.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peldevel.rubyreceptionists.database.entities.UserProfileEmailsEntity

@Dao
interface UserProfileEmailsDao {

    /**
     * One transaction; duplicate keys replace earlier rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(emails: List<UserProfileEmailsEntity>)

    /**
     * All stored emails, unfiltered.
     */
    @Query("SELECT * FROM userprofileemails")
    fun getUserEmails(): List<UserProfileEmailsEntity>?

    @Query("DELETE FROM userprofileemails")
    fun deleteAll()
}
