/*
 * Compares countries by passing each code's looked-up position, null when absent, to n2_2.P.
 */
package app.popular

import androidx.compose.ui.platform.n2_2
import com.soltator.databasemanager.vivinomodels.Country

class CountryOrder2(val positions: Map<String, Int>): Comparator<Country> {
    override fun compare(o1: Country, o2: Country): Int {
        return n2_2.P(positions[o1.code], positions[o2.code])
    }
}
