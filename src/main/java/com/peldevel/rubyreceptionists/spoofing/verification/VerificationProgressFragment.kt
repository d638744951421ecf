/*
 * Runs a device verification flow by text message and shows its progress on screen. When the view
 * is created it asks CallerIdApi for a phone number and message tied to this device's UUID, opens
 * the SMS app prefilled with them, then polls the spoof status every 2 seconds. A spinning image
 * shows while this runs, and showSuccess or showFailure replace it with a result image and
 * buttons. On success the application's spoofing status is set to active and verified and the
 * listener is told; 2 seconds later the handler either finishes the activity or shows the spoofing
 * screen, depending on the creation argument.
 */
package com.peldevel.rubyreceptionists.spoofing.verification

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.api.CallerIdApi
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.sections.rubycontacts.SpoofingStatesOverlay
import analytics.Analytics
import spoofing.SpoofingCallManager

import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

import java.util.Timer
import java.util.TimerTask

class VerificationProgressFragment : Fragment() {

    private var rotateAnimation: RotateAnimation? = null
    var verificationListener: SpoofingStatesOverlay.VerificationListener? = null
    /**
     * Set from the arguments in onCreate and read only by the handler to pick between finishing
     * the activity and showing the spoofing screen.
     */
    private var textTriggered: Boolean? = false
    internal var verificationResponse: SpoofingVerificationResponse? = null
    /**
     * Counts unverified poll responses in the current run; retry sets it back to zero.
     */
    internal var recursionCounter: Int = 0
    /**
     * Set once and never cleared, so closeView pops the back stack only the first time it is
     * called on this instance.
     */
    private var isClosing = false

    /**
     * Receives the one delayed message posted by showSuccess and does nothing if the fragment has
     * been detached from its activity by then.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (activity == null) return
            if (textTriggered!!) {
                activity?.finish()
            } else {
                SpoofingCallManager.getInstance().setActivity(activity)
                SpoofingCallManager.getInstance().showSpoofingScreen()
            }
        }
    }


    /**
     * Each call makes one status request. A null body fails at once, and a verified device ends in
     * showSuccess. Otherwise the counter goes up and a new Timer calls this method again after
     * 2000 ms. Trace: the tenth unverified response raises the counter to 10, which fails the < 10
     * check and calls showFailure, so one run makes at most 10 requests with 9 waits of 2 seconds.
     */
    internal fun keepTryingToVerifyVerificationStatus() {

        CallerIdApi.getInstance().getSpoofStatus(SpoofingCallManager.getInstance().getOrCreateUuid()!!, object : Callback<SpoofStatusResponse> {

            override fun onResponse(response: Response<SpoofStatusResponse>, retrofit: Retrofit) {

                if (response.body() == null) {
                    showFailure()
                    return
                }
                if (response.body().isDeviceVerified) {
                    showSuccess()
                } else {
                    recursionCounter++
                    if (recursionCounter < 10) {
                        val myTimerTask = object : TimerTask() {
                            override fun run() {
                                keepTryingToVerifyVerificationStatus()
                            }
                        }
                        val timer = Timer()
                        timer.schedule(myTimerTask, 2000)

                    } else {
                        showFailure()
                    }
                }
            }

            override fun onFailure(t: Throwable) {
                Log.e(TAG, t.localizedMessage ?: t.toString())
                showFailure()
            }

        })

    }

    /**
     * Polling starts right after the SMS composer is launched, without waiting for the user to
     * send the message.
     */
    private fun sendSms(phoneNumber: String, message: String) {
        Log.d(TAG, "phone: $phoneNumber  ||  message: $message")

        val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber"))
        // These keys match the SMS_BODY and EXIT_ON_SEND strings in the companion object.
        smsIntent.putExtra("sms_body", message)
        smsIntent.putExtra("exit_on_send", true)
        startActivity(smsIntent)

        keepTryingToVerifyVerificationStatus()
    }


    /**
     * Registers the current activity with SpoofingCallManager before the request. A null body or a
     * network failure goes to showFailure, and a usable response passes its number and message to
     * sendSms.
     */
    private fun sendVerificationText() {

        Analytics.logEvent("Spoofing Verification", "Verifying")
        SpoofingCallManager.getInstance().setActivity(activity)

        CallerIdApi.getInstance().sendSpoofingVerification(SpoofingCallManager.getInstance().getOrCreateUuid()!!, object : Callback<SpoofingVerificationResponse> {

            override fun onResponse(response: Response<SpoofingVerificationResponse>, retrofit: Retrofit) {
                verificationResponse = response.body()
                Log.d(TAG, response.toString())
                if (verificationResponse == null) {
                    showFailure()
                    return
                }

                // The response is kept in verificationResponse, and its number and text become the
                // SMS recipient and body.
                sendSms(verificationResponse!!.textToNumber, verificationResponse!!.textMessage)
            }

            override fun onFailure(t: Throwable) {
                showFailure()
                Log.e(TAG, t.localizedMessage ?: t.toString())
            }
        })

    }

    /**
     * The analytics event is logged even when the view is gone, since network callbacks can arrive
     * after the view has been destroyed.
     */
    internal fun showFailure() {

        Analytics.logEvent("Spoof Verification", "Failure")

        if (view == null) return
        view!!.findViewById<TextView>(R.id.titleText).text = getString(R.string.oh_no)
        view!!.findViewById<TextView>(R.id.subblurbText).text = getString(R.string.unable_to_verify_device)
        view!!.findViewById<ImageView>(R.id.rotaryImage).clearAnimation()
        view!!.findViewById<ImageView>(R.id.rotaryImage).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.errorImage).visibility = View.VISIBLE
        view!!.findViewById<Button>(R.id.cancelButton).visibility = View.VISIBLE
        view!!.findViewById<RubyButton>(R.id.tryAgainButton).visibility = View.VISIBLE

    }

    /**
     * The application-wide status is updated before the view check. The listener call and the
     * delayed handler message happen only while the view still exists.
     */
    internal fun showSuccess() {

        Analytics.logEvent("Spoof Verification", "Success")
        RubyApplication.application?.spoofingStatus?.apply {
            isSpoofingActive = true
            isDeviceVerified = true
        }

        if (view == null) return
        view!!.findViewById<TextView>(R.id.titleText).text = "Success!"
        view!!.findViewById<TextView>(R.id.subblurbText).text = "Your device has been verified."
        view!!.findViewById<ImageView>(R.id.rotaryImage).clearAnimation()
        view!!.findViewById<ImageView>(R.id.rotaryImage).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.successImage).visibility = View.VISIBLE
        view!!.findViewById<Button>(R.id.cancelButton).visibility = View.GONE
        view!!.findViewById<RubyButton>(R.id.tryAgainButton).visibility = View.GONE

        verificationListener?.onVerificationComplete()

        // An empty message is enough here, because the handler reads only textTriggered and not
        // the message contents.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(), 2000)

    }

    /**
     * Pops two back stack entries, this fragment's and the one beneath it.
     */
    fun closeView() {
        if (!isClosing) {
            isClosing = true
            Analytics.logEvent("Spoof Verification", "Cancel Unsuccessful")

            Log.d(TAG, "closing view...")
            fragmentManager?.popBackStack()
            fragmentManager?.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the key is missing, getBoolean returns false, which matches the field's default.
            textTriggered = it.getBoolean(ARG_TEXT_TRIGGERED)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_verification_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.cancelButton).visibility = View.GONE
        requireView().findViewById<RubyButton>(R.id.tryAgainButton).setButtonText("Try again")
        requireView().findViewById<RubyButton>(R.id.tryAgainButton).visibility = View.GONE

        // 1440 degrees in 4000 ms is four full turns, or one per second, around the image centre,
        // repeated without end until clearAnimation is called.
        rotateAnimation = RotateAnimation(0f, 1440f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f).apply {
            interpolator = LinearInterpolator()
            this.duration = (4000).toLong()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            isFillEnabled = true
            fillAfter = true
        }

        requireView().findViewById<ImageView>(R.id.rotaryImage).startAnimation(rotateAnimation)

        // The request starts whenever a view is created, so a recreated view begins another
        // verification.
        sendVerificationText()


        requireView().findViewById<RubyButton>(R.id.tryAgainButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                retry()
            }
        })

        requireView().findViewById<Button>(R.id.cancelButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                closeView()
            }
        })

    }

    /**
     * Puts the screen back in its pending state and starts again from sendVerificationText, so a
     * new verification request is made and the SMS app opens again.
     */
    fun retry() {
        Analytics.logEvent("Spoof Verification", "Retry")
        recursionCounter = 0
        val textView = view!!.findViewById<TextView>(R.id.titleText)
        textView.text = getString(R.string.verifying)
        val textView2 = view!!.findViewById<TextView>(R.id.subblurbText)
        textView2.text = getString(R.string.one_moment_please)
        view!!.findViewById<ImageView>(R.id.rotaryImage).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.rotaryImage).startAnimation(rotateAnimation)
        view!!.findViewById<ImageView>(R.id.errorImage).visibility = View.GONE
        view!!.findViewById<Button>(R.id.cancelButton).visibility = View.GONE
        view!!.findViewById<RubyButton>(R.id.tryAgainButton).visibility = View.GONE
        sendVerificationText()
    }


    companion object {
        private val EXIT_ON_SEND = "exit_on_send"
        private val SMS_BODY = "sms_body"
        private val ARG_TEXT_TRIGGERED = "FromTextPage"

        /**
         * The flag is stored under the same key as ARG_TEXT_TRIGGERED. A null argument throws at
         * the !! before the bundle is filled.
         */
        fun newInstance(fromTextPage: Boolean?): VerificationProgressFragment {
            val fragment = VerificationProgressFragment()
            val bundle = Bundle()
            bundle.putBoolean("FromTextPage", fromTextPage!!)
            fragment.arguments = bundle
            return fragment
        }

        // TAG is used for logging purposes, so that logs use the class name associated with wherever the code is located.
        // Eg: if a log occurred in HomeActivity, the log tag would be "HomeActivity"
        internal val TAG = VerificationProgressFragment::class.java.simpleName
    }

}
