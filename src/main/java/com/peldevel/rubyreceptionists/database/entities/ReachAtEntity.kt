package com.peldevel.rubyreceptionists.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A null id lets Room assign a new row id.
 */
@Entity(tableName = "ReachAt")
data class ReachAtEntity(
    @PrimaryKey(autoGenerate = true)
    var reachAtId: Long? = null,
    var name: String?,
    var value: String?,
    var statusId: Long?
)
