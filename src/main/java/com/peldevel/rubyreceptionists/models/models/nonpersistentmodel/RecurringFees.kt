/*
 * Mutable holder of one fee line: nullable amounts and quantities, plus two flags that default to
 * false, with no logic of its own.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

class RecurringFees {
    var name: String? = null
    var unit: String? = null
    var unitAmount: Double? = null
    var monthlyFee: Double? = null
    var quantity: Double? = null
    var discountAmount: Double? = null
    var discountPercent: Double? = null
    var price: Double? = null
    var isBasePlan : Boolean = false
    var isDiscount : Boolean = false
}
