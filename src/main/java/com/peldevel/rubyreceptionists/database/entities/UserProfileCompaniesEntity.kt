/*
 * Defines a Room table of company names keyed by companyId, which callers must supply because it
 * has no default or autogeneration.
 */
package com.peldevel.rubyreceptionists.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class UserProfileCompaniesEntity(
    @PrimaryKey @ColumnInfo(name = "companyId") var companyId: Int,
    @ColumnInfo(name = "companyName") var companyName: String?
)
