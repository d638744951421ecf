/*
 * Wraps either a contact search row or a section header in one item type, so a single list can mix
 * both. Each factory method sets exactly one of state or section and sets isRow to match, so
 * readers should check isRow before reading the other two fields.
 */
package com.peldevel.rubyreceptionists.sections.rubycontacts

import app.ui.contacts.DeviceContact
import com.peldevel.rubyreceptionists.models.models.responsemodels.RubyContact

class ContactListItem
{
    var isRow: Boolean = false
    var state: ContactSearchRow? = null
    var section: ContactSection? = null

    companion object Factory
    {
        fun createRow(row: ContactSearchRow): ContactListItem
        {
            val item = ContactListItem()
            item.state = row
            item.isRow = true
            return item
        }

        fun createSection(section: ContactSection): ContactListItem
        {
            val item = ContactListItem()
            item.section = section
            item.isRow = false
            return item
        }
    }

    enum class ContactSection(val label: String)
    {
        RUBY_CONTACTS("Ruby Contacts"), DEVICE_CONTACTS("Found In Device Contacts"),
        BLANK("")
    }

    // Both savedCaller and deviceContact are nullable, so a row can hold a saved contact, a device
    // contact, or neither.
    data class ContactSearchRow(val icon: Int, val name: String, val companyName: String, val savedCaller: RubyContact?,val deviceContact: DeviceContact?)
}
