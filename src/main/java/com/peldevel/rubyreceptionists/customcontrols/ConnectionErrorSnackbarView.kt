/*
 * Inflates the connection_error_snackbar layout, which holds two alternative messages: a
 * connection error and an app issue.
 */
package com.peldevel.rubyreceptionists.customcontrols

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.peldevel.rubyreceptionists.R

class ConnectionErrorSnackbarView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.connection_error_snackbar, this)
    }

    /**
     * Exactly one of the two layouts is visible after each call. The hidden one uses GONE, so it
     * takes no space in the snackbar.
     */
    fun setAppIssueVisible(isAppIssueVisible: Boolean) {
        if(isAppIssueVisible) {
            this@ConnectionErrorSnackbarView.findViewById<LinearLayout>(R.id.connectionErrorLayout).setVisibility(View.GONE)
            this@ConnectionErrorSnackbarView.findViewById<RelativeLayout>(R.id.appIssueErrorLayout).setVisibility(View.VISIBLE)
        }
        else {
            this@ConnectionErrorSnackbarView.findViewById<LinearLayout>(R.id.connectionErrorLayout).setVisibility(View.VISIBLE)
            this@ConnectionErrorSnackbarView.findViewById<RelativeLayout>(R.id.appIssueErrorLayout).setVisibility(View.GONE)
        }
    }
}
