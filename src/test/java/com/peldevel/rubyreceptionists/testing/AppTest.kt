package com.peldevel.rubyreceptionists.testing

import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A test of the whole app: the API stand-in in-process and a host driving the app against it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
abstract class AppTest {
    @get:Rule
    val server = StubServer()
    lateinit var host: AppHost

    @Before
    fun startHost() {
        host = AppHost(server)
    }

    /** Runs the app until each text is on screen. */
    fun sees(vararg texts: String) = texts.forEach { t -> host.until("\"$t\"") { host.shows(t) } }

    /** The stand-in's collection [name], as JSON objects. */
    fun db(name: String) = server.db().getAsJsonArray(name).map { it.asJsonObject }
}
