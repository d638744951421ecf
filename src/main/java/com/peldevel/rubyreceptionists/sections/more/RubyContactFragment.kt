/*
 * Shows a contact page with two rows: one opens the phone dialer with a fixed number, and the
 * other opens an email composer addressed to a staff address taken from resources. Each row's
 * click handler builds an intent and starts it only when some installed activity can handle it, so
 * a device without a dialer or mail app ignores the tap. The fragment also sets the activity title
 * and reports the screen to analytics.
 */
package com.peldevel.rubyreceptionists.sections.more

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import analytics.Analytics
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R

class RubyContactFragment : Fragment() {
    companion object {
        fun create(): RubyContactFragment {
            return RubyContactFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The attachToRoot argument is false because the fragment framework adds the returned view
        // to the container itself.
        val view = inflater.inflate(R.layout.fragment_container_contact_page, container, false)

        (activity as MainActivity).setScreenTitle("Contact Acme")

        view.findViewById<TextView>(R.id.call_ruby_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:5555550100")
                // The elvis return leaves the handler silently when the fragment is detached and
                // activity is null.
                if (intent.resolveActivity(activity?.packageManager ?: return) != null) {
                    startActivity(intent)
                }
            }
        })

        view.findViewById<TextView>(R.id.email_ruby_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(Intent.ACTION_SENDTO)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(activity?.resources?.getString(R.string.ruby_staff_email)))
                // ACTION_SENDTO with a bare mailto: URI limits handlers to email clients, and the
                // recipient and subject come from extras instead of the URI.
                intent.data = Uri.parse("mailto:")
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject_line))
                if (intent.resolveActivity(activity?.packageManager ?: return) != null) {
                    startActivity(intent)
                }
            }
        })
        return view
    }

    override fun onResume() {
        super.onResume()
        // This runs in onResume, so every return to this screen is tracked, not only the first
        // creation.
        Analytics.trackScreen("Contact Acme")
    }
}
