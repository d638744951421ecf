/*
 * Hosts the app's main screen: one fragment container, main_activity_content, whose content is
 * swapped by the bottom bar, the options menu and incoming intents. The page methods set
 * currentScreen and replace the container's fragment on the back stack. A back-stack listener
 * added in showHomePage then passes the new fragment to onFragmentChanged, which re-syncs
 * currentScreen, the title switcher, the bottom-bar selection and the menu state, and rebuilds the
 * menu. Fragments hand themselves back through the public setters so that menu clicks can reach
 * them. onResume refreshes the login cookie, user profile and push settings and registers a
 * broadcast receiver, which onPause unregisters, so the two must stay paired.
 */
package com.peldevel.rubyreceptionists

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.peldevel.rubyreceptionists.customcontrols.BottomNavigation
import com.peldevel.rubyreceptionists.models.models.User
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.ActivityResponse
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CookieAuth
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.NotificationSetting
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.peldevel.rubyreceptionists.sections.activity.ActivityDetailsFragment
import com.peldevel.rubyreceptionists.sections.activity.ActivityHelpers
import com.peldevel.rubyreceptionists.sections.activity.AssistDetailsFragment
import com.peldevel.rubyreceptionists.sections.activity.NewActivityFragment
import com.peldevel.rubyreceptionists.sections.activity.SpoofedForwardedDetailsFragment
import com.peldevel.rubyreceptionists.sections.activity.TextDetailsFragment
import com.peldevel.rubyreceptionists.sections.activity.TextListFragment
import com.peldevel.rubyreceptionists.sections.activity.mvvm.ActivityListViewModel
import com.peldevel.rubyreceptionists.sections.home.RubyHomePageFragment
import com.peldevel.rubyreceptionists.sections.more.MorePageFragment
import com.peldevel.rubyreceptionists.sections.more.VoicemailFragment
import com.peldevel.rubyreceptionists.sections.more.VoicemailInfoFragment
import com.peldevel.rubyreceptionists.sections.more.payments.PaymentAddFragment
import com.peldevel.rubyreceptionists.sections.more.payments.PaymentInfoFragment
import com.peldevel.rubyreceptionists.sections.rubycontacts.RubyContactDetailFragment
import com.peldevel.rubyreceptionists.sections.rubycontacts.RubyContactsFragment
import com.peldevel.rubyreceptionists.sections.status.CalendarEventsFragment
import com.peldevel.rubyreceptionists.sections.status.StatusDetailsFragment
import com.peldevel.rubyreceptionists.sections.status.StatusHomePageFragment

import app.api.ApiClient
import app.api.ApiClient2
import app.api.CallerIdApi
import app.blockedcallers.ContactsInitializer
import spoofing.SpoofingCallManager
import analytics.Analytics
import org.joda.time.DateTime

import com.google.gson.GsonBuilder

import kotlinx.android.synthetic.main.activity_main.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import java.util.Date
import java.util.Random

import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

class MainActivity : AppCompatActivity() {

    private var firstFocus = true


    /**
     * Looked up in onCreate; every use goes through ?., so all navigation updates do nothing when
     * the view is absent.
     */
    private var bottomNavigation: BottomNavigation? = null


    /**
     * Scoped to this activity by ViewModelProviders and assigned in onCreate before the intent
     * handling that observes and updates through it; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activityViewModel: ActivityListViewModel


    /**
     * Built in onCreate, registered in onResume and unregistered in onPause, so it receives
     * TextNotificationIntent broadcasts only while the screen is in the foreground.
     */
    private var notificationReceiver: BroadcastReceiver? = null

    /**
     * Taken from the LifecycleRefresh intent extra. When true, the next onResume refetches the
     * profile from the API instead of using the stored user, then clears the flag so later resumes
     * take the local path.
     */
    private var lifecycleRefresh = false

    /**
     * Posts a high-priority notification whose tap broadcasts to ActionReceiver with the call ID
     * as an Int and, when present, the activity ID. callID must be numeric text, or toInt throws
     * NumberFormatException. A random request code gives each PendingIntent its own slot, so
     * FLAG_UPDATE_CURRENT does not overwrite the extras of earlier notifications. The random
     * notify ID likewise adds a new notification instead of replacing the last one.
     */
    private fun showNotification(context: Context?, callID: String?, activityID: String?, messageBody: String?, title: String?) {
        val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as? NotificationManager

        val channelId = applicationContext.getString(R.string.default_notif_channel)

        val actionIntent = Intent(context, ActionReceiver::class.java)
        actionIntent.putExtra("callIDExtra", callID?.toInt())

        // A null or empty activity ID leaves the extra out entirely, so the receiver of the tap
        // sees it as absent.
        if (activityID != null && !activityID.isEmpty()) {
            actionIntent.putExtra("activityIDExtra", activityID)
        }

        val pendingIntent = PendingIntent.getBroadcast(context, Random().nextInt(Integer.MAX_VALUE), actionIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(context!!, channelId)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setSmallIcon(R.drawable.ic_stat_notification_icon)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setColor(resources.getColor(R.color.ruby_navy))
                .setContentIntent(pendingIntent)

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is built on every call; re-creating an existing channel ID does not
            // reset an importance the user has changed.
            val channel = NotificationChannel(channelId,
                    "Messages and voicemails channel",
                    NotificationManager.IMPORTANCE_HIGH)
            notificationManager?.createNotificationChannel(channel)
        }

        // The as? cast yields null when the service is unavailable, and the notification is then
        // dropped without error.
        if (notificationManager != null) {
            notificationManager.notify(Random().nextInt(Integer.MAX_VALUE), notificationBuilder.build())
        }

    }


    /**
     * Registered by a fragment through setPageListener; onRequestPermissionsResult tells it which
     * page to continue to after a permission dialog.
     */
    private var pageListener: PageNavigationListener? = null
    /**
     * Drives titleForPage in setupActionBar and setActionBarTitle. The show methods set it before
     * their transaction, and onFragmentChanged sets it again once the back stack settles.
     */
    private var currentScreen = MainPage.RUBY_HOME_PAGE
    private var titleInitialized = true

    /**
     * Read only by onCreateOptionsMenu, so a change through setMenuState shows only after
     * invalidateOptionsMenu rebuilds the menu.
     */
    private var currentMenu = MenuState.MORE

    /**
     * Returns the first fragment in the manager's list that reports isVisible, or null when none
     * does; if several are visible, the list order decides which one is returned.
     */
    private fun getVisibleFragment(): Fragment? {
        val fragmentManager = this.supportFragmentManager
        val fragments = fragmentManager.fragments
        if (fragments != null) {
            for (fragment in fragments) {
                if (fragment != null && fragment.isVisible)
                    return fragment
            }
        }
        return null
    }

    /**
     * Gets called every time the back stack changes, with the fragment now in the content container.
     *
     * @param fragment
     */
    private fun onFragmentChanged(fragment: Fragment) {
        // Matching by exact class name means a subclass of a listed fragment falls through every
        // branch and only rebuilds the menu.
        val fragmentName = fragment.javaClass.name

        if (fragmentName == RubyHomePageFragment::class.java.name) {
            currentScreen = MainPage.RUBY_HOME_PAGE
            setActionBarTitle(null)
            bottomNavigation?.setSelectedView(currentScreen)

            setBottomNavVisible(false)
            setMenuState(MenuState.MORE)

        } else if (fragmentName == NewActivityFragment::class.java.name) {
            // if this is TextMode
            setBottomNavVisible(false)
            // isTextMode, set by the fragment through setTextMode, decides whether the shared
            // activity list counts as the activity page or the text page for the bottom-bar
            // highlight and the default title.
            if (!isTextMode) {
                currentScreen = MainPage.ACTIVITY_PAGE
                setActionBarTitle(null)
                bottomNavigation?.setSelectedView(currentScreen)

                setBottomNavVisible(false)
                setMenuState(MenuState.MORE)
            } else {
                currentScreen = MainPage.TEXT_PAGE
                setActionBarTitle(null)
                bottomNavigation?.setSelectedView(currentScreen)

                setBottomNavVisible(false)
                setMenuState(MenuState.MORE)
            }

        } else if (fragmentName == StatusHomePageFragment::class.java.name) {
            currentScreen = MainPage.STATUS_PAGE
            setActionBarTitle(null)
            bottomNavigation?.setSelectedView(currentScreen)

            setBottomNavVisible(false)
            setMenuState(MenuState.MORE)

        } else if (fragmentName == TextListFragment::class.java.name) {
            currentScreen = MainPage.TEXT_PAGE
            setActionBarTitle(null)
            bottomNavigation?.setSelectedView(currentScreen)

            setBottomNavVisible(false)
            setMenuState(MenuState.MORE)

        } else if (fragmentName == MorePageFragment::class.java.name) {
            currentScreen = MainPage.MORE_PAGE
            setActionBarTitle(null)
            bottomNavigation?.setSelectedView(currentScreen)

            setBottomNavVisible(true)
            setMenuState(MenuState.HIDDEN)
        } else if (fragmentName == PaymentAddFragment::class.java.name) {
            setActionBarTitle("Add a New Card")
        }else if (fragmentName == PaymentInfoFragment::class.java.name){
            setActionBarTitle("Payment Information")
        } else if (fragmentName == VoicemailInfoFragment::class.java.name){
            setActionBarTitle("Voicemail Greeting")
        } else if (fragmentName == VoicemailFragment::class.java.name){
            setActionBarTitle("Voicemail")
        }
        // Rebuilds the options menu so the menu state chosen above takes effect through
        // onCreateOptionsMenu.
        invalidateOptionsMenu()
    }


    /**
     * Opens the contacts screen with TextPage set to false, unlike the menu_call path, which
     * passes true.
     */
    private fun openContactsActivity() {
        val intent = Intent(this, RubyContactsActivity::class.java)
        intent.putExtra("TextPage", false)
        startActivity(intent)
    }


    /**
     * The show methods set currentScreen and the title before committing and leave the bottom bar
     * and menu to onFragmentChanged. commitAllowingStateLoss lets the transaction run even after
     * onSaveInstanceState, at the cost of losing it if the activity is later restored.
     */
    private fun showMorePage() {
        currentScreen = MainPage.MORE_PAGE
        setActionBarTitle(null)
        Analytics.track("navigation", "more")

        val morePage = MorePageFragment()

        supportFragmentManager.beginTransaction()
                .replace(R.id.main_activity_content, morePage)
                .addToBackStack(null)
                .commitAllowingStateLoss()

    }

    private fun showStatusPage() {
        currentScreen = MainPage.STATUS_PAGE
        setActionBarTitle(null)
        Analytics.track("navigation", "status")

        val statusPageFragmentHost = StatusHomePageFragment()
        // Tagged status, so this fragment can be found with findFragmentByTag.
        supportFragmentManager.beginTransaction()
                .replace(R.id.main_activity_content, statusPageFragmentHost, "status")
                .addToBackStack(null)
                .commitAllowingStateLoss()

    }

    private fun showTextPage() {
        currentScreen = MainPage.TEXT_PAGE
        setActionBarTitle(null)
        Analytics.track("navigation", "text")

        val textList = TextListFragment()
        supportFragmentManager.beginTransaction()
                .replace(R.id.main_activity_content, textList, "texts") //NON-NLS
                .addToBackStack(null)
                .commitAllowingStateLoss()
    }



    /**
     * Runs on every return to the foreground. The stored user and permissions are read off the
     * main thread, and uiThread then decides the path. With a stored user and no pending refresh,
     * it re-sends push settings and initializes contacts. Otherwise it fetches the profile, stores
     * it, and does the same. canText is captured before any fetch, so this registration uses the
     * permissions that were stored before it.
     */
    override fun onResume() {
        super.onResume()
        // check for login cookie
        ensureLoginCookie()

        doAsync {

            val userRepository = RubyApplication.application!!.userRepository

            val user = userRepository.user
            val permissions = userRepository.getPermissions()
            val canText = permissions?.canText ?: false

            uiThread {
                if (user != null && !lifecycleRefresh) {

                    registerPushNotifications(canText)
                    val initializer = ContactsInitializer()
                    initializer.initialize()
                } else {
                    lifecycleRefresh = false

                    val apiClient = ApiClient2.getInstance()!!
                    apiClient.fetchUserProfile(object : Callback<RubyApiResponse> {
                        override fun onFailure(t: Throwable?) {
                            // A failed profile fetch is dropped; nothing is retried until a later
                            // onResume reaches this branch again.
                            return
                        }

                        override fun onResponse(response: Response<RubyApiResponse>?, retrofit: Retrofit?) {
                            // A null response or empty body ends the callback, so neither push
                            // registration nor contact initialization runs on this path.
                            if (response == null || response.body() == null) {
                                return
                            }

                            val data = response.body().data

                            // Uses the application's shared date format, so the date fields in the
                            // profile JSON are read with the same pattern as elsewhere in the app.
                            val gson = GsonBuilder().setDateFormat(RubyApplication.dateFormat).create()
                            val userFromApi = gson.fromJson(data, User::class.java)

                            // The database insert is moved off the callback thread with doAsync,
                            // and the follow-up calls return to the main thread through uiThread.
                            doAsync {

                                // Update the user and preferences in db
                                userRepository.insertUserAndRelatedEntities(userFromApi)

                                val user = userRepository.user


                                uiThread {
                                    registerPushNotifications(canText)
                                    ContactsInitializer().initialize()
                                }
                            }
                        }
                    })
                }
            }

        }

        // Spoofing is turned on while this screen is in the foreground and turned off again in
        // onPause.
        RubyApplication.enableSpoofing()

        val filter = IntentFilter("TextNotificationIntent")
        // On TIRAMISU and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(notificationReceiver, filter)
    }

    /**
     * When leaving the page, disbale Spoofing and unregister the receiver
     */
    override fun onPause() {
        super.onPause()

        RubyApplication.disableSpoofing()
        // Must mirror the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(notificationReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_cancel_btn -> {
                invalidateOptionsMenu()
                // On the home, status-details or calendar pages, cancel returns to the home page.
                // Anywhere else it goes to the activity list fragment stored by
                // setNewActivityFragment, and nothing happens if none is stored. Returning false
                // leaves the event unconsumed.
                if (getVisibleFragment() is RubyHomePageFragment || getVisibleFragment() is StatusDetailsFragment
                        || getVisibleFragment() is CalendarEventsFragment) {
                    showHomePage()
                } else {
                    newActivityFragment?.cancelButtonClicked()
                }
                return false
            }
            R.id.menu_more -> {
                bottomNavigation?.setSelectedView(MainPage.MORE_PAGE)
                showMorePage()
                return true
            }
            R.id.menu_call -> {
                // This click listener is routed to different pages and thus is dependent on the spoofing status of the user
                val spoofingStatus = RubyApplication.application?.spoofingStatus

                // Both flags must be true. A null application or status counts as false and leads
                // to the contacts screen in text mode.
                if (spoofingStatus?.isCanCallSpoof == true && RubyApplication.application?.spoofingStatus?.isVerifiedAndActive == true) {
                    textDetailsFragment?.callBackPressed()
                } else {
                    // the user cant Spoof
                    val intent = Intent(this, RubyContactsActivity::class.java)
                    intent.putExtra("TextPage", true)
                    startActivity(intent)
                }
                return super.onOptionsItemSelected(item)
            }
            android.R.id.home -> {
                // handle back arrow
                val fm = fragmentManager
                // Pops one entry and hides the keyboard, or falls back to the default back
                // behaviour when the stack is empty.
                if (fm.backStackEntryCount != 0) {
                    fragmentManager.popBackStack()
                    hideKeyboard()
                } else {
                    super.onBackPressed()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Chooses the detail fragment by comparing the activity's type string with the ActivityTypes
     * descriptions. Forwarded and spoofed calls share one view, outbound assists get another, and
     * any other type gets the general view. Only the first and last views receive a blocked caller
     * looked up from the activity's number. Example: a type equal to OUTBOUND_ASSIST.desc opens
     * AssistDetailsFragment with no blocked-caller lookup.
     */
    private fun showDetailsFragment(activity: FullActivity) {
        val fragment: Fragment?

        if (activity.type == NewActivityFragment.ActivityTypes.FORWARDED_CALL.desc || activity.type == NewActivityFragment.ActivityTypes.SPOOFED_CALL.desc) {
            fragment = SpoofedForwardedDetailsFragment.newInstance(activity, ActivityHelpers.getBlockedCallerFromNumber(activity))
        } else if (activity.type == NewActivityFragment.ActivityTypes.OUTBOUND_ASSIST.desc) {
            fragment = AssistDetailsFragment.newInstance(activity)
        } else {
            fragment = ActivityDetailsFragment.newInstance(activity,ActivityHelpers.getBlockedCallerFromNumber(activity))
        }

        supportFragmentManager.beginTransaction()
                .replace(R.id.main_activity_content, fragment as Fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
    }

    /**
     * Sets up the custom action bar with its title switcher and logo.
     */
    fun setupActionBar() {
        if (titleInitialized) {
            titleInitialized = false
        }

        // The font is loaded from assets on each call; a missing asset file makes createFromAsset
        // throw.
        val securityFont = Typeface.createFromAsset(assets, "fonts/SofiaPro-Bold.otf")
        val title = resources.getString(titleForPage(currentScreen))

        val actionBar = supportActionBar

        supportActionBar!!.setElevation(0F)

        if (actionBar != null) {
            // DISPLAY_SHOW_CUSTOM is needed for the custom view inflated next to appear;
            // DISPLAY_HOME_AS_UP shows the arrow that arrives as android.R.id.home.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_HOME)
            actionBar.setCustomView(R.layout.actionbar_ruby)
        }

        // Both views come from the actionbar_ruby layout, so setCustomView has to run before these
        // lookups.
        val switcher = supportActionBar!!.customView.findViewById<TextSwitcher>(R.id.ruby_action_bar_title_switcher)
        val logo = supportActionBar!!.customView.findViewById<ImageView>(R.id.ruby_action_bar_logo)

        // The TextSwitcher calls this factory to create its two child views; each starts with the
        // title of the page that was current when setupActionBar ran.
        switcher.setFactory(object : ViewSwitcher.ViewFactory {
            override fun makeView(): View {
                val tv = TextView(this@MainActivity)
                val lp = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )

                tv.layoutParams = lp
                tv.gravity = Gravity.LEFT
                tv.setTextColor(resources.getColor(R.color.background_white))
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
                tv.text = title
                tv.typeface = securityFont

                return tv
            }
        })

        // Set the correct view on startup
        switcher.visibility = View.GONE
        logo.visibility = View.VISIBLE

        // Animations
        val `in` = AnimationUtils.loadAnimation(this, R.anim.main_title_enter_animation)
        val out = AnimationUtils.loadAnimation(this, R.anim.main_title_exit_animation)

        switcher.inAnimation = `in`
        switcher.outAnimation = out
    }

    /**
     * Every touch while some view holds focus hides the keyboard first; the event itself is passed
     * on unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (getCurrentFocus() != null) {
            hideKeyboard()
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Hide the on screen keyboard.
     */
    private fun hideKeyboard() {
        // The focused view's window token identifies the window whose keyboard is hidden; without
        // a focused view there is nothing to hide.
        val view = getCurrentFocus()
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view!!.windowToken, 0)
        }
    }

    /**
     * The when covers every MainPage value, so adding a page is a compile error until a title is
     * mapped here.
     */
    private fun titleForPage(page: MainPage): Int {
        return when (page) {
            MainPage.RUBY_HOME_PAGE -> R.string.ruby_screen_name_ruby_home
            MainPage.ACTIVITY_PAGE -> R.string.ruby_screen_name_activity
            MainPage.STATUS_PAGE -> R.string.ruby_screen_name_status
            MainPage.TEXT_PAGE -> R.string.title_text_page
            MainPage.MORE_PAGE -> R.string.ruby_screen_name_more
        }
    }


    /**
     * Inflates the menu for the current menu state.
     *
     * @param menu The options menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // HIDDEN inflates nothing, which leaves an empty menu; returning true still lets that
        // empty menu be shown.
        when (currentMenu) {
            MenuState.MORE -> menuInflater.inflate(R.menu.menu_all, menu)
            MainActivity.MenuState.CALL -> menuInflater.inflate(R.menu.menu_call_spoof, menu)
            MainActivity.MenuState.CANCEL -> menuInflater.inflate(R.menu.menu_cancel, menu)
            MainActivity.MenuState.HIDDEN -> {
            }
        }
        return true
    }

    // INTERFACE YOU NEED TO USE IN FRAGMENTS INORDER TO REQUEST PERMISSIONS
    interface CallPermissionListener {
        fun onGranted()
    }

    /**
     * Fragments register through setPageListener; onRequestPermissionsResult calls it with the
     * page to continue to once a permission dialog ends.
     */
    interface PageNavigationListener {
        fun onPageSelected(page: MainPage)
    }

    /**
     * Sets up the view model, the action bar and the bottom-bar click handlers, and builds the
     * notification receiver that onResume registers. It then reads the launch intent. An
     * openActivityAction intent starts a lookup that opens one activity's details when it
     * succeeds. The contacts text-page extra opens a conversation; otherwise the home page is
     * added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Must come before the intent handling below, which observes and updates activities
        // through this view model.
        activityViewModel = ViewModelProviders.of(this).get(ActivityListViewModel::class.java)

        setupActionBar()

        SpoofingCallManager.getInstance().setActivity(this)
        bottomNavigation = findViewById<BottomNavigation>(R.id.bottom_navigation)
        bottomNavigation?.setHomeClickListener(View.OnClickListener { showHomeFragment() })

        bottomNavigation?.setStatusClickListener(View.OnClickListener { showStatusPage() })

        bottomNavigation?.setTextsClickListener(View.OnClickListener { showTextPage() })

        bottomNavigation?.setActivityClickListener(View.OnClickListener { showActivityPage(false) })

        spoofButton.setOnClickListener { openContactsActivity() }
        // Accessibility label read out for the floating call button.
        spoofButton.contentDescription = "Call \ntab"

        lifecycleRefresh = intent.getBooleanExtra("LifecycleRefresh", false)

        // Runs on the main thread for each TextNotificationIntent broadcast. An open conversation
        // with the same activity ID is refreshed and no notification is shown. The activity list
        // adds the item and the home page reloads recent calls when either ID is present. Every
        // other case also shows a system notification. If the conversation page has no loaded
        // activity, the ?: return drops the broadcast without a notification.
        notificationReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val activityID = intent?.getStringExtra("activityIDExtra")
                val callID = intent?.getStringExtra("callIDExtra")
                val messageBody = intent?.getStringExtra("messageBodyExtra")
                val title = intent?.getStringExtra("titleExtra")

                val fragment = getVisibleFragment()

                if (fragment is TextDetailsFragment) {
                    val details = fragment.activityDetails
                    val detailsID = details?.activityID ?: return

                    // Example: a conversation showing activity "a1" and a broadcast for "a1"
                    // refreshes in place; a broadcast for "b2" falls through to showNotification.
                    if (detailsID == activityID) {
                        fragment.refresh()
                        return
                    }
                } else if (fragment is NewActivityFragment) {
                    if (activityID != null || callID != null) {
                        fragment.addIncomingActivity()
                    }
                } else if (fragment is RubyHomePageFragment) {
                    if (activityID != null || callID != null) {
                        fragment.loadRecentCalls()
                    }
                }

                showNotification(context, callID, activityID, messageBody, title)

            }


        }

        //open the activity details if needed.
        if (intent.action != null) {
            val action = intent.action
            // A non-empty activity ID fetches activities from the API; otherwise a call ID other
            // than the -1 default is looked up in the locally observed list.
            if (action == ActionReceiver.openActivityAction) {
                val callID = intent.getIntExtra(ActionReceiver.callIdExtraKey, -1)
                val activityID = intent.getStringExtra(ActionReceiver.activityIdExtraKey)
                if (activityID != null && !activityID.isEmpty()) {
                    ApiClient.getInstance().getActivityById(activityID, object : Callback<ActivityResponse> {
                        override fun onFailure(t: Throwable?) {
                            Log.e("MainActivity", "Error will retrieving activity: " + t?.message)
                        }

                        override fun onResponse(response: Response<ActivityResponse>?, retrofit: Retrofit?) {
                            val activityResponse = response?.body() ?: return

                            // Matches the response entry whose id equals the call ID from the
                            // intent, not the activity ID; without that extra the call ID is -1
                            // and nothing opens.
                            val activity = activityResponse.activities.firstOrNull { it.id != null && it.id == callID } ?: return
                            openActivityDetails(activity)
                            return
                        }
                    })
                } else if (callID != -1) {
                    // Observed with this activity as lifecycle owner; any emitted list containing
                    // the call ID opens its details, and lists without it are skipped.
                    activityViewModel.getAllActivities(false).observe(this, Observer { activities ->
                        val targetActivity = activities?.firstOrNull { activityID -> activityID.id != null && activityID.id == callID }
                                ?: return@Observer

                        openActivityDetails(targetActivity)
                    })
                }
            }
        }

        // open the screen from a click in a contact list
        val intent = intent
        if (intent.getBooleanExtra(RubyContactDetailFragment.Factory.goToTextsPageKey, false)) {

            val companyNumber = getIntent().getStringExtra(RubyContactDetailFragment.Factory.companyNumberKey)
            val clientNumber = getIntent().getStringExtra(RubyContactDetailFragment.Factory.thirdPartyNumberKey)
            // Missing numbers end onCreate here, before showHomePage, so neither the home page nor
            // the back-stack listener is added.
            if (companyNumber == null || clientNumber == null) {
                return
            }
            ActivityHelpers.openNewTextDetailsPage(companyNumber, clientNumber, null, null, false, false, false, supportFragmentManager)
        } else {
            showHomePage()
        }
    }


    /**
     * Marks the activity as read and opens its details page.
     */
    private fun openActivityDetails(activity: FullActivity) {

        val activityID = activity.activityID

        // Update read
        markActivityRead(activityID!!)


        // Text activities open in the conversation page, built from the activity alone with no
        // phone numbers; every other type goes through showDetailsFragment.
        if (activity.type == NewActivityFragment.ActivityTypes.TEXT.desc) {
            ActivityHelpers.openNewTextDetailsPage(null, null, null, activity, false, false, false, supportFragmentManager)
        } else {
            showDetailsFragment(activity)
        }

    }

    private fun markActivityRead(activityID: String) {
        // The single ID is wrapped in a list because updateActivities takes a batch together with
        // the state action.
        activityViewModel.updateActivities(listOf(activityID), NewActivityFragment.ActivityStateActions.READ)
    }


    /**
     * Public entry point that lets fragments set a custom title through the same switcher logic.
     */
    fun setScreenTitle(title: String) {
        setActionBarTitle(title)
    }

    /**
     * Shows the title in the switcher and hides the logo; a null title falls back to
     * titleForPage(currentScreen). On the home page the switcher is hidden and the logo shown
     * again, so any title set there is not visible. Both views come from the custom view set in
     * setupActionBar; if either lookup fails, nothing changes. Example: with STATUS_PAGE current
     * and a null title, the status screen-name string is shown.
     */
    private fun setActionBarTitle(title: String?) {
        val actionBar = supportActionBar
        if (actionBar != null) {
            val switcherLayout = actionBar.customView.findViewById<View>(R.id.ruby_action_bar_title_switcher)
            if (switcherLayout != null) {

                val logo = actionBar.customView.findViewById<View>(R.id.ruby_action_bar_logo)
                if (logo != null) {

                    switcherLayout.visibility = View.VISIBLE
                    logo.visibility = View.GONE

                    (switcherLayout as TextSwitcher).setText(title ?: this@MainActivity.resources.getText(this@MainActivity.titleForPage(currentScreen)))
                    if (currentScreen == MainPage.RUBY_HOME_PAGE) {
                        switcherLayout.visibility = View.GONE
                        logo.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Called when the back button is pressed.
     */
    override fun onBackPressed() {
        val fm = fragmentManager
        if (fm.backStackEntryCount != 0) {
            fragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Whether the activity fragment is shown as the text page.
     */
    private var isTextMode: Boolean = false
    /**
     * Set by the conversation fragment through setTextDetailsFragment; menu_call calls its
     * callBackPressed when the user may place spoofed calls.
     */
    private var textDetailsFragment: TextDetailsFragment? = null

    /**
     * Fragments call these setters to register themselves; each reference is kept until the next
     * call replaces it, and passing null clears it.
     */
    fun setPageListener(pageListener: PageNavigationListener?) {
        this.pageListener = pageListener
    }

    fun setCallPermissionListener(callPermissionListener: CallPermissionListener?) {
        this.callPermissionListener = callPermissionListener
    }

    fun setNewActivityFragment(newActivityFragment: NewActivityFragment?) {
        this.newActivityFragment = newActivityFragment
    }


    /**
     * Only records the state; the menu changes once invalidateOptionsMenu runs, which
     * onFragmentChanged does.
     */
    fun setMenuState(menuItem: MenuState) {
        currentMenu = menuItem
    }


    fun setTextDetailsFragment(textDetailsFragment: TextDetailsFragment?) {
        this.textDetailsFragment = textDetailsFragment
    }

    fun setTextMode(isTextMode: Boolean) {
        this.isTextMode = isTextMode
    }


    /**
     * Adds the home page and starts following back stack changes.
     */
    private fun showHomePage() {
        val fragment = RubyHomePageFragment()
        bottomNavigation?.setSelectedView(MainPage.RUBY_HOME_PAGE)
        // Added with add and without addToBackStack, so this page sits under every later entry.
        // The plain commit throws IllegalStateException if it runs after the state has been saved.
        supportFragmentManager.beginTransaction()
                .add(R.id.main_activity_content, fragment)
                .commit()
        // Called after each back-stack change with the fragment now in the container; a change
        // that leaves the container empty is skipped.
        supportFragmentManager.addOnBackStackChangedListener {
            val fragmentManager = supportFragmentManager
            if (fragmentManager != null) {
                val currentFragment = fragmentManager.findFragmentById(R.id.main_activity_content)
                if (currentFragment != null) {
                    onFragmentChanged(currentFragment)
                }
                // The contacts list and contact detail fragments get an extra onResume call
                // whenever they become the container's fragment again.
                if (currentFragment != null && (currentFragment.javaClass == RubyContactsFragment::class.java
                                || currentFragment.javaClass == RubyContactDetailFragment::class.java)) {
                    currentFragment.onResume()
                }
            }
        }
    }

    /**
     * Navigates to the given main page.
     *
     * @param page The main page to move to
     */
    fun navigateTo(page: MainPage) {
        when (page) {
            // Maps each page to its show method; ACTIVITY_PAGE opens with news set to false.
            MainPage.RUBY_HOME_PAGE -> showHomeFragment()

            MainPage.ACTIVITY_PAGE -> showActivityPage(false)

            MainPage.STATUS_PAGE -> showStatusPage()

            MainPage.TEXT_PAGE -> showTextPage()

            MainPage.MORE_PAGE -> showMorePage()
        }
    }

    /**
     * Unlike showHomePage, this replaces the container's fragment and pushes onto the back stack,
     * and it registers no listener.
     */
    fun showHomeFragment() {
        currentScreen = MainPage.RUBY_HOME_PAGE

        setActionBarTitle(null)
        Analytics.track("navigation", "home")

        val fragment = RubyHomePageFragment()
        supportFragmentManager.beginTransaction()
                .replace(R.id.main_activity_content, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
    }

    /**
     * Sets no title here, because onFragmentChanged sets it after the back-stack change. The new
     * fragment is stored in newActivityFragment so the cancel menu item can reach it.
     */
    fun showActivityPage(news: Boolean) {
        currentScreen = MainPage.ACTIVITY_PAGE

        Analytics.track("navigation", "activity")
        newActivityFragment = NewActivityFragment.newInstance(news, true, false)
        supportFragmentManager.beginTransaction()
                .replace(R.id.main_activity_content, newActivityFragment!!)
                .addToBackStack(null)
                .commitAllowingStateLoss()
    }

    enum class MainPage {
        RUBY_HOME_PAGE,
        ACTIVITY_PAGE,
        STATUS_PAGE,
        TEXT_PAGE,
        MORE_PAGE,
    }

    private var callPermissionListener: CallPermissionListener? = null

    // Fragments
    private var newActivityFragment: NewActivityFragment? = null

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus && RubyApplication.spoofingChecker == null || hasFocus && firstFocus) {
            firstFocus = false
        }
    }

    /**
     * Runs when the activity comes back from the stopped state, before onStart and onResume.
     */
    override fun onRestart() {
        super.onRestart()
        SpoofingCallManager.getInstance().deleteRubyContacts()
    }


    fun setBottomNavVisible(isVisible: Boolean) {
        if (isVisible) {
            bottomNavigation?.visibility = View.GONE
            spoofButton.visibility = View.GONE
        }else{
            bottomNavigation?.visibility = View.VISIBLE
            spoofButton.visibility = View.VISIBLE
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array comes back when the request is interrupted, so nothing is
        // reported.
        if (grantResults.isEmpty()) {
            return
        }

        when (requestCode) {
            1006 -> {
                // For 1006 the call-permission listener fires only when every requested permission
                // was granted; 1005, 1007 and 1002 report their page to pageListener whatever the
                // user chose.
                if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    callPermissionListener?.onGranted()
                }
            }
            1005 -> {
                pageListener?.onPageSelected(MainPage.STATUS_PAGE)
            }
            1007 -> {
                pageListener?.onPageSelected(MainPage.MORE_PAGE)
            }
            1002 -> {
                pageListener?.onPageSelected(MainPage.RUBY_HOME_PAGE)
            }

        }
    }

    /**
     * Chooses the menu resource onCreateOptionsMenu inflates; HIDDEN inflates none.
     */
    enum class MenuState {
        MORE,
        CALL,
        CANCEL,
        HIDDEN
    }

    /**
     * Sends the stored device token and the canText flag to the API; a missing or empty token
     * means nothing is sent. A successful response records HasSetTextNotificationFlag in default
     * preferences. A failure only logs and leaves the flag unchanged.
     */
    private fun registerPushNotifications(canText: Boolean) {
        //send push notification preferences
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        val deviceToken = sharedPref.getString("deviceToken", "")

        fun onPushRegistrationSuccess() {
            val editor = sharedPref.edit()
            editor.putBoolean("HasSetTextNotificationFlag", true)
            editor.apply()
        }

        if (deviceToken != null && !deviceToken.isEmpty()) {

            val apiClient = ApiClient2.getInstance()!!
            apiClient.updateNotificationSettings(object : Callback<RubyApiResponse> {
                override fun onResponse(response: Response<RubyApiResponse>, retrofit: Retrofit) {
                    if (response.isSuccess) {
                        onPushRegistrationSuccess()
                    }
                }

                override fun onFailure(t: Throwable) {
                    Log.d("MainActivity", "Push notifications were not successfully sent for the device token")
                }
            }, NotificationSetting(deviceToken, canText))
        }
    }

    override fun onStop() {
        super.onStop()
        // Pending requests on both API clients are cancelled whenever the screen stops, including
        // the profile fetch and push registration started in onResume.
        ApiClient2.cancelRequests()
        CallerIdApi.cancelRequests()
    }

    companion object {

        /**
         * Makes sure that the customer always has a current login cookie
         * and re-authenticates when it is missing or expired.
         */
        fun ensureLoginCookie() {
            val rubyappliccation = RubyApplication.application
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(rubyappliccation?.applicationContext)

            val ncookie = sharedPref.getString("LoginCookie", null)
            val cookieExpiration = sharedPref.getString("CookieExpiration", null)
            var shouldAuthenticate = true

            // The cookie is kept only while its expiry minus one hour is still in the future, so
            // re-authentication starts an hour early. Example: with an expiry of 15:00, a check at
            // 14:30 compares 14:00 against now and re-authenticates, while a check at 13:30 keeps
            // the cookie.
            if (cookieExpiration != null && DateTime.parse(cookieExpiration).minusHours(1)
                    .isAfter(Date().time)) {
                shouldAuthenticate = false
            }

            // A missing cookie forces authentication even when the stored expiry is still valid.
            if (ncookie == null || shouldAuthenticate) {
                ApiClient.getInstance().authenticate(object : Callback<CookieAuth> {
                    override fun onFailure(t: Throwable?) {
                        Log.d("MainActivity", "Customer authentication failed")
                    }

                    override fun onResponse(response: Response<CookieAuth>?, retrofit: Retrofit?) {
                        if (response != null) {
                            // Stores the raw Set-Cookie header value. The expiry is written only
                            // when the response has a body, so without one the old expiry stays.
                            val cookie = response.headers()?.get("Set-Cookie")
                            if (cookie != null) {
                                val editor = sharedPref.edit()
                                editor.putString("LoginCookie", cookie)
                                editor.apply()
                                if (response.body() != null) {
                                    editor.putString("CookieExpiration", response.body().expireTime)
                                    editor.apply()
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Mute options, each paired with the short string held in value.
     */
    enum class MuteDuration constructor(val value: String) {
        ONE_HOUR("1hour"),
        REST_OF_DAY("eod"),
        UFN("ufn"),
        CLEAR("clear")
    }

}
