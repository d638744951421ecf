/*
 * Saves the current activity's voicemail. The storage permission check runs in the async block.
 * Then, on the UI thread, either a toast is shown and ApiClient2 downloads the message by
 * vmMessageID, or, on API 23 and later, write storage permission is requested. Below API 23
 * without permission nothing happens.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.Manifest
import android.os.Build
import android.widget.Toast
import app.api.ApiClient2
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class SaveVoicemailToPhoneAsyncBlock(
        private val fragment: ActivityDetailsFragment
) : (AnkoAsyncContext<ActivityDetailsFragment>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<ActivityDetailsFragment>) {
        val hasStoragePermissions = fragment.checkPermission()

        asyncContext.uiThread {
            if (hasStoragePermissions) {
                Toast.makeText(
                        fragment.context,
                        "Downloading",
                        Toast.LENGTH_SHORT
                ).show()
                val apiClient = ApiClient2.getInstance()!!
                apiClient.downloadVoicemail(
                        fragment.activityDetails!!.vmMessageID.toString()
                )
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Request code of the storage permission request
                    fragment.requestPermissions(
                            arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            12
                    )
                }
            }
        }
    }
}
