/*
 * Holds a list of PrlCompany entries, empty until one is assigned.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

class PrlCompanies {
    var companies: List<PrlCompany> = emptyList()
}
