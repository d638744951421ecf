package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import android.os.Parcel
import android.os.Parcelable

/**
 * A chat agent of a chat activity, as ChatAgentEntity stores it.
 */
class ChatAgent(var chatAgentId: String?, var chatAgentShortName: String?) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chatAgentId)
        parcel.writeString(chatAgentShortName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatAgent> {
        override fun createFromParcel(parcel: Parcel): ChatAgent {
            return ChatAgent(parcel)
        }

        override fun newArray(size: Int): Array<ChatAgent?> {
            return arrayOfNulls(size)
        }
    }
}
