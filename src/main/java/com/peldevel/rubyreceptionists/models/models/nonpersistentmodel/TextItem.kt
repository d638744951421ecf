package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import java.util.Date

import com.stfalcon.chatkit.commons.models.IMessage

/**
 * Exposes a text as IMessage: getId, getText and getCreatedAt return textId, body and time.
 */
class TextItem(
    var textId: String,
    var time: Date,
    override var user: Author,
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

}
