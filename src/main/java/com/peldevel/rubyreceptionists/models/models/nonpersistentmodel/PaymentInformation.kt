package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

/**
 * A card or a bank account (cardType "ACH", no expiry) as one row of the payment list.
 */
class PaymentInformation(
    var accountId: String?,
    var last4: String?,
    var expMonth: Int?,
    var expYear: Int?,
    var cardType: String?,
    var cardholder: String?,
    var isPaymentOnFile: Boolean,
    var isVerified: Boolean,
    var bankName: String?
)
