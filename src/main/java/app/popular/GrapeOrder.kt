package app.popular

import androidx.compose.ui.platform.n2_2
import com.soltator.databasemanager.vivinomodels.Grape
import java.util.Comparator

/**
 * Allows sorting of grapes based on the given positions.
 *
 * @param positions maps between ID and position.
 */
class GrapeOrder<T : Grape>(private val positions: Map<Long, Int>) : Comparator<T> {

    /**
     * A grape whose ID is missing from positions looks up as null, and that null is passed on.
     */
    override fun compare(o1: T, o2: T): Int = n2_2.P(positions[o1.id], positions[o2.id])

}
