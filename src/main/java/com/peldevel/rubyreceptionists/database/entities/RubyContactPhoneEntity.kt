/*
 * Room table RubyContactPhones storing phone numbers, each tied to a RubyContacts row.
 */
package com.peldevel.rubyreceptionists.database.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Deleting a contact also deletes its phones, and rubyContactId must be null or an existing
 * contact id.
 */
@Entity(tableName = "RubyContactPhones", foreignKeys = arrayOf(
    ForeignKey(
        entity = RubyContactEntity::class,
        parentColumns = arrayOf("id"),
        childColumns = arrayOf("rubyContactId"),
        onDelete = ForeignKey.CASCADE
    )
))
data class RubyContactPhoneEntity(
    @PrimaryKey(autoGenerate = true)
    var rubyContactPhoneId: Long = 0,
    var rubyContactId: Int?,
    var phoneNumber: String?,
)
