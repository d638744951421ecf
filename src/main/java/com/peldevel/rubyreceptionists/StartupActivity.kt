/*
 * Acts as the launch screen. Every time its window gains focus, it records the last-usage time and
 * checks for stored credentials off the main thread. With credentials, it applies any quick-action
 * status passed in the "force_touch" extra, then waits for all activities to load before opening
 * MainActivity. Without credentials, it opens LoginActivity after a one-second delay. In both
 * cases this screen finishes.
 */
package com.peldevel.rubyreceptionists

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.peldevel.rubyreceptionists.login.LoginActivity
import com.peldevel.rubyreceptionists.models.models.responsemodels.Status
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.joda.time.DateTime
import app.status.StatusViewModel
import analytics.Analytics
import utils.DateHelper
import com.peldevel.rubyreceptionists.sections.activity.mvvm.ActivityListViewModel
import java.util.Date

class StartupActivity: AppCompatActivity() {
    private lateinit var viewModel: ActivityListViewModel
    private lateinit var statusViewModel: StatusViewModel
    /**
     * Stays null when the "force_touch" extra is missing or empty, and in that case no status
     * change is made.
     */
    private var forceTouchAction: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_startup)

        supportActionBar!!.hide()
        viewModel = ViewModelProviders.of(this).get(ActivityListViewModel::class.java)
        statusViewModel = ViewModelProviders.of(this).get(StatusViewModel::class.java)

        val action = intent.getStringExtra("force_touch")
        if (action != null && !action.isEmpty()) {
            forceTouchAction = action
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "StartupActivity Destroyed")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if(hasFocus){
            // Written on every focus gain to the activity's own preferences file, so it holds the
            // most recent time the window regained focus.
            getPreferences(Context.MODE_PRIVATE).edit().putLong("LAST_APP_USAGE", Date().time).apply()
            doAsync {
                val storedCredentials = RubyApplication.application?.storedCredentials
                uiThread {
                    if (storedCredentials != null) {
                        // The status change is started before activities load, and only for a user
                        // with stored credentials.
                        forceTouchAction?.let { handleForceTouchAction(it) }
                        // Navigation happens on the first emitted value, whatever the Boolean is;
                        // the extra "LifecycleRefresh" is set for MainActivity.
                        viewModel.loadAllActivities().observe(this@StartupActivity, Observer<Boolean> {
                            val intent = Intent(this@StartupActivity, MainActivity::class.java)
                            intent.putExtra("LifecycleRefresh", true)
                            startActivity(intent)
                            finish()
                        })
                    } else {
                        // The login screen opens after 1000 ms.
                        Handler().postDelayed({
                            val intent = Intent(this@StartupActivity, LoginActivity::class.java)
                            startActivity(intent)

                            finish()
                        }, 1000)
                    }
                }
            }
        }
    }

    /**
     * Builds a temporary status labelled "Hold Calls (3D Touch)" and sets its stop time from the
     * action. ONE_HOUR triggered at 14:20 stops at 15:20; REST_OF_DAY stops at
     * DateHelper.endOfDay; UFN has no stop time. CLEAR instead clears the current status and
     * returns without adding one. Any other string adds the status with whatever stop time
     * createTemporaryUFNStatus set.
     */
    private fun handleForceTouchAction(action: String) {
        val status = Status().createTemporaryUFNStatus("Hold Calls (3D Touch)")
        if (action == MainActivity.MuteDuration.ONE_HOUR.value) {
            Analytics.logEvent("3dTouch", "set_status_one_hour")
            status.stopTime = DateTime.now().plusHours(1).toDate()
        } else if (action == MainActivity.MuteDuration.REST_OF_DAY.value) {
            Analytics.logEvent("3dTouch", "set_status_rest_of_day")
            status.stopTime = DateHelper.endOfDay(Date())
        } else if (action == MainActivity.MuteDuration.UFN.value) {
            Analytics.logEvent("3dTouch", "set_status_ufn")
            status.stopTime = null
        } else if (action == MainActivity.MuteDuration.CLEAR.value) {
            Analytics.logEvent("3dTouch", "clear_status")
            statusViewModel.clearCurrentStatus()
            return
        }
        statusViewModel.addNewStatusAndClear(status)
    }

    companion object {
        private const val TAG = "StartupActivity"
    }
}
