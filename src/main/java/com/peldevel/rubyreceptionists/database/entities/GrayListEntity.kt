package com.peldevel.rubyreceptionists.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The fixed name matches the table used in GrayListDao queries.
 */
@Entity(
    tableName = "GrayListEntity"
)
data class GrayListEntity(
    @PrimaryKey(autoGenerate = true)
    var grayListId: Long?,
    var name: String?,
    var statusId: Long?
)
