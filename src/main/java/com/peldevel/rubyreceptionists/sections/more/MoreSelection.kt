package com.peldevel.rubyreceptionists.sections.more

import androidx.annotation.DrawableRes

/**
 * Represents a selection that can be made from the More tab.  A user selects a main 'section'
 * and within that section they end up selecting a row.
 */
class MoreSelection {
    /**
     * These are set only inside this class. A plain MoreSelection() has row and section both null
     * and isRowSelected false.
     */
    var row: MoreSelection.MoreRowData? = null
        private set

    var section: MoreSelection.MoreSection? = null
        private set

    var isRowSelected: Boolean = false
        private set

    /**
     * These enums represent all of the possible sections that can be selected from More
     */
    enum class MoreSection {
        COMPANY,
        BILLING,
        SETTINGS,
        RUBY
    }

    /**
     * These enums represent all of the possible rows on the More menu
     * @param label the display name of this row
     */
    enum class MoreItem constructor(val label: String) {
        COMPANY("Company"),
        EMPLOYEE_DIRECTORY("Employee Directory"),

        USAGE("Usage"),
        PAYMENT("Payment"),
        CALL_FORWARDING("Call-Forwarding"),
        SETTINGS("Settings"),
        LOGOUT("Logout"),

        CONTACT_US("Contact Us"),
        FAQ("Help Center"),
        MARKETPLACE("Marketplace"),
        PRIVACY("Privacy Policy"),
        VOICEMAIL("Voicemail"),
        BLOCK("Blocked Callers"),

        TERMS("Terms of Use");


    }

    /**
     * This class represents a 'row-specific' section selection. It encapsulates data that row
     * needs to properly function
     */
    data class MoreRowData(@DrawableRes val icon: Int,
                           val name: MoreItem,
                           val altName: String? = null,
                           val altPosition: Int? = null
    )

    /**
     * Factory for more selection
     */
    companion object MoreSelectionFactory {
        /**
         * A row selection leaves section null, so callers should check isRowSelected before
         * reading row or section.
         */
        fun createForRow(row: MoreRowData): MoreSelection {
            val selection = MoreSelection()
            selection.row = row
            selection.isRowSelected = true
            return selection
        }

        /**
         * A section selection leaves row null and isRowSelected false.
         */
        fun createForSection(section: MoreSection): MoreSelection {
            val selection = MoreSelection()
            selection.section = section
            selection.isRowSelected = false
            return selection
        }
    }


}
