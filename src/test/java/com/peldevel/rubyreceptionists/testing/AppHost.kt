package com.peldevel.rubyreceptionists.testing

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.api.ApiClient2
import app.api.CallerIdApi
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.StartupActivity
import com.peldevel.rubyreceptionists.database.AppDatabase
import com.peldevel.rubyreceptionists.login.LoginActivity
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * Plays the host for the app in Robolectric: the real RubyApplication pointed at the API stand-in,
 * each intent the app sends to one of its activities followed the way the system would, the main
 * looper run while the background work (doAsync, OkHttp, Room) finishes.
 */
class AppHost(server: StubServer) {
    val app = RubyApplication.application!!
    private val stack = ArrayList<ActivityController<out Activity>>()

    /** Intents the app sent to other apps (browser, dialer ...). */
    val outside = ArrayList<Intent>()

    init {
        app.setDefaultBaseUrl(server.defaultBaseUrl())
        app.setCloudBaseUrl(server.cloudBaseUrl())
        app.setCustomerBaseUrl(server.customerBaseUrl())
        // a fresh process: the clients built by an earlier test keep that test's server
        ApiClient2.clearInstance()
        ReflectionHelpers.setStaticField(CallerIdApi::class.java, "instance", null)
        RubyApplication.hideProgress(null)
        AppDatabase.getInstance(app, GlobalScope).clearAllTables()
        // the system creates the manifest's content providers at process start (Robolectric: on first use)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
    }

    val activity: Activity get() = stack.last().get()

    val prefs: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(app)

    /** Opens the launcher activity, as the launcher (or a shortcut, with [extras]) does. */
    fun start(vararg extras: Pair<String, String>): AppHost {
        val intent = Intent(Intent.ACTION_MAIN).setClass(app, StartupActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        open(intent)
        return this
    }

    /** Starts the app and logs in through the login form; returns on the settled main screen. */
    fun login(user: String = StubServer.USER, password: String = StubServer.PASSWORD): AppHost {
        start()
        until("the login screen") { activity is LoginActivity }
        type(R.id.login_edittext_username, user)
        type(R.id.login_edittext_password, password)
        click(R.id.login_button_log_in)
        until("the main screen") { activity.javaClass.simpleName == "MainActivity" }
        settle()
        return this
    }

    fun open(intent: Intent) {
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) while (stack.isNotEmpty()) close(stack.last())
        stack.lastOrNull()?.pause()
        val c = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
        stack.lastOrNull()?.stop()
        stack += c
        if (!c.get().hasWindowFocus()) c.windowFocusChanged(true)
    }

    /** Closes every activity, as when the user leaves the app and it is swept away. */
    fun quit() {
        while (stack.isNotEmpty()) close(stack.last())
    }

    private fun close(c: ActivityController<out Activity>) {
        val top = c == stack.last()
        stack -= c
        c.pause().stop().destroy()
        if (top) stack.lastOrNull()?.restart()?.resume()?.windowFocusChanged(true)
    }

    /** Starts what the app asked to start; finished activities go, the one below comes back. */
    private fun follow() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            if (intent.component?.packageName == app.packageName) open(intent) else outside += intent
        }
        stack.filter { it.get().isFinishing }.forEach { close(it) }
    }

    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        follow()
        Thread.sleep(10)
    }

    /** Runs the app for [ms] milliseconds. */
    fun run(ms: Long = 200) {
        val end = System.currentTimeMillis() + ms
        do step() while (System.currentTimeMillis() < end)
    }

    /** Runs the app until [done] holds (an exception counts as not yet). */
    fun until(what: String, timeoutMs: Long = 10_000, done: () -> Boolean): AppHost {
        val end = System.currentTimeMillis() + timeoutMs
        while (!(try { done() } catch (e: Exception) { false })) {
            if (System.currentTimeMillis() > end) fail("Waited ${timeoutMs / 1000} s for $what. ${describe()}")
            step()
        }
        return this
    }

    /** Runs the app until no worker pool (doAsync, OkHttp, Room) has had work for a while. */
    fun settle(): AppHost {
        var quiet = 0
        val end = System.currentTimeMillis() + 20_000
        while (quiet <= 5) {
            step()
            quiet = if (busy().isEmpty()) quiet + 1 else 0
            if (System.currentTimeMillis() > end) fail("Still busy after 20 s: ${busy()}. ${describe()}")
        }
        return this
    }

    private fun busy() = Thread.getAllStackTraces().filter { (t, trace) ->
        t != Thread.currentThread() && t.state.let { it == Thread.State.RUNNABLE || it == Thread.State.BLOCKED } &&
                trace.any { it.methodName == "runWorker" } && trace.none { it.methodName == "getTask" }
    }.map { (t, trace) -> t.name + " " + trace.take(3).joinToString() }

    // ---- what is on screen

    /** The root views of the windows shown: the activity's, then dialogs and menus over it. */
    fun windows(): List<View> = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
            .filter { it.isShown && (it.layoutParams as WindowManager.LayoutParams).token == activity.window.attributes.token }

    fun views(): List<View> = windows().flatMap { all(it) }.filter { it.isShown }

    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /** Every text shown, one per line. */
    fun text(): String = views().filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }.joinToString("\n")

    fun shows(text: String) = text().contains(text, ignoreCase = true)

    /** The visible fragments, outermost first (dialogs too). */
    fun fragments(): List<Fragment> {
        fun of(fs: List<Fragment>): List<Fragment> = fs.filter { it.isVisible }.flatMap { listOf(it) + of(it.childFragmentManager.fragments) }
        return (activity as? FragmentActivity)?.let { of(it.supportFragmentManager.fragments) } ?: emptyList()
    }

    /** Waits for a visible fragment of type [F] and returns it. */
    inline fun <reified F : Fragment> fragment(): F {
        until("a ${F::class.java.simpleName}") { fragments().any { it is F } }
        return fragments().last { it is F } as F
    }

    fun describe() = "Activity: ${activity.javaClass.simpleName}; fragments: ${fragments().joinToString { it.javaClass.simpleName }}; text: ${text().replace("\n", " | ").take(600)}"

    // ---- acting

    fun <V : View> view(id: Int): V {
        until("view ${app.resources.getResourceEntryName(id)}") { views().any { it.id == id } }
        @Suppress("UNCHECKED_CAST")
        return views().last { it.id == id } as V
    }

    fun click(id: Int): AppHost = tap(view(id))

    /** The shown views of type [V], in screen order. */
    inline fun <reified V : View> all(): List<V> = views().filterIsInstance<V>()

    /** Clicks the shown view whose text is [text] (or its nearest clickable parent). */
    fun click(text: String): AppHost {
        until("\"$text\" on screen") { views().any { it is TextView && it.text.toString().equals(text, true) } }
        var v: View = views().last { it is TextView && it.text.toString().equals(text, true) }
        while (!v.isClickable && v.parent is View) v = v.parent as View
        return tap(v)
    }

    /** Taps [v] as a finger does: pressed, clicked, released. */
    fun tap(v: View): AppHost {
        v.isPressed = true
        v.performClick()
        v.isPressed = false
        return settle()
    }

    /** The list row (the child of a RecyclerView or ListView) that shows [text]. */
    fun row(text: String): ViewGroup {
        var v: View = views().last { it is TextView && it.text.toString().contains(text, true) }
        while (v.parent !is androidx.recyclerview.widget.RecyclerView && v.parent !is android.widget.AbsListView) v = v.parent as View
        return v as ViewGroup
    }

    /** The shown view of type [V] in the list row that shows [text]. */
    inline fun <reified V : View> inRow(text: String): V = row(text).let { r -> all<V>().first { generateSequence(it.parent) { p -> p.parent }.contains(r) } }

    fun type(id: Int, text: String): AppHost {
        view<EditText>(id).setText(text)
        return this
    }

    fun menu(id: Int): AppHost {
        shadowOf(activity).clickMenuItem(id)
        return settle()
    }

    fun back(): AppHost {
        activity.onBackPressed()
        return settle()
    }

    /** Draws the screen (the activity's window, then any dialog over it, centred) to a PNG. */
    fun screenshot(file: File): File {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        windows().filter { it != decor }.forEach {
            canvas.drawColor(0x80000000.toInt())
            canvas.save()
            canvas.translate((decor.width - it.width) / 2f, (decor.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absoluteFile
    }
}
