/*
 * Shows one of three panels for a spoofing state passed in through the fragment arguments, and
 * wires up its buttons. Build the fragment with newInstance so that onCreate can read the state
 * and the text-triggered flag back from the Bundle before onViewCreated picks a panel. Verify
 * records in shared preferences that the prompt was seen, then pushes a
 * VerificationProgressFragment that shares this overlay's listener. Enable asks CallerIdApi to
 * turn spoofing on. On success it updates the app's spoofing status, then either finishes the
 * activity or shows the spoofing screen.
 */
package com.peldevel.rubyreceptionists.sections.rubycontacts

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import analytics.Analytics
import app.api.CallerIdApi
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.StartupActivity
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.spoofing.verification.SpoofStatusResponse
import com.peldevel.rubyreceptionists.spoofing.verification.VerificationProgressFragment
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit
import spoofing.SpoofingCallManager

class SpoofingStatesOverlay: Fragment()
{
    /**
     * Stays null until onCreate reads the arguments. It also stays null if the Bundle holds no
     * SpoofingState, and then no panel visibility is changed.
     */
    private var state: SpoofingState? = null
    /**
     * True when the flow was started from a text. A successful Enable then finishes the activity
     * instead of opening the spoofing screen, and the flag is also passed on to
     * VerificationProgressFragment.
     */
    private var textTriggered = false
    /**
     * Written as true when Verify is tapped, in the preferences file named after StartupActivity's
     * simple class name.
     */
    private val verificationSeenKey = "SPOOFING_VERIFICATION_SEEN"

    interface VerificationListener
    {
        fun onVerificationComplete()
    }

    /**
     * Handed to the VerificationProgressFragment created by Verify, so that fragment reports
     * completion to this same listener.
     */
    private var verificationListener: VerificationListener? = null


    companion object Factory {
        fun newInstance(state: SpoofingState, textTriggered: Boolean): SpoofingStatesOverlay
        {
            val spoofingStatesFragment = SpoofingStatesOverlay()
            val bundle = Bundle()
            // These keys must match the ones read in onCreate. The enum can go into the Bundle
            // because Kotlin enums are Serializable.
            bundle.putSerializable("SpoofingState", state)
            bundle.putBoolean("TextTriggered", textTriggered)
            spoofingStatesFragment.arguments = bundle
            return spoofingStatesFragment
        }
    }

    enum class SpoofingState
    {
        VERIFICATION, DISABLED, PERMISSIONS
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        args?.let{
            // The as? cast gives null instead of throwing if the stored value is missing or is not
            // a SpoofingState.
            state = args.getSerializable("SpoofingState") as? SpoofingState
            textTriggered = args.getBoolean("TextTriggered")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.spoofing_states, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // Exactly one of the three panels is made visible. For example, DISABLED shows
        // disabledView and hides verificationView and permissionsView.
        when (state)
        {
            SpoofingState.VERIFICATION ->
            {
                Analytics.logEvent("unverified dialpad")
                view.findViewById<RelativeLayout>(R.id.verificationView).visibility = View.VISIBLE
                view.findViewById<RelativeLayout>(R.id.permissionsView).visibility = View.GONE
                view.findViewById<RelativeLayout>(R.id.disabledView).visibility = View.GONE
            }
            SpoofingState.DISABLED ->
            {
                view.findViewById<RelativeLayout>(R.id.verificationView).visibility = View.GONE
                view.findViewById<RelativeLayout>(R.id.permissionsView).visibility = View.GONE
                view.findViewById<RelativeLayout>(R.id.disabledView).visibility = View.VISIBLE
            }
            SpoofingState.PERMISSIONS ->
            {
                view.findViewById<RelativeLayout>(R.id.verificationView).visibility = View.GONE
                view.findViewById<RelativeLayout>(R.id.permissionsView).visibility = View.VISIBLE
                view.findViewById<RelativeLayout>(R.id.disabledView).visibility = View.GONE
            }
            // With no state, the panels keep the visibility they were inflated with.
            null ->
            {}
        }

        // Labels and listeners are set on every button whatever the state, including buttons
        // inside hidden panels.
        view.findViewById<RubyButton>(R.id.verifyButton).setButtonText("Verify")
        view.findViewById<RubyButton>(R.id.verifyButton).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                // Mark that user has seen verification prompt
                activity!!.getSharedPreferences(StartupActivity::class.java.simpleName, Context.MODE_PRIVATE).edit().apply {
                    putBoolean(verificationSeenKey, true)
                    apply()
                }

                val fragment = VerificationProgressFragment.newInstance(textTriggered)
                fragment.verificationListener = verificationListener

                // Show the verification progress screen in the contacts content container
                val fragmentManager = fragmentManager
                // Adding the transaction to the back stack lets Back return to this overlay. The
                // container id belongs to the hosting activity's layout, and the whole chain is
                // skipped if fragmentManager is null.
                fragmentManager?.beginTransaction()?.replace(R.id.ruby_contacts_activity_content, fragment)?.addToBackStack(null)?.commit()
            }
        })

        view.findViewById<RubyButton>(R.id.enableButton).setButtonText("Enable")
        view.findViewById<RubyButton>(R.id.enableButton).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                val settingsApi = CallerIdApi.getInstance()
                // The uuid is force-unwrapped, so a null from getOrCreateUuid throws here before
                // any request is sent.
                val uuid = SpoofingCallManager.getInstance().getOrCreateUuid()!!
                settingsApi.setSpoofingActive(uuid, true, object : Callback<SpoofStatusResponse>
                {
                    // A network failure is only logged. The overlay stays as it is, and the user
                    // can tap Enable again.
                    override fun onFailure(t: Throwable)
                    {
                        Log.d("SETTINGS", "toggle failure: " + t.localizedMessage)
                    }

                    override fun onResponse(response: Response<SpoofStatusResponse>, retrofit: Retrofit)
                    {
                        // A response that is not successful is treated as a failure and returns
                        // early, leaving the local spoofing status unchanged.
                        if (!response.isSuccess)
                        {
                            Log.d("SETTINGS", "toggle failure: " + response.code())
                            return
                        }
                        // The local status is set only after the server confirms, so it follows
                        // the server's state rather than the tap.
                        RubyApplication.application?.spoofingStatus?.setSpoofingActive(true)

                        Log.d("SETTINGS", "successful toggle")
                        if (textTriggered)
                        {
                            activity?.finish()
                        }
                        else
                        {
                            SpoofingCallManager.getInstance().setActivity(activity)
                            SpoofingCallManager.getInstance().showSpoofingScreen()
                        }
                    }
                })
            }
        })

        view.findViewById<ImageButton>(R.id.closeButton).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                // This finishes the whole host activity, not just this fragment.
                activity?.finish()
            }
        })
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }
}
