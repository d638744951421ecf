/*
 * One add-on entry: description, quantity, rate and waived flag, each null until assigned.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

class AddOn {
    var Description : String? = null
    var Quantity : Int? = null
    var Rate : Float? = null
    var IsWaived : Boolean? = null
}
