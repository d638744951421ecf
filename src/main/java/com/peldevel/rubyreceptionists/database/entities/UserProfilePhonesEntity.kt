/*
 * Defines a Room table of phone entries, each with a description, a number, a canGiveOut flag and
 * a display string.
 */
package com.peldevel.rubyreceptionists.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With the id left at 0, Room assigns a fresh key on insert; contactItemId is a plain column with
 * no declared foreign key.
 */
@Entity
data class UserProfilePhonesEntity(
    @PrimaryKey(autoGenerate = true) var userProfilePhonesId: Long = 0,
    @ColumnInfo(name = "contactItemId") var contactItemId: Int?,
    @ColumnInfo(name = "description") var description: String?,
    @ColumnInfo(name = "phoneNumber") var phoneNumber: String?,
    @ColumnInfo(name = "canGiveOut") var canGiveOut: Boolean?,
    @ColumnInfo(name = "formattedNameAndNumber") var formattedNameAndNumber: String?
)
