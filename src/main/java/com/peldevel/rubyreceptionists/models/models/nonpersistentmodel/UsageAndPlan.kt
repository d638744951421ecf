/*
 * Serializable bundle of plan minutes, optional usage totals and required billing cycles, all
 * fixed at construction.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import java.io.Serializable

class UsageAndPlan(
    val planMinutes: Double?,
    val usageResponse: UsageResponse?,
    val billingCycles: BillingCycles
) : Serializable {
}
