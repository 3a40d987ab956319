/*
 * A comparator with three modes chosen by kind. Kind 0 orders WineStyles by where their ids appear
 * in the facet's ids list, with listed styles first. Kind 1 orders Currencies by display name in
 * the given locale. Any other kind uses sortKey as a Function2 and turns its Number result into an
 * int.
 */
package app.ui

import com.soltator.activities.FilterSelectActivity
import com.soltator.databasemanager.vivinomodels.WineStyle
import com.soltator.restmanager.vivinomodels.Facet
import java.io.Serializable
import java.util.Currency
import java.util.Locale

class SortComparator(private val sortKey: Serializable, private val kind: Int) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        when (kind) {
            0 -> {
                val listFacet = sortKey as Facet
                val style1 = o1 as WineStyle
                val style2 = o2 as WineStyle

                val idStr1 = style1.id.toString()
                val random = FilterSelectActivity.random
                val containsId = listFacet.ids.contains(idStr1)

                if (containsId && listFacet.ids.contains(style2.id.toString())) {
                    // Ids are matched by their string form, and indexOf uses the first occurrence
                    // if an id is listed twice.
                    return Integer.compare(listFacet.ids.indexOf(style1.id.toString()), listFacet.ids.indexOf(style2.id.toString()))
                }

                // Only o1 listed gives -1, only o2 listed gives 1, and neither listed gives 0, so
                // unlisted styles count as equal.
                return when {
                    containsId || !listFacet.ids.contains(style2.id.toString()) ->
                        if (containsId) -1 else 0
                    else -> 1
                }
            }
            1 -> {
                val locale = sortKey as Locale
                val currency1 = o1 as Currency
                val currency2 = o2 as Currency
                // String compareTo compares UTF-16 code units, not locale-aware collation.
                return currency1.getDisplayName(locale).compareTo(currency2.getDisplayName(locale))
            }
            else -> return ((sortKey as Function2<Any, Any, Any>).invoke(o1, o2) as Number).toInt()
        }
    }
}
