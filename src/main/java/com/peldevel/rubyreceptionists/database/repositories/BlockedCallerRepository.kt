/*
 * Wraps the blocked-caller DAO, passing each storage call through unchanged, and adds one rule
 * check of its own. That check decides whether a number may be blocked. The number must be exactly
 * ten characters long, must not be in the exempt list, and must not equal any spoofing line's
 * number after that number is stripped to ten digits.
 */
package com.peldevel.rubyreceptionists.database.repositories

import com.peldevel.rubyreceptionists.database.daos.BlockedCallerDao
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity
import com.peldevel.rubyreceptionists.database.entities.SpoofingLinesEntity
import util.ExemptNumbers
import phone.PhoneNumbers

class BlockedCallerRepository(private val blockedCallerDao: BlockedCallerDao) {

    fun addBlockedCaller(blockedCaller: BlockedCallerEntity) =
        blockedCallerDao.insert(blockedCaller)

    fun getAllBlockedCallerDigits() =
        blockedCallerDao.getAllBlockedCallerDigits()

    fun getAllBlockedCallers() =
        blockedCallerDao.getAllBlockedCallers()

    fun getBlockedCallerById(id: Int) =
        blockedCallerDao.getBlockedCallerById(id)

    fun getBlockedCallerByPhoneNumber(phoneNumber: String) =
        blockedCallerDao.getBlockedCallerByPhoneNumber(phoneNumber)

    fun isValidPhoneNumberToBlock(
        phoneNumberToCheck: String?, spoofingLines: List<SpoofingLinesEntity>
    ): Boolean {
        // Check for basic validation: non-null and correct length
        if (phoneNumberToCheck == null || phoneNumberToCheck.length != 10) {
            return false
        }

        // Check if the number is in the exempt list
        if (ExemptNumbers.numbers.contains(phoneNumberToCheck)) {
            return false
        }

        // Extract numbers from spoofingLines and strip to 10 digits
        val spoofingNumbersStripped = spoofingLines.map {
            PhoneNumbers.stripPhoneToTenDigits(it.numberToSpoof)
        }

        // Validate the number against the stripped spoofing lines
        return !spoofingNumbersStripped.contains(phoneNumberToCheck)
    }

    fun removeAllBlockedCallers() =
        blockedCallerDao.deleteAll()

    fun removeBlockedCallerById(id: Int) =
        blockedCallerDao.deleteBlockedCallerById(id)

    fun updateBlockedCaller(blockedCaller: BlockedCallerEntity) =
        blockedCallerDao.update(blockedCaller)
}
