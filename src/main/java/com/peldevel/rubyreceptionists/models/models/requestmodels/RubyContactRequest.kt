/*
 * Holds paging, which defaults to 100 records from offset 0, plus optional name, phone and
 * changed-since filters for a contact query.
 */
package com.peldevel.rubyreceptionists.models.models.requestmodels

import java.util.Date

data class RubyContactRequest(
        val maxRecords: Int = 100,
        val skip: Int = 0,
        val firstName: String?,
        val lastName: String?,
        val phoneNumber: String?,
        val changedSince: Date?
)
