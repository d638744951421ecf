/*
 * Reads and writes the signed-in user record in the Users table. The parameterless read takes
 * whichever row LIMIT 1 yields first.
 */
package com.peldevel.rubyreceptionists.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.peldevel.rubyreceptionists.database.entities.UserEntity

@Dao
interface UserDao {

    /**
     * An existing UserId is replaced, keeping one row per id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: UserEntity)

    /**
     * Unlike the other DAOs, this update uses Room's default ABORT strategy, so a constraint clash
     * throws instead of replacing.
     */
    @Update
    fun update(user: UserEntity)

    /**
     * Null when no user has this id.
     */
    @Query("SELECT * FROM Users WHERE UserId = :id")
    fun getById(id: Long): UserEntity?

    @Query("SELECT * FROM Users LIMIT 1")
    fun getUser(): UserEntity?

    @Query("DELETE FROM Users")
    fun deleteAll()
}
