/*
 * Precomputes ln 2, the spacing of doubles at 1.0, and that spacing's square and fourth roots.
 */
package app.util.math

import kotlin.math.ln
import kotlin.math.sqrt
import kotlin.math.ulp

object MathConstants {
    @JvmField
    val LN2 = ln(2.0)

    @JvmField
    val EPSILON = 1.0.ulp
    @JvmField
    val SQRT_EPSILON = sqrt(EPSILON)

    @JvmField
    val FOURTH_ROOT_EPSILON = sqrt(SQRT_EPSILON)
}
