/*
 * Turns the broadcast fired by a notification tap into a MainActivity launch with the
 * OPEN_ACTIVITY action, copying the call and activity ids under this class's keys.
 */
package com.peldevel.rubyreceptionists

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ActionReceiver : BroadcastReceiver() {

    companion object {
        val openActivityAction = "OPEN_ACTIVITY"
        val callIdExtraKey = "CallID"
        val activityIdExtraKey = "ActivityID"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Forward the notification's call and activity ids to MainActivity in a new task.
        val callID = intent.getIntExtra("callIDExtra", -1)
        // Missing extras arrive as -1 for the call id and null for the activity id, and are
        // forwarded as such.
        val activityId = intent.getStringExtra("activityIDExtra")
        val contractIntent = Intent(context, MainActivity::class.java).apply {
            action = openActivityAction
            // Starting an activity from a receiver's non-activity context requires
            // FLAG_ACTIVITY_NEW_TASK.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(callIdExtraKey, callID)
            putExtra(activityIdExtraKey, activityId)
        }
        context.startActivity(contractIntent)
        // Collapses the notification shade after launching.
        context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }
}
