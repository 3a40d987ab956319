package app.popular

import androidx.compose.ui.platform.n2_2
import com.soltator.databasemanager.vivinomodels.Country
import java.util.Comparator

/**
 * Allows sorting of countries based on the given positions.
 *
 * @param positions maps between code and position.
 */
class CountryOrder<T : Country>(private val positions: Map<String, Int>) : Comparator<T> {

    /**
     * Countries are keyed by code, not ID; a missing code looks up as null.
     */
    override fun compare(o1: T, o2: T): Int = n2_2.P(positions[o1.code], positions[o2.code])

}
