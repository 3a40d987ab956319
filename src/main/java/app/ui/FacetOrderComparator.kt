/*
 * Compares two items in one of two ways, chosen by code. With code 0, facet is a Facet and both
 * items are Regions: a region whose id string is in facet.ids sorts before one whose id is not,
 * two listed regions follow the order of that list, and two unlisted regions compare equal. With
 * any other code, facet must be a two-argument function, and its result decides the order.
 */
package app.ui

import com.soltator.activities.FilterSelectActivity
import com.soltator.databasemanager.vivinomodels.Region
import com.soltator.restmanager.vivinomodels.Facet
import java.io.Serializable
import java.util.Comparator
import java.util.Random

class FacetOrderComparator(val facet: Serializable, val code: Int) : Comparator<Any?> {
    override fun compare(object1: Any?, object2: Any?): Int {
        when (code) {
            0 ->{
                val facet = (this.facet as Facet)
                val region1 = (object1 as Region)
                val region2 = (object2 as Region)

                val random: Random = FilterSelectActivity.random

                // Example: with ids ["7","3"], region 3 against region 7 gives compare(1, 0) = 1,
                // so 7 sorts first. Region 9 against region 3 returns 1, which places the unlisted
                // 9 after it.
                return if (facet.ids.contains(region1.getId().toString()) && facet.ids.contains(
                        region2.getId().toString()
                    )
                )
                    Integer.compare(
                        facet.ids.indexOf(region1.getId().toString()),
                        facet.ids.indexOf(region2.getId().toString())
                    )
                else if (!facet.ids.contains(region1.getId().toString()) && !facet.ids.contains(
                        region2.getId().toString()
                    )
                )
                    0
                else if (!facet.ids.contains(region1.getId().toString())) 1
                else -1
            }
            else ->{
                // The function's result must be a Number; it is cut to an Int, so a fraction such
                // as 0.5 counts as equal.
                val function = (this.facet as (Any?, Any?) -> Any?)
                return (function.invoke(object1, object2) as Number).toInt()
            }
        }
    }

}
