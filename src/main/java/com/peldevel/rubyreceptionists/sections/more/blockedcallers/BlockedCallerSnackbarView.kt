package com.peldevel.rubyreceptionists.sections.more.blockedcallers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.peldevel.rubyreceptionists.R

/**
 * Banner shown on a details page while the caller's number is on the blocked list.
 */
class BlockedCallerSnackbarView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.blocked_caller_snackbar, this)
    }
}
