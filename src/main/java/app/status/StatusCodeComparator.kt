/*
 * Orders CachedMemo values by ascending id; fetchCodes sorts fetched codes with it.
 */
package app.status

import app.api.CachedMemo

import java.util.Comparator

object StatusCodeComparator : Comparator<CachedMemo> {
    override fun compare(obj1: CachedMemo, obj2: CachedMemo): Int {
        return java.lang.Long.compare(obj1.id, obj2.id)
    }
}
