package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import java.util.Date

import com.stfalcon.chatkit.commons.models.IMessage
import com.stfalcon.chatkit.commons.models.IUser

/**
 * Exposes a text as IMessage: getId, getText, getCreatedAt and getUser return textId, body, time and user.
 */
class TextItem(
    var textId: String,
    var time: Date,
    var user: Author,
    var body: String,
    var status: String,
    var showTimestamp: Boolean,
    var isIncoming: Boolean,
    var showChatBubble: Boolean
) : IMessage {

    override fun getId(): String {
        return textId
    }

    override fun getText(): String {
        return body
    }

    override fun getCreatedAt(): Date {
        return time
    }

    override fun getUser(): IUser {
        return user
    }

}
