package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import java.util.Date

import n4.a_2

/**
 * Exposes a text as a_2: getId, getText and getCreatedAt return textId, body and time.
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
) : a_2 {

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
