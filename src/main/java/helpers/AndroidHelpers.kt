package helpers

import android.os.Build

/**
 * Facts about the device the app runs on.
 */
object AndroidHelpers {
    /**
     * The maker and model, e.g. "Google Pixel 7"; the model alone when it already starts with the
     * maker's name.
     */
    fun getDeviceName(): String =
            if (Build.MODEL.startsWith(Build.MANUFACTURER, true)) Build.MODEL else "${Build.MANUFACTURER} ${Build.MODEL}"
}
