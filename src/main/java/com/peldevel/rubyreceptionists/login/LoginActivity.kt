/*
 * Shows the login screen and replaces the action bar title with a custom layout next to an up
 * arrow.
 */
package com.peldevel.rubyreceptionists.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.peldevel.rubyreceptionists.R

class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // supportActionBar is null when the theme has no action bar, and then this whole setup is
        // skipped.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(true)
            setCustomView(R.layout.actionbar_login)
        }
    }
}
