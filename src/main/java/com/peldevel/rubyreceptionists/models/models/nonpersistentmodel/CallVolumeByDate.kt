/*
 * Holds one date's call count and rounded seconds, with the date kept as a string.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import java.io.Serializable

class CallVolumeByDate : Serializable {

    var totalCalls : Int? = null
    var totalRoundedSeconds : Int? = null
    var date : String? = null
}
