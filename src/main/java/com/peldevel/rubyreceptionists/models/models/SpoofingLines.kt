/*
 * CompanyID is the only required field; the names, number and both flags may be null, and this
 * CanCallSpoof is held apart from the Permissions flag of the same name.
 */
package com.peldevel.rubyreceptionists.models.models

data class SpoofingLines(
    val CompanyID                       : Int,
    val CompanyName                     : String?,
    val NumberToSpoof                   : String?,
    val NameToSpoof                     : String?,
    val CanCallSpoof                    : Boolean?,
    val CanText                         : Boolean?
)
