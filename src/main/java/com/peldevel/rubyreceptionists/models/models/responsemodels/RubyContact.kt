/*
 * A contact with optional names, company and phones, plus mutable selected and blocked flags that
 * start false.
 */
package com.peldevel.rubyreceptionists.models.models.responsemodels

data class RubyContact(
        val ID: Int = 0,
        val FirstName: String?,
        val LastName: String?,
        val CompanyName: String?,
        val Phones: List<String>?,
        var isSelected: Boolean = false,
        var isBlocked: Boolean = false
) {

    /**
     * Joins both names with a space. If only one is present it is used alone, and if neither is
     * present the result is an empty string.
     */
    val fullName: String
        get() = if (FirstName != null && LastName != null) "$FirstName $LastName"
        else FirstName ?: LastName ?: ""
}
