/*
 * Reads and writes the locally stored profile of one user through six DAOs. The getters pass
 * straight to their DAOs. insertUserAndRelatedEntities turns a User model into entity rows: one
 * user row and one permissions row, both with 1 as the first argument, plus lists of companies,
 * spoofing lines, emails and phones. Each list table is cleared before its new rows are written.
 * userEntity is read once when the repository is built, while user runs the query again on every
 * access, so only user shows writes made after construction.
 */
package com.peldevel.rubyreceptionists.database.repositories

import com.peldevel.rubyreceptionists.database.daos.PermissionsDao
import com.peldevel.rubyreceptionists.database.daos.SpoofingLinesDao
import com.peldevel.rubyreceptionists.database.daos.UserDao
import com.peldevel.rubyreceptionists.database.daos.UserProfileCompaniesDao
import com.peldevel.rubyreceptionists.database.daos.UserProfileEmailsDao
import com.peldevel.rubyreceptionists.database.daos.UserProfilePhonesDao
import com.peldevel.rubyreceptionists.database.entities.PermissionsEntity
import com.peldevel.rubyreceptionists.database.entities.SpoofingLinesEntity
import com.peldevel.rubyreceptionists.database.entities.UserEntity
import com.peldevel.rubyreceptionists.database.entities.UserProfileCompaniesEntity
import com.peldevel.rubyreceptionists.database.entities.UserProfileEmailsEntity
import com.peldevel.rubyreceptionists.database.entities.UserProfilePhonesEntity
import com.peldevel.rubyreceptionists.models.models.Companies
import com.peldevel.rubyreceptionists.models.models.Emails
import com.peldevel.rubyreceptionists.models.models.Permissions
import com.peldevel.rubyreceptionists.models.models.Phones
import com.peldevel.rubyreceptionists.models.models.SpoofingLines
import com.peldevel.rubyreceptionists.models.models.User

class UserRepository(
    private val userDao: UserDao,
    private val permissionsDao: PermissionsDao,
    private val userProfileCompaniesDao: UserProfileCompaniesDao,
    private val spoofingLinesDao: SpoofingLinesDao,
    private val userProfilePhonesDao: UserProfilePhonesDao,
    private val userProfileEmailsDao: UserProfileEmailsDao
) {
    // Snapshot of the stored user taken when the repository is created
    val userEntity = userDao.getUser()

    fun getPermissions(): PermissionsEntity? = permissionsDao.getPermissions()

    fun getSpoofingLines(): List<SpoofingLinesEntity> = spoofingLinesDao.getSpoofingLines()

    /**
     * Unlike the userEntity snapshot, this getter calls the DAO on each read, so it returns the
     * row as it is now.
     */
    val user: UserEntity?
        get() = userDao.getUser()

    fun getUserCompanies(): List<UserProfileCompaniesEntity>? = userProfileCompaniesDao.getCompanies()

    fun getUserEmails(): List<UserProfileEmailsEntity>? = userProfileEmailsDao.getUserEmails()

    fun getUserPhones(): List<UserProfilePhonesEntity>? = userProfilePhonesDao.getUserPhones()

    fun insertUserAndRelatedEntities(user: User) {
        // The first argument is always 1, so every saved user is written with the same value in
        // that field rather than a value taken from the model.
        val userEntity = UserEntity(
            1,
            user.ContactGuid,
            user.ClientGuid,
            user.FirstName,
            user.LastName,
            user.JobTitle,
            user.SalesforceAccountID,
            user.TokenCustomerID,
            user.CourtesyTitle,
            user.PreferredPronoun
        )
        userDao.insert(userEntity)
        // Companies and spoofing lines hang off Permissions, so when Permissions is null none of
        // these three tables is touched and their old rows stay in place.
        user.Permissions?.let { insertPermissions(it) }
        user.Permissions?.Companies?.let { insertCompanies(it) }
        user.Permissions?.SpoofingLines?.let { insertSpoofingLines(it) }
        // A null list leaves that table's old rows alone, while an empty list clears the table
        // through deleteAll and writes nothing.
        user.Emails?.let { insertEmails(it) }
        user.Phones?.let { insertPhones(it) }
    }

    private fun insertPermissions(permissions: Permissions) {
        // Like the user row, the permissions row always gets 1 as its first argument.
        val permissionsEntity = PermissionsEntity(
            1,
            permissions.CanSeePayments,
            permissions.CanSeeAllCalls,
            permissions.CanSeeInvoices,
            permissions.CanSeeMinutes,
            permissions.HasVmBox,
            permissions.CanRecordVmGreeting,
            permissions.CanSeeAssists,
            permissions.CanSeeCallsOtherThanUsersOwnCalls,
            permissions.CanCallSpoof,
            permissions.CanRubyRoute,
            permissions.HasTexting,
            permissions.CanEditCompanies
        )
        permissionsDao.insert(permissionsEntity)
    }

    private fun insertCompanies(companies: List<Companies>) {
        // Clearing first makes the stored list an exact copy of the new one; a company dropped
        // from the incoming list would otherwise stay in the table.
        userProfileCompaniesDao.deleteAll()
        val companiesEntity = companies.map { company ->
            UserProfileCompaniesEntity(company.Id, company.Name)
        }
        userProfileCompaniesDao.insert(companiesEntity)
    }

    private fun insertSpoofingLines(spoofingLines: List<SpoofingLines>) {
        spoofingLinesDao.deleteAll()
        // Each spoofing line is copied field by field, keeping its own CanCallSpoof flag apart
        // from the one in Permissions.
        val spoofingLinesEntity = spoofingLines.map { line ->
            SpoofingLinesEntity(
                line.CompanyID,
                line.CompanyName,
                line.NumberToSpoof,
                line.NameToSpoof,
                line.CanCallSpoof,
                line.CanText
            )
        }
        spoofingLinesDao.insert(spoofingLinesEntity)
    }

    private fun insertEmails(emails: List<Emails>) {
        userProfileEmailsDao.deleteAll()
        // Every email row is given 0 as its first argument, while companies pass company.Id in
        // that place.
        val emailsEntity = emails.map { email ->
            UserProfileEmailsEntity(
                0,
                email.Description,
                email.Address,
                email.IsOkToGiveOut
            )
        }
        userProfileEmailsDao.insert(emailsEntity)
    }

    private fun insertPhones(phones: List<Phones>) {
        // Old phones are deleted first, as with emails, so phones removed from the profile do not
        // stay stored.
        userProfilePhonesDao.deleteAll()
        val phonesEntity = phones.map { phone ->
            UserProfilePhonesEntity(
                0,
                phone.ContactItemID,
                phone.Description,
                phone.Number,
                phone.IsOkToGiveOut,
                phone.DescriptionAndNumberFormatted
            )
        }
        userProfilePhonesDao.insert(phonesEntity)
    }
}
