package com.peldevel.rubyreceptionists.sections.more.welteza

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.peldevel.rubyreceptionists.R

/**
 * Banner shown on a details page while the caller's number is on the blocked list.
 */
class WelteZaSnackbarView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.welteza_snackbar, this)
    }
}
