/*
 * Holds an email Address, its Description and an IsOkToGiveOut flag, all of which may be null.
 */
package com.peldevel.rubyreceptionists.models.models

data class Emails (
    val Description         : String?,
    val Address             : String?,
    val IsOkToGiveOut       : Boolean?
)
