package com.peldevel.rubyreceptionists.sections.rubycontacts

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import com.google.gson.JsonObject
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.spoofing.SpoofingFragment
import com.peldevel.rubyreceptionists.spoofing.verification.VerificationProgressFragment
import com.peldevel.rubyreceptionists.testing.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.net.HttpURLConnection
import java.net.URL

/** Jobs 30-31: the dialpad's calls with the company caller id, caller-id verification and the overlay's states. */
class CallsJobsTest : ContactsTest() {

    /** This phone's caller-id state on the server, before the app asks for it. */
    private fun callerId(verified: Boolean, active: Boolean) {
        host.app.getSharedPreferences("StartupActivity", Context.MODE_PRIVATE).edit().putString("SPOOFING_UUID_KEY", "dev-1").commit()
        server.db().add("spoofDevices", JsonObject().apply {
            add("dev-1", JsonObject().apply { addProperty("_user", StubServer.USER); addProperty("isDeviceVerified", verified); addProperty("isSpoofingActive", active) })
        })
    }

    private fun device() = server.db().getAsJsonObject("spoofDevices").entrySet().single().value.asJsonObject

    private fun trunkCalls() = server.db().getAsJsonObject("trunkCalls")?.entrySet()?.associate { it.key to it.value.asJsonObject } ?: emptyMap()

    private fun dial(number: String) = number.forEach {
        host.click(listOf(R.id.layoutDialpadZero, R.id.layoutDialpadOne, R.id.layoutDialpadTwo, R.id.layoutDialpadThree, R.id.layoutDialpadFour,
                R.id.layoutDialpadFive, R.id.layoutDialpadSix, R.id.layoutDialpadSeven, R.id.layoutDialpadEight, R.id.layoutDialpadNine)[it - '0'])
    }

    /** The user's phone sends the text the app prepared (the stand-in's /sms endpoint plays the network). */
    private fun sendText(sms: Intent) = (URL(server.smsUrl()).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"; doOutput = true
        outputStream.use { it.write(JsonObject().apply { addProperty("From", "5035550111"); addProperty("To", sms.data!!.schemeSpecificPart); addProperty("Body", sms.getStringExtra("sms_body")) }.toString().toByteArray()) }
        assertEquals(200, responseCode)
    }

    private val texts get() = host.outside.filter { it.action == Intent.ACTION_SENDTO }

    @Test
    fun dialpadCallsThroughATrunkShowingTheChosenCompanyLine() {
        callerId(verified = true, active = true)
        grant(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        openCalls().fragment<SpoofingFragment>()
        host.view<Spinner>(R.id.spinnerSpoofingCallerId).setSelection(1)
        dial("5035551234")
        assertEquals("(503) 555-1234", host.view<EditText>(R.id.phoneNumberText).text.toString())
        host.click(R.id.imageDialpadPhoneButton).until("the call") { callsPlaced.isNotEmpty() }

        assertEquals(listOf("tel:5035550190"), callsPlaced)
        trunkCalls().getValue("5035550190").let {
            assertEquals("5035551234", it["Destination"].asString)
            assertEquals("5035550102", it["CallerId"].asString)
        }
        assertEquals(listOf("(503) 555-1234"), createdByApp())
        host.click(R.id.imageSpoofingDialpadBackButton).until("the main screen") { host.activity is MainActivity }.settle()
        assertEquals(emptyList<String>(), createdByApp())
    }

    @Test
    fun aRefusedTrunkRequestShowsAnErrorAndStaysOnTheDialpad() {
        callerId(verified = true, active = true)
        grant(Manifest.permission.CALL_PHONE)
        openCalls().fragment<SpoofingFragment>()
        dial("55501")
        host.click(R.id.imageDialpadPhoneButton).until("the error") { toast == "Sorry, an error occurred." }
        host.fragment<SpoofingFragment>()
        assertEquals(emptyList<String>(), callsPlaced)
    }

    @Test
    fun exemptNumbersAreDialledDirectlyOnceTheCallIsAllowed() {
        callerId(verified = true, active = true)
        openCalls().fragment<SpoofingFragment>()
        dial("911")
        host.click(R.id.imageDialpadPhoneButton)
        allow(12121)
        assertEquals(listOf("tel:911"), callsPlaced)
        assertEquals(emptyMap<String, Any>(), trunkCalls())
    }

    @Test
    fun contactCallsOfferTheCompanyLinesOrTheOwnCell() {
        callerId(verified = true, active = true)
        grant(Manifest.permission.CALL_PHONE)
        openCalls().fragment<SpoofingFragment>()
        host.click(R.id.imageSpoofingDialpadBackButton).click(R.id.spoofButton)
        host.click(R.id.contactsTab).click("Taylor Morgan")
        tap(inRow("(503) 555-0188", R.id.contacts_call_button))
        host.click(host.app.getString(R.string.ok)).until("the call") { callsPlaced.isNotEmpty() }
        assertEquals("5035550101", trunkCalls().getValue("5035550190")["CallerId"].asString)

        tap(inRow("(503) 555-0189", R.id.contacts_call_button))
        val picker = host.view<NumberPicker>(R.id.date_picker)
        assertEquals(host.app.getString(R.string.my_cell_number_option), picker.displayedValues.last())
        ReflectionHelpers.callInstanceMethod<Any>(picker, "setValueInternal", ClassParameter.from(Int::class.java, 2), ClassParameter.from(Boolean::class.java, true))
        host.click(host.app.getString(R.string.ok))
        assertEquals(listOf("tel:5035550190", "tel:(503) 555-0189"), callsPlaced)
        assertEquals(1, trunkCalls().size)
    }

    @Test
    fun verificationTextsTheServerAndPollsUntilItIsVerified() {
        openCalls()
        host.until("the verification prompt") { host.view<View>(R.id.verificationView).isShown }
        host.click(R.id.verifyButton).until("the text to send") { texts.isNotEmpty() }
        assertEquals("smsto:5035550100", texts.last().dataString)

        // no text arrives: the last check fails
        ReflectionHelpers.setField(host.fragment<VerificationProgressFragment>(), "recursionCounter", 9)
        host.until("the failure", 8000) { host.view<View>(R.id.tryAgainButton).isShown }
        assertTrue(host.shows(host.app.getString(R.string.unable_to_verify_device)))

        host.click(R.id.tryAgainButton).until("a second text") { texts.size == 2 }
        sendText(texts.last())
        host.until("success", 8000) { host.shows("Your device has been verified.") }
        assertTrue(device()["isDeviceVerified"].asBoolean && device()["isSpoofingActive"].asBoolean)
        host.fragment<SpoofingFragment>()
    }

    @Test
    fun overlayShowsPermissionsOrDisabledAndEnableTurnsCallerIdOn() {
        host.login(StubServer.USER2, StubServer.PASSWORD2).click(R.id.spoofButton)
        host.until("the permissions panel") { host.view<View>(R.id.permissionsView).isShown }
        host.click(R.id.closeButton).until("the main screen") { host.activity is MainActivity }
        host.menu(R.id.menu_more).click("Logout").click(host.app.getString(R.string.logout))

        callerId(verified = true, active = false)
        openCalls().until("the disabled panel") { host.view<View>(R.id.disabledView).isShown }
        host.click(R.id.enableButton).fragment<SpoofingFragment>()
        assertTrue(device()["isSpoofingActive"].asBoolean)
    }
}
