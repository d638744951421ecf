/*
 * Shows one help-related page picked by an integer code that newInstance stores in the fragment
 * arguments. Most codes load a fixed web address into a WebView with JavaScript and DOM storage
 * turned on, and a progress indicator stays up until the page finishes or fails. The logout code
 * loads nothing and opens a confirmation dialog instead. The code is read once in onCreate, and
 * the instance is retained, so the choice holds across configuration changes.
 */
package com.peldevel.rubyreceptionists.sections.more

import analytics.Analytics
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication

class HelpFragment : Fragment() {
    /**
     * Integer codes for the pages; only privacy, call forwarding, terms and partner have
     * accessors, so other pages are reached through their raw values.
     */
    companion object FACTORY {
        private const val ARG_HELP_ID = "help_id"
        private const val PAGE_FAQ = 0x00
        private const val PAGE_LOGOUT = 0x01
        private const val PAGE_PRIVACY = 0x02
        private const val PAGE_CALL_FORWARDING = 0x03
        private const val PAGE_TERMS = 0x04
        private const val PAGE_PARTNER = 0x05

        /**
         * For example, newInstance(termsPage) stores 4, and onCreateView then loads the terms
         * page.
         */
        fun newInstance(helpId: Int): HelpFragment {
            return HelpFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_HELP_ID, helpId)
                }
            }
        }

        val privacyPage get() = PAGE_PRIVACY
        fun getCallForwardingPage() = PAGE_CALL_FORWARDING
        val termsPage get() = PAGE_TERMS
        val partnerPage get() = PAGE_PARTNER
    }

    private var page = PAGE_FAQ

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getInt returns 0 when the key is absent, which equals PAGE_FAQ, so missing arguments
            // open the FAQ.
            page = arguments?.getInt(ARG_HELP_ID) ?: PAGE_FAQ
        }
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_help, container, false)
        // Logged under the same screen name whichever page is shown, the logout dialog included.
        Analytics.trackScreen("FAQ")
        val helpView = view.findViewById<WebView>(R.id.help_view)
        // A code outside 0 to 5 matches no branch, leaving an empty WebView and no progress
        // indicator.
        when (page) {
            PAGE_FAQ -> loadPage(helpView, "https://helpcenter.example/s")
            PAGE_LOGOUT -> showLogoutDialog()
            PAGE_PRIVACY -> loadPage(helpView, "https://www.company.example/privacy-policy")
            PAGE_CALL_FORWARDING -> loadPage(helpView, "https://helpcenter.example/s/article/Call-Forwarding")
            PAGE_TERMS -> loadPage(helpView, "https://www.company.example/terms")
            PAGE_PARTNER -> loadPage(helpView, "https://www.brand.example/partner-marketplace/")
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showLogoutDialog() {
        val builder = AlertDialog.Builder(activity)
        val message = getString(R.string.logout_msg)
        builder.setMessage(message)
        // Confirming ends the session through the application's logout.
        builder.setPositiveButton(R.string.logout) { di, i -> restartApp() }
        // Cancelling swaps the main content for the More page and adds the swap to the back stack.
        builder.setNegativeButton(R.string.cancel) { dialog, which ->
            val morePageFragment = MorePageFragment()
            fragmentManager?.beginTransaction()?.apply {
                replace(R.id.main_activity_content, morePageFragment)
                addToBackStack(null)
                commit()
            }
        }
        // The dialog cannot be dismissed by back or outside taps, so one of the two buttons always
        // runs.
        builder.setCancelable(false)
        builder.show()
    }

    private fun restartApp() {
        RubyApplication.application?.logout()
    }

    private fun loadPage(helpView: WebView, url: String) {
        // Shown before loading starts; every hideProgress call sits in one of the client callbacks
        // below.
        RubyApplication.showProgress(activity)

        helpView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        helpView.loadUrl(url)
        // Any of the three callbacks hides the progress, so an HTTP or network error does not
        // leave it on screen; a failed load can reach more than one of them, so hideProgress may
        // run twice.
        helpView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                RubyApplication.hideProgress(activity)
            }
            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
                RubyApplication.hideProgress(activity)
            }
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                RubyApplication.hideProgress(activity)
            }
        }
    }
}
