/*
 * Describes one company with its locations, websites, published numbers and fax numbers, and turns
 * those lists into newline-separated display strings. The string methods skip null or blank
 * entries and join the rest, and phone and fax values go through a shared formatter first. Through
 * an Android Parcel only the scalar fields and the update flag travel, in a fixed order that the
 * Parcel constructor reads back, so a parcelled copy arrives with empty lists.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import android.os.Parcel
import android.os.Parcelable
import phone.PhoneNumbers

class PrlCompany() : Parcelable {
    var locations: List<PrlLocation> = emptyList()
    var websites: List<PrlWebsite> = emptyList()
    var publishedNumbers: List<PublishedNumber> = emptyList()
    var faxNumbers: List<PrlFaxNumber> = emptyList()
    var companyGuid: String? = null
    var companyId: Int? = null
    var companyName: String? = null
    var description: String? = null
    var email: String? = null
    var noWebsite: Int? = null
    var noFax: Int? = null
    var writeCount: Int? = null
    var timezoneId: Int? = null
    var industryId: Int? = null

    /**
     * Carried through the parcel as the last value written and read.
     */
    var update: Boolean = false

    /**
     * Reads values in exactly the order writeToParcel writes them, and moving a field on one side
     * only shifts every later read; nullable Ints go through readValue so a written null comes
     * back as null.
     */
    constructor(parcel: Parcel) : this() {
        companyGuid = parcel.readString()
        companyId = parcel.readValue(Int::class.java.classLoader) as? Int
        companyName = parcel.readString()
        description = parcel.readString()
        email = parcel.readString()
        noWebsite = parcel.readValue(Int::class.java.classLoader) as? Int
        noFax = parcel.readValue(Int::class.java.classLoader) as? Int
        writeCount = parcel.readValue(Int::class.java.classLoader) as? Int
        timezoneId = parcel.readValue(Int::class.java.classLoader) as? Int
        industryId = parcel.readValue(Int::class.java.classLoader) as? Int
        // A hard cast: update is always written as a non-null Boolean, so this read is not null
        // while both sides stay in step.
        update = parcel.readValue(Boolean::class.java.classLoader) as Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(companyGuid)
        parcel.writeValue(companyId)
        parcel.writeString(companyName)
        parcel.writeString(description)
        parcel.writeString(email)
        parcel.writeValue(noWebsite)
        parcel.writeValue(noFax)
        parcel.writeValue(writeCount)
        parcel.writeValue(timezoneId)
        parcel.writeValue(industryId)
        parcel.writeValue(update)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns "" for null; otherwise strips the number with PhoneNumbers.stripPhone and reformats
     * it only when exactly 10 characters remain, keeping the original text for any other length.
     */
    private fun formattedPhoneNumber(publishedNumber: String?): String {
        var pretty = ""
        if (publishedNumber != null) {
            pretty = publishedNumber
            val stripped = PhoneNumbers.stripPhone(publishedNumber)
            if (stripped.length == 10) {
                pretty = PhoneNumbers.formatPhoneNumberIf10Digits(stripped)
            }
        }
        return pretty
    }

    /**
     * Formats each non-null published number and joins them with newlines and no trailing newline;
     * an empty or all-null list gives "".
     */
    fun getPhoneString(): String {

        val phones = mutableListOf<String>()
        for (phone in publishedNumbers) {
            if (phone.publishedNumber != null) {
                phones.add(formattedPhoneNumber(phone.publishedNumber))
            }
        }
        return phones.joinToString(prefix = "", postfix = "", separator = "\n")
    }

    fun getFaxString(): String {
        val format = mutableListOf<String>()
        for (fax in faxNumbers) {
            if (fax.faxNumber != null) {
                format.add(formattedPhoneNumber(fax.faxNumber))
            }
        }
        return format.joinToString(prefix = "", postfix = "", separator = "\n")
    }

    /**
     * Websites are joined as stored, without formatting.
     */
    fun getWebsiteString(): String {
        var text = mutableListOf<String>()
        for (website in websites) {
            if (website.website != null) {
                text.add(website.website!!)
            }
        }

        return text.joinToString(prefix = "", postfix = "", separator = "\n")
    }

    /**
     * With an empty locations list the result is "".
     */
    fun getFullAddress(): String {
        var string = ""
        if (locations.size > 0) {
            // find either primary or first one
            var fullLocation = locations.find { it.isPrimary == 1 }
            if (fullLocation == null) {
                fullLocation = locations[0]
            }
            if (!fullLocation.addressName.isNullOrBlank()) {
                string += fullLocation.addressName + ("\n")
            }

            if (!fullLocation.addressLine1.isNullOrBlank()) {
                string += fullLocation.addressLine1
            }

            if (!fullLocation.addressLine2.isNullOrBlank()) {
                string += "\n" + fullLocation.addressLine2
            }

            if (!fullLocation.city.isNullOrBlank()) {
                string += "\n" + fullLocation.city
            }

            // Example: addressName "HQ", addressLine1 "1 Main St", city "Portland", state "OR" and
            // zip "97201" give "HQ\n1 Main St\nPortland, OR 97201", since state and zip share the
            // city line.
            if (!fullLocation.state.isNullOrBlank()) {
                string += ", " + fullLocation.state
            }

            if (!fullLocation.zip.isNullOrBlank()) {
                string += " " + fullLocation.zip
            }
        }

        return string
    }

    /**
     * The companion must be named CREATOR for Android to rebuild instances from a Parcel; newArray
     * returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<PrlCompany> {
        override fun createFromParcel(parcel: Parcel): PrlCompany {
            return PrlCompany(parcel)
        }

        override fun newArray(size: Int): Array<PrlCompany?> {
            return arrayOfNulls(size)
        }
    }

}
