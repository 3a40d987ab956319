package utils

import kotlin.math.roundToInt

/**
 * Rounding of shown numbers.
 */
object RoundingUtils {

    /**
     * The nearest whole number, halves rounded up: 12.5 gives 13, 12.4 gives 12.
     */
    @JvmStatic
    fun round(value: Float): Int = value.roundToInt()
}
