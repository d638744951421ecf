/*
 * Holds one website address with its guid and opCode, built from a GenericPrlInfo or rebuilt from
 * a Parcel.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import android.os.Parcel
import android.os.Parcelable

class PrlWebsite() : Parcelable {
    var website: String? = null
    var guid: String? = null

    var opCode: String? = null

    /**
     * Writes guid first, then website, then opCode; the Parcel constructor reads in this same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)
        parcel.writeString(website)
        parcel.writeString(opCode)
    }

    /**
     * Copies the data field of the generic record into website.
     */
    constructor(prlInfo: GenericPrlInfo) : this() {
        website = prlInfo.data
        guid = prlInfo.guid
        opCode = prlInfo.opCode
    }

    constructor(parcel: Parcel) : this() {
        guid = parcel.readString()
        website = parcel.readString()
        opCode = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrlWebsite> {
        override fun createFromParcel(parcel: Parcel): PrlWebsite {
            return PrlWebsite(parcel)
        }

        override fun newArray(size: Int): Array<PrlWebsite?> {
            return arrayOfNulls(size)
        }
    }

}
