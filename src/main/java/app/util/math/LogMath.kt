/*
 * Divides ln(x) by LN2, so log(8.0) returns 3.0.
 */
package app.util.math

import kotlin.math.ln

object LogMath {
    // Base-2 logarithm.
    @JvmStatic
    fun log(x: Double): Double {
        return ln(x) / MathConstants.LN2
    }
}
