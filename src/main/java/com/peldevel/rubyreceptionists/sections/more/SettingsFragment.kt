/*
 * Shows a settings screen with two switches, one for caller ID and one for showing today's
 * calendar events at startup. Both switches consume their touches and set their own checked state.
 * The calendar choice is stored as an inverted flag in StartupActivity's shared preferences. The
 * caller ID choice is sent to the server through CallerIdApi, and the switch is reverted if the
 * request fails. In onCreateView the fragment registers as MainActivity's page listener, so
 * whenever the More page is selected the calendar switch is re-synced with the READ_CALENDAR
 * permission.
 */
package com.peldevel.rubyreceptionists.sections.more

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Switch
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import app.api.CallerIdApi
import spoofing.SpoofingCallManager
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.StartupActivity
import com.peldevel.rubyreceptionists.sections.rubycontacts.SpoofingStatesOverlay
import com.peldevel.rubyreceptionists.spoofing.verification.SpoofStatusResponse
import app.permission.PermissionOpChecker
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

class SettingsFragment : Fragment(), SpoofingStatesOverlay.VerificationListener, MainActivity.PageNavigationListener {

    /**
     * This relies on the fragment's view still existing, because view!! throws otherwise.
     */
    override fun onVerificationComplete() {
        view!!.findViewById<Switch>(R.id.callerIdSwitch).isChecked = true
    }

    override fun onPageSelected(page: MainActivity.MainPage) {
        if (page == MainActivity.MainPage.MORE_PAGE) {
            // The permission check covers both the runtime permission and its app op, and only a
            // full grant turns calendar events on.
            if (PermissionOpChecker.checkSelfPermissionAndOp(activity!!, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                try {
                    setCalendarEventsEnabled(true)
                } catch (e: IllegalStateException) {
                    return
                }
            } else {
                // A missing permission turns the switch off and stores the opt-out, so the saved
                // preference follows the permission.
                setCalendarEventsEnabled(false)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        (activity as MainActivity).setScreenTitle("Settings")
        (activity as MainActivity).setPageListener(this)

        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When no spoofing status has been loaded yet, the switch starts unchecked.
        view.findViewById<Switch>(R.id.callerIdSwitch).isChecked = RubyApplication.application?.spoofingStatus?.isSpoofingActive ?: false

        view.findViewById<Switch>(R.id.callerIdSwitch).setOnTouchListener(object : View.OnTouchListener {
            // Runs on finger-up, so isChecked read during this call is still the pre-tap value.
            // Both listeners consume the touch: the handlers set isChecked themselves, and a
            // Switch left to process it would toggle back.
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    toggleCallerId()
                }
                return true
            }
        })

        val preferences = activity?.getSharedPreferences(StartupActivity::class.java.simpleName, Context.MODE_PRIVATE)
        // The stored flag is the inverse of the switch, where true means do not show. A missing
        // key defaults to false, so the switch starts checked.
        var doNotShowCalendarEventsOnStartup = preferences?.getBoolean("DO_NOT_SHOW_TODAYS_CALENDAR_EVENTS_ON_STARTUP", false)
        view.findViewById<Switch>(R.id.calendarEventsSwitch).isChecked = !(doNotShowCalendarEventsOnStartup!!)
        view.findViewById<Switch>(R.id.calendarEventsSwitch).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    // The checked state is still the pre-tap value here. A checked switch
                    // therefore means the user is turning events off, and turning them on goes
                    // through the permission check first.
                    if (this@SettingsFragment.view!!.findViewById<Switch>(R.id.calendarEventsSwitch).isChecked) {
                        setCalendarEventsEnabled(false)
                    } else {
                        checkCalendarPermission()
                    }
                }
                return true
            }
        })

        // Keep the caller ID row only when spoofing is allowed and the device is verified
        if (RubyApplication.application?.spoofingStatus == null ||
            (RubyApplication.application?.spoofingStatus!!.isCanCallSpoof &&
            RubyApplication.application?.spoofingStatus!!.isDeviceVerified)) {
            // A spoofing status that has not loaded yet also keeps the row visible.
            return
        }

        var layoutParams = view.findViewById<RelativeLayout>(R.id.callerIdLayout)?.layoutParams as RelativeLayout.LayoutParams
        // The row is collapsed by zeroing its height, and reassigning the layout params below
        // makes the layout apply the new height.
        layoutParams?.height = 0
        view.findViewById<RelativeLayout>(R.id.callerIdLayout)?.layoutParams = layoutParams
    }

    private fun checkCalendarPermission() {
        if (PermissionOpChecker.checkSelfPermissionAndOp(activity!!, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // The request is made on the activity, so this method does not flip the switch when
            // the user grants permission afterwards. The switch catches up the next time the More
            // page is selected.
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.READ_CALENDAR),
                                              1007)
        } else {
            setCalendarEventsEnabled(true)
        }
    }

    private fun setCalendarEventsEnabled(isEnabled: Boolean) {
        // The page sync, the permission check and the touch handler all use this method, so the
        // switch and the stored flag are updated together.
        view!!.findViewById<Switch>(R.id.calendarEventsSwitch).isChecked = isEnabled

        val preferences = activity?.getSharedPreferences(StartupActivity::class.java.simpleName, Context.MODE_PRIVATE)
        val editor = preferences?.edit()
        editor?.putBoolean("DO_NOT_SHOW_TODAYS_CALENDAR_EVENTS_ON_STARTUP", !isEnabled)
        // After the assignment above, isChecked equals isEnabled, so ShowCalEventsManual is set
        // only when disabling. Nothing here ever clears it.
        if (!view!!.findViewById<Switch>(R.id.calendarEventsSwitch).isChecked) {
            editor?.putBoolean("ShowCalEventsManual", true)
        }
        editor?.apply()
    }

    private fun toggleCallerId() {
        // This value is read before the flip below, so it is the requested state. For example, an
        // unchecked switch gives enabled = true.
        val enabled = !(view!!.findViewById<Switch>(R.id.callerIdSwitch).isChecked)
        // If the device is unverified or no status exists, the tap is ignored and the switch stays
        // as it was.
        if (RubyApplication.application?.spoofingStatus == null || !RubyApplication.application?.spoofingStatus?.isDeviceVerified!!) {
            return
        }

        // The switch is flipped optimistically before the server answers, and the callbacks below
        // undo the flip on failure.
        view!!.findViewById<Switch>(R.id.callerIdSwitch).isChecked = !view!!.findViewById<Switch>(R.id.callerIdSwitch).isChecked

        val api = CallerIdApi.getInstance()
        val id = SpoofingCallManager.getInstance().getOrCreateUuid()
        api.setSpoofingActive(id!!, enabled, object : Callback<SpoofStatusResponse> {
            override fun onResponse(response: Response<SpoofStatusResponse>, retrofit: Retrofit) {
                if (!response.isSuccess) {
                    // The switch is reverted to its pre-tap state. The safe call on view covers a
                    // callback that arrives after the view has been destroyed.
                    view?.findViewById<Switch>(R.id.callerIdSwitch)?.isChecked = !enabled
                    Log.d("SETTINGS", "toggle failure: ${response.code()}")
                    return
                }
                // The in-memory status changes only on success, and onViewCreated reads that
                // status the next time the switch is built.
                RubyApplication.application?.spoofingStatus?.isSpoofingActive = enabled
                Log.d("SETTINGS", "successful toggle")
            }

            override fun onFailure(t: Throwable) {
                view?.findViewById<Switch>(R.id.callerIdSwitch)?.isChecked = !enabled
                Log.d("SETTINGS", "toggle failure: ${t.localizedMessage}")
            }
        })
    }
}
