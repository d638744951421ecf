/*
 * Room table RubyContacts of names and company, whose id is the parent key for phone rows.
 */
package com.peldevel.rubyreceptionists.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "RubyContacts")
data class RubyContactEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var firstName: String?,
    var lastName: String?,
    var companyName: String?,
)
