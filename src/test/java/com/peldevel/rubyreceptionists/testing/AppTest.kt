package com.peldevel.rubyreceptionists.testing

import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A test of the whole app: the API stand-in in-process and a host driving the app against it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val server = StubServer()
    lateinit var host: AppHost

    @Before
    fun startHost() {
        host = AppHost(server)
    }
}
