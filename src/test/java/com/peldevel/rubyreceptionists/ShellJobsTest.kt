package com.peldevel.rubyreceptionists

import android.app.NotificationManager
import android.os.Bundle
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.peldevel.rubyreceptionists.login.LoginActivity
import com.peldevel.rubyreceptionists.sections.activity.ActivityDetailsFragment
import com.peldevel.rubyreceptionists.sections.activity.NewActivityFragment
import com.peldevel.rubyreceptionists.sections.home.RubyHomePageFragment
import com.peldevel.rubyreceptionists.sections.more.MorePageFragment
import com.peldevel.rubyreceptionists.sections.status.StatusHomePageFragment
import com.peldevel.rubyreceptionists.testing.AppTest
import com.peldevel.rubyreceptionists.testing.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Jobs 1-6: startup routing, launcher quick actions, log in, the main shell, push, log out. */
class ShellJobsTest : AppTest() {

    /** When each of the user's quick-action holds on the server that have not ended stops (null: until further notice). */
    private fun holds(): List<Instant?> = server.db().getAsJsonArray("statuses").map { it.asJsonObject }
            .filter { it["Name"].asString == "Hold Calls (3D Touch)" }
            .map { it["StopTime"]?.takeUnless { t -> t.isJsonNull }?.let { t -> OffsetDateTime.parse(t.asString, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx")).toInstant() } }
            .filter { it == null || it > Instant.now() }

    private fun near(a: Instant?, b: Instant) = a != null && Duration.between(a, b).abs() < Duration.ofMinutes(2)

    @Test
    fun startupSendsStrangersToLoginAndKnownUsersToMain() {
        host.start().until("the login screen") { host.activity is LoginActivity }
        host.login()
        host.start().until("the main screen") { host.activity is MainActivity }
        host.fragment<RubyHomePageFragment>()
    }

    @Test
    fun quickActionsHoldCallsOnTheServerAndClearThem() {
        server.db().getAsJsonArray("statuses").removeAll { !it.asJsonObject["IsTemplate"].asBoolean }
        host.login()
        host.start("force_touch" to "1hour").until("a hold for an hour") { holds().any { near(it, Instant.now().plus(Duration.ofHours(1))) } }
            .until("the hold on the home page") { host.shows("Hold Calls (3D Touch)") }.settle()
        host.start("force_touch" to "clear").until("the hold cleared") { holds().isEmpty() }
        val endOfDay = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant()
        host.start("force_touch" to "eod").until("a hold to the end of the day") { holds().any { near(it, endOfDay) } }
        host.start("force_touch" to "ufn").until("a hold until further notice") { holds().any { it == null } }
    }

    @Test
    fun loginShowsErrorsRegistersThePushTokenAndOpensLinks() {
        host.prefs.edit().putString("deviceToken", "tok-1").commit()
        host.start().until("the login screen") { host.activity is LoginActivity }
        assertTrue((host.activity as LoginActivity).supportActionBar!!.customView.isShown)
        host.click(R.id.login_button_log_in)
        host.until("the error") { host.view<android.view.View>(R.id.login_textview_login_error).isShown }
        host.type(R.id.login_edittext_username, StubServer.USER).type(R.id.login_edittext_password, "wrong").click(R.id.login_button_log_in)
        assertTrue(host.view<android.view.View>(R.id.login_textview_login_error).isShown)
        assertTrue(host.activity is LoginActivity)

        host.click(R.id.login_button_forgot_password).click(R.id.login_create_now_view)
        val terms = host.view<TextView>(R.id.login_terms_blurb).text as Spanned
        terms.getSpans(0, terms.length, ClickableSpan::class.java).forEach { it.onClick(host.view(R.id.login_terms_blurb)) }
        host.settle()
        assertEquals(listOf(R.string.forget_password_page, R.string.register_page_url, R.string.terms_url, R.string.privacy_url).map { host.app.getString(it) }.toSet(),
                host.outside.map { it.dataString }.toSet())

        host.type(R.id.login_edittext_username, StubServer.USER).type(R.id.login_edittext_password, StubServer.PASSWORD).click(R.id.login_button_log_in)
        host.until("the main screen") { host.activity is MainActivity }.settle()
        assertEquals(StubServer.USER, host.prefs.getString("UsernameAuth", null))
        assertTrue(host.prefs.getString("LoginCookie", "")!!.contains("RubyAuth"))
        assertTrue(server.db().getAsJsonObject("pushSettings").has("tok-1"))
        assertEquals(StubServer.USER, server.db().getAsJsonObject("loggedInDevices")["tok-1"].asString)
    }

    @Test
    fun mainShellNavigatesAndStoresTheProfile() {
        host.login()
        host.click(R.id.imageButtonActivityPage).fragment<NewActivityFragment>()
        host.click(R.id.imageButtonStatus).fragment<StatusHomePageFragment>()
        host.click(R.id.imageButtonTexts).until("the texts") { host.shows("Can we make it 11?") }
        host.menu(R.id.menu_more).fragment<MorePageFragment>()
        host.back().click(R.id.imageButtonHome).fragment<RubyHomePageFragment>()
        host.click(R.id.spoofButton).until("the contacts") { host.activity is RubyContactsActivity }
        assertEquals("Pat", host.app.userRepository.user?.firstName)
        assertTrue(host.prefs.getString("LoginCookie", "")!!.contains("RubyAuth"))
    }

    @Test
    fun pushRefreshesTheOpenAppNotifiesAndOpensTheActivity() {
        host.login()
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
        service.onNewToken("tok-2")
        host.settle()
        assertTrue(server.db().getAsJsonObject("pushSettings").has("tok-2"))

        val notifications = shadowOf(host.app.getSystemService(NotificationManager::class.java))
        fun push() = service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("title", "New message"); putString("body", "Alex Jones called"); putString("callID", "1"); putString("activityID", "A1")
        }))
        push()
        host.settle()
        assertEquals(1, notifications.allNotifications.size)
        // with the app open the message goes to the app alone
        assertEquals(host.app.packageName, shadowOf(host.app).broadcastIntents.last { it.action == "TextNotificationIntent" }.`package`)

        host.quit()
        push()
        host.settle()
        assertEquals(2, notifications.allNotifications.size)
        notifications.allNotifications.last().contentIntent.send()
        host.run(300)
        host.settle().fragment<ActivityDetailsFragment>()
        assertTrue(host.shows("Wants to move Tuesday"))
    }

    @Test
    fun logoutConfirmsAndForgetsTheUser() {
        host.login()
        host.menu(R.id.menu_more).click("Logout").click(host.app.getString(R.string.logout))
        host.until("the login screen") { host.activity is LoginActivity }.settle()
        assertNull(host.prefs.getString("UsernameAuth", null))
        assertNull(host.prefs.getString("LoginCookie", null))
        assertNull(host.app.userRepository.user)
    }
}
