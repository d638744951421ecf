package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * One line of a chat transcript, as ChatMessageEntity stores it.
 */
class ChatMessage(var authorType: String?, var authorName: String?, var body: String?, var messageTimeUtc: Date?) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(authorType)
        parcel.writeString(authorName)
        parcel.writeString(body)
        parcel.writeSerializable(messageTimeUtc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatMessage> {
        override fun createFromParcel(parcel: Parcel): ChatMessage {
            return ChatMessage(parcel)
        }

        override fun newArray(size: Int): Array<ChatMessage?> {
            return arrayOfNulls(size)
        }
    }
}
