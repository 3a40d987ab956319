package app.holders

import com.soltator.databasemanager.othermodels.WineType
import com.soltator.databasemanager.vivinomodels.Vintage

import java.util.ArrayList

/**
 * Wine id and vintage bounds are fixed; price and list filters start null.
 */
class SearchFilter(val wineId: Long, val fromVintage: Vintage?, val toVintage: Vintage?) {
  var minPrice: Float? = null
  var maxPrice: Float? = null
  var wineTypes: ArrayList<WineType>? = null
  var grapeIds: ArrayList<Long>? = null
  var regionIds: ArrayList<Long>? = null
}
