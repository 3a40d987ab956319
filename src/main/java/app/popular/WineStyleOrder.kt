package app.popular

import androidx.compose.ui.platform.n2_2
import com.soltator.databasemanager.vivinomodels.WineStyle
import java.util.Comparator

/**
 * Allows sorting of wine styles based on the given positions.
 *
 * @param positions maps between ID and position.
 */
class WineStyleOrder<T : WineStyle>(private val positions: Map<Long, Int>) : Comparator<T> {

    /**
     * An ID missing from positions looks up as null, and that null goes to n2_2.P as is.
     */
    override fun compare(o1: T, o2: T): Int = n2_2.P(positions[o1.id], positions[o2.id])

}
