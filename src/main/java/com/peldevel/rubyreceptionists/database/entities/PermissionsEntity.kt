/*
 * Room table "Permission" storing one row of nullable feature flags, where null stays distinct
 * from false.
 */
package com.peldevel.rubyreceptionists.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room generates a key only when it is 0, so the default 1 is inserted as given.
 */
@Entity(tableName = "Permission")
data class PermissionsEntity(
    @PrimaryKey(autoGenerate = true)
    var permissionsId: Long = 1,
    var canSeePayments: Boolean?,
    var canSeeAllCalls: Boolean?,
    var canSeeInvoices: Boolean?,
    var canSeeMinutes: Boolean?,
    var hasVoicemailBox: Boolean?,
    var canRecordVoicemailGreeting: Boolean?,
    var canSeeAssists: Boolean?,
    var canSeeCallsOtherThanOwn: Boolean?,
    var canCallSpoof: Boolean?,
    var canRubyRoute: Boolean?,
    var canText: Boolean?,
    var canEditCompanies: Boolean?
) {}
