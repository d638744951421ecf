/*
 * Defines a blocked caller that serves three roles: a Room row, a Gson-mapped JSON object through
 * the SerializedName keys, and a Parcelable passed between Android components. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them: id, digits, name,
 * company. Changing one side without the other shifts every field that follows.
 */
package com.peldevel.rubyreceptionists.database.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * No tableName is set, so the table is named BlockedCallerEntity. A null id lets Room autogenerate
 * the key on insert.
 */
@Entity
data class BlockedCallerEntity(
    @SerializedName("BlockedNumbersID")
    @PrimaryKey(autoGenerate = true)
    var blockedNumbersId: Int? = null,
    @SerializedName("BlockedDigits")
    var blockedDigits: String?,
    @SerializedName("BlockedName")
    var blockedName: String?,
    @SerializedName("BlockedCompany")
    var blockedCompany: String?
) : Parcelable {
    /**
     * readValue restores the nullable id, null included. The safe cast yields null if the stored
     * value is not an Int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue writes a type tag before the value, which is how a null id survives the round
        // trip.
        parcel.writeValue(blockedNumbersId)
        parcel.writeString(blockedDigits)
        parcel.writeString(blockedName)
        parcel.writeString(blockedCompany)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks for a static CREATOR field. Naming the companion CREATOR makes Kotlin emit
     * that field.
     */
    companion object CREATOR : Parcelable.Creator<BlockedCallerEntity> {
        override fun createFromParcel(parcel: Parcel): BlockedCallerEntity {
            return BlockedCallerEntity(parcel)
        }

        /**
         * Array slots start null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<BlockedCallerEntity?> {
            return arrayOfNulls(size)
        }
    }
}
