/*
 * Defines a Room table of email entries, each with a description, an address and a nullable
 * canGiveOut flag.
 */
package com.peldevel.rubyreceptionists.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With the id left at 0, Room assigns a fresh key on insert.
 */
@Entity
data class UserProfileEmailsEntity(
    @PrimaryKey(autoGenerate = true) var userProfileEmailsId: Long = 0,
    @ColumnInfo(name = "description") var description: String?,
    @ColumnInfo(name = "address") var address: String?,
    @ColumnInfo(name = "canGiveOut") var canGiveOut: Boolean?
)
