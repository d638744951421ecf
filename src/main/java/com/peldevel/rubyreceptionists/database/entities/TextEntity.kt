/*
 * Room table storing text messages per activityId with direction, status and body.
 */
package com.peldevel.rubyreceptionists.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A null textId lets Room assign the key on insert.
 */
@Entity(tableName = "text")
data class TextEntity(
    @PrimaryKey(autoGenerate = true)
    val textId: Long?,
    val activityId: String?,
    val timestamp: Date?,
    val incoming: Boolean,
    val status: String?,
    val body: String?)
