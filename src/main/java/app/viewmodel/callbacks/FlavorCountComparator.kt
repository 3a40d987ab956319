/*
 * Compares two flavors by the total count of their primary keywords, reversed, and is
 * Serializable.
 */
package app.viewmodel.callbacks

import com.soltator.jsonModels.Flavor

// Orders flavors by the summed count of their primary keywords, highest first.
object FlavorCountComparator : (Flavor, Flavor) -> Int, java.io.Serializable {

    override fun invoke(first: Flavor, second: Flavor): Int {
        // A null keyword list adds nothing, so that flavor's total is 0.
        var firstCount = 0
        (0 until (first.primary_keywords?.size ?: 0)).forEach { idx ->
            firstCount = (firstCount + first.primary_keywords[idx].count).toInt()
        }
        var secondCount = 0
        (0 until (second.primary_keywords?.size ?: 0)).forEach { idx ->
            secondCount = (secondCount + second.primary_keywords[idx].count).toInt()
        }
        // Comparing second to first reverses the natural order: totals 5 and 8 give a positive
        // result, so the flavor with 8 sorts first.
        return secondCount.compareTo(firstCount)
    }
}
