/*
 * Room table of statuses with call-handling flags, an optional time window, and memo and action
 * details.
 */
package com.peldevel.rubyreceptionists.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Rows are keyed by the caller-supplied statusId, since Room does not generate it.
 */
@Entity(tableName = "status")
data class StatusEntity(
    @PrimaryKey(autoGenerate = false)
    var statusId: Long? = 0L,
    var name: String?,
    var isTakingCalls: Boolean = false,
    var isShortcut: Boolean = false,
    var additionalInstructions: String?,
    var startTime: Date?,
    var stopTime: Date?,
    var stopTimeId: Int? = 0,
    var memoDescription: String?,
    var memoId: Int?,
    var actionDescription: String?,
    var actionId: Int?
)
