package app.filter

import com.soltator.databasemanager.othermodels.WineType

/**
 * One entry of a sort and filter list of the user's wines: a country, food pairing, grape,
 * place, wine type or wine style, with how many wines (and cellar bottles) it counts. Each query
 * fills only the fields of its own kind.
 */
class SortAndFilterItem {
  var countryName: String? = null
  var countryCode: String? = null
  var countryNameCount: Int = 0
  var foodPairingName: String? = null
  var foodPairingId: Int = 0
  var foodPairingNameCount: Int = 0
  var grapeName: String? = null
  var grapeId: Int = 0
  var grapeNameCount: Int = 0
  var locationName: String? = null
  var locationId: Long = 0
  var locationNameCount: Int = 0
  /** "offline" for a place where the user was, otherwise the kind of the shop. */
  var locationType: String? = null
  var wineType: WineType? = null
  var wineTypeId: String? = null
  var wineTypeLocalizedName: String? = null
  var wineTypeNameCount: Int = 0
  var wineStyleName: String? = null
  var wineStyleId: Int = 0
  var wineStyleCount: Int = 0
  /** Bottles in the cellar for this entry; null when the list is not the cellar. */
  var cellarCount: Int? = null
}
