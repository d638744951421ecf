/*
 * Holds a published number with its guid and opCode as nullable strings, filled from a
 * GenericPrlInfo or from a Parcel; the CREATOR companion rebuilds instances from what
 * writeToParcel stored.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import android.os.Parcel
import android.os.Parcelable

class PublishedNumber() : Parcelable {
    var publishedNumber: String? = null
    var guid: String? = null
    var opCode: String? = null

    /**
     * The published number is taken from the data field of the GenericPrlInfo.
     */
    constructor(prlInfo: GenericPrlInfo) : this() {
        publishedNumber = prlInfo.data
        guid = prlInfo.guid
        opCode = prlInfo.opCode
    }

    /**
     * Reads guid, publishedNumber, opCode in the order writeToParcel writes them; changing one
     * order without the other would swap fields.
     */
    constructor(parcel: Parcel) : this() {
        guid = parcel.readString()
        publishedNumber = parcel.readString()
        opCode = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)
        parcel.writeString(publishedNumber)
        parcel.writeString(opCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PublishedNumber> {
        override fun createFromParcel(parcel: Parcel): PublishedNumber {
            return PublishedNumber(parcel)
        }

        override fun newArray(size: Int): Array<PublishedNumber?> {
            return arrayOfNulls(size)
        }
    }


}
