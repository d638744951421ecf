/*
 * Room row linking a chat agent's short name to an activity, keyed by agent id.
 */
package com.peldevel.rubyreceptionists.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ChatAgentEntity(
    @PrimaryKey
    val chatAgentId: String,
    val activityId: String?,
    val chatAgentShortName: String?,
)
