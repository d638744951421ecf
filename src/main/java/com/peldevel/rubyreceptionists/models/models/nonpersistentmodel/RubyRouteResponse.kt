/*
 * Mutable holder of routing settings; nullable fields start as null, the enabled flag starts false
 * and selectedPhonePosition starts at 0.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

class RubyRouteResponse {
    var companyName: String? = null
    var did: String? = null
    var forwardingNumber: String? = null
    var forwardingRingTimeoutSeconds: Int? = null
    var status: String? = null
    var isRubyRoutingEnabled : Boolean = false
    var selectedPhonePosition: Int = 0
}
