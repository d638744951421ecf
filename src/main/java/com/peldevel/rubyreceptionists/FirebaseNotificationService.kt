/*
 * Receives Firebase Cloud Messaging callbacks. A data message carrying a title, body and callID is
 * either broadcast inside the app when spoofing is enabled, or shown as a high-priority system
 * notification whose tap fires ActionReceiver. A refreshed token is sent to the server together
 * with the user's text permission and saved under deviceToken in the default shared preferences.
 */
package com.peldevel.rubyreceptionists

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.NotificationSetting
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.api.ApiClient2
import androidx.core.app.NotificationCompat
import org.json.JSONException
import org.json.JSONObject
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.Random

class FirebaseNotificationService : FirebaseMessagingService() {

    companion object {
        val TAG = FirebaseMessagingService::class.java.simpleName
    }

    /**
     * The notification manager and channel id come from applicationContext, while the tap intent
     * and the builder use the context passed in.
     */
    private fun showNotification(context: Context, callID: String?, activityID: String?, body: String?, title: String?) {

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        val channelId = applicationContext.getString(R.string.default_notif_channel)
        val contractIntent = Intent(context, ActionReceiver::class.java).apply {
            // callID is parsed with toInt, so it must be a decimal integer string; a blank
            // activityID is left out, which ActionReceiver then reads as null.
            putExtra("callIDExtra", callID?.toInt())
            activityID?.let {
                if (!it.isEmpty()) {
                    putExtra("activityIDExtra", activityID)
                }
            }
        }

        // A random request code from 0 to Int.MAX_VALUE - 1 keeps each notification's
        // PendingIntent distinct, so FLAG_UPDATE_CURRENT does not overwrite the extras of an
        // earlier notification unless the codes collide.
        val pendingIntent = PendingIntent.getBroadcast(context, Random().nextInt(Int.MAX_VALUE), contractIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_stat_notification_icon)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setColor(resources.getColor(R.color.ruby_purple))
                .setContentIntent(pendingIntent)
                .build()

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset the user's settings for
            // it, so this can run for every notification.
            val channel = NotificationChannel(channelId, "Messages and voicemails channel", NotificationManager.IMPORTANCE_HIGH)
            notificationManager?.createNotificationChannel(channel)
        }

        // A random id means each new notification is added rather than replacing an earlier one;
        // setAutoCancel removes it once tapped.
        notificationManager?.notify(Random().nextInt(Int.MAX_VALUE) /* ID of notification */, notificationBuilder)

    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {

            try {
                val data = remoteMessage.data as Map<*, *>

                val messageObject = JSONObject(data)
                // getString throws JSONException when a key is missing, which ends handling in the
                // catch below; optString gives an empty string for a missing activityID instead.
                val title = messageObject.getString("title")
                val messageBody = messageObject.getString("body")
                val callID = messageObject.getString("callID")
                val activityID = messageObject.optString("activityID")

                if (title == null || messageBody == null || callID == null) {
                    return
                }

                // setPackage limits this broadcast to receivers in this app; here callID stays a
                // string, unlike the int put in the notification path.
                val contractIntent = Intent("TextNotificationIntent").apply {
                    setPackage(packageName)
                    putExtra("callIDExtra", callID)
                    putExtra("messageBodyExtra", messageBody)
                    putExtra("titleExtra", title)
                    if (activityID.isNotEmpty()) {
                        putExtra("activityIDExtra", activityID)
                    }
                }

                // With spoofing enabled, the message goes to this app's receivers as a broadcast
                // and no system notification is shown.
                if (RubyApplication.isSpoofingEnabled()) {
                    sendBroadcast(contractIntent)
                } else {
                    showNotification(this, callID, activityID, messageBody, title)
                }

            } catch (e: JSONException) {
                Log.e(TAG, "Error parsing remote message data:$e")
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "Refreshed token")

        // The server is contacted before the token is stored locally; apply writes the preference
        // asynchronously.
        sendTokenToServer(token)

        // Save the token locally.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = sharedPreferences.edit()
        editor.putString("deviceToken", token)
        editor.apply()

    }

    private fun sendTokenToServer(token: String) {
        // Call the API to inform the server of the new token.
        doAsync {
            // Runs off the main thread; canText falls back to false if the application, the
            // repository or the permissions are null.
            val canText = RubyApplication.application?.userRepository?.getPermissions()?.canText ?: false
            uiThread {
                // The request is started from the UI thread; the !! throws if ApiClient2 returns
                // no instance.
                val apiClient = ApiClient2.getInstance()!!
                apiClient.updateNotificationSettings(object : Callback<RubyApiResponse> {

                    // Only a successful response is logged; an unsuccessful response logs nothing,
                    // and neither outcome retries.
                    override fun onResponse(response: Response<RubyApiResponse>, retrofit: Retrofit) {
                        val isSuccess = response.isSuccess
                        if (isSuccess) {
                            Log.d(TAG, "Push notifications were successfully set for token")
                        }
                    }

                    override fun onFailure(t: Throwable) {
                        Log.d(TAG, "Push notifications were not successfully sent for token")
                    }
                }, NotificationSetting(token, canText))
            }
        }
    }

}
