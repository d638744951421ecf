/*
 * Wraps either an activity row or a section title for one list. The constructor is private, so
 * instances come only from createRow or createSection. isRow tells which of row or section is
 * filled; the other stays null.
 */
package com.peldevel.rubyreceptionists.sections.activity

import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity

class ActivityPageSectionOrRow private constructor() {

    var row: FullActivity? = null
        private set

    var section: String? = null
        private set

    /**
     * Defaults to false, the same value createSection sets.
     */
    var isRow: Boolean = false
        private set

    companion object {
        fun createRow(row: FullActivity): ActivityPageSectionOrRow {
            val rowCreated = ActivityPageSectionOrRow()
            rowCreated.row = row
            rowCreated.isRow = true

            return rowCreated
        }

        fun createSection(section: String): ActivityPageSectionOrRow {
            val sectionCreated = ActivityPageSectionOrRow()
            sectionCreated.section = section
            sectionCreated.isRow = false

            return sectionCreated
        }
    }
}
