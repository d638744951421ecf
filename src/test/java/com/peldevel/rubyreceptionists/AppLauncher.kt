package com.peldevel.rubyreceptionists

import com.peldevel.rubyreceptionists.login.LoginActivity
import com.peldevel.rubyreceptionists.testing.AppHost
import com.peldevel.rubyreceptionists.testing.StubServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app the way its host does (README, "Start the app"); not part of the test run.
 * -Dlauncher.user=<seed user> logs in through the login form, -Dlauncher.page=home|activity|status|texts|more
 * opens that page, -Dlauncher.png=<file> is where the screen goes (default target/launcher/<page>.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class AppLauncher {
    @get:Rule
    val server = StubServer()

    @Test
    fun launch() {
        val user = System.getProperty("launcher.user").orEmpty()
        val page = System.getProperty("launcher.page").orEmpty()
        val host = AppHost(server)
        println("API stand-in: ${server.defaultBaseUrl()}, ${server.cloudBaseUrl()}, ${server.customerBaseUrl()}")
        if (user.isEmpty()) {
            host.start().until("the login screen") { host.activity is LoginActivity }
        } else {
            host.login(user, System.getProperty("launcher.password") ?: if (user == StubServer.USER2) StubServer.PASSWORD2 else StubServer.PASSWORD)
            when (page) {
                "activity" -> host.click(R.id.imageButtonActivityPage)
                "status" -> host.click(R.id.imageButtonStatus)
                "texts" -> host.click(R.id.imageButtonTexts)
                "more" -> host.menu(R.id.menu_more)
            }
        }
        host.settle().run(500)
        println("On screen: " + host.describe())
        val png = host.screenshot(File(System.getProperty("launcher.png") ?: "target/launcher/${page.ifEmpty { if (user.isEmpty()) "login" else "home" }}.png"))
        println("Screen image: $png")
    }
}
