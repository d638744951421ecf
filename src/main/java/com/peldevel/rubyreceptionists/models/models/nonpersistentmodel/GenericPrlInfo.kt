package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

/**
 * One editable company entry (website, fax or published number): its text, its server guid and
 * the op code sent with it ("c", "u" or "d").
 */
class GenericPrlInfo(var data: String?, var guid: String?, var opCode: String? = null)
