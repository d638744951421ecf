/*
 * Holds one contact's account details as a data class, so equality, hashing and copy() cover every
 * field, including the nullable email, phone and permission collections.
 */
package com.peldevel.rubyreceptionists.models.models

data class User(
    val ClientGuid: String?,
    val ContactGuid: String?,
    val ContactID: Int?,
    val CourtesyTitle: String?,
    val Emails: List<Emails>?,
    val FirstName: String?,
    val JobTitle: String?,
    val LastName: String?,
    val Permissions: Permissions?,
    val Phones: List<Phones>?,
    val PreferredPronoun: String?,
    val SalesforceAccountID: String?,
    val TokenCustomerID: String?,
    val Username: String?,
    val HashPassword: String?
)
