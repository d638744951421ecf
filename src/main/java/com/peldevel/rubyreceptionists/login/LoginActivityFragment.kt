/*
 * Runs the login screen: it binds the form views, turns the terms blurb into tappable links, and
 * sends the entered user name with a hashed password to the login API. A login the server accepts
 * leads to a second authentication call whose Set-Cookie header is saved to default shared
 * preferences along with the user name, password hash and cookie expiry. After that it registers
 * the device's push token, resets contact state, loads activities through the view model and, once
 * they report back, opens MainActivity and finishes the host. A rejected login shows the error
 * view and clears the fields, while network failures only re-enable the button or show a network
 * error.
 */
package com.peldevel.rubyreceptionists.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.api.ApiClient
import app.api.ApiClient2
import androidx.core.content.ContextCompat
import app.blockedcallers.ContactsInitializer
import analytics.Analytics
import util.PasswordHasher
import com.peldevel.rubyreceptionists.sections.activity.mvvm.ActivityListViewModel

import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.RubyContactsActivity
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CookieAuth
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.NotificationSetting
import com.peldevel.rubyreceptionists.network.RubyApiResponse

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

/**
 * Fragment holding the login form.
 */
class LoginActivityFragment : Fragment() {

    /**
     * Null until bindClickListeners runs from onCreateView; the API callbacks reach it through
     * non-null assertions, so they assume the view has been bound.
     */
    private var loginButton: RubyButton? = null
    private var usernameEditText: EditText? = null
    private var passwordEditText: EditText? = null

    /**
     * Hidden when the views are bound and shown only by resetForm after a login the server
     * rejects.
     */
    private var loginErrorView: RelativeLayout? = null

    private var forgotPasswordView: RelativeLayout? = null

    private var createNowView: RelativeLayout? = null

    private var termsBlurbView: TextView? = null

    /**
     * Decorative image that is hidden on short screens (see bindViews).
     */
    private var bouncyImageView: ImageView? = null
    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateView, so it is ready
     * before any click listener can use it.
     */
    private lateinit var viewModel: ActivityListViewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_login, container, false)

        // Runs before the listeners are attached; it binds the text fields that the login click
        // reads and also applies the terms links.
        bindViews(rootView)
        bindClickListeners(rootView)

        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ActivityListViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen("Login")
    }

    /**
     * Looks up the three clickable views itself rather than in bindViews, then wires each to its
     * action. The two link views open web pages; the login button starts the chain of network
     * calls.
     */
    private fun bindClickListeners(rootView: View) {
        forgotPasswordView = rootView.findViewById(R.id.login_button_forgot_password) as RelativeLayout
        forgotPasswordView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Log.d(TAG, "Forgot Password Pressed")
                // ACTION_VIEW with CATEGORY_BROWSABLE hands the URL from the string resource to
                // any browser-capable app; if none is installed, startActivity throws
                // ActivityNotFoundException.
                val forgotPasswordIntent = Intent().setAction(Intent.ACTION_VIEW)
                        .addCategory(Intent.CATEGORY_BROWSABLE)
                        .setData(Uri.parse(getString(R.string.forget_password_page)))
                startActivity(forgotPasswordIntent)
            }
        })

        createNowView = rootView.findViewById(R.id.login_create_now_view) as RelativeLayout
        createNowView!!.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                Log.d(TAG, "Create Account Pressed")
                val createAccountIntent = Intent().setAction(Intent.ACTION_VIEW)
                        .addCategory(Intent.CATEGORY_BROWSABLE)
                        .setData(Uri.parse(getString(R.string.register_page_url)))
                startActivity(createAccountIntent)
            }
        })

        loginButton = rootView.findViewById(R.id.login_button_log_in) as RubyButton
        loginButton!!.setButtonText("Log In")

        loginButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Disabled so a second tap cannot send another login while this one is pending;
                // both onFailure and onResponse turn it back on.
                loginButton!!.isEnabled = false

                val userName = usernameEditText!!.text.toString()
                // Only the hash leaves this method: it is what the API receives and what is later
                // stored under HashPasswordAuth.
                val hashedPassword = PasswordHasher.hash(passwordEditText!!.text.toString())
                // Captured at tap time so every later callback shows progress, errors and
                // navigation on the same activity reference.
                val activity = this@LoginActivityFragment.activity

                ApiClient2.getInstance()!!.login(
                        userName,
                        hashedPassword,
                        object : Callback<RubyApiResponse> {

                            override fun onFailure(t: Throwable) {
                                loginButton!!.isEnabled = true
                                Log.e(TAG, t.localizedMessage ?: t.toString())
                            }

                            override fun onResponse(response: Response<RubyApiResponse>, retrofit: Retrofit) {
                                val data = response.body()

                                loginButton!!.isEnabled = true

                                // Accepts the login when the body is present and either isSuccess
                                // is set or no friendlyError is given. For example, isSuccess
                                // false with a null friendlyError still counts as success, while a
                                // null body always goes to resetForm.
                                if (data != null && (data.isSuccess || data.friendlyError == null)) {

                                    // The progress indicator stays up through the cookie request;
                                    // it is hidden on each failure path and in the activity
                                    // observer.
                                    RubyApplication.showProgress(activity)

                                    //SAVE PASSWORD AND USERNAME

                                    val appPrefs = RubyApplication.application?.let {
                                        PreferenceManager.getDefaultSharedPreferences(it)
                                    } ?: return

                                    // Credentials are written before the cookie request, so they
                                    // persist even if that request fails.
                                    val editor = appPrefs.edit()
                                    editor.putString("UsernameAuth", userName)
                                    editor.putString("HashPasswordAuth", hashedPassword)
                                    editor.apply()


                                    //REQUEST COOKIE
                                    val apiClient = ApiClient.getInstance()
                                    // Second step of the login: the cookie comes from this
                                    // response's headers, not from the login response.
                                    apiClient.authenticate(object: Callback<CookieAuth> {
                                        override fun onFailure(t: Throwable?) {
                                            Log.d(TAG, "Customer authentication failed")
                                            RubyApplication.hideProgress(activity)
                                            RubyApplication.showNetworkError(activity)
                                        }

                                        override fun onResponse(response: Response<CookieAuth>?, retrofit: Retrofit?) {


                                            // Guards against a null response or missing headers
                                            // before the header is read.
                                            if (response != null && response.headers() != null) {
                                                // The raw header value is stored as is. OkHttp's get
                                                // returns a single value, so only one Set-Cookie is
                                                // kept if several are sent.
                                                val loginCookie = response.headers().get("Set-Cookie")

                                                if (loginCookie != null) {

                                                    val editor = appPrefs.edit()
                                                    editor.putString("LoginCookie", loginCookie)
                                                    editor.apply()

                                                    //on successful login, register our device token.
                                                    registerDeviceToken()

                                                    // Clears the unseen counter and re-initialises
                                                    // blocked-caller contacts, so the new session starts
                                                    // with fresh local state.
                                                    RubyContactsActivity.setUnseenCount(0)
                                                    ContactsInitializer().initialize()

                                                    // Navigation waits for this LiveData. Any emission,
                                                    // whatever its Boolean value, hides progress, opens
                                                    // MainActivity and finishes the host, and the
                                                    // observer is tied to this fragment's lifecycle.
                                                    viewModel.loadAllActivities().observe(this@LoginActivityFragment, object: Observer<Boolean> {
                                                        override fun onChanged(t: Boolean?) {

                                                            RubyApplication.hideProgress(activity)

                                                            val intent = Intent(activity, MainActivity::class.java)
                                                            startActivity(intent)
                                                            activity?.finish()
                                                        }
                                                    })
                                                    // The expiry is saved only when a body is parsed;
                                                    // the cookie itself is kept either way.
                                                    if (response.body() != null) {

                                                        val cookieExpiration = response.body().expireTime

                                                        val editor = appPrefs.edit()
                                                        editor.putString("CookieExpiration", cookieExpiration)
                                                        editor.apply()
                                                    }

                                                }
                                            }
                                            // Covers every case where no cookie arrived (null
                                            // response, no headers or no Set-Cookie header). The
                                            // user sees the network error and stays on the login
                                            // screen with progress hidden.
                                            if (response?.headers()?.get("Set-Cookie") == null) {
                                                RubyApplication.hideProgress(activity)
                                                RubyApplication.showNetworkError(activity)
                                            }

                                        }

                                    })
                                } else {
                                    // Reached when the body is null, or when isSuccess is false
                                    // and a friendlyError is present.
                                    resetForm()
                                }

                            }
                        }
                )
            }
        })
    }


    /**
     * Attaches clickable spans to the parts of the terms string marked by annotation tags. It does
     * nothing if the blurb view was not found.
     */
    private fun applyTermsLinks() {

        if(termsBlurbView != null) {
            // The cast relies on the resource containing markup, so that getText returns a
            // SpannedString rather than a plain String.
            val text = getText(R.string.terms_of_service_and_privacy_policy) as SpannedString
            val spannableString = SpannableString(text)
            // Each span comes from an annotation tag in the string resource, and its value
            // attribute ("terms_link" or "privacy_link") picks which link it becomes.
            val annotations = text.getSpans(0, text.length, Annotation::class.java)
            val termsOfServiceClickable = object: ClickableSpan() {
                override fun onClick(widget: View) {
                    val createAccountIntent = Intent().setAction(Intent.ACTION_VIEW)
                            .addCategory(Intent.CATEGORY_BROWSABLE)
                            .setData(Uri.parse(getString(R.string.terms_url)))
                    startActivity(createAccountIntent)
                }
            }

            val privacyPolicyClickable = object: ClickableSpan() {
                override fun onClick(widget: View) {
                    val createAccountIntent = Intent().setAction(Intent.ACTION_VIEW)
                            .addCategory(Intent.CATEGORY_BROWSABLE)
                            .setData(Uri.parse(getString(R.string.privacy_url)))
                    startActivity(createAccountIntent)
                }
            }

            // only the first annotation with each value gets a link
            annotations?.firstOrNull { it.value == "terms_link" }?.let { annotated ->
                spannableString.setSpan(
                        termsOfServiceClickable,
                        text.getSpanStart(annotated),
                        text.getSpanEnd(annotated),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Recolours the same range as the link so the linked words look different from the
                // rest of the blurb.
                spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(
                                activity!!,
                                R.color.text_secondary
                        )),
                        text.getSpanStart(annotated),
                        text.getSpanEnd(annotated),
                        0
                )
            }

            // Handled the same way as the terms link but opens the privacy URL; if no annotation
            // has this value, that part stays plain text.
            annotations?.firstOrNull { it.value == "privacy_link" }?.let { annotated ->
                spannableString.setSpan(
                        privacyPolicyClickable,
                        text.getSpanStart(annotated),
                        text.getSpanEnd(annotated),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(
                                activity!!,
                                R.color.text_secondary
                        )),
                        text.getSpanStart(annotated),
                        text.getSpanEnd(annotated),
                        0
                )
            }

            // The copy carries the new spans while the original text only supplied the offsets.
            // Offsets match because SpannableString copies both characters and existing spans.
            termsBlurbView!!.text = spannableString
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
            termsBlurbView!!.movementMethod = LinkMovementMethod.getInstance()
        }

    }


    /**
     * Finds the form views, sets their starting visibility and finishes by applying the terms
     * links. The instructions view is looked up but never changed.
     */
    private fun bindViews(rootView: View) {
        usernameEditText = rootView.findViewById(R.id.login_edittext_username) as EditText
        passwordEditText = rootView.findViewById(R.id.login_edittext_password) as EditText
        val instructionsTextView = rootView.findViewById(R.id.login_textview_instructions) as TextView
        loginErrorView = rootView.findViewById(R.id.login_textview_login_error) as RelativeLayout
        termsBlurbView = rootView.findViewById(R.id.login_terms_blurb) as TextView
        bouncyImageView = rootView.findViewById(R.id.login_bouncy_image) as ImageView

        if(loginErrorView != null)
            loginErrorView!!.visibility = View.GONE


        //on small screens (height of 1400px or less) just take the image
        //down, it looks a bit big otherwise
        val resolution = (activity as LoginActivity).resources.displayMetrics
        // For example, a display 1280 px tall hides the image, while one 1920 px tall keeps it.
        // The cast above requires the host to be a LoginActivity, otherwise a ClassCastException
        // is thrown.
        if(resolution.heightPixels <= 1400 && bouncyImageView != null) {
            bouncyImageView!!.visibility = View.GONE
        }

        applyTermsLinks()
    }

    /**
     * Runs after the server rejects the credentials: it shows the error, clears both fields and
     * leaves the button enabled and unpressed for another try.
     */
    private fun resetForm() {
        if(loginErrorView != null)
            loginErrorView!!.visibility = View.VISIBLE

        usernameEditText!!.setText("")
        passwordEditText!!.setText("")

        loginButton?.isEnabled = true
        loginButton?.isPressed = false
    }


    /**
     * Sends the stored push token with the user's text permission to the notification settings
     * API. Only if that succeeds does it call loginWithDeviceToken with the same token.
     */
    fun registerDeviceToken() {

        //send device token to update push notifications
        val appPrefs = RubyApplication.application?.let {
            PreferenceManager.getDefaultSharedPreferences(it)
        } ?: return

        // The token is read once, before the background work starts; an empty value means no
        // request is made at all.
        val deviceToken = appPrefs.getString("deviceToken", "")

        doAsync {
            // The permission lookup runs off the main thread. If the application, repository or
            // permissions are missing, canText falls back to false.
            val canTextMessage = RubyApplication.application?.userRepository?.getPermissions()?.canText ?: false
            // The network call is started back on the UI thread, after canTextMessage is known.
            uiThread {
                if (deviceToken!!.isNotEmpty()) {
                    val apiClient = ApiClient2.getInstance()!!
                    val apiClientObject = object : Callback<RubyApiResponse> {
                        override fun onFailure(t: Throwable) {
                            Log.d(TAG, "Push notifications were not successfully sent for token: ")
                        }

                        override fun onResponse(response: Response<RubyApiResponse>, retrofit: Retrofit) {
                            // loginWithDeviceToken is called only for a successful HTTP response;
                            // failures and error codes are just logged.
                            if (response.isSuccess) {
                                Log.d(TAG, "Push notifications were successfully set for token: ")
                                loginWithDeviceToken(deviceToken)
                            }
                        }
                    }

                    apiClient.updateNotificationSettings(
                            apiClientObject,
                            NotificationSetting(deviceToken, canTextMessage)
                    )

                }
            }
        }


    }

    /**
     * Sends the token to the updateLogin endpoint and only logs the outcome, so nothing else
     * depends on its result. The token must not be null, because of the assertion on the call.
     */
    fun loginWithDeviceToken(token: String?) {

        val apiClient = ApiClient2.getInstance()!!

        val apiClientObject = object : Callback<RubyApiResponse> {
            override fun onFailure(t: Throwable) {
                Log.d(TAG, "Unsuccessful device token login for token: ")
            }

            override fun onResponse(response: Response<RubyApiResponse>, retrofit: Retrofit) {
                Log.d(TAG, "Successful device token login for token: ")
            }
        }

        apiClient.updateLogin(apiClientObject, token!!)

    }

    companion object {
        /**
         * Log tag shared by every log call in this fragment.
         */
        private const val TAG = "LoginActivityFragment"
    }
}
