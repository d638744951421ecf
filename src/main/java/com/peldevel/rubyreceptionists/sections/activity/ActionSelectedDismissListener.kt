/*
 * Dismisses the dialog on click and does nothing else, ignoring which button fired.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.content.DialogInterface

internal object ActionSelectedDismissListener : DialogInterface.OnClickListener {
    override fun onClick(
            dialog: DialogInterface,
            which: Int
    ) {
        dialog.dismiss()
    }
}
