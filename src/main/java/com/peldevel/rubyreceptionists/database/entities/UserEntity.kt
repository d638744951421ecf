/*
 * Defines a Room table holding one user's contact and account identifiers, all nullable strings
 * except the key.
 */
package com.peldevel.rubyreceptionists.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Instances built without a userId all get key 1, so a second such insert hits the existing row
 * rather than adding another.
 */
@Entity
data class UserEntity(
    @PrimaryKey var userId: Long = 1,
    @ColumnInfo(name = "contactGuid") var contactGuid: String?,
    @ColumnInfo(name = "clientGuid") var clientGuid: String?,
    @ColumnInfo(name = "firstName") var firstName: String?,
    @ColumnInfo(name = "lastName") var lastName: String?,
    @ColumnInfo(name = "jobTitle") var jobTitle: String?,
    @ColumnInfo(name = "salesforceAccountId") var salesforceAccountId: String?,
    @ColumnInfo(name = "tokenCustomerId") var tokenCustomerId: String?,
    @ColumnInfo(name = "courtesyTitle") var courtesyTitle: String?,
    @ColumnInfo(name = "preferredPronoun") var preferredPronoun: String?
)
