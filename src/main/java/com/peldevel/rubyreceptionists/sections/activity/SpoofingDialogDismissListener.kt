/*
 * Dialog button handler that dismisses the dialog, whichever button was pressed.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.content.DialogInterface

object SpoofingDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
