/*
 * Groups boolean capability flags with lists of Companies and SpoofingLines values in one
 * immutable value object.
 */
package com.peldevel.rubyreceptionists.models.models

/**
 * Every field is nullable, including both lists, so an absent flag reads as null rather than false
 * and callers must pick a default; data class equality compares the nested lists element by
 * element.
 */
data class Permissions (

    val CanCallSpoof                            : Boolean?,
    val CanEditCompanies                        : Boolean?,
    val CanRecordVmGreeting                     : Boolean?,
    val CanRubyRoute                            : Boolean?,
    val CanSeeAllCalls                          : Boolean?,
    val CanSeeAssists                           : Boolean?,
    val CanSeeCallsOtherThanUsersOwnCalls       : Boolean?,
    val CanSeeInvoices                          : Boolean?,
    val CanSeeMinutes                           : Boolean?,
    val CanSeePayments                          : Boolean?,
    val Companies                               : List<Companies>?,
    val HasTexting                              : Boolean?,
    val HasVmBox                                : Boolean?,
    val SpoofingLines                           : List<SpoofingLines>?
)
