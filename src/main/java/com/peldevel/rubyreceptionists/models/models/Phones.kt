/*
 * Holds a phone Number and Description, an optional ContactItemID, and
 * DescriptionAndNumberFormatted, which is stored as given rather than derived from them.
 */
package com.peldevel.rubyreceptionists.models.models

data class Phones (
    val ContactItemID               : Int?,
    val Description                 : String?,
    val Number                      : String?,
    val IsOkToGiveOut               : Boolean?,
    val DescriptionAndNumberFormatted : String?
)
