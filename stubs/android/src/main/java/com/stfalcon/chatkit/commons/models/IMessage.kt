// Stands in for chatkit's message model (com.stfalcon.chatkit.commons.models.IMessage), which no
// registry serves.
package com.stfalcon.chatkit.commons.models

import java.util.Date

/** A message in a MessagesList: outgoing when [user]'s id is the adapter's sender id. */
interface IMessage {
    fun getId(): String
    fun getText(): String
    val user: IUser
    fun getCreatedAt(): Date
}
