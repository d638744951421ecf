/*
 * Stores chat messages per activity and returns one activity's conversation in time order. It also
 * deletes a single activity's messages or all of them.
 */
package com.peldevel.rubyreceptionists.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peldevel.rubyreceptionists.database.entities.ChatMessageEntity

@Dao
interface ChatMessageDao {

    /**
     * A null chatMessageId makes Room assign a new key, so such messages are always added, never
     * replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(chatMessage: ChatMessageEntity)

    /**
     * Oldest first. SQLite sorts rows with a null MessageTimeUtc ahead of all dated ones in
     * ascending order.
     */
    @Query("SELECT * FROM ChatMessageEntity WHERE ActivityId = :activityId ORDER BY MessageTimeUtc ASC")
    fun getChatMessagesByActivityId(activityId: String): List<ChatMessageEntity>?

    @Query("DELETE FROM ChatMessageEntity WHERE ActivityId = :activityId")
    fun deleteChatMessagesByActivityId(activityId: String)

    /**
     * Removes messages for every activity at once.
     */
    @Query("DELETE FROM ChatMessageEntity")
    fun deleteAll()
}
