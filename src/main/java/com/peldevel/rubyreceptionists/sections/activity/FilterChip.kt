/*
 * Wraps a fixed string as a chip whose text never changes.
 */
package com.peldevel.rubyreceptionists.sections.activity

import com.plumillonforge.android.chipview.Chip

class FilterChip(private val chipText: String) : Chip {
    override fun getText(): String {
        return chipText
    }
}
