package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

/**
 * Container for Recurring Fees and their monthly totals.
 */
class Plan {
    var recurringFees: MutableList<RecurringFees>? = null
    /**
     * Each total stays null until assigned; the two flags start false.
     */
    var totalMonthlyFeeBasePlanOnly: Double? = null
    var totalMonthlyFeeAllItems: Double? = null
    var totalMonthlyFeeWithDiscounts: Double? = null
    var hasDiscounts = false
    var hasAdditionalItems = false
}
