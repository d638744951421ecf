/*
 * Holds one pronoun option with its guid, name and display order.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

class Pronoun {
    var pronounGuid: String? = null
    var pronounName: String? = null
    var displayOrder: Int = 0
}
