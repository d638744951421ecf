/*
 * Holds call count and rounded seconds for one company, with a per-date breakdown, all nullable.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import java.io.Serializable

class CallTotalsByCompany : Serializable {

    var totalCalls : Int? = null
    var totalRoundedSeconds : Int? = null
    var companyName : String? = null
    var callVolumeByDate : List<CallVolumeByDate>? = null
}
