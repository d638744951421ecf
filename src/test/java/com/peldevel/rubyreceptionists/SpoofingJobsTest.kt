package com.peldevel.rubyreceptionists

import android.Manifest
import android.content.Intent
import android.widget.EditText
import com.peldevel.rubyreceptionists.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Jobs 30-31: caller-ID verification by text message, then a dialpad call with the company caller ID. */
class SpoofingJobsTest : AppTest() {

    @Test
    fun verifyTheDeviceThenCallFromTheDialpad() {
        shadowOf(host.app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        host.login().until("the caller-ID status") { host.app.spoofingStatus != null }
        host.click(R.id.spoofButton).click(R.id.verifyButton)
        host.until("the verification text") { host.outside.any { it.action == Intent.ACTION_SENDTO } }
        val sms = host.outside.last { it.action == Intent.ACTION_SENDTO }
        // the user sends the prefilled text
        val post = URL(server.smsUrl()).openConnection() as HttpURLConnection
        post.doOutput = true
        post.outputStream.write("""{"From":"5035550100","To":"${sms.data!!.schemeSpecificPart}","Body":"${sms.getStringExtra("sms_body")}"}""".toByteArray())
        assertEquals(200, post.responseCode)

        host.until("the dialpad", 20_000) { host.views().any { it.id == R.id.imageDialpadPhoneButton } }
        listOf(R.id.layoutDialpadFive, R.id.layoutDialpadZero, R.id.layoutDialpadThree, R.id.layoutDialpadFive, R.id.layoutDialpadFive,
                R.id.layoutDialpadFive, R.id.layoutDialpadZero, R.id.layoutDialpadOne, R.id.layoutDialpadSeven, R.id.layoutDialpadSeven).forEach { host.click(it) }
        assertEquals("(503) 555-0177", host.view<EditText>(R.id.phoneNumberText).text.toString())
        host.click(R.id.imageDialpadPhoneButton).until("the call") { host.outside.any { it.action == Intent.ACTION_CALL } }
        val trunk = host.outside.last { it.action == Intent.ACTION_CALL }.data!!.schemeSpecificPart
        assertEquals("5035550177", server.db().getAsJsonObject("trunkCalls")[trunk].asJsonObject["Destination"].asString)
    }
}
