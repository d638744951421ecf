/*
 * Acts as the texting entry screen. It first inflates a no-permissions layout with its message
 * hidden, then checks the canText permission in the background. Back on the UI thread, it either
 * replaces the main content area with a NewActivityFragment or reveals the message. Each of the
 * two outcomes records its own analytics event.
 */
package com.peldevel.rubyreceptionists.sections.activity

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication

class TextListFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.text_no_permissions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hidden until the check finishes, so the message does not flash for users who can text.
        requireView().findViewById<RelativeLayout>(R.id.permissionsRequired).visibility = View.GONE

        doAsync {
            val app = RubyApplication.application

            val permissions = app?.userRepository?.getPermissions()

            uiThread {
                // A null permissions object, for example when the application is missing, is
                // treated the same as no texting permission.
                if (permissions?.canText == true) {
                    Analytics.track("Texting Main")
                    val fragment = NewActivityFragment.newInstance(false, false, true)
                    // Replacing main_activity_content removes this fragment; if fragmentManager is
                    // null, nothing happens.
                    fragmentManager?.beginTransaction()?.replace(R.id.main_activity_content, fragment, null)?.commit()
                } else {
                    Analytics.track("Texting permission required")
                    // The view may be gone by the time the check finishes, and then nothing is
                    // shown.
                    this@TextListFragment.view?.apply {
                        findViewById<RelativeLayout>(R.id.permissionsRequired)?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
