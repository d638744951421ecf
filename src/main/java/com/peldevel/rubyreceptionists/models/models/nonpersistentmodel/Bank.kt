/*
 * Describes one bank account. The verified and on-file flags start false, and every other field is
 * null until assigned.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

class Bank {

    var AccountID : String? = null
    var AccountType : String? = null
    var BankName: String? = null
    var Cardholder : String? = null
    var IsVerified : Boolean = false
    var IsPaymentOnFile : Boolean = false
    var Last4 : String? = null
}
