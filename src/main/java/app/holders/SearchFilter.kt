/*
 * Holds a wineId and optional vintage bounds fixed at construction, plus nullable price bounds and
 * id lists that stay null until assigned. @JvmField exposes each one to Java as a plain field
 * without getters or setters.
 */
package app.holders

import com.soltator.databasemanager.othermodels.WineType
import com.soltator.databasemanager.vivinomodels.Vintage

import java.util.ArrayList

class SearchFilter(@JvmField val wineId: Long, @JvmField val fromVintage: Vintage?, @JvmField val toVintage: Vintage?) {
  @JvmField var minPrice: Float? = null
  @JvmField var maxPrice: Float? = null
  @JvmField var wineTypes: ArrayList<WineType>? = null
  @JvmField var wineStyleIds: ArrayList<Long>? = null
  @JvmField var grapeIds: ArrayList<Long>? = null
  @JvmField var regionIds: ArrayList<Long>? = null
}
