/*
 * Keeps the chat agents tied to each activity, queried and cleared per ActivityId. Insert replaces
 * any row with the same chatAgentId.
 */
package com.peldevel.rubyreceptionists.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peldevel.rubyreceptionists.database.entities.ChatAgentEntity

@Dao
interface ChatAgentDao {
    /**
     * The key is chatAgentId alone, so inserting the same agent under another activity moves that
     * row to the new ActivityId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(chatAgent: ChatAgentEntity)

    /**
     * A null id matches no row, giving an empty list.
     */
    @Query("SELECT * FROM ChatAgentEntity WHERE ActivityId = :activityId")
    fun getChatAgentsByActivityId(activityId: String?): List<ChatAgentEntity>?

    @Query("DELETE FROM ChatAgentEntity WHERE ActivityId = :activityId")
    fun deleteChatAgentsByActivityId(activityId: String?)

    /**
     * Clears agents for every activity.
     */
    @Query("DELETE FROM ChatAgentEntity")
    fun deleteAll()
}
