/*
 * Holds the previous, current and next billing cycle dates as unparsed strings, plus a cycle day,
 * all null until set.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import java.io.Serializable

class BillingCycles: Serializable {

    var previousBillingCycleDate: String? = null
    var currentBillingCycleDate : String? = null
    var nextBillingCycleDate : String? = null
    var billingCycleDay: Int? = null
}
