/*
 * A Serializable comparison function for flavor keywords.
 */
package app.viewmodel.callbacks

import com.soltator.jsonModels.FlavorKeyword

// Orders keywords by count, highest first.
object FlavorKeywordComparator : (FlavorKeyword, FlavorKeyword) -> Int, java.io.Serializable {

    override fun invoke(first: FlavorKeyword, second: FlavorKeyword): Int {
        // Equal counts return 0, so a stable sort keeps their input order.
        return second.count.compareTo(first.count)
    }
}
