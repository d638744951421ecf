/*
 * Groups credit cards and bank accounts; both lists start empty rather than null.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

class Cards {
    var Cards : List<CreditCard> = emptyList()
    var Banks : List<Bank> = emptyList()
}
