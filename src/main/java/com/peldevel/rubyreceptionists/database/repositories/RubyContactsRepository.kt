/*
 * Keeps a local copy of contacts in two tables: one row per contact, and one row per phone number
 * keyed by the contact's ID. RubyContact objects are rebuilt by reading the contact row and then
 * fetching its phones by the same ID. Writes replace rather than merge. addRubyContact deletes
 * both tables' rows for the ID before inserting, and updateRubyContact rewrites all phone rows
 * after updating the contact row.
 */
package com.peldevel.rubyreceptionists.database.repositories

import com.peldevel.rubyreceptionists.database.daos.RubyContactPhoneDao
import com.peldevel.rubyreceptionists.database.daos.RubyContactsDao
import com.peldevel.rubyreceptionists.database.entities.RubyContactEntity
import com.peldevel.rubyreceptionists.database.entities.RubyContactPhoneEntity
import com.peldevel.rubyreceptionists.models.models.responsemodels.RubyContact

class RubyContactsRepository(
    private val rubyContactsDao: RubyContactsDao,
    private val rubyContactPhoneDao: RubyContactPhoneDao
) {

    /**
     * Inserts one phone row per entry in Phones, each tied to the contact's ID; a null Phones list
     * inserts nothing.
     */
    private fun addRubyContactPhone(rubyContact: RubyContact) {
        rubyContact.Phones?.forEach { phone ->
            val newRubyContactPhone = RubyContactPhoneEntity(
                0L,
                rubyContactId = rubyContact.ID,
                phoneNumber = phone
            )
            rubyContactPhoneDao.insert(newRubyContactPhone)
        }
    }

    private fun getPhoneNumbersForRubyContact(id: Int) =
        rubyContactPhoneDao.getPhonesById(id)

    private fun getRubyContactEntity(id: Int) =
        rubyContactsDao.getById(id)

    /**
     * Deleting both tables' rows first lets the same ID be added again without phones from an
     * earlier copy surviving alongside the new ones.
     */
    fun addRubyContact(rubyContact: RubyContact) {
        rubyContactsDao.deleteByRubyContactId(rubyContact.ID)
        rubyContactPhoneDao.deleteByRubyContactId(rubyContact.ID)
        val newRubyContact = RubyContactEntity(
            id = rubyContact.ID,
            firstName = rubyContact.FirstName,
            lastName = rubyContact.LastName,
            companyName = rubyContact.CompanyName
        )
        rubyContactsDao.insert(newRubyContact)
        addRubyContactPhone(rubyContact)
    }

    fun getAllRubyContactEntities() =
        rubyContactsDao.getAllContacts()

    /**
     * Runs one extra phone query per contact, then sorts by FirstName; if the DAO returns null,
     * the whole result is null rather than an empty list.
     */
    fun getAllRubyContacts() =
        getAllRubyContactEntities()?.map {
            RubyContact(
                ID = it.id, FirstName = it.firstName, LastName = it.lastName, CompanyName = it.companyName,
                Phones = getPhoneNumbersForRubyContact(it.id)
            )
        }?.sortedBy { it.FirstName }

    fun getFullRubyContact(id: Int): RubyContact? {
        getRubyContactEntity(id)?.let { rubyContactEntity ->
            val phones = getPhoneNumbersForRubyContact(id)
            return RubyContact(
                    ID = id, FirstName = rubyContactEntity.firstName, LastName = rubyContactEntity.lastName,
                    CompanyName = rubyContactEntity.companyName, Phones = phones
                )
        }
        return null
    }

    /**
     * The contact is found through one number, but all of its phones are then reloaded, so the
     * result lists every stored number, not just the matched one.
     */
    fun getRubyContactByPhone(phoneNumber: String): RubyContact? {
        rubyContactPhoneDao.getRubyContactByPhone(phoneNumber)?.let {
            val phones = rubyContactPhoneDao.getPhonesById(it.id)
            return RubyContact(
                ID = it.id, FirstName = it.firstName, LastName = it.lastName, CompanyName = it.companyName,
                Phones = phones
            )

        }
        return null
    }

    /**
     * Both tables are cleared for this ID, phones first.
     */
    fun removeRubyContact(rubyContactId: Int) {
        rubyContactPhoneDao.deleteByRubyContactId(rubyContactId)
        rubyContactsDao.deleteByRubyContactId(rubyContactId)
    }

    /**
     * Phones are replaced wholesale, so a number missing from rubyContact.Phones is removed from
     * storage, and a null Phones list clears them all.
     */
    fun updateRubyContact(rubyContact: RubyContact) {
        val updateRubyContact = RubyContactEntity(
            id = rubyContact.ID,
            firstName = rubyContact.FirstName,
            lastName = rubyContact.LastName,
            companyName = rubyContact.CompanyName
        )
        rubyContactsDao.update(updateRubyContact)
        rubyContactPhoneDao.deleteByRubyContactId(rubyContact.ID)
        addRubyContactPhone(rubyContact)
    }
}
