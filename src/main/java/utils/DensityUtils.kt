package utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

object DensityUtils {

    fun dpToPx(dp: Float, context: Context?): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, (context?.resources ?: Resources.getSystem()).displayMetrics).toInt()

    fun spToPx(sp: Float, context: Context?): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, (context?.resources ?: Resources.getSystem()).displayMetrics).toInt()
}
