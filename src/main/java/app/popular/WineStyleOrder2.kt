/*
 * Compares wine styles by passing each id's looked-up position, null when absent, to n2_2.P.
 */
package app.popular

import androidx.compose.ui.platform.n2_2
import com.soltator.databasemanager.vivinomodels.WineStyle

class WineStyleOrder2(val positions: Map<Long, Int>): Comparator<WineStyle> {
    override fun compare(o1: WineStyle, o2: WineStyle): Int {
        return n2_2.P(positions[o1.id], positions[o2.id])
    }
}
