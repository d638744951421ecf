/*
 * Holds one country entry with its id, display order and name.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

// {"CountryId": 31, "DisplayOrder": 20, "CountryName": "Kuwait"}
class PrlCountry {
    val CountryId: Int? = null
    val DisplayOrder: Int? = null
    val CountryName: String? = null
}
