/*
 * Holds one state entry with its id, display order and country id.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

class PrlState {
    val StateId : Int? = null
    val DisplayOrder : Int? = null
    val CountryId : Int? = null
    val StateName : String? = null
}
