/*
 * Maps phone numbers to contacts. Each phone row carries a RubyContactId, and the join query goes
 * from an exact number back to its RubyContactEntity. Phones are deleted by contact id, separately
 * from the contact rows in RubyContactEntity.
 */
package com.peldevel.rubyreceptionists.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.peldevel.rubyreceptionists.database.entities.RubyContactEntity
import com.peldevel.rubyreceptionists.database.entities.RubyContactPhoneEntity

@Dao
interface RubyContactPhoneDao {
    /**
     * A phone row with an existing primary key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(rubyContactPhone: RubyContactPhoneEntity)

    /**
     * Matched on primary key; nothing is inserted when the row is absent.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(rubyContactPhone: RubyContactPhoneEntity)

    /**
     * Returns only the number column. The list is empty, not null, for a contact with no phones.
     */
    @Query("SELECT PhoneNumber FROM RubyContactPhoneEntity WHERE RubyContactId = :rubyContactId")
    fun getPhonesById(rubyContactId: Int): List<String>

    /**
     * Exact equality, not LIKE, so a differently formatted number finds nothing and null is
     * returned. With several matches only the first row is mapped to the single result.
     */
    @Query("SELECT * FROM RubyContactPhoneEntity INNER JOIN RubyContactEntity ON RubyContactPhoneEntity.RubyContactId = RubyContactEntity.RubyContactId WHERE RubyContactPhoneEntity.PhoneNumber = :phone")
    fun getRubyContactByPhone(phone: String): RubyContactEntity?

    @Query("DELETE FROM RubyContactPhoneEntity WHERE RubyContactId = :rubyContactId")
    fun deleteByRubyContactId(rubyContactId: Int)

    /**
     * Removes phone rows for all contacts.
     */
    @Query("DELETE FROM RubyContactPhoneEntity")
    fun deleteAll()
}
