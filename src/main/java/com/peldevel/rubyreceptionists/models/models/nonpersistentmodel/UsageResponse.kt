/*
 * Serializable holder of nullable call totals, including an optional per-company breakdown list.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import java.io.Serializable

class UsageResponse : Serializable {
    var totalCalls: Int? = null
    var totalRoundedSeconds: Int? = null
    var  callTotalsByCompany: List<CallTotalsByCompany>? = null
}
