/*
 * Holds one fax number with its guid and opCode, built from a GenericPrlInfo or rebuilt from a
 * Parcel.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import android.os.Parcel
import android.os.Parcelable

class PrlFaxNumber() : Parcelable {
    var faxNumber: String? = null
    var guid: String? = null

    var opCode: String? = null

    /**
     * Copies the data field of the generic record into faxNumber.
     */
    constructor(prlInfo: GenericPrlInfo) : this() {
        faxNumber = prlInfo.data
        guid = prlInfo.guid
        opCode = prlInfo.opCode
    }

    /**
     * Reads guid, faxNumber and opCode in the same order writeToParcel writes them; a mismatch
     * would swap values between fields.
     */
    constructor(parcel: Parcel) : this() {
        guid = parcel.readString()
        faxNumber = parcel.readString()
        opCode = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)
        parcel.writeString(faxNumber)
        parcel.writeString(opCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrlFaxNumber> {
        override fun createFromParcel(parcel: Parcel): PrlFaxNumber {
            return PrlFaxNumber(parcel)
        }

        override fun newArray(size: Int): Array<PrlFaxNumber?> {
            return arrayOfNulls(size)
        }
    }

}
