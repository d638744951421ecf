/*
 * Holds one company address with its hours, its primary and do-not-give-out flags, an update flag
 * and a message, and can be passed through an Android Parcel. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them. companyGuids is not written, so a parcelled copy
 * has it null.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import android.os.Parcel
import android.os.Parcelable

class PrlLocation() : Parcelable {
    var locationGuid: String? = null
    /**
     * PrlCompany.getFullAddress treats a value of 1 as the primary location.
     */
    var isPrimary: Int? = null
    var addressName: String? = null
    var addressLine1: String? = null
    var addressLine2: String? = null
    var companyGuids: MutableList<String>? = null
    var city: String? = null
    var state: String? = null
    var country: String? = null
    var zip: String? = null
    var hours: String? = null
    var doNotGiveOut: Int? = null

    var update : Boolean = false
    var message : String? = null

    /**
     * Nullable Ints use readValue so a written null returns as null; update is cast without a null
     * check because it is always written as a Boolean.
     */
    constructor(parcel: Parcel) : this() {
        locationGuid = parcel.readString()
        addressName = parcel.readString()
        addressLine1 = parcel.readString()
        addressLine2 = parcel.readString()
        city = parcel.readString()
        state = parcel.readString()
        zip = parcel.readString()
        country = parcel.readString()
        hours = parcel.readString()
        doNotGiveOut = parcel.readValue(Int::class.java.classLoader) as? Int
        isPrimary = parcel.readValue(Int::class.java.classLoader) as? Int
        update = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        message = parcel.readString()
    }

    /**
     * Keep this order in step with the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locationGuid)
        parcel.writeString(addressName)
        parcel.writeString(addressLine1)
        parcel.writeString(addressLine2)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(zip)
        parcel.writeString(country)
        parcel.writeString(hours)
        parcel.writeValue(doNotGiveOut)
        parcel.writeValue(isPrimary)
        parcel.writeValue(update)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrlLocation> {
        override fun createFromParcel(parcel: Parcel): PrlLocation {
            return PrlLocation(parcel)
        }

        override fun newArray(size: Int): Array<PrlLocation?> {
            return arrayOfNulls(size)
        }
    }


}
