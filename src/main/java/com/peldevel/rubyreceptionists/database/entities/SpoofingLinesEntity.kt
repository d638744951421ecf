/*
 * Room table with one row per companyId, holding the spoof number and name plus calling and
 * texting flags.
 */
package com.peldevel.rubyreceptionists.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "spoofing_line")
data class SpoofingLinesEntity (
    @PrimaryKey
    var companyId: Int,

    var companyName: String?,
    var numberToSpoof: String?,
    var nameToSpoof: String?,
    var canCallSpoof: Boolean?,
    var canText: Boolean?)
