package com.peldevel.rubyreceptionists.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Room row for one chat message of an activity. A null chatMessageId on insert lets Room assign
 * the key, and the UTC time orders the conversation.
 */
@Entity
data class ChatMessageEntity(
    @PrimaryKey(autoGenerate = true)
    val chatMessageId: Long?,
    val activityId: String?,
    val authorType: String?,
    val authorName: String?,
    val body: String?,
    val messageTimeUtc: Date?
)
