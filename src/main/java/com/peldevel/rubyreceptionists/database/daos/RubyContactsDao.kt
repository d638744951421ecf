/*
 * Reads and writes RubyContactEntity rows. The full list is sorted by ContactName with COLLATE
 * NOCASE, so ASCII letters compare without case: "alice" sorts beside "Alice" instead of after
 * every capitalized name.
 */
package com.peldevel.rubyreceptionists.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.peldevel.rubyreceptionists.database.entities.RubyContactEntity

@Dao
interface RubyContactsDao {

    /**
     * A contact whose RubyContactId already exists is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(rubyContact: RubyContactEntity)

    /**
     * Matched on RubyContactId; an unstored contact is left absent.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(rubyContact: RubyContactEntity)

    /**
     * Null when no contact has this id.
     */
    @Query("SELECT * FROM RubyContactEntity WHERE RubyContactId = :id")
    fun getById(id: Int): RubyContactEntity?

    @Query("SELECT * FROM RubyContactEntity ORDER BY ContactName COLLATE NOCASE")
    fun getAllContacts(): List<RubyContactEntity>?

    @Query("DELETE FROM RubyContactEntity WHERE RubyContactId = :rubyContactId")
    fun deleteByRubyContactId(rubyContactId: Int)

    /**
     * Deletes every contact row, while phone rows live in their own table.
     */
    @Query("DELETE FROM RubyContactEntity")
    fun deleteAll()
}
