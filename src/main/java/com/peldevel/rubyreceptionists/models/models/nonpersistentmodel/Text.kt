/*
 * Carries a text's status, direction, body and timestamp through Android parcels; the Parcel
 * constructor, used by CREATOR, reads the four values in the same order writeToParcel writes them.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

class Text(var status: String?, var incoming: Boolean, var body: String?, var timeStamp: Date?) : Parcelable {

    /**
     * incoming is stored as a byte, 1 for true and 0 for false, and any nonzero byte reads back as
     * true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readSerializable() as Date?
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeByte(if (incoming) 1 else 0)
        parcel.writeString(body)
        // The Date goes in as a Serializable, so a null timeStamp comes back as null through the
        // nullable cast.
        parcel.writeSerializable(timeStamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Text> {
        override fun createFromParcel(parcel: Parcel): Text {
            return Text(parcel)
        }

        override fun newArray(size: Int): Array<Text?> {
            return arrayOfNulls(size)
        }
    }

}
