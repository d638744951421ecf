/*
 * Holds the permissions record in a table read as a single row. The parameterless read uses LIMIT
 * 1 without ORDER BY, so if several rows exist, which one comes back is not defined.
 * Replace-on-insert keeps one row per PermissionsId.
 */
package com.peldevel.rubyreceptionists.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.peldevel.rubyreceptionists.database.entities.PermissionsEntity

@Dao
interface PermissionsDao {

    /**
     * An existing PermissionsId is overwritten rather than duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(permissions: PermissionsEntity)

    /**
     * Matched on primary key; no row is added when the id is absent.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(permissions: PermissionsEntity)

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM PermissionsEntity WHERE PermissionsId = :id")
    fun getById(id: Long): PermissionsEntity?

    @Query("SELECT * FROM PermissionsEntity LIMIT 1")
    fun getPermissions(): PermissionsEntity?

    @Query("DELETE FROM PermissionsEntity")
    fun deleteAll()
}
