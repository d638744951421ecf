/*
 * A dialog click listener that, for any button of the dialog, toggles the soft keyboard through
 * the given InputMethodManager using SHOW_IMPLICIT and no hide flags.
 */
package com.peldevel.rubyreceptionists.sections.status

import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager

internal class SoftInputToggleDialogListener : DialogInterface.OnClickListener {
    private var manager: InputMethodManager? = null

    constructor(manager: InputMethodManager) {
        this.manager = manager
    }

    override fun onClick(dialog: DialogInterface, which: Int) : Unit {
        this.manager?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }
}
