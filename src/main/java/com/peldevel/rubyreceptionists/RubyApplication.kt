package com.peldevel.rubyreceptionists

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.api.ApiClient2
import app.api.CachedMemo
import app.api.CallerIdApi
import com.peldevel.rubyreceptionists.database.AppDatabase
import com.peldevel.rubyreceptionists.database.repositories.ActivityLocalRepository
import com.peldevel.rubyreceptionists.database.repositories.BlockedCallerRepository
import com.peldevel.rubyreceptionists.database.repositories.RubyContactsRepository
import com.peldevel.rubyreceptionists.database.repositories.StatusLocalRepository
import com.peldevel.rubyreceptionists.database.repositories.UserRepository
import com.peldevel.rubyreceptionists.login.LoginActivity
import com.peldevel.rubyreceptionists.spoofing.verification.SpoofStatusResponse
import kotlinx.coroutines.GlobalScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The application: holds the repositories over the one AppDatabase, the login the user saved,
 * the base URLs (with the overrides the developer console writes) and the app-wide loader.
 */
class RubyApplication : Application() {

    class StoredCredentials(val username: String, val hashPassword: String)

    private val database by lazy { AppDatabase.getInstance(this, GlobalScope) }

    val userRepository by lazy {
        UserRepository(database.userDao, database.permissionsDao, database.userProfileCompaniesDao,
                database.spoofingLinesDao, database.userProfilePhonesDao, database.userProfileEmailsDao)
    }
    val blockedCallerRepository by lazy { BlockedCallerRepository(database.blockedCallerDao) }
    val rubyContactsRepository by lazy { RubyContactsRepository(database.rubyContactsDao, database.rubyContactPhoneDao) }
    val statusRepository by lazy { StatusLocalRepository(database.statusDao, database.reachAtDao, database.grayListDao) }
    val activityRepository by lazy {
        ActivityLocalRepository(database.activityDao, database.textDao, database.chatMessageDao, database.chatAgentDao)
    }

    // Status memos fetched once per session (StatusRepository.fetchCodes)
    var memos: MutableList<CachedMemo>? = null

    var spoofingStatus: SpoofStatusResponse? = null

    /**
     * The user name and password hash the login saved, or null when nobody is logged in.
     */
    val storedCredentials: StoredCredentials?
        get() {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            val username = prefs.getString("UsernameAuth", null) ?: return null
            val hashPassword = prefs.getString("HashPasswordAuth", null) ?: return null
            return StoredCredentials(username, hashPassword)
        }

    override fun onCreate() {
        super.onCreate()
        application = this
    }

    fun getDefaultBaseUrl(): String = baseUrlFor("DefaultBaseUrl", DEFAULT_BASE_URL)

    fun getCloudBaseUrl(): String = baseUrlFor("CloudBaseUrl", CLOUD_BASE_URL)

    fun getCustomerBaseUrl(): String = baseUrlFor("CustomerBaseUrl", CUSTOMER_BASE_URL)

    fun setDefaultBaseUrl(url: String) = setBaseUrl("DefaultBaseUrl", url)

    fun setCloudBaseUrl(url: String) = setBaseUrl("CloudBaseUrl", url)

    fun setCustomerBaseUrl(url: String) = setBaseUrl("CustomerBaseUrl", url)

    fun clearBaseUrlOverrides() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .remove("DefaultBaseUrl").remove("CloudBaseUrl").remove("CustomerBaseUrl").apply()
    }

    private fun baseUrlFor(key: String, default: String): String =
            PreferenceManager.getDefaultSharedPreferences(this).getString(key, null) ?: default

    private fun setBaseUrl(key: String, url: String) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(key, url).apply()
    }

    fun clearLoginCookie() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .remove("LoginCookie").remove("CookieExpiration").apply()
    }

    /**
     * Forgets what login stored (credentials, cookie, the user's tables) and returns to the login
     * screen. The clients are built again on next use, so base URLs set before this take effect.
     */
    fun logout() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .remove("UsernameAuth").remove("HashPasswordAuth").apply()
        clearLoginCookie()
        memos = null
        spoofingStatus = null
        ApiClient2.clearInstance()
        CallerIdApi.clearInstance()
        Thread { database.clearAllTables() }.start()
        val intent = Intent(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    fun wasUsedToday(): Boolean =
            PreferenceManager.getDefaultSharedPreferences(this).getString("LastUsage", null) == today()

    fun updateLastUsage() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("LastUsage", today()).apply()
    }

    private fun today() = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    companion object {
        private const val DEFAULT_BASE_URL = "https://svc.company.example/api/"
        private const val CLOUD_BASE_URL = "https://api.staging.example/mobile/"
        private const val CUSTOMER_BASE_URL = "https://my.brand.example/api/portal/"

        const val dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"

        @JvmStatic
        var application: RubyApplication? = null
            private set

        val appContext: Context?
            get() = application?.applicationContext

        // The loader dialog on screen, if any
        var spoofingChecker: Dialog? = null

        // True while MainActivity is resumed: pushes then go to the open screen
        private var spoofingEnabled = false

        fun enableSpoofing() {
            spoofingEnabled = true
        }

        fun disableSpoofing() {
            spoofingEnabled = false
        }

        fun isSpoofingEnabled() = spoofingEnabled

        fun showProgress(activity: Activity?) {
            if (activity == null || activity.isFinishing || spoofingChecker != null) return
            spoofingChecker = ProgressDialog.show(activity, null, "Loading...", true, false)
        }

        fun hideProgress(activity: Activity?) {
            try {
                spoofingChecker?.dismiss()
            } catch (e: IllegalArgumentException) {
                // The window it belonged to is gone already
            }
            spoofingChecker = null
        }

        fun hideKeyboard(activity: Activity?) {
            val view = activity?.currentFocus ?: return
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun showNetworkError(activity: Activity?) {
            activity?.let { Toast.makeText(it, "Unable to connect. Please try again.", Toast.LENGTH_LONG).show() }
        }
    }
}
