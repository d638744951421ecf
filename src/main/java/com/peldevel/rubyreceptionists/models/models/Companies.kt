/*
 * Pairs a required integer Id with a company name that may be null.
 */
package com.peldevel.rubyreceptionists.models.models

data class Companies (
    val Id  : Int,
    val Name    : String?
)
